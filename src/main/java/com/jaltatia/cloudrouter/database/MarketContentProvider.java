/*
 * Keeps one SQLite table of plug-in rows and serves it at CONTENT_URI. Every operation ignores its
 * uri argument, so all calls act on that one table. Each write notifies CONTENT_URI and each query
 * cursor watches it, so observers such as the market screen reload after any change. Insert
 * replaces a row that has the same plugin_id instead of failing, and isPluginInstalled reads one
 * row's status.
 */
package com.jaltatia.cloudrouter.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The plug-in market's table, one row a plug-in of the current router, as MarketService syncs it:
 * status "0" installed, "1" not installed; can_update "0" current, "1" an update is out, "2"
 * updating, "3" installing, "4" uninstalling; property "0" a plug-in that can't be uninstalled.
 */
public class MarketContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.jaltatia.cloudrouter.market";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/plugin");
    private static final String TABLE = "plugin";

    private DbHelper dbHelper;

    /**
     * Version 1, and an upgrade drops the table and recreates it empty, so all rows are lost.
     */
    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "market.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because plugin_id is UNIQUE, insert's replace mode works per plug-in. Every value is
            // TEXT, so codes are compared as strings such as "0".
            db.execSQL("CREATE TABLE plugin (_id INTEGER PRIMARY KEY, plugin_id TEXT UNIQUE, name TEXT, app_icon_url TEXT,"
                    + " can_update TEXT, status TEXT, last_name TEXT, last_app_icon_url TEXT, update_log TEXT,"
                    + " last_update_log TEXT, property TEXT, local_app_icon_url TEXT, tag TEXT, description TEXT,"
                    + " size TEXT, entry TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS plugin");
            onCreate(db);
        }
    }

    /** True when the plug-in's row says it is installed on the router. */
    public static boolean isPluginInstalled(ContentResolver resolver, String pluginId) {
        // A null cursor and a missing row both count as not installed.
        Cursor cursor = resolver.query(CONTENT_URI, new String[]{"status"}, "plugin_id = ?", new String[]{pluginId}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst() && "0".equals(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider ready, and the database itself opens on first use.
        dbHelper = new DbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to CONTENT_URI so that it hears the notifyChange calls below.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.jaltatia.plugin";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // On a plugin_id clash the old row is deleted and a new one inserted, so its _id can
        // change. A failed insert returns -1, which gives a uri ending in -1.
        long row = dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return Uri.withAppendedPath(CONTENT_URI, String.valueOf(row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row.
        int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }
}
