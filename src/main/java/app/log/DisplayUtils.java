/*
 * Gathers stateless static helpers that screens call directly. They cover dp-to-pixel conversion
 * and reads of screen, window and configuration state, soft-keyboard show and hide through the
 * InputMethodManager, rounded and state-list drawables, and span helpers that find a substring and
 * style it. They also cover time and duration formatting pinned to GMT+08:00, file, asset and
 * bitmap writes that report failure as false and log through Logger, and network, Wi-Fi,
 * settings-launch and device-id queries. Overloads funnel into one implementation: int dp into
 * float dp, the Activity soft-input forms into the View forms, and the four settings openers into
 * startSettings.
 */
package app.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Screen metrics, soft input, drawables, spans, times, files and network state for the app's screens.
 */
public class DisplayUtils {

    /** How formatDuration writes a duration. */
    public enum TimeFormat {
        /**
         * FORMAT_SHOW_HOUR writes HH:mm:ss; FORMAT_DEFAULT folds hours into the minutes field and
         * writes mm:ss.
         */
        FORMAT_DEFAULT, FORMAT_SHOW_HOUR
    }

    // ---- sizes ----

    public static int dpToPx(int dp, Context context) {
        // Widens to float so both context overloads share one rounding rule.
        return dpToPx((float) dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5f before the int cast rounds to nearest for non-negative values. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px, where the cast alone would give
        // 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        // Needs no Context because it reads the density from the system resources, not from an app
        // or activity context's configuration.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Width and height of the activity's content area (the screen less the status bar when shown). */
    public static int[] getContentSize(Activity activity) {
        Rect rect = new Rect();
        // Fills rect with the part of the window that is currently visible; the size check below
        // handles an empty frame.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (rect.width() > 0 && rect.height() > 0) {
            return new int[]{rect.width(), rect.height()};
        }
        // The fallback is the whole display size, which still includes the status bar area.
        return getScreenSize(activity);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name at runtime. When it is missing, id is 0 and the
        // fallback is 24 dp converted with this context's density.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(24, context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; both LARGE and XLARGE compare at least LARGE,
        // so both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isDarkMode(Context context) {
        // uiMode also carries UI type bits, so only the night bits are compared.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isAnimationDisabled(Context context) {
        // Reads the global animator duration scale, defaulting to 1 when the setting is absent.
        // Only an exact 0 counts as disabled, so a scale of 0.5 still reports animations on.
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    // ---- window bars ----

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // FLAG_FULLSCREEN hides the status bar; isFullScreen reads back the same window flag.
        Window window = activity.getWindow();
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows or hides the navigation bar: hidden when it is not shown or not wanted. */
    public static void updateNavigationBar(Activity activity, boolean shown, boolean visible) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags so system UI bits set elsewhere are kept; only the two
        // navigation bits change.
        int flags = decor.getSystemUiVisibility();
        if (shown && visible) {
            // The bar shows only when both arguments are true. Any false hides it in immersive
            // sticky mode, where a swipe from the edge reveals it temporarily.
            flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Only some vendors' systems let the user shrink the navigation bar (setting "navigationbar_is_min"). */
    public static boolean isNavigationBarMinSupported() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasNavigationBar(Context context) {
        // Reads the framework boolean by name and reports false when the resource does not exist
        // (id 0).
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    public static boolean hasNotch(Activity activity) {
        // Display cutouts are exposed only from Android P (API 28), so earlier releases always
        // report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached to a window, and in that
        // case this returns false.
        android.view.WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    // ---- soft input ----

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Flags 0 hide the keyboard however it was shown; the view's window token identifies
            // the window that owns the input.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view is used; its window token still names the
        // activity's window.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first because the input method attaches to the focused view;
            // SHOW_IMPLICIT marks the request as not directly user-initiated.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when no view has focus, mirroring hideSoftInput(Activity).
        showSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    // ---- drawables ----

    public static GradientDrawable createRoundRectDrawable(float radius, int color) {
        // A new GradientDrawable is a rectangle shape by default, so only the corner radius and
        // fill are set.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A transparent rounded rectangle with a border. */
    public static GradientDrawable createStrokeDrawable(float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // No fill colour is set, so only the border is drawn.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** A white rounded rectangle with a border. */
    public static GradientDrawable createBorderDrawable(float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = createStrokeDrawable(radius, strokeWidth, strokeColor);
        // Adds an opaque white ARGB fill on top of the border and corners from
        // createStrokeDrawable.
        drawable.setColor(0xFFFFFFFF);
        return drawable;
    }

    /** A solid rectangle with rounded corners of the given size. */
    public static GradientDrawable createColorDrawable(float radius, int color) {
        // Same result as createRoundRectDrawable; both produce a filled rounded rectangle.
        return createRoundRectDrawable(radius, color);
    }

    /** States: normal, pressed, disabled, selected; null leaves a state out. */
    public static StateListDrawable createSelectorDrawable(Drawable normal, Drawable pressed, Drawable disabled, Drawable selected) {
        // StateListDrawable uses the first state set that matches, so the order of addState calls
        // sets priority: disabled over pressed, pressed over selected, and normal as the fallback.
        // For example, a disabled and selected view shows the disabled drawable.
        StateListDrawable drawable = new StateListDrawable();
        if (disabled != null) {
            // A negated attribute matches when that state is absent, meaning the view is not
            // enabled.
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (normal != null) {
            // Must stay last, because an empty state set matches every state and would shadow any
            // entry added after it.
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    /** States: normal, disabled, selected, pressed; null leaves a state out. */
    public static StateListDrawable createStateDrawable(Drawable normal, Drawable disabled, Drawable selected, Drawable pressed) {
        // Only reorders the arguments into createSelectorDrawable's order; the state priority
        // stays the same.
        return createSelectorDrawable(normal, pressed, disabled, selected);
    }

    // ---- text ----

    /** The string textRes with the part boldRes set in bold. */
    public static SpannableString getSpannedString(int textRes, int boldRes, Context context) {
        String text = context.getString(textRes);
        String bold = context.getString(boldRes);
        SpannableString result = new SpannableString(text);
        // Only the first occurrence of the bold string is styled. If it is absent, the text comes
        // back with no spans.
        int start = text.indexOf(bold);
        if (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at either edge.
            result.setSpan(new StyleSpan(Typeface.BOLD), start, start + bold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * The string textRes with the part clickRes made clickable (span) and coloured (colorRes). When base is
     * given, the span goes onto that text instead.
     */
    public static SpannableString getSpannedString(ClickableSpan span, int textRes, int clickRes, Context context,
                                                   int colorRes, SpannableString base) {
        String click = context.getString(clickRes);
        // When base is given, textRes is never read and the spans are added to base itself, which
        // is changed in place and returned. Calls can therefore be chained to make several parts
        // clickable.
        SpannableString result = base != null ? base : new SpannableString(context.getString(textRes));
        // The search runs over base's text when base is given, so the clickRes string must appear
        // in that text.
        int start = result.toString().indexOf(click);
        if (start >= 0) {
            result.setSpan(span, start, start + click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span covers exactly the same range as the clickable span.
            result.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start,
                    start + click.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static SpannableString getClickableString(ClickableSpan span, int textRes, int clickRes, Context context,
                                                     int colorRes, SpannableString base) {
        // Plain alias of the clickable getSpannedString with the same argument order.
        return getSpannedString(span, textRes, clickRes, context, colorRes, base);
    }

    /** text with each occurrence of highlight coloured; base, when given, receives the spans instead. */
    public static SpannableString highlightText(Context context, String text, String highlight, int colorRes,
                                                SpannableString base) {
        SpannableString result = base != null ? base : new SpannableString(text);
        // Skipping a null or empty highlight is required: with length 0 the loop below would find
        // index i again forever.
        if (!TextUtils.isEmpty(highlight)) {
            String s = result.toString();
            int color = context.getResources().getColor(colorRes);
            // Each search resumes after the end of the previous match, so matches never overlap.
            // For example, text "aaa" with highlight "aa" colours only the range 0..2.
            for (int i = s.indexOf(highlight); i >= 0; i = s.indexOf(highlight, i + highlight.length())) {
                result.setSpan(new ForegroundColorSpan(color), i, i + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    public static Spanned formatHtml(String html) {
        // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines (two newlines).
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** text cut to at most maxLength characters. */
    public static String truncate(String text, int maxLength) {
        // Null comes back as null. When text is longer than maxLength, maxLength must be at least
        // 0, or substring throws.
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    // ---- times ----

    public static String formatTime(DateFormat format, long timeInMillis) {
        // DateFormat.format(Object) takes the boxed long as epoch milliseconds, and the format's
        // own time zone applies.
        return format.format(timeInMillis);
    }

    public static long parseTime(DateFormat format, String text) {
        try {
            // Null text or a null format throws NullPointerException, and unparseable text throws
            // ParseException. Both return 0, the epoch, so a failure and a genuine epoch time look
            // the same to callers.
            return format.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** The date of timeInMillis as yyyy-MM-dd (GMT+8, like the app's other dates). */
    public static String formatDateText(long timeInMillis) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // With the zone pinned to GMT+08:00, the same instant gives the same date on every device;
        // 16:00 UTC, for example, is already the next day here.
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(timeInMillis);
    }

    /** A duration in seconds as mm:ss, or HH:mm:ss when it reaches an hour. */
    public static String formatDuration(long seconds) {
        // Chooses the hour form from 3600 s on: 3725 s gives 01:02:05, while 3599 s gives 59:59.
        return formatDuration(seconds, seconds >= 3600 ? TimeFormat.FORMAT_SHOW_HOUR : TimeFormat.FORMAT_DEFAULT);
    }

    public static String formatDuration(long seconds, TimeFormat format) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (format == TimeFormat.FORMAT_SHOW_HOUR) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        // Hours are folded into minutes, so 3725 s with FORMAT_DEFAULT gives 62:05. Negative input
        // makes each part negative.
        return String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }

    /** A calendar (GMT+8) at timeInMillis. */
    public static Calendar toCalendar(long timeInMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    /** A calendar (GMT+8) at the start of the day of timeInMillis. */
    public static Calendar getDayStartCalendar(long timeInMillis) {
        Calendar calendar = toCalendar(timeInMillis);
        // Only these four fields are reset, giving midnight in GMT+08:00, not in the device's
        // zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The start of the day year/month/day (GMT+8; month from 0, out-of-range days roll over). */
    public static long getTimeInMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // clear() is needed because set(year, month, day, h, m, s) leaves MILLISECOND at the
        // current instant's value; without it, results would vary by up to 999 ms.
        calendar.clear();
        // The Calendar is lenient, so out-of-range values roll over: day 32 of month 0 becomes day
        // 1 of month 1.
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the day year/month/day (GMT+8). */
    public static long getDayEndTimestamp(int year, int month, int day) {
        // Returns the next day's start minus one millisecond. day + 1 past a month's end rolls
        // into the next month through the lenient calendar, so day 31 of month 0 ends 1 ms before
        // day 1 of month 1.
        return getTimeInMillis(year, month, day + 1) - 1;
    }

    // ---- files ----

    /** The last part of a path or URL, without query. */
    public static String toFileName(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        // The query is cut before the slash search, so a slash inside the query is never taken as
        // a separator: "a/b.jpg?x=1/2" gives "b.jpg".
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // With no slash, lastIndexOf is -1 and the whole name is returned; a trailing slash yields
        // "". A fragment after '#' is kept as part of the name.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** A file path from a file: URI or a plain path. */
    public static String resolvePath(String path) {
        if (path != null && path.startsWith("file:")) {
            return Uri.parse(path).getPath();
        }
        return path;
    }

    public static boolean deleteFile(File file) {
        // Short-circuits: a null or absent file returns false without attempting a delete.
        return file != null && file.exists() && file.delete();
    }

    /** Deletes everything inside dir, keeping dir. */
    public static void clearDirectory(File dir) {
        // listFiles returns null when dir is not a directory or cannot be listed, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory. Delete results are ignored, so anything that cannot be removed stays
                // without notice.
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /** Writes bitmap as JPEG to dir/name when overwrite or the file is absent. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, int quality, String dir, String name, boolean overwrite) {
        File file = new File(dir, name);
        if (file.exists() && !overwrite) {
            // An existing file without overwrite counts as success and is left as it is, even if
            // its content differs from bitmap.
            return true;
        }
        // The mkdirs result is ignored; if the directory cannot be made, opening the stream throws
        // FileNotFoundException, an IOException caught below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns compress's own result; JPEG quality runs from 0 to 100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.error("DisplayUtils", "saveBitmap failed", e);
            return false;
        }
    }

    /** Copies asset assetName to root/dir/fileName. */
    public static boolean copyAssetFile(Context context, String assetName, String fileName, String dir, String root) {
        // Builds root/dir/fileName; an existing target file is overwritten.
        File target = new File(new File(root, dir), fileName);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Failures both in opening the asset and in writing arrive here; try-with-resources
            // has already closed whichever streams were opened.
            Logger.error("DisplayUtils", "copyAssetFile failed: " + assetName, e);
            return false;
        }
    }

    public static String formatSize(long bits) {
        // Defaults to two decimals.
        return formatSize(bits, 2);
    }

    /** A size given in bits as B/KB/MB/GB with the given number of decimals. */
    public static String formatSize(long bits, int decimals) {
        // Divides by 8 to get bytes, then by 1024 per unit step. For example, 16,777,216 bits is
        // 2,097,152 bytes, which gives "2.00MB".
        double value = bits / 8.0;
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Stops at TB, so larger values stay in TB with a number above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern is built at runtime, for example "%.2f%s"; no space is written between the
        // number and the unit.
        return String.format(Locale.US, "%." + decimals + "f%s", value, units[unit]);
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            // Each element is auto-unboxed, so a null element throws NullPointerException.
            result[i] = list.get(i);
        }
        return result;
    }

    public static long[] toLongArray(List<Long> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            // Same unboxing as toIntArray: a null element throws NullPointerException.
            result[i] = list.get(i);
        }
        return result;
    }

    // ---- network and Wi-Fi ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, and isConnected also
        // requires that data can flow.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isDisconnected(Context context) {
        return !isNetworkAvailable(context);
    }

    /** Whether the account's device list holds any device. */
    public static boolean hasAnyDevice(Context context) {
        // Ignores context and asks the application's global app context for the cloud device list;
        // an empty list means no device.
        return !com.jaltatia.ipc.app.IPCApplication.INSTANCE.getAppContext()
                .devGetDeviceList(com.jaltatia.ipc.core.IPCAppContext.LIST_CLOUD).isEmpty();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active default network's type counts, so Wi-Fi that is connected but not the
        // default network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiInfo wifiInfo(Context context) {
        // Gets the Wi-Fi service from the application context; a null manager makes callers report
        // no connection.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The SSID of the connected Wi-Fi without quotes, or "" when none. */
    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // The platform reports "<unknown ssid>" when the SSID cannot be read, and that is treated
        // like having no network.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Strips the double quotes the platform puts around UTF-8 SSIDs, so "\"Home\"" becomes
        // Home. The length check keeps a lone quote from becoming an empty string.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getWifiBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        // Returns an empty string rather than null when the BSSID is unknown.
        return bssid == null ? "" : bssid;
    }

    /** The phone cannot read a saved Wi-Fi password; the user types it. */
    public static String getWifiPassword(Context context) {
        return "";
    }

    public static long macToLong(String mac, String separator) {
        if (TextUtils.isEmpty(mac)) {
            return 0;
        }
        // Removes the separators and reads the rest as hexadecimal: "0A-1B" with "-" gives 0x0A1B
        // = 2587. A non-hex character throws NumberFormatException.
        return Long.parseLong(mac.replace(separator, ""), 16);
    }

    public static String longToMac(long value, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 5; i >= 0; i--) {
            // Writes six bytes from most to least significant as two upper-case hex digits each,
            // dropping bits above 48. For example, 2587 with "-" gives 00-00-00-00-0A-1B, the
            // reverse of macToLong.
            sb.append(String.format(Locale.US, "%02X", (value >> (i * 8)) & 0xFF));
            if (i > 0) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    // ---- apps and settings ----

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 fetch only basic package info. On Android 11 and later, the result also
            // depends on which packages the manifest declares as visible.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void startSettings(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
            // without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context) {
        // The "package:" URI selects this app's own details page.
        startSettings(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openWifiSettings(Context context) {
        startSettings(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public static void openLocationSettings(Context context) {
        startSettings(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static void openNotificationSettings(Context context) {
        // EXTRA_APP_PACKAGE selects this app's notification page.
        startSettings(context, new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
    }

    public static boolean isActivityForeground(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is requested. On current Android releases the list is limited to the
        // caller's own tasks, which is enough to compare against this activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getComponentName().equals(tasks.get(0).topActivity);
    }

    /** The Activity behind a context (unwrapping ContextWrappers), or the context itself. */
    public static Context getActivityContext(Context context) {
        Context c = context;
        // Walks down base contexts until an Activity is found, stopping on a null or
        // self-referencing base so the loop always ends.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        // When no Activity is found, the original context is returned, not the innermost base.
        return c instanceof Activity ? c : context;
    }

    /** "<brand> <model>, Android <release>" as the client info the feedback form sends. */
    public static String getClientInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /** A stable id for this installation: the Android id when the phone-state permission is granted, else random. */
    public static String getDeviceUuid(Context context, boolean hasPhoneStatePermission) {
        // ANDROID_ID is read only when the caller reports the permission as granted; the
        // permission itself is not checked here.
        String id = hasPhoneStatePermission
                ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
        // nameUUIDFromBytes produces a version-3 UUID, so the same Android id always maps to the
        // same UUID. The random branch makes a new UUID on each call, so it stays stable only if
        // the caller stores it.
        return id != null ? UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString()
                : UUID.randomUUID().toString();
    }
}
