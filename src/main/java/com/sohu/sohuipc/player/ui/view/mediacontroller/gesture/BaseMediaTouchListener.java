/*
 * Routes every touch on the media controller view through a pointer counter, then a
 * GestureDetector, then the controller view itself, and always returns true so the view keeps
 * receiving the rest of the gesture. Subclass constructors must assign baseMediaGestureListener
 * and mGestureDetector, because onTouch, filterEvent and the enable setters use both without null
 * checks. filterEvent turns the gesture listener off once a second pointer goes down and back on
 * at the next down, up or cancel. When the finger lifts it finishes the gesture by its
 * gestureType: type 3 seeks to the listener's end progress, and types 1 to 3 show the floating
 * panel.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.presenter.VideoDetailPresenter;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.MediaPanelSwitcher;

public class BaseMediaTouchListener implements View.OnTouchListener {
    protected GestureDetector mGestureDetector;
    protected BaseMediaGestureListener baseMediaGestureListener;
    private MediaPanelSwitcher floatContainerAnimatorHelper;
    /**
     * Count of pointers currently down: set to 1 on ACTION_DOWN, changed by one on each secondary
     * pointer down or up, and reset to 0 on up or cancel.
     */
    private int touchModel;

    private float downX;
    /**
     * downX is the first finger's x at ACTION_DOWN, and distance is the latest move's horizontal
     * offset from it; for example, down at 100 and a move to 160 gives 60.
     */
    private float distance;
    private MediaControllerView  mvpMediaControllerView;
    private Context context;

    private VideoDetailPresenter videoDetailPresenter;

    private PlayerView playPresenter;


    public BaseMediaTouchListener(Context context, MediaControllerView mvpMediaControllerView){
        touchModel = 0;
        this.mvpMediaControllerView = mvpMediaControllerView;
        // The panel switcher is fetched once here, and the up/cancel branch of filterEvent uses
        // this reference to show the panel again.
        this.floatContainerAnimatorHelper = mvpMediaControllerView.getFloatContainerAnimatorHelper();
    }

    public void setVideoDetailPresenter(VideoDetailPresenter videoDetailPresenter){
        this.videoDetailPresenter = videoDetailPresenter;
    }


    /**
     * filterEvent runs first, so the enabled state it sets is already in place when the detector
     * handles this same event. Returning true claims the touch stream, so later MOVE and UP events
     * keep arriving here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d("onTouch", " BaseMediaTouchListener action " + event.getAction());
        filterEvent(event);
        this.mGestureDetector.onTouchEvent(event);
        mvpMediaControllerView.consumeTouchEvent(event);
        return true;
    }

    /**
     * Both setters forward to the gesture listener, so they only work after a subclass constructor
     * has created it.
     */
    public void setSeekEnable(boolean enable){
        baseMediaGestureListener.setSeekEnable(enable);
    }

    public void setEnable(boolean enable){
        baseMediaGestureListener.setEnable(enable);
    }


    public BaseMediaGestureListener getBaseMediaGestureListener(){
        return baseMediaGestureListener;
    }


    /**
     * 计算两点间的距离
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointer 0 and pointer 1, so the event must carry at least
        // two pointers; for example, (0,0) and (3,4) gives 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    public PlayerView getPlayPresenter() {
        return playPresenter;
    }

    public void setPlayPresenter(PlayerView playPresenter) {
        this.playPresenter = playPresenter;
        // The presenter is stored either way but is forwarded only when the gesture listener
        // exists; the subclass constructors create that listener, so calls made after construction
        // reach it.
        if(baseMediaGestureListener != null){
            baseMediaGestureListener.setPlayPresenter(playPresenter);
        }

    }

    public void filterEvent(MotionEvent event){
        int action = event.getAction();
        // Masking strips the pointer-index bits from the action, so secondary pointer down and up
        // events match their cases whichever finger caused them.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                touchModel++;
                // Worked case: the first finger sets the count to 1, and a second pointer raises
                // it to 2 and disables gestures. Lifting that pointer drops the count back to 1,
                // but gestures stay disabled until the next down, up or cancel.
                if(touchModel > 1){
                    LogUtils.d("filterEvent", " enableGesture false action " + action + "touch model" + touchModel);
                    setEnable(false);
                }else{
                    LogUtils.d("filterEvent", " enableGesture true action " + action + "touch model" + touchModel);
                    setEnable(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchModel--;

                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The count is set to 1 rather than incremented, so a stale count from an
                // interrupted gesture cannot carry over.
                touchModel = 1;
                LogUtils.d("filterEvent", " enableGesture true action " + action + "touch model" + touchModel);
                setEnable(true);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchModel = 0;
                LogUtils.d("filterEvent", " enableGesture true action " + action + "touch model" + touchModel);
                setEnable(true);
                // Only type 3 seeks, using the progress the gesture listener computed while
                // dragging. Types 2 and 1 only show the panel, and any other type leaves the panel
                // as it is.
                if(baseMediaGestureListener.gestureType == 3){
                    SohuPlayerManager.seekTo(baseMediaGestureListener.getEndProgress());
                    floatContainerAnimatorHelper.setPanelShown(true);
                }else if(baseMediaGestureListener.gestureType == 2){

                    floatContainerAnimatorHelper.setPanelShown(true);
                }else if(baseMediaGestureListener.gestureType == 1){
                    floatContainerAnimatorHelper.setPanelShown(true);

                }

                break;
            case MotionEvent.ACTION_MOVE:

                // Only the horizontal offset is kept, and it is recomputed from the fixed downX on
                // every move rather than accumulated.
                distance = event.getX() - downX;
                break;
        }
    }
}
