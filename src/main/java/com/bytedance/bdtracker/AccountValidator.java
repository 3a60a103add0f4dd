/*
 * Checks a username against one anchored pattern, and a null name never passes.
 */
package com.bytedance.bdtracker;

import java.util.regex.Pattern;

/** Account checks: isValidUsername(name) tells whether name is a valid username, 6 to 16 letters or digits. */
public class AccountValidator {
    /**
     * The pattern is anchored at both ends and checked with matches(), so "abc123" passes while
     * "abc_12", "abc12" or a name of 17 characters fails.
     */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isValidUsername(String name) {
        return name != null && USERNAME.matcher(name).matches();
    }
}
