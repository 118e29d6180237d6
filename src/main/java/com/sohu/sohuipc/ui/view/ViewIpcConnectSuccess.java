/*
 * Lets the user name a newly bound camera with an input field, a clear icon, a confirm button and
 * a four-column grid of preset place tags. Picking a tag copies its name into the field through
 * TagClickListener. Editing a field that still holds that tag's name clears the tag selection,
 * which keeps field and grid in step. Each text change shows or hides the clear icon and enables
 * or greys out confirm. Confirm validates the name and passes the serial from the BindResult tag,
 * with the typed name, to the presenter, so callers must set the presenter and a BindResult tag
 * before showView() or a confirm tap.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;
import com.sohu.sohuipc.model.BindResult;
import com.sohu.sohuipc.model.TagBean;
import com.sohu.sohuipc.system.NameValidator;
import com.sohu.sohuipc.ui.adapter.TagAdapter;
import com.sohu.sohuipc.ui.presenter.CameraNamePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 保存成功以后，给camera起一个名字
 */

public class ViewIpcConnectSuccess extends RelativeLayout implements View.OnClickListener {

    private EditText editText;
    private View ivClear;
    private Button btnConfirm;
    private Context mContext;
    private CameraNamePresenter mPresenter;


    /**
     * The presenter receives rename requests from onClick, so it has to be set before the user can
     * tap confirm.
     */
    public void setPresenter(CameraNamePresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Each constructor runs initView before initData because setRecyclerView needs the
     * RecyclerView that initView looks up; field initializers such as tagBeanList and tagClick
     * have already run by then.
     */
    public ViewIpcConnectSuccess(Context context) {
        super(context);
        initView(context);
        initData();
    }

    public ViewIpcConnectSuccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initData();
    }


