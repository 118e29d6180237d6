/*
 * Overlays a list with one of three masks (loading, empty or error) or hides itself; each public
 * setter calls show(), toggles the progress and text layouts, fills the texts and records the
 * state in mStatus. Int overloads map -1 to null, and null or empty text falls back to a default
 * string. mIconResId picks the icon: 0 means the placeholder bitmaps, 400 hides it, anything else
 * is loaded as a resource. Taps on the retry text only act in the error state, switching to
 * loading before forwarding to the retry listener.
 */
package com.sohu.sohuipc.ui.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.RetryPolicy;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.system.PlaceholderBitmaps;
import com.sohu.sohuipc.ui.view.NewRotateImageView;

/**
 * 列表的加载、空内容和错误状态提示框
 */
public class DefaultErrorMaskView extends RelativeLayout implements OnClickListener {
    /**
     * mStatus takes one of these; only STATUS_ERROR is tested, in onClick.
     */
    private static final int STATUS_GONE = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_ERROR = 3;

    private LinearLayout mTextLayout;
    private ImageView mIconImage;
    private TextView mTitleText;
    private TextView mSubTitleText;
    private TextView mRetryTitleText;
    private LinearLayout mProgressLayout;
    private NewRotateImageView mRotateImageView;
    private TextView mProgressText;

    private Context mContext;

    private OnClickListener mRetryClickListener;
    private OnClickListener mEmptyClickListener;

