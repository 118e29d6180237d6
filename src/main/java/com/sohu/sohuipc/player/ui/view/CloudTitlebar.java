/*
 * Title bar for the player screen with two tab titles (cloud and card), left and right image
 * buttons, and a drop-down menu popup anchored to the right button. Tapping a tab forwards the tap
 * to the caller's listener and shows or hides the right button. setTitleSelect marks the chosen
 * tab with an accent colour and an underline drawable. setInputData sets the titles from the
 * player type and the camera permission. The popup's check box sends the all-video record switch
 * through the presenter, so setPresenter must run before the user can toggle it.
 */
package com.sohu.sohuipc.player.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.player.presenter.RecordSwitchPresenter;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.model.playerdata.AbsPlayerInputData;

public class CloudTitlebar extends RelativeLayout {
    private TextView mTextTitleCard;
    private TextView mTextTitleCloud;
    private ImageView mLeftButton;
    private ImageView mRightButton;
    private Context mContext;

    private OnClickListener mCloudClickListener;
    private OnClickListener mCardClickListener;

    private RecordSwitchPresenter cloudMenuPresenter;
    private AbsPlayerInputData mInputData;
    private CloudMenuPopup menuPopup;

    public CloudTitlebar(Context context) {
        super(context);
        initView(context);
    }

    public CloudTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloudTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.vw_cloud_titlebar, this, true);
        mLeftButton = (ImageView) findViewById(R.id.titlebar_leftbutton);
        mTextTitleCloud = (TextView) findViewById(R.id.text_title_cloud);
        mTextTitleCard = (TextView) findViewById(R.id.text_title_card);
        mRightButton = (ImageView) findViewById(R.id.titlebar_rightbutton);
        // The popup is created once per title bar and reused by showPopup, dismissPopup and
        // setAllVideoSwitch.
        menuPopup = new CloudMenuPopup(mContext);
        initListener();
    }

    private void initListener() {
        // 菜单事件监听
        menuPopup.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user tap from programmatic setChecked calls in
                // setAllVideoSwitch. Syncing the box from data therefore does not echo an update
                // back through the presenter.
                if (buttonView.isPressed()) {
                    dismissPopup();
                    // Checked maps to 1 and unchecked to 0, the same flag convention
                    // setAllVideoSwitch reads.
                    int open = isChecked ? 1 : 0;
                    // The presenter field is dereferenced without a check, so setPresenter must
                    // have been called before any user toggle.
                    cloudMenuPresenter.updateRecordSwitch("list_all_crecord_switch", open);
                }
            }
        });
        mTextTitleCloud.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external listener runs first. The right button is then shown for the cloud
                // tab, and hidden for the card tab, whether or not a listener is set.
                if (mCloudClickListener != null) {
                    mCloudClickListener.onClick(v);
                }
                mRightButton.setVisibility(View.VISIBLE);
            }
        });
        mTextTitleCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardClickListener != null) {
                    mCardClickListener.onClick(v);
                }
                mRightButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The listener is only stored here; the internal tab handlers from initListener call it on
     * each tap, so setting it after construction still takes effect.
     */
    public void setCloudTitleClickListener(final OnClickListener listener) {
        mCloudClickListener = listener;
    }

    public void setCardTitleClickListener(final OnClickListener listener) {
        mCardClickListener = listener;
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        if (mLeftButton != null) {
            mLeftButton.setOnClickListener(listener);
        }
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        if (mRightButton != null) {
            mRightButton.setOnClickListener(listener);
        }
    }

    public void showPopup() {
        if (menuPopup != null) {
            menuPopup.showAsDropDown(mRightButton);
        }
    }

    public void dismissPopup() {
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    public void setAllVideoSwitch(int flag) {
        if (menuPopup != null) {
            // Only 1 checks the box; 0, 2 or any other value leaves it unchecked. No presenter
            // update follows, because the box is not pressed.
            boolean checked = (flag == 1) ? true : false;
            menuPopup.getCheckBox().setChecked(checked);
        }
    }

    public void setPresenter(RecordSwitchPresenter presenter) {
        cloudMenuPresenter = presenter;
    }

    /**
     * Needs non-null input data whose extra setting is non-null.
     */
    public void setInputData(AbsPlayerInputData inputData) {
        mInputData = inputData;
        // The delay type shows a single hard-coded title and hides the card tab and the menu
        // button. Every other type restores both tabs, the menu button and its own hard-coded
        // cloud title.
        if (mInputData.getPlayerType() == PlayerType.PLAYER_TYPE_DELAY) {
            mRightButton.setVisibility(GONE);
            mTextTitleCloud.setText("延时摄影");
            mTextTitleCard.setVisibility(GONE);
        } else {
            mTextTitleCloud.setText("云回看");
            mTextTitleCard.setVisibility(VISIBLE);
            mRightButton.setVisibility(VISIBLE);
        }
        // Only the cloud and card types restyle the tabs; for the delay type this call changes
        // nothing.
        setTitleSelect(mInputData.getPlayerType());
        // A non-zero permission overrides the styling just applied: the cloud title turns black
        // and loses its underline, and the card tab is hidden, leaving one plain title.
        if (mInputData.getExtraSetting().getPermission() != 0) {
            mTextTitleCloud.setTextColor(mContext.getResources().getColor(R.color.black));
            mTextTitleCard.setVisibility(GONE);
            mTextTitleCloud.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The two checks are independent; a type that is neither cloud nor card leaves both titles as
     * they were.
     */
    public void setTitleSelect(PlayerType type) {
        if (type == PlayerType.PLAYER_TYPE_CLOUD) {
            mTextTitleCloud.setTextColor(mContext.getResources().getColor(R.color.c_ee9861));
            Drawable bg = mContext.getResources().getDrawable(R.drawable.line_2x);
            mTextTitleCloud.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 2));
            mTextTitleCloud.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bg);

            mTextTitleCard.setTextColor(mContext.getResources().getColor(R.color.black));
            mTextTitleCard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (type == PlayerType.PLAYER_TYPE_CARD) {
            mTextTitleCloud.setTextColor(mContext.getResources().getColor(R.color.black));
            mTextTitleCloud.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            Drawable bg = mContext.getResources().getDrawable(R.drawable.line_2x);
            mTextTitleCard.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 2));
            mTextTitleCard.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bg);
            mTextTitleCard.setTextColor(mContext.getResources().getColor(R.color.c_ee9861));
        }
    }
}
