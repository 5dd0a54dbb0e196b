package com.jaltatia.cloudrouter;

import android.app.Service;
import android.content.Intent;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.ipc.Phone;
import com.jaltatia.slpservicejni.RouterWebServer;
import com.jaltatia.slpservicejni.StandInData;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * Starts the router program from its launcher, InitAppActivity, under Robolectric and obeys
 * commands from stdin: tree | click VIEW [N] | type VIEW TEXT | text VIEW | back | shot FILE | toast | wait MS | quit
 * (VIEW as Phone.find takes it). A second passes on the main looper after each command; the services that
 * the program starts run, and the router's web API (RouterWebServer) answers at the discovered router's address.
 * The stand-ins read -Drouter.data=FILE (default: a copy of src/test/resources/router-data.json in
 * target/, which the run then changes).
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.jaltatia.cloudrouter.RouterLauncher -Dexec.classpathScope=test
 */
public class RouterLauncher {

    /**
     * Session holds the work; it carries the Robolectric runner, native graphics and the screen
     * qualifiers the session runs with.
     */
    public static void main(String[] args) {
        Phone.main(Session.class);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            // Without -Drouter.data the resource is copied over target/router-data.json on every
            // run, so the run's changes land in the copy and each run starts from the same data.
            String data = System.getProperty("router.data");
            File file;
            if (data != null) {
                file = new File(data);
            } else {
                file = new File("target/router-data.json");
                Files.copy(Paths.get("src/test/resources/router-data.json"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            RouterDriver.useDataFile(file);
            // the router's web API on the port that the discovered router's address names (RouterWebServer's header)
            JSONArray routers = StandInData.section("router").optJSONArray("discover");
            // Only the first discovered router counts; with no discover list, or an empty one, the
            // address is empty and the API goes to port 80.
            String address = routers == null || routers.length() == 0 ? "" : routers.getJSONObject(0).optString("ip");
            try {
                RouterWebServer.start(address.contains(":") ? Integer.parseInt(address.substring(address.indexOf(':') + 1)) : 80);
            } catch (Exception e) {
                // A port that cannot be parsed or bound only prints this line; the session goes on
                // without the web API.
                System.out.println("the router's web API did not start at " + address + ": " + e);
            }
            RouterDriver driver = new RouterDriver();
            driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
            System.out.println("router program started: " + driver.current().getClass().getSimpleName());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            // Runs after every command and again inside wait; the services step follows settle so
            // that intents queued while the screen settled are handled in the same pass.
            java.util.concurrent.Callable<Void> settle = () -> {
                driver.settle();
                runServices();
                if (driver.current() != null) {
                    Phone.messages(driver.current());
                }
                return null;
            };
            String line;
            System.out.print("> ");
            System.out.flush();
            while ((line = in.readLine()) != null) {
                // The first word is the command; the rest of the line, if any, goes to Phone.spec,
                // whose parts are used as arg[0] and arg[1].
                String[] w = line.trim().split("\\s+", 2);
                String[] arg = Phone.spec(w.length > 1 ? w[1] : "");
                try {
                    switch (w[0]) {
                        case "quit":
                            return;
                        case "tree":
                            StringBuilder out = new StringBuilder(driver.current().getClass().getSimpleName() + "\n");
                            Phone.dump(driver.window(), "", out);
                            System.out.print(out);
                            break;
                        case "click":
                            // A numeric second argument picks a row: "click router_item_layout 0"
                            // becomes router_item_layout:0, the form the tests use.
                            driver.click(arg[1].matches("\\d+") ? arg[0] + ":" + arg[1] : arg[0]);
                            break;
                        case "type":
                            driver.type(arg[0], arg[1]);
                            break;
                        case "text":
                            System.out.println(driver.text(arg[0]));
                            break;
                        case "back":
                            driver.back();
                            break;
                        case "toast":
                            System.out.println(RouterDriver.lastToast());
                            break;
                        case "shot":
                            // The file name is the raw rest of the line, not a parsed argument;
                            // with none the picture goes to target/router.png.
                            Phone.shot(Phone.windows(driver.current()), new File(w.length > 1 ? w[1] : "target/router.png"));
                            break;
                        case "wait":
                            Phone.pass(Long.parseLong(arg[0]), settle);
                            break;
                        case "":
                            break;
                        default:
                            System.out.println("commands: tree | click VIEW [N] | type VIEW TEXT | text VIEW | back | toast | shot FILE | wait MS | quit");
                    }
                    // Every command, even an empty or unknown one, is followed by a second on the
                    // main looper so posted work and started services run before the prompt.
                    Phone.pass(1000, settle);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                // Checked after every command, because back or a finishing screen can leave no
                // current activity, which the lines below need.
                if (driver.current() == null) {
                    System.out.println("the program has closed");
                    return;
                }
                System.out.println("screen: " + driver.current().getClass().getSimpleName());
                System.out.print("> ");
                System.out.flush();
            }
        }

        /**
         * Live services by class name; each is created once and kept until a stop intent for its
         * class arrives.
         */
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        /** The services that the program starts run, as on the phone (TabActivityGroup's RouterMsgService); stopped ones end. */
        private void runServices() throws Exception {
            ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
            // Drains every start intent queued since the last pass; a repeated start of the same
            // class reuses its controller and only delivers another startCommand.
            for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
                String name = started.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
                }
                services.get(name).withIntent(started).startCommand(0, services.size());
            }
            for (Intent stopped = app.getNextStoppedService(); stopped != null; stopped = app.getNextStoppedService()) {
                // A stop for a class never started here finds nothing and is ignored.
                ServiceController<? extends Service> service = services.remove(stopped.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
            }
        }
    }
}
