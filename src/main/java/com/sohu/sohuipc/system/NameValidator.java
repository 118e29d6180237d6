package com.sohu.sohuipc.system;

import java.util.regex.Pattern;

/**
 * Checks camera names and share remarks. Callers check emptiness and length themselves; this only
 * checks the characters: Chinese characters, letters and digits.
 */
public class NameValidator {

    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$");

    public static boolean isValidName(String name) {
        return name != null && NAME_PATTERN.matcher(name).matches();
    }

    public static boolean validate(String name) {
        return isValidName(name);
    }
}
