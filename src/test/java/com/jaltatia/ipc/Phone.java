package com.jaltatia.ipc;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inspector.WindowInspector;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the person at the phone does, for both launchers (AppLauncher, cloudrouter/RouterLauncher) and
 * RouterDriver: runs a launcher's session, finds the views that the person sees, taps them, writes
 * the screen's tree and a screenshot.
 */
public final class Phone {
    private Phone() {
    }

    /** Set by a session that is to be run again: the app reopened on the same phone. */
    public static final String REOPEN = "launcher.reopen";

    /** A launcher's main(): runs the session's run() under Robolectric, outside a test run, again while it asks to reopen. */
    public static void main(Class<?> session) {
        Result r;
        do {
            r = new JUnitCore().run(Request.method(session, "run"));
        } while (r.wasSuccessful() && System.getProperty(REOPEN) != null);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println("launcher finished, ok=" + r.wasSuccessful());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * The screen's shown windows, top first: the popups and dialogs over the activity, then its own. A
     * dialog that the screen showed while it came up was added before the screen's own window, yet it
     * stands over it, as the phone keeps an activity's window below the others of the same activity.
     */
    public static List<View> windows(Activity a) {
        View own = a.getWindow().getDecorView();
        Object token = own.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) own.getLayoutParams()).token : null;
        List<View> all = WindowInspector.getGlobalWindowViews();
        List<View> shown = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            View w = all.get(i);
            if (w != own && w.isShown() && (i > all.indexOf(own)
                    || token != null && token == ((WindowManager.LayoutParams) w.getLayoutParams()).token)) {
                shown.add(w);
            }
        }
        shown.add(own);
        return shown;
    }

    private static final Pattern SPEC = Pattern.compile("(?:\"(.*)\"|([^:/]+))(?::(\\d+))?(?:/(\\d+))?");

    /**
     * The view that SPEC names, in the windows top first: an id name (the app's, else the android
     * package's) or a "visible text"; ":N" takes the N-th (from 0) of several, "/N" the N-th EditText
     * inside it (a view whose fields have no id). Only the windows that take taps are searched (reachable).
     */
    public static View find(Activity a, String spec) {
        Matcher m = SPEC.matcher(spec.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("no view " + spec);
        }
        int id = 0;
        if (m.group(2) != null) {
            id = a.getResources().getIdentifier(m.group(2), "id", a.getPackageName());
            id = id != 0 ? id : a.getResources().getIdentifier(m.group(2), "id", "android");
        }
        List<View> found = new ArrayList<>();
        if (id != 0 || m.group(1) != null) {
            for (View w : reachable(a)) {
                collect(w, id, m.group(1), found);
            }
        }
        int n = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        View v = n < found.size() ? found.get(n) : null;
        if (v != null && m.group(4) != null) {
            List<View> fields = new ArrayList<>();
            collect(v, -1, null, fields);
            int k = Integer.parseInt(m.group(4));
            v = k < fields.size() ? fields.get(k) : null;
        }
        if (v == null) {
            List<View> beneath = new ArrayList<>();
            List<View> all = windows(a);
            if (found.isEmpty() && (id != 0 || m.group(1) != null)) {
                for (View w : all.subList(reachable(a).size(), all.size())) {
                    collect(w, id, m.group(1), beneath);
                }
            }
            throw new IllegalArgumentException(beneath.isEmpty() ? "no view " + spec : spec + " is under the dialog or popup shown over it");
        }
        return v;
    }

    /**
     * The windows that take the person's taps, typing and back key, top first: down to the first that takes the
     * focus, a dialog or focusable popup (it keeps the touches for itself), else the screen's own window; a popup
     * that takes no focus above it lets the touches outside it through.
     */
    public static List<View> reachable(Activity a) {
        List<View> all = windows(a);
        for (int i = 0; i < all.size() - 1; i++) {
            if ((((WindowManager.LayoutParams) all.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return all.subList(0, i + 1);
            }
        }
        return all;
    }

    /** The shown views with the id, or (id 0) the text, or (id -1) the EditTexts, in tree order. */
    private static void collect(View v, int id, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id == -1 ? v instanceof EditText
                : id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, text, found);
            }
        }
    }

    /** A command's words after its name: a view's SPEC (a "quoted text" or one word), and the rest. */
    public static String[] spec(String words) {
        String w = words.trim();
        // a quoted text runs to its closing quote, with the :N or /N written after it
        int end = w.indexOf(' ', w.startsWith("\"") ? Math.max(w.indexOf('"', 1), 0) : 0);
        end = end < 0 ? w.length() : end;
        return new String[]{w.substring(0, end), w.substring(end).trim()};
    }

    /** The field to type in: the view itself, or the first EditText inside it (an input row). */
    public static TextView field(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        List<View> fields = new ArrayList<>();
        collect(v, -1, null, fields);
        if (fields.isEmpty()) {
            throw new IllegalArgumentException("no field in " + v);
        }
        return (TextView) fields.get(0);
    }

    /**
     * A tap or a long press, as on the phone: it lands on the nearest view that takes touches (the view,
     * else the list row holding it), which acts if it is enabled and takes that gesture. False when
     * nothing happened.
     */
    public static boolean tap(View v, boolean longPress) {
        for (View t = v; ; t = (View) t.getParent()) {
            if (t.isClickable() || t.isLongClickable()) {
                // a view with no listener of its own may still act on it (a radio button is checked)
                boolean takes = t.isEnabled() && (longPress ? t.isLongClickable() : t.isClickable());
                return takes && ((longPress ? t.performLongClick() : t.performClick()) || t instanceof android.widget.Checkable);
            }
            if (t.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) t.getParent();
                int position = list.getPositionForView(t);
                long id = list.getItemIdAtPosition(position);
                AdapterView.OnItemLongClickListener held = list.getOnItemLongClickListener();
                return t.isEnabled() && (longPress ? held != null && held.onItemLongClick(list, t, position, id)
                        : list.performItemClick(t, position, id));
            }
            if (!(t.getParent() instanceof View)) {
                return false;
            }
        }
    }

    /**
     * A finger's drag: down on the view's centre, moved by DX, DY dp in 20 steps of a frame (16 ms, so the screen lays
     * out between them) and lifted, the touches sent to the view's window as the phone sends them.
     */
    public static void drag(View v, float dx, float dy) {
        View window = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        float density = v.getResources().getDisplayMetrics().density;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 21; i++) {
            float step = Math.min(i, 20) / 20f;
            MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + dx * density * step, y + dy * density * step, 0);
            window.dispatchTouchEvent(touch);
            touch.recycle();
            // the frame passes a task at a time: a held row's auto-scroll posts itself for each next frame, which
            // would keep the looper's idle from ever ending
            long until = SystemClock.uptimeMillis() + 16;
            ShadowLooper looper = ShadowLooper.shadowMainLooper();
            for (int n = 0; n < 100 && looper.getNextScheduledTaskTime().toMillis() != 0
                    && looper.getNextScheduledTaskTime().toMillis() <= until; n++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Math.max(0, until - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
        }
    }

    private static long wallStart;

    /**
     * MS of time pass on the main looper as on a phone, a tenth of a second at a time; between the steps
     * the alarms that are due go off, background work runs and the launcher's settle follows the screens
     * started and finished. The machine's clock (the app's System.currentTimeMillis) is kept in step, as a
     * recording's length is measured by it.
     */
    public static void pass(long ms, Callable<?> settle) throws Exception {
        long realStart = System.currentTimeMillis();
        // the phone's wall clock runs on with the time that passes here, and never behind this machine's
        wallStart = wallStart != 0 ? wallStart : System.currentTimeMillis() - SystemClock.elapsedRealtime();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
                long now = wallClock ? Math.max(System.currentTimeMillis(), wallStart + SystemClock.elapsedRealtime()) : SystemClock.elapsedRealtime();
                if (alarm.triggerAtTime <= now) {
                    alarms.fireAlarm(alarm);
                }
            }
            Thread.sleep(Math.max(5, realStart + t + 100 - System.currentTimeMillis()));
            settle.call();
        }
    }

    private static int toastsPrinted;
    private static final Map<View, String> printed = new WeakHashMap<>();

    /**
     * What the person sees come up, printed: each toast shown since the last call, and each dialog or
     * popup over the screen that is new or shows another text (a second message in the same popup).
     */
    public static void messages(Activity a) {
        List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsPrinted < toasts.size(); toastsPrinted++) {
            Toast toast = toasts.get(toastsPrinted);
            Object text = toast.getView() != null ? ViewTexts.of(toast.getView()).trim().replace('\n', ' ')
                    : ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("toast: " + text);
        }
        List<View> windows = windows(a);
        for (View w : windows.subList(0, windows.size() - 1)) {
            StringBuilder out = new StringBuilder();
            dump(w, "  ", out);
            if (!out.toString().equals(printed.put(w, out.toString()))) {
                System.out.print((w.getClass().getSimpleName().contains("Popup") ? "popup:\n" : "dialog:\n") + out);
            }
        }
    }

    /** The view tree with ids and texts, one view a line. */
    public static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() > 0) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception ignored) {
                // an id that the table does not name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** A screenshot of what the person sees (the windows, top first, as windows() gives them) to a PNG file. */
    public static void shot(List<View> windows, File out) throws Exception {
        View screen = windows.get(windows.size() - 1);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            // placed as the window manager would: by its gravity and offsets, over a dimmed screen if it asks
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            w.draw(canvas);
            canvas.restore();
        }
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("wrote " + out);
    }
}
