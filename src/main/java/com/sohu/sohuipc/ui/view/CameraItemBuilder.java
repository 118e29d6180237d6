/*
 * Turns one CameraModel into the list of ColumnCameraItem rows for a column: the model's type
 * picks a single content factory, and unless only content is requested a white separator row
 * follows it. The list is always freshly created, so a null model or an unmatched type yields an
 * empty list rather than null.
 */
package com.sohu.sohuipc.ui.view;

import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.model.ColumnCameraItem;

import java.util.ArrayList;
import java.util.List;

public class CameraItemBuilder {

    public static List<ColumnCameraItem> convertCameraItems(CameraModel cameraModel, boolean onlyContent) {
        List<ColumnCameraItem> itemList = new ArrayList<>();
        if (cameraModel == null) {
            return itemList;
        }
        // Example: type 999 with onlyContent false gives [camera row, separator]; type 5 gives an
        // empty list.
        switch (cameraModel.getType()) {
            case 0: {
                ColumnCameraItem demoReplayItem = ColumnCameraItem.buildCameraDemo(cameraModel);
                if (demoReplayItem != null) {
                    itemList.add(demoReplayItem);
                }
                // The separator is added even when the factory returned null, so the list can hold
                // a separator alone.
                if (!onlyContent) {
                    addSeparator(itemList);
                }
            }
            break;
            case 999: {
                ColumnCameraItem cameraItem = ColumnCameraItem.buildCamera(cameraModel);
                if (cameraItem != null) {
                    itemList.add(cameraItem);
                }
                if (!onlyContent) {
                    addSeparator(itemList);
                }
            }
            break;
            case 1: {
                ColumnCameraItem functionItem = ColumnCameraItem.buildFunction(cameraModel);
                if (functionItem != null) {
                    itemList.add(functionItem);
                }
                if (!onlyContent) {
                    addSeparator(itemList);
                }
            }
            break;
            default:
                break;
        }
        return itemList;
    }

    private static void addSeparator(List<ColumnCameraItem> itemList) {
        ColumnCameraItem separatorItem = ColumnCameraItem.buildWihteSeparator();
        if (separatorItem != null) {
            itemList.add(separatorItem);
        }
    }


}
