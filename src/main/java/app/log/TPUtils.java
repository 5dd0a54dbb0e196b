/*
 * Stateless helpers that build JSON array text and int arrays from Integer lists, trim a string to
 * a UTF-8 byte budget on code-point boundaries, and read the active network's state from
 * ConnectivityManager.
 */
package app.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Small helpers for the music upload: id lists as JSON or arrays, byte-limited names, network state.
 */
public class TPUtils {

    /** The list as a JSON array text, e.g. [1,2,3]. */
    public static String getJsonArray(List<Integer> list) {
        // An empty list gives "[]".
        JSONArray array = new JSONArray();
        for (Integer value : list) {
            array.put(value);
        }
        return array.toString();
    }

    public static int[] listToArrayInt(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            // Each element is auto-unboxed, so a null element throws NullPointerException.
            result[i] = list.get(i);
        }
        return result;
    }

    /** The longest prefix of text whose UTF-8 form fits in maxBytes, never cutting a character. */
    public static String subStringByByte(String text, int maxBytes) {
        // Null text, or text that already fits, comes back unchanged without the walk below.
        if (text == null || text.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return text;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            // Walks whole code points so a surrogate pair is kept or dropped as a unit. For
            // example, "aé€" with maxBytes 4 keeps "aé" (1 + 2 bytes), because € needs 3 more.
            int cp = text.codePointAt(end);
            int len = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) {
                break;
            }
            bytes += len;
            // Advances one char, or two for a supplementary code point.
            end += Character.charCount(cp);
        }
        return text.substring(0, end);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network's type counts, matching DisplayUtils.isWifiConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
