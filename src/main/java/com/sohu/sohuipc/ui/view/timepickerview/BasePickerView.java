package com.sohu.sohuipc.ui.view.timepickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sohu.sohuipc.R;

/**
 * Bottom sheet holding a picker layout with a cancel and a confirm button. Cancel closes it;
 * confirm reports the choice and leaves closing to the listener, which may keep the sheet open.
 */
public abstract class BasePickerView {

    /**
     * Gets the inflated picker layout before it is shown, to adjust it.
     */
    public interface CustomListener {
        void customLayout(View v);
    }

    protected View contentView;
    /**
     * The view passed to show(View), handed back with the selection.
     */
    protected View clickView;
    private Dialog dialog;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void onSubmit();

    public void show() {
        dialog.show();
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
