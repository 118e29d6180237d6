/*
 * Null-tolerant string checks and conversions, plus pattern and word-list tests for user-entered
 * names.
 */
package com.android.sohu.sdk.common.toolbox;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final Pattern LEGAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]+$");
    private static final Pattern ILLEGAL_CHARACTER = Pattern.compile("[<>'\"&\\\\/%\\s]");
    private static final String[] FORBIDDEN_WORDS = {"admin", "管理员", "官方", "客服"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null、空串或只含空白字符
     */
    public static boolean isBlank(String str) {
        // trim removes characters up to U+0020, so " \t\n" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean hasContent(String str) {
        return isNotBlank(str);
    }

    /**
     * 两个都为null也算相等
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 解析失败返回0
     */
    public static int toInt(String str) {
        try {
            // A null str, non-digits or overflow all give 0: " 42 " is 42, while "12a" and
            // "2147483648" are 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String toSafeString(String str) {
        return str == null ? "" : str;
    }

    public static boolean isValidUrl(String url) {
        return isNotBlank(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 只允许汉字、字母、数字、下划线和减号
     */
    public static boolean isLegalName(String name) {
        // The + needs at least one character, so "" is not legal.
        return name != null && LEGAL_NAME.matcher(name).matches();
    }

    public static boolean containsIllegalCharacter(String str) {
        // find() flags a match anywhere: angle brackets, quotes, ampersand, either slash, percent
        // or whitespace.
        return str != null && ILLEGAL_CHARACTER.matcher(str).find();
    }

    public static boolean containsForbiddenWord(String str) {
        if (str == null) {
            return false;
        }
        // Lowercasing makes "Admin" match; any substring counts, so "administrator" matches too.
        String lower = str.toLowerCase();
        for (String word : FORBIDDEN_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
