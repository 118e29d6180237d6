/*
 * Implements a title bar whose child views do not exist until one of the setCenterTitle methods
 * inflates a layout into it. Until then the getters return null and setText on those views does
 * nothing. One layout has a back button, a centered title and one right text; the download layout
 * adds a second right text and a separating line. Resource-id overloads turn an id of 0 into an
 * empty string before delegating to the String versions.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ViewUtils;
import com.sohu.sohuipc.R;

public class TitleBar extends RelativeLayout {

    /**
     * Kept for resource lookups and layout inflation after construction.
     */
    private Context mContext;

    private ImageView leftButton;

    private TextView title;
    private TextView rightTextView;
    private TextView rightTextView2;
    private View rightLine;


    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 获取标题的textView
     *
     * @return TextView
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * 获取左侧的按钮
     *
     * @return ImageView
     */
    public ImageView getLeftButton() {
        return leftButton;
    }

    /**
     * 获取右侧的textView
     *
     * @return TextView
     */
    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * 获取右侧的第二个textView
     *
     * @return TextView
     */
    public TextView getRightTextView2() {
        return rightTextView2;
    }

    /**
     * 获取右侧的线
     *
     * @return View
     */
    public View getRightLine() {
        return rightLine;
    }

    /**
     * Stores the context only; no layout is inflated here.
     */
    private void init(Context context) {
        mContext = context;
    }

    public void setText(final TextView view, int rid) {
        setText(view, mContext.getResources().getString(rid));
    }

    /**
     * Empty or null text clears the view but leaves its visibility as it was, whereas non-empty
     * text also makes the view visible. A null view is ignored.
     */
    public void setText(final TextView view, String text) {
        if (view != null) {
            if (StringUtils.isEmpty(text)) {
                view.setText("");
            } else {
                view.setText(text);
                ViewUtils.setVisibility(view, View.VISIBLE);
            }
        }
    }

    /**
     * 设置右侧第二个文字
     *
     * @param resid 右侧文字资源id
     */
    public void setRightTextView(int resid) {
        setRightTextView(mContext.getResources().getString(resid));
    }

    /**
     * Writes into rightTextView2, then shows the separator only when both right texts are visible
     * and the line exists, and hides it otherwise. Because empty text does not hide
     * rightTextView2, an earlier visible state stays in effect.
     */
    public void setRightTextView(String text) {
        setText(rightTextView2, text);
        if (rightTextView != null && rightTextView.getVisibility() == View.VISIBLE
                && rightTextView2 != null && rightTextView2.getVisibility() == View.VISIBLE
                && rightLine != null) {
            ViewUtils.setVisibility(rightLine, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(rightLine, View.GONE);
        }
    }

    /**
     * 设置右侧第二个textView及右侧的线是否显示
     */
    public void showRightTextView2(boolean isShow){
        // Shows or hides the second text and the line together, whatever the state of the first
        // right text.
        ViewUtils.setVisibility(rightTextView2, isShow ? View.VISIBLE : View.GONE);
        ViewUtils.setVisibility(rightLine, isShow ? View.VISIBLE : View.GONE);
    }


    private void setTextViewClickListener(TextView textView, View.OnClickListener l) {
        if (textView != null) {
            textView.setVisibility(VISIBLE);
            if (l != null) {
                textView.setOnClickListener(l);
            }
        }
    }

    /**
     * 1.居中标题 2.左侧按钮带图片 3.右侧带一个TV
     * 左侧可设置点击事件
     *
     * @param buttonResId   左边按钮的资源文件id
     * @param leftListener  左侧点击事件
     * @param titleResId    标题字符串资源id
     * @param rightResId    右侧文字字符串的资源id
     */
    public void setCenterTitleInfo(int buttonResId, View.OnClickListener leftListener, int titleResId, int rightResId) {
        // A title or right id of 0 becomes an empty string, which setText treats as clearing the
        // view.
        setCenterTitleInfo(buttonResId, leftListener, titleResId == 0 ? "" : mContext.getResources().getString(titleResId),
                rightResId == 0 ? "" : mContext.getResources().getString(rightResId));
    }

    /**
     * 1.居中标题 2.左侧按钮带图片 3.右侧带一个TV
     * 左侧可设置点击事件
     * @param buttonResId   左边按钮的资源文件id
     * @param leftListener  左侧点击事件
     * @param titleString  标题字符串
     * @param rightString   右侧文字字符串
     */
    public void setCenterTitleInfo(int buttonResId, View.OnClickListener leftListener, String titleString, String rightString) {
        // Inflates into this bar with attachToRoot true, then rebinds the title, back button and
        // single right text from the new layout.
        LayoutInflater.from(mContext).inflate(R.layout.vw_titlebar_title_center, this, true);

        leftButton = (ImageView)findViewById(R.id.titlebar_leftbutton);
        title = (TextView)findViewById(R.id.titlebar_title);
        rightTextView = (TextView)findViewById(R.id.tv_rightbutton);

        // An id of 0 falls back to the default return icon.
        leftButton.setImageResource(buttonResId == 0 ? R.mipmap.return_icon:buttonResId);
        if(leftListener != null){
            leftButton.setOnClickListener(leftListener);
        }
        setText(title, titleString);
        setText(rightTextView, rightString);
    }

    /**
     * 给右侧文字设置点击事件
     * @param listener 点击事件
     */
    public void setRightTextListener(View.OnClickListener listener){
        // Does nothing until a layout has been inflated and rightTextView is bound.
        if(rightTextView != null){
            rightTextView.setOnClickListener(listener);
        }
    }


    /**
     * 下载页面标题栏的布局
     * @param leftListener  左侧事件
     * @param title         居中标题
     * @param rightText1    右侧文字1
     * @param rightText2    右侧文字2
     */
    public void setCenterTitleDownloadInfo(View.OnClickListener leftListener, String title, String rightText1, String rightText2) {
        // Binds all five views, including rightLine. The line's visibility is not set here;
        // setRightTextView or showRightTextView2 control it later.
        LayoutInflater.from(mContext).inflate(R.layout.vw_titlebar_download, this, true);
        this.leftButton = (ImageView)findViewById(R.id.titlebar_leftbutton);

        this.title = (TextView)findViewById(R.id.titlebar_title);
        this.rightTextView = (TextView)findViewById(R.id.tv_rightbutton1);
        this.rightTextView2 = (TextView)findViewById(R.id.tv_rightbutton2);
        this.rightLine = findViewById(R.id.view_right_line);

        // This layout always uses the default return icon; there is no parameter for a custom one.
        leftButton.setImageResource(R.mipmap.return_icon);
        if(leftListener != null){
            leftButton.setOnClickListener(leftListener);
        }
        setText(this.title, title);
        setText(this.rightTextView, rightText1);
        setText(this.rightTextView2, rightText2);
    }

    public void setCenterTitleDownloadInfo(View.OnClickListener leftListener, int title, int rightText1,int rightText2) {
        // Each id of 0 becomes an empty string, as in the other int overload.
        setCenterTitleDownloadInfo(leftListener, title == 0 ? "" : mContext.getResources().getString(title),
                rightText1 == 0 ? "" : mContext.getResources().getString(rightText1),
                rightText2 == 0 ? "" : mContext.getResources().getString(rightText2));
    }

}
