/*
 * Builds a row of single-character input cells for a verification code, with spacer views between
 * them. One TextWatcher and one key listener are shared by all cells. A per-cell focus listener
 * keeps currentPosition on the focused cell, and the text callbacks use currentPosition to move
 * focus forward on input and backward on delete. Only the current cell is focusable in touch mode.
 * Once the joined text reaches codeNumber characters, the listener is told the code is complete.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.R;

import java.util.ArrayList;
import java.util.List;

public class PicCodeView extends LinearLayout implements TextWatcher,
        View.OnKeyListener {

    /**
     * 输入验证码个数
     */
    private int codeNumber;
    private LayoutParams mEditParams;
    private LayoutParams mSpaceParams;

    private int inputType = InputType.TYPE_CLASS_NUMBER;
    private int textColor = 0xff000000;
    private float textSize;
    private List<EditText> mEditTextList = new ArrayList<EditText>();
    private int currentPosition = 0;
    private OnCodeCompleteListener listener;
    private Context mContext;

    public PicCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray mTypedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.PicCodeView);
        // Attributes are read by styleable index. The defaults are 4 cells, a 60×45 dip cell, 20
        // dip spacing, 20 text size, and text input type. The last of these replaces the field's
        // number initializer whenever it is read.
        codeNumber = mTypedArray.getInteger(0, 4);
        int editWidth = mTypedArray.getInteger(5, 60);
        int editHeight = mTypedArray.getInteger(2, 45);
        int spaceWidth = mTypedArray.getInteger(1, 20);
        textSize = mTypedArray.getFloat(4, 20.0f);
        inputType = mTypedArray.getInteger(3, InputType.TYPE_CLASS_TEXT);
        mTypedArray.recycle();
        // The sizes are given in dip and converted to pixels. The spacer uses the cell height, so
        // the cells and spacers line up in one row.
        editWidth = ScreenUtils.dip2px(context, editWidth);
        editHeight = ScreenUtils.dip2px(context, editHeight);
        spaceWidth = ScreenUtils.dip2px(context, spaceWidth);
        mEditParams = new LayoutParams(editWidth, editHeight);
        mSpaceParams = new LayoutParams(spaceWidth, editHeight);
        initView();
    }

    public void setListener(OnCodeCompleteListener l){
        listener = l;
    }

    /**
     * Creates codeNumber cells and codeNumber − 1 spacers. For example, 4 cells give cell, space,
     * cell, space, cell, space, cell.
     */
    private void initView() {
        for(int i = 0; i < codeNumber; i++){
            IpcEditText edit = new IpcEditText(mContext);
            edit.setOnKeyListener(this);
            edit.setOnFocusChangeListener(new CodeFocusListener(i));
            edit.setTextSize(textSize);
            edit.setInputType(inputType);

            // Only the first cell starts focusable in touch mode, so a tap cannot start input in
            // the middle of the code.
            if(i != 0)
                edit.setFocusableInTouchMode(false);

            edit.setTextColor(textColor);
            edit.setPadding(0, 0, 0, 0);
            // Each cell holds at most one character. This is why the text callbacks can treat any
            // insertion at position 0 as one filled cell.
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            edit.addTextChangedListener(this);

            edit.setLayoutParams(mEditParams);
            edit.setGravity(Gravity.CENTER);
            edit.setBackgroundResource(R.drawable.bg_stroke_edite);

            addView(edit);
            mEditTextList.add(edit);

            if(i != codeNumber-1){
                View view = new View(mContext);
                view.setLayoutParams(mSpaceParams);
                addView(view);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * The watcher is shared, so the callback does not know which cell changed. It relies on
     * currentPosition, which the focus listener keeps in step. Deletions and clears have count 0
     * and do not move focus.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtils.d("PicCodeView","onTextChanged : s = " + s.toString());
        if(start == 0 && count >= 1){
            // On the last cell, focus goes back to the first empty cell if there is one, and
            // otherwise stays on the last cell. For example, with 4 cells where cell 1 is empty,
            // typing into cell 3 moves focus to cell 1.
            if (currentPosition == mEditTextList.size() - 1){
                if (getJumpPos() < 0){
                    currentPosition = mEditTextList.size() - 1;
                }else {
                    currentPosition = getJumpPos();
                }
            }else {
                currentPosition++;
            }

            setEditFoucusOnTouch(currentPosition);
            mEditTextList.get(currentPosition).requestFocus();
        }
    }

    /**
     * Returns the index of the first empty cell, or -1 when all cells are filled or there are no
     * cells.
     */
    private int getJumpPos(){
        if(CollectionUtils.isNotEmpty(mEditTextList)){
            for(int i=0; i<mEditTextList.size(); i++){
                Editable editable = mEditTextList.get(i).getText();
                if (TextUtils.isEmpty(editable)){
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Each setText("") has count 0, so the watcher does not advance focus. After clearing, focus
     * and touch focus are put back on cell 0.
     */
    public void cleanInput(){
        if(CollectionUtils.isNotEmpty(mEditTextList)){
            for(int i=0; i<mEditTextList.size(); i++){
                mEditTextList.get(i).setText("");
            }

            setEditFoucusOnTouch(0);
            mEditTextList.get(0).requestFocus();
        }
    }

    /**
     * Runs after an edit in any cell. It fires the listener whenever that edit leaves all
     * codeNumber cells filled, so a later edit that leaves every cell filled fires it again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        LogUtils.d("PicCodeView","afterTextChanged，getVerificationCode().length() " + getVerificationCode().length());
        if (getVerificationCode().length() == codeNumber && listener != null){
            listener.onCodeComplete();
        }
    }

    /**
     * Delete on an empty cell moves back one cell and clears it, so one key press removes the
     * previous character. It returns false in every case, so the key event still reaches default
     * handling. On cell 0 nothing moves.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        EditText editText = (EditText)v;
        if (keyCode == KeyEvent.KEYCODE_DEL
                && editText.getText().length() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentPosition == 0){
                return false;
            }else {
                currentPosition--;
                setEditFoucusOnTouch(currentPosition);
                mEditTextList.get(currentPosition).requestFocus();
                mEditTextList.get(currentPosition).setText("");
                return false;
            }
        }
        return false;
    }

    /**
     * Joins the cell contents in order. Empty cells add nothing, so the length equals the number
     * of filled cells.
     */
    public String getVerificationCode(){
        StringBuffer sb = new StringBuffer();
        for (EditText editText : mEditTextList) {
            sb.append(editText.getText().toString());
        }
        return sb.toString();
    }

    /**
     * Only the cell at position is focusable in touch mode. Taps on any other cell are ignored.
     */
    private void setEditFoucusOnTouch(int position){
        for(int i = 0; i < mEditTextList.size(); i++){
            if(i == position)
                mEditTextList.get(i).setFocusableInTouchMode(true);
            else
                mEditTextList.get(i).setFocusableInTouchMode(false);
        }
    }

    public interface OnCodeCompleteListener{
        public void onCodeComplete();
    }

    /**
     * Keeps currentPosition pointing at the cell that last gained focus, whether it came from a
     * requestFocus call or from user touch.
     */
    class CodeFocusListener implements OnFocusChangeListener{
        private int position;

        public CodeFocusListener(int position){
            this.position = position;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                currentPosition = position;
            }
        }
    }
}
