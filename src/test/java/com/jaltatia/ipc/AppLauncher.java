package com.jaltatia.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.core.HostLink;

/**
 * Starts the program under Robolectric, outside a test run, and takes commands from standard input:
 *   tree | click VIEW [N] | longpress VIEW [N] | drag VIEW DX DY | focus VIEW [N] | type VIEW TEXT | action VIEW | text VIEW | back
 *   | shot FILE.png | link URL | pick FILE | net wifi|mobile|none | wait MS | push ACCOUNT JSON | reopen | quit
 * A second passes on the main looper after each command (wait MS lets more pass); a web view's page load
 * ends as on the phone, and link URL hands an address to the shown page's client as a tap on a link.
 * -Dphone.files=DIR puts that folder's files on the phone (PhoneMedia); pick FILE answers a screen's request
 * to the phone's picker or camera with the file. An exception of the program reaches the uncaught-exception
 * handler and ends the run. push ACCOUNT JSON hands a push message (PushMsgBean's fields) to the program's push
 * entry as the push service does; reopen closes the app and starts it again on the same phone storage.
 * VIEW is a view's id name or its "visible text" (Phone.find). Activities that the program starts are followed, finished ones are left.
 * The first activity is -Dlauncher.activity (the camera app's AppBootActivity unless given); the discover
 * content server stand-in serves -Ddiscover.content when it is given.
 * Not picked up by surefire (its name does not end in Test); the README gives the command.
 */
public class AppLauncher {

    public static void main(String[] args) {
        Phone.main(Session.class);
    }

