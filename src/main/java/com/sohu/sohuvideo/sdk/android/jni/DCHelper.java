/*
 * Wraps native calls from the securities library that produce key strings and an encrypted uid
 * string. Each public method is synchronized on the class and loads the library on first use
 * through loadLibrary. Each returns an empty string when loading fails or the native method is not
 * linked. Once a load succeeds the flag stays set, so later calls skip loading.
 */
package com.sohu.sohuvideo.sdk.android.jni;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.File;

public class DCHelper {
	protected static String TAG = "DCHelper";
	/**
	 * This flag is written only inside loadLibrary, and every public method calls that while
	 * holding the class lock.
	 */
	private static boolean mLibraryLoaded = false;

	//nKeyId 密钥id : 1为代理（成功通信）  2为uid加密  3为下载加密 
	//nCryptoId 加密id : 0为AES加解密,非0为aes加密 
	//keyid 权限key标识 , 不知道就给 0
	//method 调用的方法，不知道就给“” 
	//isp 运营商代码 ,不知道就给 “”
	//config :配置1  addcodec =0  codec_so = "name_so"      1不加编码器动态加载  0 加动态编码器
	private native static String nativeGetSecretKey(int nKeyId, int nCryptoId , String keyid, String method, String isp, Context context);
	private native static String getSecondSecretKey(int nKeyId, int nCryptoId , String keyid, String method, String isp, String config, Context context);
	private native static String getThirdSecretKey(String config);
	private native static String nativeGetUidSecretOneString(Context context, String strUid, 
        String strHuid, String strSecureKey, String strAesId, String strAesKey, String strApiKey, String strAesType);
	
	/**
	 * @param nCryptoid 0: 老域名代理密钥 1：新域名代理密钥
	 */
	public synchronized static String getKey(Context context, int nCryptoid, int nVerson , String keyid, String method, String isp){		
		// Stays empty if the library cannot be loaded or the native symbol is missing, so callers
		// must cope with an empty key.
		String strSecureKey = "";
		if (loadLibrary(context)) {
			try {
				// Arguments are passed by position: nCryptoid fills the native nKeyId slot and
				// nVerson fills the native nCryptoId slot.
				strSecureKey = nativeGetSecretKey(nCryptoid, nVerson,  keyid,  method,  isp, context);
			} catch (UnsatisfiedLinkError e) {
				LogUtils.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
			}
		}
		return strSecureKey;
	}
	/**老接口和动态库通信代理密钥(会劫持)
	 * @param nCryptoid 0: 老域名代理密钥 1：新域名代理密钥
	 * @param config 动态加解密
	*/
	public synchronized static String getSecondKey(Context context, int nCryptoid, int nVerson , String keyid, String method, String isp, String config){		
		String strSecureKey = "";
		if (loadLibrary(context)) {
			try {
				strSecureKey = getSecondSecretKey(nCryptoid, nVerson,  keyid,  method,  isp, config, context);
			} catch (UnsatisfiedLinkError e) {
				LogUtils.e(TAG, "getSecondKey() nativeNewGetKeyInit() error!", e);
			}
		}
		return strSecureKey;
	}
	/**加解密算法设置
	 * config:
	 * 动态库地址/sdcard/xx/xxx/libname.so,前面拼成文件路径 
	 * urllib ,前面拼成下载地址 
	 * 内置so 前面拼成 buildin
	 * 无动态加载 前面拼成 dofaultso
	 */
	public synchronized static String getThirdKey(Context context, String config){		
		String strSecureKey = "";
		if (loadLibrary(context)) {
			try {
				// Only config reaches the native side; context is used just to load the library.
				strSecureKey = getThirdSecretKey(config);
			} catch (UnsatisfiedLinkError e) {
				LogUtils.e(TAG, "getSecondKey() nativeNewGetKeyInit() error!", e);
			}
		}
		return strSecureKey;
	}
	/** UID加密算法
	 * @param strAesId 最近更新的aes id的命名键名(Resources.getSystem().getString(Resources.getSystem().getIdentifier("aes_id", "string","android")))
	 * @param strAesKey 最近更新的aes key的命名键名(Resources.getSystem().getString(Resources.getSystem().getIdentifier("aes_key", "string","android")))
	 * @param strApiKey 最近更新的api key的命名键名(Resources.getSystem().getString(Resources.getSystem().getIdentifier("api_key", "string","android")))
	 * @param strAesType 最近更新的aes type的命名键名(Resources.getSystem().getString(Resources.getSystem().getIdentifier("aes_type", "string","android")))
	 * */
	public synchronized static String getUidMD5String(Context context, String strUid, String strHuid, String strSecureKey,
	        String strAesId, String strAesKey, String strApiKey,String strAesType)
	{
		String strUidMD5 = "";
		if( loadLibrary(context) )
		{
			try {
				strUidMD5 = nativeGetUidSecretOneString(context, strUid, strHuid, strSecureKey, strAesId, strAesKey, strApiKey, strAesType);
			} catch (UnsatisfiedLinkError e) {
				LogUtils.e(TAG, "getKey() nativeNewGetKeyInit() error!", e);
			}
		}
		return strUidMD5;
		
	}
    
    /**
     * Tries three sources in order until one succeeds: the system library search path, the app's
     * nativeLibraryDir, then the lib folder under the app's data directory. Each failure is logged
     * before the next source is tried, and false means all three failed.
     */
    @SuppressLint("NewApi")
	protected  static boolean loadLibrary(Context context) {
    	if( !mLibraryLoaded )
    	{	
    		try {
				System.loadLibrary("securities");
				mLibraryLoaded = true;
			} catch (UnsatisfiedLinkError e) {
				LogUtils.e(TAG, "loadLibrary() securities error!", e);
			}
    		
			if( !mLibraryLoaded )
	    	{
				// This initial value only labels the log if reading the application info itself
				// throws.
				String strSoPath = "nativeLibraryDir/libsecurities.so";
	    		try
		    	{
		    		strSoPath = context.getApplicationInfo().nativeLibraryDir + File.separator + "libsecurities.so";
		    		System.load(strSoPath);
		    		mLibraryLoaded = true;
		    	} catch (Exception e) {
		    		LogUtils.e(TAG, "load() Exception! strSoPath:"+strSoPath, e);
		    	} catch (UnsatisfiedLinkError e) {
		    		LogUtils.e(TAG, "load() error! strSoPath:"+strSoPath, e);
				}
	    	}
	    	
			if( !mLibraryLoaded )
	    	{	
				String strSoPath = "/data/data/com.sohu.sohuvideo/lib/libsecurities.so";
	    		try
		    	{
	    			// The path is built from the running package name, so the default above
	    			// appears only in the log, if getPackageName throws.
	    			strSoPath = "/data/data/"+context.getPackageName()+"/lib/libsecurities.so";
		    		System.load(strSoPath);
		    		mLibraryLoaded = true;
		    	} catch (Exception e) {
		    		LogUtils.e(TAG, "load() Exception! strSoPath:"+strSoPath, e);
		    	} catch (UnsatisfiedLinkError e) {
		    		LogUtils.e(TAG, "load() error! strSoPath:"+strSoPath, e);
				}
	    	}

    	}
    	
    	return mLibraryLoaded;
    }
}
