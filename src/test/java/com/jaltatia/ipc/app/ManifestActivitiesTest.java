/*
 * Compares the activities declared in the manifest, as the package manager reports them, with
 * every concrete Activity subclass found among the compiled classes under target/classes. Classes
 * in android, androidx and com.google packages are skipped. A concrete class that is the direct
 * superclass of another found screen is let off as a base. Whatever is left undeclared is
 * collected in sorted order and must be empty.
 */
package com.jaltatia.ipc.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

/** Every screen the program can start is declared in the manifest, so none fails with "Component not found". */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void everyConcreteActivityIsDeclared() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Set<String> declared = new TreeSet<>();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        // the program's own screens (the libraries' classes are built in beside them), but the bases that others extend
        Path classes = new File("target/classes").toPath();
        List<Class<?>> screens = new ArrayList<>();
        try (Stream<Path> files = Files.walk(classes)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Turns a path such as com/jaltatia/ipc/ui/X.class into the binary name
                // com.jaltatia.ipc.ui.X. Nested classes keep their $ and load under the same name.
                String name = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                if (name.matches("(androidx?|com\\.google)\\..*")) {
                    continue;
                }
                // Passing false loads the class without initialising it, so no class's static code
                // runs during the scan.
                Class<?> c = Class.forName(name, false, getClass().getClassLoader());
                if (Activity.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    screens.add(c);
                }
            }
        }
        Set<String> missing = new TreeSet<>();
        for (Class<?> c : screens) {
            // A class is excused only when a found concrete screen has it as its direct
            // superclass. A base whose only subclasses are abstract must still be declared.
            if (!declared.contains(c.getName()) && screens.stream().noneMatch(sub -> sub.getSuperclass() == c)) {
                missing.add(c.getName());
            }
        }
        // Comparing against an empty set makes a failure print the missing class names.
        assertEquals(new TreeSet<String>(), missing);
    }
}