    /**
     * The program's application on the launcher's phone: reopened (Phone.main runs the session again, in the same
     * sandbox), it finds in its data folder the storage that the last start left: files, preferences, databases.
     */
    public static class PhoneApplication extends IPCApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            if (System.getProperty(Phone.REOPEN) != null) {
                Path to = new File(getApplicationInfo().dataDir).toPath();
                try (java.util.stream.Stream<Path> files = Files.walk(Session.storage)) {
                    for (Path from : (Iterable<Path>) files::iterator) {
                        Path copy = to.resolve(Session.storage.relativize(from).toString());
                        if (Files.isDirectory(from)) {
                            Files.createDirectories(copy);
                        } else {
                            Files.copy(from, copy, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
    }

    /** A reopen keeps the stand-in hosts: they are servers, which run on while the app closes. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", application = PhoneApplication.class)
    public static class Session {
        private static final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        private static Path storage;
        private static HostLink hosts;
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

        @Test
        public void run() throws Exception {
            if (System.clearProperty(Phone.REOPEN) != null) {
                ReflectionHelpers.setField(((IPCApplication) RuntimeEnvironment.getApplication()).getAppContext(), "hosts", hosts);
                // the phone's media store keeps the files put on it
                Robolectric.setupContentProvider(PhoneMedia.class, android.provider.MediaStore.AUTHORITY);
            } else {
                com.jaltatia.tpdiscover.server.DiscoverContentServer.startIfConfigured();
                PhoneMedia.putFromSetting();
            }
            // Robolectric's native decoder sets itself up on its first picture file and hangs the JVM when two threads
            // (ImageLoader's, for a list's pictures) do it at once: it is set up here once, as the phone's is before an app runs
            File probe = File.createTempFile("phone", ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(probe)) {
                android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            android.graphics.BitmapFactory.decodeFile(probe.getPath());
            probe.delete();
            StandInWifi.connectFromDataFile();
            // the phone is on the data file's Wi-Fi when it names one, else on mobile data
            network(((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getSSID().contains("unknown") ? "mobile" : "wifi");
            String first = System.getProperty("launcher.activity", "com.jaltatia.ipc.ui.main.AppBootActivity");
            // The person at the device accepts the runtime permissions that the manifest asks for.
            android.app.Application app = RuntimeEnvironment.getApplication();
            String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                shadowOf(app).grantPermissions(permissions);
            }
            start(new Intent(app, Class.forName(first)));
            follow();
            prompt();
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+", 2);
                try {
                    if (!command(w)) {
                        break;
                    }
                } catch (Exception e) {
                    if (crashed(e)) {
                        break;
                    }
                }
                try {
                    follow();
                } catch (Exception e) {
                    if (crashed(e)) {
                        break;
                    }
                }
                if (stack.isEmpty()) {
                    System.out.println("the program has closed");
                    break;
                }
                prompt();
            }
            while (!stack.isEmpty()) {
                end(stack.pop());
            }
        }

        /**
         * An exception that the program threw on the main thread reaches the default uncaught-exception
         * handler (JavaCrashHandler writes its file) and the program is over, as on the phone; the
         * launcher's own refusals (no such view, ...) are only printed.
         */
        private boolean crashed(Exception e) {
            String first = java.util.Arrays.stream(e.getStackTrace()).map(StackTraceElement::getClassName)
                    .filter(c -> !c.matches("(java|jdk|sun)\\..*")).findFirst().orElse("");
            if (first.startsWith(AppLauncher.class.getName()) || first.startsWith(Phone.class.getName())) {
                System.out.println("error: " + e);
                return false;
            }
            if (Thread.getDefaultUncaughtExceptionHandler() != null) {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
            System.out.println("the program crashed: " + e + "; crash files "
                    + java.util.Arrays.toString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").list()));
            return true;
        }

        /** The phone's network: Wi-Fi, mobile data or none, told with the broadcast that Android sends. */
        private static void network(String kind) {
            int type = kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            boolean none = !kind.matches("wifi|mobile");
            NetworkInfo info = ShadowNetworkInfo.newInstance(none ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
                    type, 0, !none, none ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
            android.app.Application app = RuntimeEnvironment.getApplication();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(none ? null : info);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, none));
        }

        private boolean command(String[] w) throws Exception {
            Activity a = current();
            String[] arg = Phone.spec(w.length > 1 ? w[1] : "");
            String nth = arg[1].matches("\\d+") ? arg[0] + ":" + arg[1] : arg[0];
            switch (w[0]) {
                case "quit":
                    return false;
                case "reopen":
                    // the app closes (its screens, its pending writes, then the session) and Phone.main starts it again
                    System.out.println("the app closes and is opened again");
                    while (!stack.isEmpty()) {
                        end(stack.pop());
                    }
                    ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
                    storage = new File(a.getApplicationInfo().dataDir).toPath();
                    hosts = ReflectionHelpers.getField(((IPCApplication) a.getApplication()).getAppContext(), "hosts");
                    System.setProperty(Phone.REOPEN, "true");
                    return false;
                case "push":
                    // the push service hands a message (or, an array, several at once) for an account to the program's push entry
                    for (PushMsgBean message : new com.google.gson.Gson().fromJson(arg[1].startsWith("[") ? arg[1] : "[" + arg[1] + "]", PushMsgBean[].class)) {
                        message.mPushTime = message.mPushTime != 0 ? message.mPushTime : System.currentTimeMillis();
                        if (!((IPCApplication) a.getApplication()).onPushReceived(arg[0], message)) {
                            System.out.println("no screen took the push");
                        }
                    }
                    break;
                case "tree":
                    StringBuilder out = new StringBuilder();
                    for (View window : Phone.windows(a)) {
                        Phone.dump(window, "", out);
                    }
                    System.out.print(out);
                    break;
                case "click":
                case "longpress":
                    if (!Phone.tap(Phone.find(a, nth), w[0].equals("longpress"))) {
                        System.out.println("the " + w[0] + " does nothing");
                    }
                    break;
                case "drag":
                    String[] by = arg[1].split("\\s+");
                    Phone.drag(Phone.find(a, arg[0]), Float.parseFloat(by[0]), Float.parseFloat(by[1]));
                    break;
                case "focus":
                    Phone.find(a, nth).requestFocus();
                    break;
                case "action":
                    // the keyboard's action key on the field: the action the field asks for, else Done
                    TextView field = Phone.field(Phone.find(a, arg[0]));
                    int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                    break;
                case "type":
                    Phone.field(Phone.find(a, arg[0])).setText(arg[1]);
                    break;
                case "text":
                    System.out.println(Phone.field(Phone.find(a, arg[0])).getText());
                    break;
                case "back":
                    // the back key goes to the top window that takes keys: a dialog or focusable popup over the screen first
                    List<View> reachable = Phone.reachable(a);
                    View top = reachable.get(reachable.size() - 1);
                    if (top == a.getWindow().getDecorView()) {
                        a.onBackPressed();
                    } else {
                        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                    }
                    break;
                case "shot":
                    Phone.shot(Phone.windows(a), new File(w.length > 1 ? w[1] : "target/app.png"));
                    break;
                case "link":
                    // a tap on a link of the shown page: its client takes the address, else the page loads it
                    WebView page = webViews(a).stream().filter(View::isShown).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("no web page shown"));
                    WebViewClient client = shadowOf(page).getWebViewClient();
                    if (client == null || !client.shouldOverrideUrlLoading(page, arg[0])) {
                        page.loadUrl(arg[0]);
                    }
                    break;
                case "net":
                    network(arg[0]);
                    break;
                case "pick":
                    pick(new File(w.length > 1 ? w[1] : ""));
                    break;
                case "wait":
                    Phone.pass(Long.parseLong(arg[0]), this::settle);
                    break;
                case "wifi":
                    StandInWifi.connect(w.length > 1 ? w[1] : "", "");
                    break;
                case "nativecrash":
                    // The stand-in native crash catcher faults on a thread of that name; the crash files follow.
                    System.out.println("dump " + com.jaltatia.ipc.stub.NativeCrashCatcher.fault(w.length > 1 ? w[1] : ""));
                    System.out.println("crash files " + java.util.Arrays.toString(new File(a.getFilesDir(), "crash").list()));
                    break;
                case "":
                    break;
                default:
                    System.out.println("commands: tree | click VIEW [N] | longpress VIEW [N] | drag VIEW DX DY | focus VIEW [N] | type VIEW TEXT | action VIEW | text VIEW | back | shot FILE | link URL | pick FILE | net wifi|mobile|none | wait MS | wifi SSID | nativecrash THREAD | push ACCOUNT JSON | reopen | quit");
            }
            return true;
        }

        private void start(Intent intent) throws Exception {
            start(intent, -1);
        }

        /**
         * requestCode >= 0: the screen below asked for a result, which it gets when this one finishes. The
         * stack is kept as Android keeps the app's one task: NEW_TASK with CLEAR_TASK closes every screen
         * first; CLEAR_TOP closes the screens above one of that class, which takes the intent if it is
         * single-top (by flag or manifest) and is made anew else; a single-top one on top takes the intent.
         */
        private void start(Intent intent, int requestCode) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int flags = intent.getFlags();
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            ActivityController<? extends Activity> same = stack.stream().filter(c -> c.get().getClass() == cls).findFirst().orElse(null);
            if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                same = null;
                while (!stack.isEmpty()) {
                    end(stack.pop());
                }
            } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && same != null) {
                while (stack.peek() != same) {
                    end(stack.pop());
                }
            }
            if (same != null && same == stack.peek() && (singleTop || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                if (singleTop) {
                    same.newIntent(intent);
                    if (stopped.remove(same)) {
                        same.restart().resume();
                    }
                    return;
                }
                end(stack.pop());
            }
            ActivityController<? extends Activity> caller = stack.peek();
            if (caller != null && !stopped.contains(caller)) {
                // The screen below is covered, as on a device: paused and stopped until it comes back.
                stopped.add(caller.pause().stop());
            }
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent);
            if (caller != null && requestCode >= 0) {
                resultTargets.put(started, caller);
                resultRequests.put(started, sent(intent, requestCode));
            }
            stack.push(started.setup());
        }

