/*
 * Builds a two-option permission picker from SharePermissionItem children and tracks which option
 * is chosen as an int code. init creates the items in order, tags each with its index and adds
 * them with equal weight. Clicks on any item come back to onClick, which maps the tag to a code
 * and updates every child's selection. getPermission returns the last chosen code.
 */
package com.sohu.sohuipc.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sohu.sohuipc.R;

public class SharePermissionView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "SharePermissionView";
    public static final int ITEM_SIZE = 2;
    private Context mContext;

    //1-家庭成员、2-访客
    private int permission = 1;

    private final int[] titles = new int[]{R.string.share_permission_guest,
            R.string.share_permission_famliy};
    private final int[] subtitles = new int[]{R.string.share_permission_guest_info,
            R.string.share_permission_famliy_info};


    public SharePermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SharePermissionView(Context context) {
        this(context, null);
    }

    public SharePermissionView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(Context context) {
        mContext = context;
        setBackground(ContextCompat.getDrawable(mContext, R.color.white));

        // Index 0 is the guest option and index 1 the family option; item 1 starts selected to
        // match the initial permission of 1. Width 0 with weight 1 splits the row evenly between
        // the two.
        for (int i = 0; i < ITEM_SIZE; i++) {
            SharePermissionItem item = new SharePermissionItem(mContext);
            item.setTag(i);
            item.setTitle(mContext.getString(titles[i]));
            item.setSubtitle(mContext.getString(subtitles[i]));

            if (i == 1) {
                item.setSelected(true);
            }

            item.setListener(this);
            LayoutParams param = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            addView(item, param);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null){
            // The tag set in init drives the mapping: tag 0 gives 2 and tag 1 gives 1, and any
            // other tag leaves permission unchanged. The loop casts every child, so only
            // SharePermissionItem children may be added.
            int position = (int) v.getTag();
            switch (position) {
                case 0:
                    permission = 2;
                    break;
                case 1:
                    permission = 1;
                    break;
            }

            for (int i = 0; i < getChildCount(); i++) {
                SharePermissionItem item = (SharePermissionItem) getChildAt(i);
                item.setSelected(i == position);
            }
        }
    }

    public int getPermission() {
        return permission;
    }
}
