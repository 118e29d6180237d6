/*
 * Row kinds for a list: camera entry, separator and function bar.
 */
package com.sohu.sohuipc.model.enums;

public enum CameraItemType {
	// 每个相机
	HOME_ITEM_CAMERA,
	
	// 分隔条	
	HOME_ITEM_WHITE_SEPERATER,	
	
	// 功能条
	HOME_ITEM_FUNCTION;
	
	public static CameraItemType valueOf(int index) {
		CameraItemType[] values = CameraItemType.values();
        // Index must be 0 to 2, otherwise ArrayIndexOutOfBoundsException.
        return values[index];
    }
}
