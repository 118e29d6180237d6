/*
 * Decides which partner number the app reports when it is preloaded on a device.
 * getPresetPartenerNo reads a system JSON settings file if present, and otherwise asks the
 * PresetPartner native library. A candidate is accepted through checks such as matching the
 * packaged number, coming from an updated system app, or a preloaded APK on disk with the same
 * package, signature and a channel marker entry. If nothing is accepted, the packaged number is
 * returned. getPresetPartnerNo only uses the native call once that library has been loaded.
 */
package com.sohu.sohuvideo.sdk.android.jni;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuvideo.sdk.android.models.PartnerNoWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PresetPartnerHelper {
    private static final String TAG = "PresetPartnerHelper";
    private static final String APP_SETTING_FILE = "/system/etc/appsetting.dat";
    /**
     * Set only by getPresetPartenerNo after loading the native library; until then
     * getPresetPartnerNo returns the given default.
     */
    private static boolean bLoaded = false;

    private native static String getPresetPN();

    private static native String[] getPresetAPKPaths();

    private static native String getSignatures();

    public static String getPresetPartnerNo(String mPartnerNo, String keyword) { //预置在OS中的企业号
        String partnerNo = mPartnerNo; //默认为包中的企业号
        try {
            // The keyword is matched as a substring of the manufacturer or model; a null keyword
            // throws inside contains, which is caught and leaves the default.
            if (Build.MANUFACTURER.contains(keyword) || Build.MODEL.contains(keyword)) {
                if (bLoaded) {
                    partnerNo = getPresetPN();
                }
            }
        } catch (UnsatisfiedLinkError e) {
            LogUtils.e(TAG, "getPresetPartnerNo() getPresetPN() error!", e);
        } catch (Exception e) { //此处捕获所有异常
            LogUtils.e(TAG, "getPresetPartnerNo() error!", e);
        }
        return partnerNo;
    }

    public static String getPresetPartenerNo(Context context, String mPartnerNo) { //预置在OS中的企业号
		File file;
		FileInputStream inputStream;
		// Stays empty unless a check succeeds; the shared checks below reject a blank number, so
		// the packaged number comes back unchanged.
		String partnerNo = "";
		boolean bFound = false;
		if (null != context) {
			file = new File(APP_SETTING_FILE); 
			if (null != file && file.exists()) {
				try {
					inputStream = new FileInputStream(file);
					if (null != inputStream) {
						PartnerNoWrapper.PartnerNo sohuvideo;
						try {
							// A parsed file without a sohuvideo object leaves it null and skips
							// the checks. The stream is closed before any package lookups.
							PartnerNoWrapper wrap = JSON.parseObject(
									inputStream, PartnerNoWrapper.class);

							sohuvideo = wrap.getSohuvideo();
						} finally {
							if (inputStream != null) {
								inputStream.close();
							}
						}
						if ( null != sohuvideo 
								&& context.getPackageName().equals(sohuvideo.getPck())
								&& StringUtils.isNotBlank(sohuvideo.getChannelid())) {
							PackageInfo pakinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
							// An updated system app takes the file's channel id directly, without
							// checking any APK.
							if (pakinfo != null && (pakinfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
								partnerNo = sohuvideo.getChannelid();
								bFound = true;
							} else {
								if (StringUtils.isNotBlank(mPartnerNo) && mPartnerNo.equals(sohuvideo.getChannelid())) {
									bFound = true; //通过包名和包中的企业号确定包中的企业号为真，节省系统时间的检查
								}
								if (!bFound) {
									// The APK path named in the settings file is tried before the
									// fixed system paths below.
									bFound = checkPreloadAPKPartnerNo(context, sohuvideo.getChannelid(), sohuvideo.getApkPath());
								}
								if (bFound) {
									partnerNo = sohuvideo.getChannelid(); 
								}
							}
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					LogUtils.e(TAG, e);
				} catch (Exception e) { //此处捕获所有异常
					LogUtils.e(TAG, e);
				}
			} else {
				//通过JNI获取企业号
				String[] pathArray = new String[] {};
				String lSignature = null;
		        try {
		            if (!bLoaded) {
		                System.loadLibrary("PresetPartner");
		                bLoaded = true;
		            }
		            partnerNo = getPresetPN();
		            lSignature = getSignatures();
		            pathArray = getPresetAPKPaths();
		        } catch (UnsatisfiedLinkError e) {
		            LogUtils.e(TAG, "getPresetPartenerNo() getPartnerNo() error!!!", e);
		        }
		        // A blank native result, including when the library failed to load, returns the
		        // packaged number at once and skips the shared checks.
		        if (StringUtils.isBlank(partnerNo)) {
		        	return mPartnerNo;
		        } else if (partnerNo.equals(mPartnerNo)) {
		        	bFound = true; //通过包名和包中的企业号确定包中的企业号为真，节省系统时间的检查, 很多权限也不需要验证了
	        	} else if ("28".equals(partnerNo)) { //判定签名是否和APP一致
	        		 if ((Build.MANUFACTURER.contains("HUAWEI") || Build.MODEL.contains("HUAWEI"))
	        				 			 && null != lSignature) {
				        try {
							PackageInfo verinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
							if (lSignature.equals(verinfo.signatures[0].toCharsString())) {
								LogUtils.d(TAG, "getPresetPartenerNo() Signatures match.");
							}
						} catch (PackageManager.NameNotFoundException e) {
							LogUtils.e(TAG, "getPresetPartenerNo() getPackageInfo()", e);
						}
				    }
	        		 bFound = true; //通过包名和包中的企业号确定包中的企业号为真，节省系统时间的检查
		        } else if (null != pathArray) {
		        	for (String path : pathArray) {
		        		bFound = checkPreloadAPKPartnerNo(context, partnerNo, path);
		        		if (bFound) {
		        			break;
		        		}
		        	}
		        }
			}
	// 共用部分. +++++++++++++++++
			
			// 通过检测/system/app/SohuTV.apk，获取企业号
			if (!bFound) {
				bFound = checkPreloadAPKPartnerNo(context, partnerNo, "/system/app/SohuTV.apk");
			}
			
			// 通过检测/system/delapp/SohuTV.apk，获取企业号
			if (!bFound) {
				bFound = checkPreloadAPKPartnerNo(context, partnerNo, "/system/delapp/SohuTV.apk");
			}
			
			// 通过检测/system/vivo-apps/SohuTV.apk，获取企业号
			if (!bFound) {
				bFound = checkPreloadAPKPartnerNo(context, partnerNo, "/system/vivo-apps/SohuTV.apk");
			}
			
			if (bFound) { //找到且相同的企业号
				mPartnerNo = partnerNo;
			}
		}
        return mPartnerNo;
    }
    
    //预装的客户端签名和企业号需要和下载的版本一致，禁用企业号的自动更改
    private static boolean checkPreloadAPKPartnerNo(Context context, String PartnerNo, String preloadAPKPath) {
    	// Returns true only when several conditions hold. The file must exceed 1,000,000 bytes,
    	// with the same package name and first signature as the running app and a version code no
    	// higher than the app's. It must also have either a version code below 5010 or a META-INF
    	// entry named sohuvideoChannel_ plus the number. Any exception yields false.
    	boolean bFound = false;
		if (null != context 
				&& !StringUtils.isBlank(PartnerNo) 
				&& !StringUtils.isBlank(preloadAPKPath)) {
			
			try {  
				//检测是否有放压缩包
	            File file = new File(preloadAPKPath);  
	            if ( null != file 
	            		&& file.exists() 
	            		&& file.isFile()
	            		&& file.length() > 1000000) { //假定SohuTV.apk不会小于1M
	    			//检测预装的包签名是否和当前的包签名一致
					PackageManager pm = context.getPackageManager();
					PackageInfo pi1 = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES); 
					PackageInfo pi2 = pm.getPackageArchiveInfo(preloadAPKPath, PackageManager.GET_SIGNATURES);
					//检测包名、版本号和签名
					if ( null != pi1 
							&& null != pi2 
							&& pi1.packageName.equals(pi2.packageName) 
							&& pi1.versionCode >= pi2.versionCode 
							&& pi1.signatures[0].toCharsString().equals( 
									pi2.signatures[0].toCharsString())) { 
						///相同再查看预装包里对应的channelid
						
						//只适用于预装包 versionCode >= 5010
						
						if (pi2.versionCode < 5010) {
							bFound = true; //旧版本预装包直接视为匹配
						} else {
							ZipFile zip = new ZipFile(preloadAPKPath);
							if (null != zip) {
								// Archives with 100 or fewer entries are not searched and count as
								// no match.
								if (zip.size() > 100) {
									ZipEntry entry = zip.getEntry("META-INF/sohuvideoChannel_" + PartnerNo);
									if ( null != entry) { //验证对应的channelid存在
										// For number 123 the lookup is
										// META-INF/sohuvideoChannel_123, and the name comparison
										// confirms the returned entry has that exact path.
										bFound = ("META-INF/sohuvideoChannel_" + PartnerNo).equals(entry.getName());
									}
									
								}
								zip.close();
							}
						}
						
					} 
	            } 
	        } catch (Exception e) { //此处捕获所有异常
	        	LogUtils.printStackTrace(e);
	        }  
		}
		return bFound;
    }

}
