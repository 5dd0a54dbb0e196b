package com.jaltatia.cloudrouter;

import android.content.Intent;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.ipc.Phone;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the router program from its launcher, InitAppActivity, under Robolectric and obeys
 * commands from stdin: tree | click VIEW [N] | type VIEW TEXT | text VIEW | back | shot FILE | toast | wait MS | quit
 * (VIEW as Phone.find takes it). A second passes on the main looper after each command.
 * The stand-ins read -Drouter.data=FILE (default: a copy of src/test/resources/router-data.json in
 * target/, which the run then changes).
 *   mvn -q test-compile exec:java -Dexec.mainClass=com.jaltatia.cloudrouter.RouterLauncher -Dexec.classpathScope=test
 */
public class RouterLauncher {

    public static void main(String[] args) {
        Phone.main(Session.class);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Session {
        @Test
        public void run() throws Exception {
            String data = System.getProperty("router.data");
            File file;
            if (data != null) {
                file = new File(data);
            } else {
                file = new File("target/router-data.json");
                Files.copy(Paths.get("src/test/resources/router-data.json"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            RouterDriver.useDataFile(file);
            RouterDriver driver = new RouterDriver();
            driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
            System.out.println("router program started: " + driver.current().getClass().getSimpleName());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String lastToast = null;
            java.util.concurrent.Callable<Void> settle = () -> {
                driver.settle();
                return null;
            };
            String line;
            System.out.print("> ");
            System.out.flush();
            while ((line = in.readLine()) != null) {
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
                    Phone.pass(1000, settle);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
                String toast = RouterDriver.lastToast();
                if (toast != null && !toast.equals(lastToast)) {
                    System.out.println("toast: " + toast);
                    lastToast = toast;
                }
                if (driver.current() == null) {
                    System.out.println("the program has closed");
                    return;
                }
                System.out.println("screen: " + driver.current().getClass().getSimpleName());
                System.out.print("> ");
                System.out.flush();
            }
        }
    }
}