    /**
     * 0 selects the placeholder bitmaps; see setIconResId.
     */
    private int mIconResId = 0;
    private int mStatus;
    /**
     * Set on the text layout, so taps there reach mEmptyClickListener in any state, error
     * included, as long as one is registered.
     */
    private OnClickListener mEmptyListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mEmptyClickListener != null) {
                mEmptyClickListener.onClick(v);
            }
        }
    };
    /**
     * 是否有上边距
     */
    private boolean hasTop;

    /**
     * This constructor reads no attributes, so hasTop stays false and no top padding is added.
     */
    public DefaultErrorMaskView(Context context) {
        super(context);
        initView(context);
    }

    public DefaultErrorMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before initView, which reads hasTop to decide the top padding.
        initLoadingViewProperty(context, attrs);
        initView(context);
    }

    public DefaultErrorMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoadingViewProperty(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.default_mask_layout, this);

        mTextLayout = (LinearLayout) findViewById(R.id.textLayout);
        mIconImage = (ImageView) findViewById(R.id.icon);
        mTitleText = (TextView) findViewById(R.id.title);
        mSubTitleText = (TextView) findViewById(R.id.subTitle);
        mRetryTitleText = (TextView) findViewById(R.id.retryTitle);
        mProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        mRotateImageView = (NewRotateImageView) findViewById(R.id.progress);
        // Starts stopped; only setLoadingStatus starts the rotation.
        mRotateImageView.stopRotate();
        mProgressText = (TextView) findViewById(R.id.progressTitle);
        // 加上默认上边距
        if (hasTop && mProgressLayout != null) {
            mProgressLayout.setPadding(0, ScreenUtils.dip2px(mContext, 48.0f), 0, 0);
        }

        // Starts hidden and in STATUS_GONE until a setter is called.
        hide();

        mRetryTitleText.setOnClickListener(this);
        mTextLayout.setOnClickListener(mEmptyListener);
    }

    public void setErrorStatus(int title, int subTitle, int retryTitle) {
        // -1 becomes null, which the string overload replaces with a default; e.g. (-1, -1, -1)
        // shows netConnectError, hides the subtitle and labels the button clickRefresh.
        String titleStr = title == -1 ? null : mContext.getString(title);
        String subTitleStr = subTitle == -1 ? null : mContext.getString(subTitle);
        String retryTitleStr = retryTitle == -1 ? null : mContext.getString(retryTitle);
        setErrorStatus(titleStr, subTitleStr, retryTitleStr);
    }

    public void setErrorStatus(String message, String subMessage, String retryTitle) {
        // The error and empty masks hide the progress layout and stop the spinner so it does not
        // keep animating behind the text.
        show();

        mProgressLayout.setVisibility(View.GONE);
        mRotateImageView.stopRotate();
        mTextLayout.setVisibility(View.VISIBLE);
        // 400 hides the icon; otherwise the bitmap comes from getErrorBitmap, so a custom id
        // replaces the no-network placeholder.
        if (mIconResId == 400) {
            ViewUtils.setVisibility(mIconImage, View.GONE);
        } else {
            mIconImage.setImageBitmap(getErrorBitmap(mContext));
            ViewUtils.setVisibility(mIconImage, View.VISIBLE);
        }

        mTitleText.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(message)) {
            mTitleText.setText(message);
        } else {
            mTitleText.setText(R.string.netConnectError);
        }

        if (StringUtils.isNotEmpty(subMessage)) {
            mSubTitleText.setVisibility(View.VISIBLE);
            mSubTitleText.setText(subMessage);
        } else {
            // An empty subtitle is hidden rather than left blank, so text from an earlier state
            // does not show.
            mSubTitleText.setVisibility(View.GONE);
        }

        mRetryTitleText.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(retryTitle)) {
            mRetryTitleText.setText(retryTitle);
        } else {
            mRetryTitleText.setText(R.string.clickRefresh);

        }

        // Set last; onClick reads it to decide whether a retry tap does anything.
        mStatus = STATUS_ERROR;
    }

    public void setErrorStatus() {
        // Unlike the (-1, -1, -1) path, this passes the try-local subtitle.
        setErrorStatus(mContext.getString(R.string.netConnectError), mContext.getString(R.string.net_connect_error_trylocal), null);
    }

    public void setLoadingStatus(int loading) {
        String loadingText = loading == -1 ? null : mContext.getString(loading);
        setLoadingStatus(loadingText);
    }

    public void setLoadingStatus(String loadingTxt) {
        show();
        mRotateImageView.startRotate();
        mProgressLayout.setVisibility(View.VISIBLE);
        mTextLayout.setVisibility(View.GONE);
        mProgressText.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(loadingTxt)) {
            mProgressText.setText(loadingTxt);
        } else {
            mProgressText.setText(R.string.loading);
        }
        mStatus = STATUS_LOADING;
    }

    public void setLoadingStatus() {
        // Passes the same string the null fallback would use.
        setLoadingStatus(mContext.getString(R.string.loading));
    }

    private Bitmap getEmptyBitmap(Context context) {
        // 0 means no custom icon, so the shared placeholder is used.
        if (mIconResId == 0) {
            return PlaceholderBitmaps.getEmptyBitmap(context);

        } else {
            return RetryPolicy.loadBitmap(context, mIconResId);
        }
    }

    private Bitmap getErrorBitmap(Context context) {
        if (mIconResId == 0) {
            return PlaceholderBitmaps.getNoNetworkBitmap(context);

        } else {
            return RetryPolicy.loadBitmap(context, mIconResId);
        }
    }

    /**
     * -1 for either id becomes null and falls back to empty_content or a hidden subtitle.
     */
    public void setEmptyStatus(int empty, int subMessage) {
        String emptyStr = empty == -1 ? null : mContext.getString(empty);
        String subMessageStr = subMessage == -1 ? null : mContext.getString(subMessage);
        setEmptyStatus(emptyStr, subMessageStr);
    }

    public void setEmptyStatus(String emptyTxt, String subMessage) {
        show();
        mProgressLayout.setVisibility(View.GONE);
        mRotateImageView.stopRotate();
        mTextLayout.setVisibility(View.VISIBLE);
        if (mIconResId == 400) {
            ViewUtils.setVisibility(mIconImage, View.GONE);
        } else {
            mIconImage.setImageBitmap(getEmptyBitmap(mContext));
            ViewUtils.setVisibility(mIconImage, View.VISIBLE);
        }
        mTitleText.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(emptyTxt)) {
            mTitleText.setText(emptyTxt);
        } else {
            mTitleText.setText(R.string.empty_content);
        }

        if (StringUtils.isNotEmpty(subMessage)) {
            mSubTitleText.setVisibility(View.VISIBLE);
            mSubTitleText.setText(subMessage);
        } else {
            mSubTitleText.setVisibility(View.GONE);
        }

        // The empty mask hides the retry text, and with mStatus set to STATUS_EMPTY a retry tap
        // would be ignored anyway.
        mRetryTitleText.setVisibility(View.GONE);
        mStatus = STATUS_EMPTY;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public void setIconResId(int resId) {
        // Resets to 0 first so -1 restores the placeholder icons instead of keeping the previous
        // id.
        mIconResId = 0;
        if (resId != -1) {
            mIconResId = resId;
        }
    }

    public void setEmptyStatus() {
        setEmptyStatus(mContext.getString(R.string.empty_content), null);
    }

    public void setVisibleGone() {
        hide();
    }

    private void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    private void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            if (mRotateImageView != null)
                mRotateImageView.stopRotate();
        }
        // Resets the state even if already gone, so a later retry tap is ignored.
        mStatus = STATUS_GONE;
    }

    /**
     * 注册重试按钮的click事件
     */
    public void setOnRetryClickListener(OnClickListener l) {
        mRetryClickListener = l;
    }

    public void setOnEmptyClickListener(OnClickListener l) {
        mEmptyClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Only the error state reacts, and only with a retry listener registered.
            if (mStatus == STATUS_ERROR) {
                if (mRetryClickListener != null) {
                    // When NetworkUtils reports type 0 a netConnectError toast is shown and the
                    // mask stays in the error state.
                    if (NetworkUtils.getNetworkType(mContext) == 0) {
                        ToastUtils.showToast(mContext, R.string.netConnectError);
                    } else {
                        // Switching to loading first changes mStatus, so further taps are ignored
                        // until an error is set again.
                        setLoadingStatus();
                        // The id check limits forwarding to the retry text, the only view this
                        // listener is set on here.
                        if (R.id.retryTitle == v.getId()) {
                            mRetryClickListener.onClick(v);
                        }
                    }
                }
            }
        }
    }

    private void initLoadingViewProperty(Context context, AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorMaskViewAttrs);
        // Index 0 is the first attribute of the ErrorMaskViewAttrs styleable; when absent it
        // defaults to false. The TypedArray is recycled right after, as the framework requires.
        hasTop = mTypedArray.getBoolean(0, false);
        mTypedArray.recycle();
    }

}
