package com.jaltatia.slpservicejni;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in support: the data file that the native router and cloud stand-ins answer from.
 * Its path is the system property "router.data" (a JSON file, see the README); the stand-ins
 * write back what the program changes. Without the property they start from an empty model.
 */
public final class StandInData {
    private static JSONObject root;
    private static File file;

    private StandInData() {
    }

    public static synchronized JSONObject section(String name) {
        if (root == null) {
            load();
        }
        JSONObject section = root.optJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            try {
                root.put(name, section);
            } catch (JSONException ignored) {
            }
        }
        return section;
    }

    /** Reloads the data file (a run or test that gives a new file calls this). */
    public static synchronized void load() {
        String path = System.getProperty("router.data");
        root = new JSONObject();
        file = path == null ? null : new File(path);
        if (file != null && file.exists()) {
            try {
                root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + path, e);
            }
        }
    }

    public static synchronized void save() {
        if (file == null || root == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(root.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
