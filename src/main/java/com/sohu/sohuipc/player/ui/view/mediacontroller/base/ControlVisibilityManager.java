/*
 * Maps show and hide requests for the lite, full and card controller layouts onto the media view's
 * holders. Each show is paired with delayDismiss and each hide with removeDismissMsg on the media
 * view. The full and card paths also pass the same animated flag and the media view's current form
 * to the back view after they toggle their layout; the lite path leaves the back view alone.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.base;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.BackView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.CardFullControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.FullControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays.LiteControllerView;

/**
 * 控制控制条显示或隐藏
 */
public class ControlVisibilityManager 
{
    private MediaControllerView mediaView;
    private LiteControllerView liteHolder;
    private FullControllerView fullHolder;
    private BackView backHolder;
    private CardFullControllerView cardHolder;
    

    /**
     * Holders are read from the media view once here, so all later calls act on these same
     * instances.
     */
    public ControlVisibilityManager(MediaControllerView mediaView)
    {
        this.mediaView = mediaView;
        this.liteHolder = mediaView.getLiteControllerHolder();
        this.fullHolder = mediaView.getFullControllerHolder();
        this.backHolder = mediaView.getBackHolder();
        this.cardHolder = mediaView.getCardFullControllerHolder();
    }
    
    //**************** lite ****************/
    public void showLiteControls(boolean animated)
    {
        mediaView.delayDismiss();
        // showView does nothing if wholeLayout is already recorded as shown, but delayDismiss
        // above still runs.
        liteHolder.showView(liteHolder.wholeLayout, animated);
    }
    
    public void hideLiteControls(boolean animated)
    {
        mediaView.removeDismissMsg();
        liteHolder.hideView(liteHolder.wholeLayout , animated);
    }
  
    
    //**************** full ****************//
    public void showFullControls(boolean animated)
    {
        mediaView.delayDismiss();
        fullHolder.showView(fullHolder.wholeLayout, animated);
        // The back view gets the current controller form on both show and hide, so its visibility
        // follows each full-controls change.
        backHolder.updateFormVisibility(animated, mediaView.getMediaControllerForm());
    }
    
    public void hideFullControls(boolean animated)
    {
        mediaView.removeDismissMsg();
        fullHolder.hideView(fullHolder.wholeLayout, animated);
        backHolder.updateFormVisibility(animated, mediaView.getMediaControllerForm());
    }

    //**************** card full ****************//
    public void showCardControls(boolean animated)
    {
        mediaView.delayDismiss();
        cardHolder.showView(cardHolder.wholeLayout, animated);
        backHolder.updateFormVisibility(animated, mediaView.getMediaControllerForm());
    }
    
    public void hideCardControls(boolean animated)
    {
        mediaView.removeDismissMsg();
        cardHolder.hideView(cardHolder.wholeLayout, animated);
        backHolder.updateFormVisibility(animated, mediaView.getMediaControllerForm());
    }
}