        private final java.util.Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> resultTargets = new java.util.HashMap<>();
        private final java.util.Map<ActivityController<? extends Activity>, Object[]> resultRequests = new java.util.HashMap<>();

        /**
         * The fragment (or none) that asked for a result with this intent, and its request code, kept here: Robolectric
         * notes them by an intent's target alone, so a later start of the same screen (CLEAR_TOP) overwrites its note.
         */
        private static Object[] sent(Intent intent, int requestCode) {
            Object note = ReflectionHelpers.callInstanceMethod(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            return new Object[]{ReflectionHelpers.getField(note, "target"), requestCode};
        }

        /** The result handed back to the screen that asked, with the request code that it sent. */
        private static void answer(Activity caller, Object[] sent, int resultCode, Intent data) {
            shadowOf(caller).internalCallDispatchActivityResult((String) sent[0], (Integer) sent[1], resultCode, data);
        }

        private void deliverResult(ActivityController<? extends Activity> finished) {
            ActivityController<? extends Activity> caller = resultTargets.remove(finished);
            Object[] request = resultRequests.remove(finished);
            if (caller != null && stack.contains(caller)) {
                answer(caller.get(), request, shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
            }
        }

        private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();

        private void end(ActivityController<? extends Activity> c) {
            (stopped.remove(c) ? c : c.pause().stop()).destroy();
        }

        /** Starts what the current activity started and drops the activities that finished, while a second passes. */
        private void follow() throws Exception {
            settle();
            Phone.pass(1000, this::settle);
            if (!stack.isEmpty()) {
                System.out.println("screen: " + current().getClass().getSimpleName());
            }
        }

        private org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        private Object[] askedWith;
        private ActivityController<? extends Activity> askedBy;

        /** The person picks FILE in the phone's picker or camera that the screen asked for: it hands the file back. */
        private void pick(File file) throws Exception {
            if (asked == null || !stack.contains(askedBy)) {
                throw new IllegalStateException("no pick asked for");
            }
            android.net.Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            Intent picked = null;
            if (output != null) {
                // the camera writes its picture where the screen asked
                try (java.io.OutputStream out = askedBy.get().getContentResolver().openOutputStream(output)) {
                    java.nio.file.Files.copy(file.toPath(), out);
                }
            } else {
                picked = new Intent().setData(PhoneMedia.put(file));
            }
            answer(askedBy.get(), askedWith, Activity.RESULT_OK, picked);
            asked = null;
        }

        private final java.util.Map<WebView, String> pages = new java.util.WeakHashMap<>();

        /**
         * The phone's WebView ends each page load that the program started: page started, progress,
         * the page's title (its document's, when it can be read), page finished.
         */
        private void loadPages() {
            for (WebView w : stack.isEmpty() ? new ArrayList<WebView>() : webViews(current())) {
                String url = shadowOf(w).getLastLoadedUrl();
                if (url == null || url.startsWith("javascript:") || url.equals(pages.put(w, url))) {
                    continue;
                }
                WebViewClient client = shadowOf(w).getWebViewClient() != null ? shadowOf(w).getWebViewClient() : new WebViewClient();
                WebChromeClient chrome = shadowOf(w).getWebChromeClient() != null ? shadowOf(w).getWebChromeClient() : new WebChromeClient();
                client.onPageStarted(w, url, null);
                chrome.onProgressChanged(w, 10);
                chrome.onReceivedTitle(w, title(url));
                chrome.onProgressChanged(w, 100);
                client.onPageFinished(w, url);
            }
        }

        private static String title(String url) {
            try {
                java.net.URLConnection page = new java.net.URL(url).openConnection();
                page.setConnectTimeout(2000);
                page.setReadTimeout(2000);
                try (java.io.InputStream in = page.getInputStream()) {
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<title>(.*?)</title>")
                            .matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
                    return m.find() ? m.group(1).trim() : url;
                }
            } catch (Exception unread) {
                return url;
            }
        }

        /** The web views of the screen's windows, shown or still hidden while they load. */
        private static List<WebView> webViews(Activity a) {
            List<WebView> found = new ArrayList<>();
            java.util.Deque<View> todo = new ArrayDeque<>(Phone.windows(a));
            while (!todo.isEmpty()) {
                View v = todo.pop();
                if (v instanceof WebView) {
                    found.add((WebView) v);
                } else if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        todo.add(((ViewGroup) v).getChildAt(i));
                    }
                }
            }
            return found;
        }

