package com.jaltatia.ipc.core;

import com.jaltatia.ipc.R;

import java.util.regex.Pattern;

/**
 * The rules of the input checks (account names, passwords, device and group names, Wi-Fi keys).
 * A check answers a code and the string resource of its message (0 when none): a negative code is
 * a failure (-1 empty, -2 too long, -3 too short, -4 a character not allowed, -5 not an email or a
 * mobile number, -7 only one kind of characters); a password that passes answers its strength
 * (1 weak, 2 medium, 3 strong), anything else that passes 0.
 */
final class SanityRules {
    static final int EMPTY = -1;
    static final int TOO_LONG = -2;
    static final int TOO_SHORT = -3;
    static final int BAD_CHAR = -4;
    static final int BAD_FORMAT = -5;
    static final int ONE_KIND = -7;

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    private static final Pattern MOBILE = Pattern.compile("1[0-9]{10}");

    final int code;
    final int message;
    final int limit;

    private SanityRules(int code, int message, int limit) {
        this.code = code;
        this.message = message;
        this.limit = limit;
    }

    private static SanityRules ok(int code) {
        return new SanityRules(code, 0, 0);
    }

    private static SanityRules fail(int code, int message, int limit) {
        return new SanityRules(code, message, limit);
    }

    /** An account name: an email address or a mobile number, at most 64 characters. */
    static SanityRules accountName(String value) {
        String name = value == null ? "" : value.trim();
        if (name.isEmpty()) {
            return fail(EMPTY, R.string.ipc_sanity_empty, 0);
        }
        if (name.length() > 64) {
            return fail(TOO_LONG, R.string.ipc_sanity_too_long, 64);
        }
        if (!EMAIL.matcher(name).matches() && !MOBILE.matcher(name).matches()) {
            return fail(BAD_FORMAT, R.string.ipc_sanity_account_format, 0);
        }
        return ok(0);
    }

    /** A password to log in with or to check against: present and at most 32 characters. */
    static SanityRules existingPassword(String value) {
        if (value == null || value.isEmpty()) {
            return fail(EMPTY, R.string.ipc_sanity_empty, 0);
        }
        if (value.length() > 32) {
            return fail(TOO_LONG, R.string.ipc_sanity_too_long, 32);
        }
        return ok(0);
    }

    /**
     * A new password: 6 to 32 visible ASCII characters of at least two kinds (letters, digits,
     * symbols); its strength grows with the kinds and with 10 characters or more.
     */
    static SanityRules newPassword(String value) {
        SanityRules present = existingPassword(value);
        if (present.code < 0) {
            return present;
        }
        int letters = 0;
        int digits = 0;
        int symbols = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x21 || c > 0x7e) {
                return fail(BAD_CHAR, R.string.ipc_sanity_bad_char, 0);
            }
            if (Character.isLetter(c)) {
                letters = 1;
            } else if (Character.isDigit(c)) {
                digits = 1;
            } else {
                symbols = 1;
            }
        }
        if (value.length() < 6) {
            return fail(TOO_SHORT, R.string.ipc_sanity_too_short, 6);
        }
        int kinds = letters + digits + symbols;
        if (kinds < 2) {
            return fail(ONE_KIND, R.string.ipc_sanity_one_kind, 0);
        }
        return ok(Math.min(3, kinds - 1 + (value.length() >= 10 ? 1 : 0)));
    }

    /** A name (device, group, friend alias): present, at most max characters, no control characters. */
    static SanityRules name(String value, int max) {
        String name = value == null ? "" : value.trim();
        if (name.isEmpty()) {
            return fail(EMPTY, R.string.ipc_sanity_empty, 0);
        }
        if (name.length() > max) {
            return fail(TOO_LONG, R.string.ipc_sanity_too_long, max);
        }
        for (int i = 0; i < name.length(); i++) {
            if (Character.isISOControl(name.charAt(i))) {
                return fail(BAD_CHAR, R.string.ipc_sanity_bad_char, 0);
            }
        }
        return ok(0);
    }

    /** A Wi-Fi key (WPA): 8 to 63 ASCII characters. */
    static SanityRules wifiKey(String value) {
        if (value == null || value.isEmpty()) {
            return fail(EMPTY, R.string.ipc_sanity_empty, 0);
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < 0x20 || value.charAt(i) > 0x7e) {
                return fail(BAD_CHAR, R.string.ipc_sanity_bad_char, 0);
            }
        }
        if (value.length() > 63) {
            return fail(TOO_LONG, R.string.ipc_sanity_too_long, 63);
        }
        if (value.length() < 8) {
            return fail(TOO_SHORT, R.string.ipc_sanity_too_short, 8);
        }
        return ok(0);
    }

    /** A mobile number. */
    static SanityRules mobile(String value) {
        String number = value == null ? "" : value.trim();
        if (number.isEmpty()) {
            return fail(EMPTY, R.string.ipc_sanity_empty, 0);
        }
        return MOBILE.matcher(number).matches() ? ok(0) : fail(BAD_FORMAT, R.string.ipc_sanity_mobile_format, 0);
    }
}
