/*
 * Validates phone numbers with two regular expressions, a strict mainland mobile pattern and a
 * loose digit-count pattern, after optionally removing a country prefix.
 */
package com.cysavan.kanshijie.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Phone number checks for the login and phone-binding pages.
 */
public class PhoneUtils {

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MAINLAND_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Other national numbers (E.164 allows at most 15 digits). */
    private static final Pattern NATIONAL_NUMBER = Pattern.compile("^\\d{6,15}$");

    public static boolean isMobileNumber(String number) {
        // Null or empty gives false before any matching.
        return !TextUtils.isEmpty(number) && MAINLAND_MOBILE.matcher(number).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return isMobileNumber(number);
    }

    /**
     * Checks a number that may carry the country code, e.g. "+86 138-0000-0000" or "13800000000"
     * with "+86". Spaces and dashes are ignored; for "+86" the rest must be a mainland mobile
     * number, for other codes 6 to 15 digits.
     */
    public static boolean isValidNumber(String number, String countryCode) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String digits = number.replaceAll("[\\s-]", "");
        String code = countryCode == null ? "" : countryCode.trim();
        // bareCode is the code without its plus, used for the "00" international prefix and the
        // mainland test.
        String bareCode = code.startsWith("+") ? code.substring(1) : code;
        // "+86 138-0000-0000" with "+86" becomes "+8613800000000" and then "13800000000", which
        // matches the mainland pattern.
        if (!code.isEmpty() && digits.startsWith(code)) {
            digits = digits.substring(code.length());
        } else if (!bareCode.isEmpty() && digits.startsWith("00" + bareCode)) {
            // With "+86", "0086 13800000000" loses its four-character "0086" prefix the same way.
            digits = digits.substring(bareCode.length() + 2);
        }
        // Only "86" or "+86" takes the mainland rule; an empty or null code falls to the
        // 6-to-15-digit rule.
        if ("86".equals(bareCode)) {
            return MAINLAND_MOBILE.matcher(digits).matches();
        }
        return NATIONAL_NUMBER.matcher(digits).matches();
    }

    public static boolean isValidPhone(String number, String countryCode) {
        return isValidNumber(number, countryCode);
    }
}
