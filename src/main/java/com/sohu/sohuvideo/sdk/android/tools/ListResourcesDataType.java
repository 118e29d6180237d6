/*
 * Packs a list's data type into one int bit field and answers questions about it with static
 * tests. Bits 0-3 hold the resource type, bits 4-7 the sub type and bits 8-11 a third-level flag.
 * Private helpers mask out one field and shift it down to the range 0-15, and each public test
 * compares that value with one constant. For example, 0x0125 gives resource 5 (live), sub type 2
 * (PGC) and third-level flag 1.
 */
package com.sohu.sohuvideo.sdk.android.tools;

/**
 * 列表的数据类型（专辑列表、视频列表、账号列表、标签列表)<br>
 * <p>
 * 按位标识：低4位表示资源类型，第4-7位表示子级类型，第8-11位表示第三级标识<br>
 */
public class ListResourcesDataType {

	
	/*====================================================	专辑|视频|账号|标签|直播  类型标识 ====================================================*/
	private static final int TYPE_FLAG  = 0x000F; // 用于预算获取到类型标识
	/**
	 * Resource-type values are compared against the low four bits only, so higher bits never
	 * change an isTypeXxx result. A 0 in those bits matches none of the tests.
	 */
	private static final int TYPE_ALBUM = 0x0001; // 专辑类型
	private static final int TYPE_VIDEO = 0x0002; // 视频类型
	private static final int TYPE_ACCOUNT = 0x0003; // 账号类型
	private static final int TYPE_LABEL = 0x0004; // 标签类型
	private static final int TYPE_LIVE = 0x0005; // 直播类型
	private static final int TYPE_SCHEDULE = 0x0006; // 直播节目单类型
	
	//*================================================	获取父级资源类型	=================================================*/
	private static int getTypeFlag(int type) {
		int ret;
		ret = (type & TYPE_FLAG);
		return ret;
	}
	    
	/**
	 *  专辑
	 */
	public static boolean isTypeAlbum(int type){
		return (TYPE_ALBUM == getTypeFlag(type));
	} 
	/**
	 *  视频
	 */
	public static boolean isTypeVideo(int type){
		return (TYPE_VIDEO == getTypeFlag(type));
	} 
	/**
	 *  账号
	 */
	public static boolean isTypeAccount(int type){
		return (TYPE_ACCOUNT == getTypeFlag(type));
	} 
	/**
	 *  标签
	 */
	public static boolean isTypeLabel(int type){
		return (TYPE_LABEL == getTypeFlag(type));
	} 
	
	/**
	 *  直播
	 */
	public static boolean isTypeLive(int type){
		return (TYPE_LIVE == getTypeFlag(type));
	} 
	
	/**
	 *  一天的直播节目单
	 */
	public static boolean isTypeSchedule(int type){
		return (TYPE_SCHEDULE == getTypeFlag(type));
	}
	
	
	/*=================================================	子级资源类型	======================================================*/
	
	private static final int SUB_TYPE_FLAG  = 0x00F0; // 用于预算获取到类型标识
    /**
     * Sub-type values are written here unshifted because the field is shifted right by 4 before
     * the comparison. A PGC sub type therefore sits in a type value as 0x0020.
     */
    private static final int SUB_TYPE_NULL  = 0x0000;
	private static final int SUB_TYPE_AMERICAN = 0x0001;       // 美剧
    private static final int SUB_TYPE_PGC = 0x0002;            // PGC
    private static final int SUB_TYPE_VIP = 0x0003;            // VIP 
    private static final int SUB_TYPE_STAR = 0x0004;           // 明星
    private static final int SUB_TYPE_UGC = 0x0005;            // UGC
    
    private static final int THIRD_TYPE_FLAG  = 0x0F00; // 预算获取到第三级标识>>8 剩余三级类型未定义
    private static final int THIRD_TYPE_SINGLE_PAY  = 0x0001; //单片付费（当sub_type等于PGC时，该标识表示付费专辑)
    
	private static int getSubTypeFlag(int type) {
		int ret;
		ret = (type & SUB_TYPE_FLAG);
		// The shift brings bits 4-7 down to 0-15. For example, 0x0125 & 0x00F0 = 0x0020, and
		// 0x0020 >> 4 = 2, which is PGC.
		return ret >> 4;
	}
	
	private static int getThirdTypeFlag(int type) {
		int ret;
		ret = (type & THIRD_TYPE_FLAG);
		// For example, 0x0125 & 0x0F00 = 0x0100, and 0x0100 >> 8 = 1, which is the single-pay
		// flag.
		return ret >> 8;
	}
	/**
	 *  美剧
	 */
	public static boolean isSubTypeAmerican(int type){
		return (SUB_TYPE_AMERICAN == getSubTypeFlag(type));
	}
	
	/**
	 *  PGC
	 */
	public static boolean isSubTypePGC(int type){
		return (SUB_TYPE_PGC == getSubTypeFlag(type));
	}
	
	/**
	 *  UGC
	 */
	public static boolean isSubTypeUGC(int type){
		return (SUB_TYPE_UGC == getSubTypeFlag(type));
	}
	
	/**
	 *  VIP
	 */
	public static boolean isSubTypeVIP(int type){
		return (SUB_TYPE_VIP == getSubTypeFlag(type));
	}
	/**
	 *  明星
	 */
	public static boolean isSubTypeStar(int type){
		return (SUB_TYPE_STAR == getSubTypeFlag(type));
	}
	
	
	public static boolean isSinglePayType(int type){
	    // This is true only when the third-level field is 1 and the sub type is anything other
	    // than PGC. Both sides are evaluated because & is used on booleans. 0x0135 (VIP, flag 1)
	    // gives true and 0x0125 (PGC, flag 1) gives false.
	    return ((!isSubTypePGC(type))&(THIRD_TYPE_SINGLE_PAY == getThirdTypeFlag(type)));
	} 
	
	public static boolean isSubTypePGCPay(int type){
	    // == binds tighter than &, so this ANDs two booleans: the sub type is PGC and the
	    // third-level field is 1. 0x0125 gives true and 0x0025 gives false.
	    return ((isSubTypePGC(type))&THIRD_TYPE_SINGLE_PAY == getThirdTypeFlag(type));
    } 
	
	
    
	
}
