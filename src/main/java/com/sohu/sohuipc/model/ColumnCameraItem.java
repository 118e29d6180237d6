/*
 * Row model for a camera home list. Each row is a camera, a demo camera, a function entry or a
 * white separator. A static build method sets the row's CameraItemType and templateId, and
 * getAdapterViewType turns those two values into one of the COLUMN_VIEW_TYPE_* codes for a list
 * adapter. For camera rows, templateId picks between the real and the demo view: 999 gives the
 * real camera view, and any other value gives the demo view.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuipc.model.enums.CameraItemType;

public class ColumnCameraItem {

    // 1：白色分割行（作为摄像头列表和功能列表的分割线）
    private static final int TYPE_WHITE_CONTENT_LINE = 1;
    // 2：摄像头
    private static final int TYPE_CAMERA = 2;
    // 3：功能块
    private static final int TYPE_FUNCTION = 3;

    /**
     * 公共，描述类型对应的视图类型
     **/
    // 1：白色分割行（作为摄像头列表和功能列表的分割线）
    public static final int COLUMN_VIEW_TYPE_WHITE_CONTENT_LINE = 1;
    // 2：摄像头
    public static final int COLUMN_VIEW_TYPE_CAMERA = 2;
    // 3：演示摄像头
    public static final int COLUMN_VIEW_TYPE_CAMERA_DEMO = 3;
    // 4：功能块
    public static final int COLUMN_VIEW_TYPE_FUNCTION = 4;

    /**
     * Equals the number of distinct COLUMN_VIEW_TYPE_* values, 1 through 4.
     */
    public static final int TOTAL_COUNT_COLUMN_VIEW_TYPE = 4;


    /**
     * 公共参数
     * 摄像头列表项类型
     **/
    private CameraItemType itemType;

    /*----------------------------------------------------
     * 摄像头条目相关参数
    ------------------------------------------------------*/

    private CameraModel cameraModel;

    /*----------------------------------------------------
     * 功能条目相关参数
    ------------------------------------------------------*/
    // 功能条目对应的功能模型
    private HomeOperateModel homeOperateModel;


    // 本元素在列表界面中的模板类型
    private int templateId;


    /**
     * An item made here has a null itemType, and getAdapterViewType would then throw
     * NullPointerException when it switches on the enum. Rows should come from the build methods.
     */
    public ColumnCameraItem() {
    }

    public CameraItemType getItemType() {
        return itemType;
    }

    public CameraModel getCameraModel() {
        return cameraModel;
    }

    public HomeOperateModel getHomeOperateModel() {
        return homeOperateModel;
    }

    /**
     * templateId 999 is the one value that getCameraViewType maps to COLUMN_VIEW_TYPE_CAMERA.
     */
    public static ColumnCameraItem buildCamera(CameraModel model){
        ColumnCameraItem item = new ColumnCameraItem();
        item.itemType = CameraItemType.HOME_ITEM_CAMERA;
        item.cameraModel = model;
        item.templateId = 999;

        return item;
    }

    /**
     * Same itemType as buildCamera. templateId 0 is not 999, so getCameraViewType returns
     * COLUMN_VIEW_TYPE_CAMERA_DEMO.
     */
    public static ColumnCameraItem buildCameraDemo(CameraModel model){
        ColumnCameraItem item = new ColumnCameraItem();
        item.templateId = 0;
        item.itemType = CameraItemType.HOME_ITEM_CAMERA;
        item.cameraModel = model;
        return item;

    }
    /**
     * templateId is not read on this path, because HOME_ITEM_FUNCTION maps straight to
     * COLUMN_VIEW_TYPE_FUNCTION.
     */
    public static ColumnCameraItem buildFunction(CameraModel model){
        ColumnCameraItem item = new ColumnCameraItem();
        item.templateId = 1;
        item.itemType = CameraItemType.HOME_ITEM_FUNCTION;
        item.cameraModel = model;
        return item;
    }

    /**
     * Sets only the type. cameraModel stays null, so callers must not read a camera from separator
     * rows.
     */
    public static ColumnCameraItem buildWihteSeparator() {
        ColumnCameraItem item = new ColumnCameraItem();
        item.itemType = CameraItemType.HOME_ITEM_WHITE_SEPERATER;
        return item;
    }

    public int getAdapterViewType() {

        int adapterViewType;
        // itemType must be non-null here, since switching on a null enum throws
        // NullPointerException.
        switch (itemType) {
            case HOME_ITEM_CAMERA:
                adapterViewType = getCameraViewType(templateId);
                break;
            case HOME_ITEM_WHITE_SEPERATER:
                adapterViewType = COLUMN_VIEW_TYPE_WHITE_CONTENT_LINE;
                break;
            case HOME_ITEM_FUNCTION:
                adapterViewType = COLUMN_VIEW_TYPE_FUNCTION;
                break;
            default:
                // Reached only for a CameraItemType constant other than the three handled above.
                adapterViewType = COLUMN_VIEW_TYPE_CAMERA_DEMO;
        }

        return adapterViewType;
    }

    /**
     * Example: buildCamera passes 999 and gets 2 (CAMERA). buildCameraDemo passes 0, which falls
     * to the default and gets 3 (CAMERA_DEMO).
     */
    private int getCameraViewType(final int templateId) {
        int viewType;
        switch (templateId) {
            case 999:
                viewType = COLUMN_VIEW_TYPE_CAMERA;
                break;
            default:
                viewType = COLUMN_VIEW_TYPE_CAMERA_DEMO;
                break;
        }
        return viewType;
    }
}
