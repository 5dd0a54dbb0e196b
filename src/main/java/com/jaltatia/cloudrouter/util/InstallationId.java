/*
 * Gives a random UUID string that stays the same for each installation. On first use it is written
 * to a file named INSTALLATION in the app's files directory, then read back and cached in a static
 * field. The method is synchronized, so concurrent first calls do not both create the file. The id
 * stays until the file or the app's data is removed.
 */
package com.jaltatia.cloudrouter.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import app.router.AppContext;

public class InstallationId {
    private static String cachedId;

    public static synchronized  String getInstallationId(){
        if(cachedId==null) {
            File file = new File(AppContext.getContext().getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    writeInstallationFile(file);
                }
                cachedId = readInstallationFile(file);
            } catch (Exception e) {
                // I/O errors become unchecked exceptions, and cachedId stays null, so the next
                // call tries again.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            String id = UUID.randomUUID().toString();
            out.write(id.getBytes());
            out.close();
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            // The partial file is removed so the next call writes a fresh id instead of reading a
            // truncated one.
            installation.delete();
            throw e;
        }
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Uses the platform charset; UUID text is ASCII, so it reads back unchanged.
        return new String(bytes);
    }
}