    public ViewIpcConnectSuccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    private void initView(Context context) {

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.ll_camera_connected_success, this);
        ivClear = this.findViewById(R.id.iv_clear);
        btnConfirm = (Button) this.findViewById(R.id.tv_use_camera);
        editText = (EditText) this.findViewById(R.id.et_name);
        ivClear.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before the edit lands, so inputStr is still the old text. If the old text
                // equals the first selected tag's name, the user is altering a tag-filled name and
                // the tag selection is cleared. tagAdapter stays null until initData has run.
                String firstTagName = "";
                if(tagAdapter != null && CollectionUtils.isNotEmpty(tagAdapter.getSelectedTags())) {
                    firstTagName = tagAdapter.getSelectedTags().get(0).getTag_name();
                }
                String inputStr = editText.getText().toString();
                if(StringUtils.isNotBlank(firstTagName) && StringUtils.isEqual(firstTagName , inputStr)) {
                    resetTagGrid();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear icon and confirm button in step with whether the field is empty
                // after every change.
                setInputStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tagRecyclerView = (RecyclerView) this.findViewById(R.id.tag_rv);

    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.iv_clear:
                    // Clearing the text fires the watcher, which hides the clear icon and disables
                    // confirm.
                    editText.setText("");
                    editText.setSelection(0);
                    break;
                case R.id.tv_use_camera:
                    // A failed check shows a toast and sends nothing. On success the serial comes
                    // from the BindResult stored as this view's tag, and the name sent is the
                    // field text as typed, not the trimmed text that was checked.
                    if (isValidate()) {
                        mPresenter.renameCamera(((BindResult)getTag()).getSn(), editText.getText().toString(), view.getId());
                    }
                    break;
            }
        }
    }


    public void showView() {
        // Prefills the field with the camera's current name and puts the cursor at its end; this
        // needs a BindResult tag whose camera name is not null.
        String cameraName = ((BindResult)getTag()).getCamera_name();
        editText.setText(cameraName);
        editText.setSelection(cameraName.length());
    }


    private void setInputStatus() {
        String input = editText.getText().toString();
        // An empty field hides the clear icon and disables confirm. Any other text, even spaces
        // alone, shows the icon and enables confirm, which leaves blank names to isValidate.
        if (input.equals("")) {
            ViewUtils.setVisibility(ivClear, GONE);
            setNextAvailable(false);
        } else {
            ViewUtils.setVisibility(ivClear, VISIBLE);
            setNextAvailable(true);
        }
    }

    private boolean isValidate() {
        boolean isValidate = false;
        // Checks run on the trimmed name. A blank name gives the empty-name toast, and more than
        // 10 characters or a NameValidator rejection gives the invalid-name toast. For example, an
        // 8-character name passes the length step, while an 11-character one is refused before
        // NameValidator runs.
        String input = editText.getText().toString().trim();
        if (StringUtils.isBlank(input)) {
            ToastUtils.showToast(mContext, R.string.name_empty);
        } else if (input.length() > 10) {
            ToastUtils.showToast(mContext, R.string.name_invalidate);
        } else {
            isValidate = NameValidator.isValidName(input);
            if (!isValidate) {
                ToastUtils.showToast(mContext, R.string.name_invalidate);
            }
        }
        return isValidate;
    }

    private void setNextAvailable(boolean flag) {
        // Enabling also re-attaches this view as click listener and disabling removes it, so a
        // disabled button does nothing when tapped, not just looks grey.
        if (flag) {
            btnConfirm.setClickable(true);
            btnConfirm.setOnClickListener(this);
            btnConfirm.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_white_textcolor));
            btnConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_button_nextstep_availble));
        } else {
            btnConfirm.setClickable(false);
            btnConfirm.setOnClickListener(null);
            btnConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.c_999999));
            btnConfirm.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_button_nextstep_unavailble));
        }
    }


    //***********************RecyclerView相关操作***********************************
    private RecyclerView tagRecyclerView;
    private TagAdapter tagAdapter;
    private List<TagBean> tagBeanList = new ArrayList<>();

    /**
     * When a tag is chosen, the field takes the first selected tag's name, or is emptied when none
     * is selected. setText is skipped when the text already equals that name, because the watcher
     * would otherwise see the old text match the tag and clear the selection just made. Setting a
     * different name is fine, since the old text then does not match.
     */
    private TagClickListener tagClick = new TagClickListener() {
        @Override
        public void applyFirstTag() {
            String cameraName = editText.getText().toString();

            if (tagAdapter != null && CollectionUtils.isNotEmpty(tagAdapter.getSelectedTags())) {
                TagBean tagBean = tagAdapter.getSelectedTags().get(0);
                if(!StringUtils.isEqual(cameraName , tagBean.getTag_name())) {
                    editText.setText(tagBean.getTag_name());
                    editText.setSelection(tagBean.getTag_name().length());
                }
            } else {
                editText.setText("");
            }
        }
    };

    /**
     * Handed to TagAdapter through setTagSelectListener so adapter code can call applyFirstTag and
     * push tag choices into the name field.
     */
    public interface TagClickListener {
        void applyFirstTag();
    }

    private void initData() {
        // Eight preset tags with ids 1 to 8; with four columns they fill two rows.
        tagBeanList.add(new TagBean("1" , "客厅"));
        tagBeanList.add(new TagBean("2" , "阳台"));
        tagBeanList.add(new TagBean("3" , "厨房"));
        tagBeanList.add(new TagBean("4" , "小区"));
        tagBeanList.add(new TagBean("5" , "办公室"));
        tagBeanList.add(new TagBean("6" , "走廊"));
        tagBeanList.add(new TagBean("7" , "电梯"));
        tagBeanList.add(new TagBean("8" , "车库"));
        setRecyclerView();
    }

    private void setRecyclerView() {
        // Four columns with every item one span wide, so tag i sits in column i % 4 and row i / 4.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        // The decoration takes vertical spacing first, so rows are 10dp apart and columns 5dp
        // apart, both converted to pixels.
        tagRecyclerView.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dip2px(mContext, 10.0F), ScreenUtils.dip2px(mContext, 5.0F)));
        tagRecyclerView.setLayoutManager(manager);
        tagAdapter = new TagAdapter(tagBeanList);
        tagAdapter.setTagSelectListener(tagClick);
        tagRecyclerView.setAdapter(tagAdapter);
    }
    // RecyclerView中item之间的间隔
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int verticalSpacing;
        private int horizontalSpacing;

        public SpacingItemDecoration(int verticalSpacing, int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        /**
         * Each item gets the horizontal gap on its left and the vertical gap on its top. Items in
         * the first column (position % 4 == 0) get no left gap, and items in the first row
         * (position / 4 == 0) get no top gap. With 10dp and 5dp, position 0 gets neither, 3 gets
         * 5dp left only, 4 gets 10dp top only, and 5 gets both.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = horizontalSpacing;
            outRect.top = verticalSpacing;
            if (parent.getChildLayoutPosition(view) % 4 == 0) {
                outRect.left = 0;
            }
            if (parent.getChildLayoutPosition(view) / 4 == 0) {
                outRect.top = 0;
            }
        }
    }

    /**
     * Empties the selection list returned by the adapter and rebinds all items so no tag is drawn
     * as selected.
     */
    private void resetTagGrid() {
        tagAdapter.getSelectedTags().clear();
        tagAdapter.notifyDataSetChanged();
    }

}
