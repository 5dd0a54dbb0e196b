/*
 * Keeps one static list of file copies shared by every instance: put() copies a file into the
 * public folder of its kind and hands back an address whose id is its 1-based place in that list,
 * query() walks the list to build rows, and openFile() opens a copy by that id. putFromSetting()
 * registers the provider under the media store's authority, so it must run before the app asks for
 * media.
 */
package com.jaltatia.ipc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The phone's own content, for the app launcher: the files put on the phone (pictures in DCIM, songs in
 * Music, other files in Download) and the media store that lists them, as the phone's gallery and music
 * keep them: content://media/external/{images,audio}/media[/ID] with _id, _display_name, _data, _size,
 * mime_type, is_music and duration (0: not measured), and each file opened by its address.
 */
public class PhoneMedia extends ContentProvider {
    /**
     * Entries are only added, so an id stays fixed; putting the same name twice overwrites the
     * copy yet adds a second entry for the same path.
     */
    private static final List<File> files = new ArrayList<>();

    /** Opens the phone's media store and puts on the phone the files of the folder that -Dphone.files names. */
    public static void putFromSetting() throws IOException {
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        // A missing property, or a path that is not a folder, gives null from listFiles and puts
        // nothing; sub-folders are skipped by the isFile check.
        File[] given = System.getProperty("phone.files") == null ? null : new File(System.getProperty("phone.files")).listFiles();
        for (int i = 0; given != null && i < given.length; i++) {
            if (given[i].isFile()) {
                put(given[i]);
            }
        }
    }

    /** Puts a copy of the file on the phone, in the folder of its kind: its address in the media store. */
    public static Uri put(File file) throws IOException {
        String mime = mime(file);
        File copy = new File(Environment.getExternalStoragePublicDirectory(mime.startsWith("image/") ? Environment.DIRECTORY_DCIM
                : mime.startsWith("audio/") ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS), file.getName());
        copy.getParentFile().mkdirs();
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        files.add(copy);
        System.out.println("on the phone: " + copy);
        // The id is the list's size after the add, so the first file put is 1, the third 3,
        // whatever its kind.
        return ContentUris.withAppendedId(mime.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
    }

    private static String mime(File file) {
        String name = file.getName().toLowerCase();
        // A name with no dot gives index -1, so the whole name is kept; "Song.FLAC" becomes
        // "audio/flac", while ".mp3" is mapped to "audio/mpeg".
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (name.matches(".*\\.(png|gif|bmp|webp)")) {
            return "image/" + extension;
        }
        if (name.matches(".*\\.(jpg|jpeg)")) {
            return "image/jpeg";
        }
        if (name.matches(".*\\.(mp3|wav|aac|ogg|flac|m4a)")) {
            return name.endsWith(".mp3") ? "audio/mpeg" : "audio/" + extension;
        }
        return "application/octet-stream";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String kind = uri.getPathSegments().contains("audio") ? "audio/" : "image/";
        String id = uri.getLastPathSegment();
        MatrixCursor rows = null;
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Ids count over all files, so an image and a song never share one and an id names at
            // most one row.
            if (!mime(file).startsWith(kind) || id.matches("\\d+") && Long.parseLong(id) != i + 1) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put(MediaStore.MediaColumns._ID, i + 1);
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.MIME_TYPE, mime(file));
            row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, kind.equals("audio/") ? 1 : 0);
            row.put(MediaStore.MediaColumns.DURATION, 0);
            // A requested column the row does not have is filled with null.
            String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
            rows = rows != null ? rows : new MatrixCursor(columns);
            Object[] values = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                values[c] = row.get(columns[c]);
            }
            rows.addRow(values);
        }
        // With no match an empty cursor is still returned, never null.
        return rows != null ? rows : new MatrixCursor(projection != null ? projection : new String[]{MediaStore.MediaColumns._ID});
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // A non-numeric or out-of-range id, or a mode parseMode rejects, throws a
            // RuntimeException that is reported as a missing file.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        } catch (RuntimeException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts are not kept; only put() adds files.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
