package com.sohu.sohuipc.player.ui.view.mediacontroller.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 播放器的覆盖层View
 *
 * @param <T> 监听器
 */
public abstract class AbstractOverlayView<T> {
    /**
     * 根节点
     */
    public View rootView;
    /**
     * 观察者
     */
    protected T listener;
    /**
     * The Context.
     */
    protected Context context;

    /**
     * Instantiates a new Abstract overlay view.
     *
     * @param context           the context
     * @param option     the option
     * @param attachToParent the attach to parent
     */
    public AbstractOverlayView(Context context, ViewGroup option, boolean attachToParent) {
        // The listener is null here, so bindListeners does not run until setListener is later
        // called with a non-null value.
        this(context, option, attachToParent, null);
    }

    /**
     * Instantiates a new Abstract overlay view.
     *
     * @param context           the context
     * @param option     the option
     * @param attachToParent the attach to parent
     * @param listener       the listener
     */
    public AbstractOverlayView(Context context, ViewGroup option, boolean attachToParent, T listener) {
        // Only the application context is stored, but inflation below still uses the context
        // passed in, so its theme applies to the layout.
        this.context = context.getApplicationContext();
        rootView = createRootView(context, option, attachToParent);
        // Runs inside this constructor, before any subclass constructor body or field initializer
        // runs. A subclass field set in bindViews must have no initializer, or the initializer
        // would overwrite it.
        bindViews();
        setupViews();
        if (listener != null) {
            setListener(listener);
        }
    }


    /**
     * Create root view. 默认是inflate布局文件，其它情况重写此方法
     *
     * @param context           the context
     * @param option     the option
     * @param attachToParent the attach to parent
     * @return the view
     */
    protected View createRootView(Context context, ViewGroup option, boolean attachToParent) {
        return LayoutInflater.from(context).inflate(getLayoutId(), option, attachToParent);
    }


    /**
     * Gets layout id.
     *
     * @return the layout res id
     */
    protected abstract int getLayoutId();

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(T listener) {
        // A null argument is ignored and the previous listener stays. Each non-null call runs
        // bindListeners again.
        if (listener != null) {
            this.listener = listener;
            bindListeners();
        }
    }

    /**
     * Setup views.
     */
    protected abstract void setupViews();

    /**
     * Bind views.
     */
    protected abstract void bindViews();

    /**
     * Bind listeners.
     */
    protected abstract void bindListeners();

    /**
     * Find view.
     *
     * @param id the id
     * @return the view
     */
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Bind click.
     *
     * @param view the view
     */
    protected void bindClick(View view) {
        // If the listener is not a View.OnClickListener, the view is left unbound and no error is
        // raised.
        if (listener != null && listener instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) listener);
        }
    }

    /**
     * Bind clicks.
     *
     * @param views the views
     */
    protected void bindClicks(View... views) {
        if (listener != null && listener instanceof View.OnClickListener) {
            // Every entry must be non-null, since bindClick calls setOnClickListener on it.
            for (View view : views) {
                bindClick(view);
            }
        }
    }


}
