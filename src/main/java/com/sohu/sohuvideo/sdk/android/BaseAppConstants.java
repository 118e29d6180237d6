/*
 * Collects app-wide constants: storage paths built from the SD card root, numeric status codes,
 * API keys, platform identifiers, and two private lookup tables that can be read only through
 * getMapOneValue and getMapEightValue. The paths are computed once, when the class loads, from the
 * storage path reported at that time. Both lookups return null for a key that is not in the table.
 */
package com.sohu.sohuvideo.sdk.android;

import com.android.sohu.sdk.common.toolbox.StorageUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseAppConstants {

    /**
     * The directories below append to this value with no separator in between, so it must end with
     * one; for example "/sdcard/" gives "/sdcard/sohu/SohuIPC/".
     */
    public static final String SD_CARD_DIRECTORY = StorageUtils.getSdcardPath();

    public static final String APP_ROOT_DIRECTORY = SD_CARD_DIRECTORY + "sohu/SohuIPC/";
    /**
     * Each directory ends with "/" so that file names can be appended directly.
     */
    public static final String APP_TRACE_DIRECTORY = APP_ROOT_DIRECTORY + "trace/";
    public static final String APP_DATA_DIRECTORY = APP_ROOT_DIRECTORY + "data/";

    public static final int STATUS_CODE_SUCCESS = 200;

    public static final int STATUS_CODE_USER_EXPIRED = 40006;

    public static final int STATUS_CODE_ACCOUNT_LIMITED = 49996;
    public static final int STATUS_CODE_TOO_MANY_USERS = 49997; //账号数目超过限制
    /**
     * Two different codes carry the same comment, so code checking for this condition has to test
     * both values.
     */
    public static final int STATUS_CODE_TOO_MANY_USERS_2 = 49999; //账号数目超过限制

    public static final int STATUS_CODE_NEED_SET_PWD = 40033;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40008 = 40008;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40101 = 40101;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40102 = 40102;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40104 = 40104;
    public static final int STATUS_PASSPORT_FAIL_LOGIN_40301 = 40301;

    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40108 = 40108;
    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40201 = 40201;
    public static final int STATUS_PASSPORT_FAIL_SEND_MSG_40105 = 40105;

    public static final int STATUS_PASSPORT_RESULT_NEED_VOICE_MSG = 40109;

    public static final int STATUS_VIDEO_DETAIL_ERROR_STATUS = 10001;

    public static final int STATUS_LOGIN_UN_BIND = 100037;
    public static final int STATUS_LOGIN_GID_ERROR = 37;
    public static final int STATUS_LOGIN_OTHER_BIND = 100036;
    public static final int STATUS_LOGIN_USER_EXPIRED = 100019;
    public static final int STATUS_LOGIN_FORCE_LOGOUT = 100020;

    public static final int STATUS_LOGIN_TOKEN_ERROR = 100006;

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_KEY_SEARCH = "YOUR_API_KEY";
    public static final String API_KEY_TV = "YOUR_API_KEY_TV";

    public static final String PLATFORM_PHONE = "6";
    public static final String POID = "35";

    public static final String CLIENT_TYPE = "10";

    public static final String ACTION_SALT = "YOUR_ACTION_SALT";

    public static final String KEY_CONSTANTS = "f9";

    /**
     * Double-brace initialisation fills an anonymous HashMap subclass in its instance initialiser.
     * The map is private and only ever read after class loading.
     */
    private static final Map<String, String> mapOne = new HashMap<String, String>() {
        {
            put("a", "YOUR_KEY_A");
            put("b", "YOUR_KEY_B");
            put("c", "YOUR_KEY_C");
            put("d", "YOUR_KEY_D");
            put("e", "YOUR_KEY_E");
            put("f", "YOUR_KEY_F");
            put("1", "YOUR_KEY_1");
            put("2", "YOUR_KEY_2");
            put("3", "YOUR_KEY_3");
            put("4", "YOUR_KEY_4");
            put("5", "YOUR_KEY_5");
            put("6", "YOUR_KEY_6");
        }
    };

    private static final Map<String, String> mapEight = new HashMap<String, String>() {
        {
            // Values are returned as raw comma-separated strings for the caller to split. The "s"
            // entry holds seven numbers and the others hold six.
            put("r", "6,4,5,7,12,11");
            put("t", "8,2,11,12,9,10");
            put("s", "2,6,8,3,1,9,10");
            put("g", "4,6,10,12,9,11");
            put("9", "2,1,8,7,11,10");
            put("3", "5,3,10,11,12,9");
            put("6", "4,7,5,9,11,10");
            put("1", "3,4,8,1,12,9");
        }
    };

    /**
     * HashMap.get returns null for an absent key, and also for a null key, since no entry uses
     * null.
     */
    public static String getMapOneValue(String key) {
        return mapOne.get(key);
    }

    public static String getMapEightValue(String key) {
        return mapEight.get(key);
    }

}
