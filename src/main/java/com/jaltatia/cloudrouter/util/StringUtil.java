/*
 * Static helpers for string checks, URL and percent encoding, text input limits and display
 * formatting in an Android app. Several helpers read resources through AppContext's context, so
 * that context must be available before they run. getString turns a missing resource into an empty
 * string, and getErrorMessage relies on that to fall back to a generic message. The two
 * InputFilters count ASCII characters as one unit and all others as three, and they show an error
 * toast through ToastUtil when an edit would pass the limit.
 */
package com.jaltatia.cloudrouter.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import app.router.AppContext;
import app.res.StringResources;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean allNotBlank(String...s) {
        // No arguments, or a null array, gives false. Otherwise every argument must be non-blank,
        // so ("a", " ") gives false.
        boolean b = s == null || s.length == 0 ? false : true;
        if (!b) {
            return false;
        }
        for (String ss : s) {
            b &= StringUtil.isBlank(ss) ? false : true;
        }
        return b;
    }
    /**
     * Fliter input content for length
     *
     * @param length Length max
     * @return InputFilter
     */
    public static InputFilter lengthFilter(final int length) {
        // Android calls filter for each edit and inserts the returned text in place of source. The
        // count covers all of dest, including any range being replaced, before source is added on
        // top.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // OriginalLength
                int count = 0;
                int destIndex;
                // The loop stops once count exceeds length, which leaves destIndex one past the
                // character that crossed the limit. With length 5 and dest "abcdefg", count
                // reaches 6 at the sixth character and destIndex ends at 6.
                for (destIndex = 0; count <= length && destIndex < dest.length(); destIndex++) {
                    if (dest.charAt(destIndex) < 128) {
                        count++;
                    } else {
                        //chinese code signle language will use 3byte by utf-8.
                        count+=3;
                    }
                }

                if (count > length) {
                    ToastUtil.showErrorToast(String.format(getString(StringResources.common_length_tip), length));
                    // Continuing the example, subSequence(0, 5) gives "abcde", the characters that
                    // fit within the limit, returned as the replacement text.
                    return dest.subSequence(0, destIndex - 1);
                }

                // InputLength, counted on top of the original length
                int sourceIndex;
                // Counting carries on from dest's total. With length 5, dest "abc" and source
                // "xyz", count reaches 6 on "z", and sourceIndex ends at 3.
                for (sourceIndex = 0; count <= length && sourceIndex < source.length(); sourceIndex++) {
                    if (source.charAt(sourceIndex) < 128) {
                        count++;
                    } else {
                        count+=3;
                    }
                }

                if (count > length) {
                    // Stepping back one drops the character that crossed the limit, so the example
                    // returns "xy". A non-ASCII character that pushes the count past the limit is
                    // dropped whole in the same way.
                    sourceIndex--;
                    ToastUtil.showErrorToast(String.format(getString(StringResources.common_length_tip), length));
                }

                return source.subSequence(0, sourceIndex);
            }

        };
    }

    /**
     * Levels returned by getPasswordLevel, ordered from none to strong; getPasswordLevel never
     * returns LEVEL_MAX.
     */
    public static int LEVEL_NONE = 0;

    public static int LEVEL_WEAK = 1;

    public static int LEVEL_MEDIUM = 2;

    public static int LEVEL_STRONG = 3;

    public static int LEVEL_MAX = 4;

    public static int getColor(int color) {
        // color is a color resource id; the resolved ARGB value is returned.
        return AppContext.getContext().getResources().getColor(color);
    }

    public static String getErrorMessage(int errCode) {
        // Negative codes are flipped, so -5 and 5 both look up the resource named error_5 in the
        // app package. Integer.MIN_VALUE stays negative after the flip.
        int errSequence = errCode < 0 ? errCode * (-1) : errCode;
        String errName = "error_" + errSequence;
        int resId = AppContext.getContext().getResources().getIdentifier(errName, "string", AppContext.getContext().getPackageName());
        // getIdentifier gives 0 when no such resource exists; getString then yields an empty
        // string, which sends control to the generic unknown-error text.
        String messages = getString(resId);

        if (isBlank(messages)) {
            messages = getString(StringResources.error_unknown);
        }

        return messages;
    }

    public static String getString(int resId) {
        String rst = "";
        // A missing id is printed and becomes an empty string instead of throwing, so callers can
        // test the result with isBlank.
        try {
            rst = AppContext.getContext().getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return rst;
    }

    public static boolean isZeroIp(String ip){
        if (ip.compareTo("0.0.0.0") == 0) {
            return true;
        }
        return false;
    }

    public static boolean isAllSpaces(String s) {
        char[] arry = s.toCharArray();
        boolean isSpace = true;
        // Only the space character counts, so a tab or newline makes the result false. An empty
        // string gives true.
        for (int i = 0; i < arry.length; i++) {
            if (arry[i] != ' ')
                isSpace = false;
        }
        return isSpace;
    }

    public static boolean isValidInput(String str) {
        if (str.matches("")) {
            return true;
        }
        return false;
    }

    public static boolean isBlank(String str) {
        // Null, empty and whitespace-only strings are blank. Whitespace follows
        // Character.isWhitespace, so tabs and newlines count as blank.
        if (str == null)
            return true;
        int len = str.length();
        if (len == 0)
            return true;

        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i)))
                return false;
        }

        return true;
    }
    public static boolean isValidIpPattern(String str) {
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(str).matches();
    }

    public static boolean isLegalIp(String ip) {
        // The input is logged before any check, including null input.
        Logger.logVerboseDefault("check ip is legal, ip:" + ip);
        // Null and empty input are rejected before the pattern test, so the pattern never sees
        // null.
        if (ip == null || ip.isEmpty()) {
            return false;
        }

        String regex = "";
        if (!ip.matches(regex)) {
            return false;
        }
        return true;
    }

    public static boolean isLegalName(String str) {
        String regex = "";
        if (!str.matches(regex)) {
            return false;
        }
        return true;
    }

    public static String firstToken(String s) {
        if (s == null) {
            return s;
        }
        // split drops trailing empty tokens, so an all-space string such as "   " yields no tokens
        // and is returned unchanged. "ab cd" gives "ab".
        String[] tokens = s.split(" ");
        if (tokens.length >= 1) {
            return tokens[0];
        }
        return s;
    }

    public static boolean isMatchingPattern(String s) {
        if (s == null) {
            return false;
        }
        else {
            return s.matches("");
        }
    }

    public static String urlDecode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Every '+' is removed before decoding, not turned into a space, so "a+b%20c" decodes
            // to "ab c".
            return URLDecoder.decode(data.replace("+", ""), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A decoding error, such as a malformed % sequence, returns the input as given.
            return data;
        }
    }

    public static String urlEncode(String data) {
        try {
            // URLEncoder turns spaces into '+' and a literal '+' into %2B, so this replacement
            // changes only the spaces. "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(data, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    public static boolean hasNonPrintable(String s) {
        char[] tmp = s.toCharArray();
        boolean hasSpecialSymbol = false;
        for (int i = 0; i < tmp.length; i++) {
            // Anything outside printable ASCII (32 to 126) counts, so a tab (9) or any non-ASCII
            // character gives true. An empty string gives false.
            if (tmp[i] < 32 || tmp[i] > 126) {
                hasSpecialSymbol = true;
            }
        }
        return hasSpecialSymbol;
    }

    public static String encodeSpecialChars(String s) {
        try {
            int len = s.length();
            int ch;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < len; i++) {
                // The mask keeps ch in 0 to 65535, the range of a single UTF-16 char, so each
                // surrogate half is handled on its own.
                ch = 0x0000FFFF & s.charAt(i);
                if (ch >= 0 && ch < 0x80) {
                    // A character with its own case gets that case's replacement text, and any
                    // other ASCII character is copied unchanged, so "a b" becomes "a%20b".
                    switch (ch) {
                        case ' ':
                            buffer.append("%20");
                            break;
                        case '%':
                            buffer.append("%25");
                            break;
                        case '&':
                            buffer.append("%26");
                            break;
                        case '#':
                            buffer.append("%23");
                            break;
                        case '\'':
                            buffer.append("%27");
                            break;
                        case '/':
                            buffer.append("");
                            break;
                        case '.':
                            buffer.append("");
                            break;
                        case '<':
                            buffer.append("");
                            break;
                        case '>':
                            buffer.append("");
                            break;
                        case '\\':
                            buffer.append("");
                            break;
                        case '[':
                            buffer.append("");
                            break;
                        case ']':
                            buffer.append("");
                            break;
                        case '^':
                            buffer.append("");
                            break;
                        case '~':
                            buffer.append("%7E");
                            break;
                        case '{':
                            buffer.append("");
                            break;
                        case '}':
                            buffer.append("");
                            break;
                        case '+':
                            buffer.append("");
                            break;
                        case '=':
                            buffer.append("");
                            break;
                        default:
                            buffer.append((char) ch);
                            break;
                    }
                } else if (ch > 127 && ch < 2048) {
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                } else if (ch > 2047 && ch < 65536) {
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                } else if (ch > 65535 && ch < 1048575) {
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                    buffer.append("%");
                    buffer.append(toHex(new byte[] {}));
                }
            }
            s = buffer.toString();
            return s;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return s;
    }

    public static String ipToString(int ip) {
        StringBuilder ipString = new StringBuilder();
        ipString.append(ip & 0xff).append(".").append((ip >> 8) & 0xff).append(".").append((ip >> 16) & 0xff).append(".")
                .append((ip >> 24) & 0xff);
        return ipString.toString();
    }

    public static String encodeLastSegment(String strFilePath) {
        String encodePath = "";
        if (TextUtils.isEmpty(strFilePath)) {
            return encodePath;
        }
        encodePath = strFilePath;
        int pos;
        try {
            pos = strFilePath.lastIndexOf("/");
            // pos > 0 leaves a path whose only slash is at index 0, such as "/file", unchanged.
            if (pos > 0) {
                String strFileName = strFilePath.substring(pos + 1);
                // replace swaps every occurrence of the file-name text in the whole path, not only
                // the last segment. "dir/my file.txt" becomes "dir/my+file.txt", because
                // URLEncoder writes spaces as '+'.
                encodePath = strFilePath.replace(strFileName, URLEncoder.encode(strFileName, "UTF-8"));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodePath;
    }

    public static boolean isEditTextBlank(EditText et) {
        boolean b = true;
        // A null EditText counts as blank.
        if (et != null) {
            b = isBlank(et.getText().toString());
        }
        return b;
    }

    public static boolean isEqual(String s1, String s2) {
        // Null on either side gives false, even when both are null.
        if (s1 == null || s2 == null) {
            return false;
        }
        if (s1.compareTo(s2) == 0) {
            return true;
        }
        return false;
    }

    public static boolean isAscii(CharSequence in) {
        for (int i = 0; i < in.length(); i++) {
            char ch = in.charAt(i);
            // Characters up to and including 0x80 are accepted; only values above 0x80 make the
            // result false.
            if (ch > 0x80) {
                return false;
            }
        }
        return true;
    }

    public static InputFilter passwordFilter(final int length) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Any character above 0x80 in the inserted text rejects the whole insertion. As a
                // result, the three-unit count below can only come from dest.
                if (!isAscii(source)) {
                    return "";
                }

                // original length
                int count = 0;
                int destIndex;
                for (destIndex = 0; count <= length && destIndex < dest.length(); destIndex++) {
                    if (dest.charAt(destIndex) < 128) {
                        count++;
                    } else {
                        // chinese code single language will use 2byte by GBK.
                        // 3 byte by utf-8
                        count+=3;
                    }
                }
                // Same limit logic as lengthFilter, but with the password notice as the toast.
                if (count > length) {
                    ToastUtil.showErrorToastRes(StringResources.password_input_notice);
                    return dest.subSequence(0, destIndex - 1);
                }

                // InputLength, counted on top of the original length
                int sourceIndex;
                for (sourceIndex = 0; count <= length && sourceIndex < source.length(); sourceIndex++) {
                    if (source.charAt(sourceIndex) < 128) {
                        count++;
                    } else {
                        // chinese code signle language will use 2byte by GBK.
                        // 3 byte by utf-8
                        count+=3;
                    }
                }

                // Dropping the character that crossed the limit keeps the inserted text within
                // length, as in lengthFilter.
                if (count > length) {
                    sourceIndex--;
                    ToastUtil.showErrorToastRes(StringResources.password_input_notice);
                }

                return source.subSequence(0, sourceIndex);
            }

        };
    }

    public static int getPasswordLevel(String password, int length, int length_weak) {
        String regx = String.format("", length);
        Pattern p = Pattern.compile(regx);
        Matcher matcher = p.matcher(password);
        int kind = 0;

        if (matcher.replaceAll("$4").compareTo("null") != 0) {
            return LEVEL_STRONG;
        }

        if (matcher.replaceAll("$1").compareTo("null") != 0) {
            kind++;
        }

        if (matcher.replaceAll("$2").compareTo("null") != 0) {
            kind++;
        }

        if (matcher.replaceAll("$3").compareTo("null") != 0) {
            kind++;
        }

        // kind counts how many of groups 1 to 3 produced text other than "null". With length_weak
        // 6 and kind 2, a 7-character password gives MEDIUM and a 6-character one gives WEAK.
        // Three kinds give MEDIUM at any length; zero kinds give NONE.
        if (kind == 1) {
            if (password.length() > length_weak) {
                return LEVEL_WEAK;
            } else {
                return LEVEL_NONE;
            }
        } else if (kind == 2) {
            if (password.length() > length_weak) {
                return LEVEL_MEDIUM;
            } else {
                return LEVEL_WEAK;
            }
        } else if (kind == 3) {
            return LEVEL_MEDIUM;
        }

        return LEVEL_NONE;
    }

    public static String formatMacAddress(String str) {
        StringBuilder sb = new StringBuilder();
        // A '-' is inserted after each of the first five pairs, so "AABBCCDDEEFF" becomes
        // "AA-BB-CC-DD-EE-FF". The input needs at least 10 characters, and everything after the
        // tenth character stays together in the last group.
        sb.append(str.substring(0, 2)).append("-").append(str.substring(2, 4)).append("-").append(str.substring(4, 6))
                .append("-").append(str.substring(6, 8)).append("-").append(str.substring(8, 10)).append("-")
                .append(str.substring(10, str.length()));
        return sb.toString();
    }

    /**
     * Create sopannablestring, and set color
     *
     * @param str source string
     * @param start start position
     * @param end end position
     * @param color set color
     * @return SpannableString
     */
    public static SpannableString createSpannable(String str, int start, int end, int color) {
        SpannableString span = new SpannableString(str);

        // start and end are char offsets with end exclusive. EXCLUSIVE_EXCLUSIVE keeps text typed
        // at either edge uncolored.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }


    public static String formatDuration(long duration) {

        String ret = "";

        // duration is in seconds, and the long division already truncates. 90061 gives 1 day, then
        // 1 hour, 1 minute and 1 second from the remainders.
        double day = Math.floor(duration / (60 * 60 * 24));
        // A unit with a value of zero is left out, so 3600 shows only the hour part, and 0 gives
        // an empty string.
        if (day != 0)
            ret += String.format(getString(StringResources.time_format_day), (int) day);
        duration = duration % (60 * 60 * 24);

        double hour = Math.floor(duration / (60.0 * 60));
        if (hour != 0)
            ret += String.format(getString(StringResources.time_format_hour), (int) hour);
        duration = duration % (60 * 60);

        double min = Math.floor(duration / 60.0);
        if (min != 0)
            ret += String.format(getString(StringResources.time_format_min), (int) min);
        duration = duration % (60);

        double sec = Math.ceil(duration);
        if (sec != 0)
            ret += String.format(getString(StringResources.time_format_sec), (int) sec);

        return ret;
    }

    public static boolean isBlankOnNewApi(String p) {
        // Below API 17 the result is always false; from API 17 on, it defers to isMatchingPattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return StringUtil.isMatchingPattern(p);
        } else {
            return false;
        }
    }

    /**
     * Compares two strings; when requested and the string matches the pattern,
     * its first and last character are dropped before comparing.
     */
    /** The router's session data as it is stored (Base64), back to the stok; null when there is none. */
    public static String decode(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            // Any decoding failure, such as malformed Base64, gives null, the same as absent data,
            // so callers cannot tell the two apart.
            return new String(android.util.Base64.decode(stored, android.util.Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isEqualStripped(String s1, String s2, boolean stripFirst, boolean stripSecond) {
        if (s1 == null || s2 == null) {
            return false;
        }
        // The first and last characters are dropped only when the flag is set and isBlankOnNewApi
        // accepts the string, so a matching four-character value is compared by its middle two
        // characters.
        String left = stripFirst && isBlankOnNewApi(s1) ? s1.substring(1, s1.length() - 1) : s1;
        String right = stripSecond && isBlankOnNewApi(s2) ? s2.substring(1, s2.length() - 1) : s2;
        return left.compareTo(right) == 0;
    }

    /**
     * Check whether equal(ignore case)
     */
    public static boolean equalsIgnoreCase(String s, String t) {
        // Null on either side gives false, even when both are null.
        if (s != null && t != null) {
            return s.compareToIgnoreCase(t) == 0;
        } else {
            return false;
        }

    }

    static String toHex(byte[] buff) {
        // Null or empty input gives null rather than an empty string.
        if ((buff == null) || (buff.length <= 0)) {
            return null;
        }
        String[] hexString = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", "" };
        StringBuffer sb = new StringBuffer(buff.length * 2);
        for (int i = 0; i < buff.length; i++) {
            byte tmpByte = (byte) 0;
            // Each byte yields two table entries, the high nibble and then the low nibble. The
            // final & 0xF keeps the index within 0 to 15: for byte 0xAB, sign extension during the
            // shift leaves 0xFA, and masking gives 10.
            tmpByte = (byte) (buff[i] & 0xFF0);
            tmpByte = (byte) (tmpByte >>> 4);
            tmpByte = (byte) (tmpByte & 0xF);
            sb.append(hexString[tmpByte]);
            tmpByte = (byte) (buff[i] & 0xF);
            sb.append(hexString[tmpByte]);
        }
        return new String(sb);
    }

    public static String getFormattedString(int stringId, Object... formatArgs) {
        // A missing resource id formats as an empty string rather than throwing, because getString
        // catches the error.
        return String.format(getString(stringId), formatArgs);
    }
}
