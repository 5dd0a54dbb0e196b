/*
 * Builds, in the constructor, the absolute path of the Context's files directory with a trailing
 * slash.
 */
package app.storage;

import android.content.Context;

import java.util.HashMap;

public class FileStore {

    public FileStore(Context context) {
        new HashMap<String, Object>();
        String filesPath = context.getFilesDir().getAbsolutePath() + "/";
    }
}
