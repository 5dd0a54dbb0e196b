package com.jaltatia.cloudrouter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.cloudrouter.service.MarketService;
import com.jaltatia.ipc.Phone;
import com.jaltatia.slpservicejni.StandInData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.core.common.concurrent.ThreadPool;

/**
 * Drives the router program under Robolectric as a person would: the screens it starts are
 * started, finished ones go away, background work and the main looper are let run after each step.
 * The host's part only: the phone is on Wi-Fi, and the stand-ins read the given data file.
 */
public class RouterDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The threads that were there before the program's start (the host's, servers started before it, earlier tests'). */
    private final java.util.Set<Thread> hostThreads = Thread.getAllStackTraces().keySet();

    /** Gives the stand-ins their data file (a copy of the JSON text, which they then change). */
    public static File useData(String json) throws Exception {
        File file = File.createTempFile("router-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        useDataFile(file);
        return file;
    }

    public static void useDataFile(File file) {
        System.setProperty("router.data", file.getAbsolutePath());
        StandInData.load();
        // A fresh program for each test in this JVM: it starts again from its launcher.
        reset(app.router.AppContext.class, "initialized", false);
        reset(app.device.DeviceManager.class, "instance", null);
        reset(com.jaltatia.cloudrouter.util.ToastUtil.class, "toast", null);
        reset(com.jaltatia.cloudrouter.service.MarketServiceBinder.class, "instance", null);
        MarketService.isSyncing = false;
    }

    private static void reset(Class<?> type, String field, Object value) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public RouterDriver() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // A bind to the market service creates it, as the system would.
        MarketService market = Robolectric.buildService(MarketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MarketService.class), market.onBind(null));
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        stack.push(c);
        settle();
        return c.get();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Lets background work and the main looper run until the program is still; follows started and finished screens.
     * Still: no screen moved, the main looper has nothing due, the pool holds no thread (a task is handed to a thread
     * of its own, which is counted from its hand-over until it ends), and no other thread that the program started
     * since this driver began is running or waiting for a lock (RouterMsgService's, a screen's own thread, a handler
     * thread's looper, Robolectric's background work), three rounds running.
     */
    public void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getExecutor();
        int quiet = 0;
        for (int round = 0; round < 1000; round++) {
            ShadowLooper.idleMainLooper();
            boolean moved = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next);
                moved = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                Activity finished = stack.pop().pause().stop().destroy().get();
                if (!stack.isEmpty()) {
                    Activity previous = stack.peek().get();
                    try {
                        // A screen started for a result hands it back.
                        shadowOf(previous).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // it was not started for a result
                    }
                    stack.peek().restart().start().resume();
                }
                moved = true;
            }
            quiet = !moved && pool.getPoolSize() == 0 && ShadowLooper.shadowMainLooper().isIdle() && !programBusy() ? quiet + 1 : 0;
            if (quiet >= 3) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** True while a thread (not a daemon) that the program started since this driver began runs or waits for a lock. */
    private boolean programBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            Thread.State state = t.getState();
            // daemon threads are the host's (Robolectric's render thread stays runnable in native code)
            if (t != Thread.currentThread() && !t.isDaemon() && !hostThreads.contains(t)
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // Screens above an existing one of this type close; that one gets the new intent.
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get().getClass() == type) {
                        while (stack.peek() != c) {
                            stack.pop().pause().stop().destroy();
                        }
                        c.newIntent(intent);
                        return;
                    }
                }
            }
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window a person sees: the top one (a dialog or popup), else the current screen. */
    public View window() {
        return Phone.windows(current()).get(0);
    }

    /** The view with this id name; "NAME:N" is the N-th (from 0) of several, as in a list; else as Phone.find. */
    public View view(String idName) {
        Activity a = current();
        if (a.getResources().getIdentifier(idName.split(":")[0], "id", a.getPackageName()) == 0) {
            return Phone.find(a, idName);
        }
        if (idName.contains(":")) {
            String[] parts = idName.split(":");
            int id = a.getResources().getIdentifier(parts[0], "id", a.getPackageName());
            java.util.List<View> found = new java.util.ArrayList<>();
            collect(window(), id, found);
            return found.get(Integer.parseInt(parts[1]));
        }
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null && id != 0) {
            v = a.findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return v;
    }

    private static void collect(View v, int id, java.util.List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    public void click(String idName) {
        Phone.tap(view(idName), false);
        settle();
    }

    /** Types into the view, or into the edit box inside it (an input row). */
    public void type(String idName, String text) {
        TextView box = Phone.field(view(idName));
        box.requestFocus();
        box.setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** The text of the last toast shown, or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            int id = toast.getView().getResources().getIdentifier("tv_toast_msg", "id", RuntimeEnvironment.getApplication().getPackageName());
            TextView text = toast.getView().findViewById(id);
            return text != null ? text.getText().toString() : null;
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