        private Void settle() throws Exception {
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                loadPages();
                if (!stack.isEmpty()) {
                    // before a finished screen goes, with the message it showed last
                    Phone.messages(current());
                }
                org.robolectric.shadows.ShadowActivity.IntentForResult next = stack.isEmpty() ? null
                        : shadowOf(current()).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent() != null) {
                    start(next.intent, next.requestCode);
                    continue;
                }
                if (next != null) {
                    // a request to the phone's own apps (a picker, the camera): pick FILE answers it
                    asked = next;
                    askedWith = sent(next.intent, next.requestCode);
                    askedBy = stack.peek();
                    System.out.println("the screen asks the phone: " + next.intent);
                }
                boolean dropped = false;
                for (ActivityController<? extends Activity> c : stack.toArray(new ActivityController[0])) {
                    if (c.get().isFinishing()) {
                        stack.remove(c);
                        deliverResult(c);
                        end(c);
                        dropped = true;
                    }
                }
                if (!dropped) {
                    break;
                }
                if (!stack.isEmpty() && stopped.remove(stack.peek())) {
                    stack.peek().restart().resume();
                }
            }
            return null;
        }

        private Activity current() {
            if (stack.isEmpty()) {
                throw new IllegalStateException("no activity left");
            }
            return stack.peek().get();
        }

        private static void prompt() {
            System.out.print("> ");
            System.out.flush();
        }
    }
}
