/*
 * Stores pushed messages and per-router flags in a local SQLite database, in a `pushmsg` table
 * keyed by a unique `msgid` and an `indicator` table keyed by a unique `mac`. `saveMsg` is the
 * main entry point. It first skips duplicate ids, then resets the `bootup` column of earlier
 * messages of the same update kind, raises the matching flag, and finally inserts the new row.
 * Each public method opens the database through `DbHelper` and closes it once before returning.
 * `DbHelper` counts these opens, so the connection only really closes when no caller still holds
 * it.
 */
package com.jaltatia.cloudrouter.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 推送消息存储：pushmsg表保存消息（弹窗、bootup、消息条），indicator表保存各路由器的标记
 * 对应最新固件是将旧消息的bootup清零并设置setting_indicator标记
 * 对应最新插件是将旧消息的bootup清零并设置market_indicator标记
 */
public class PushMsgStore {
    /**
     * Shared by every method. Each `get*Database` call on it must be balanced by exactly one
     * `close()`, or the open count never returns to zero.
     */
    private DbHelper dbHelper;

    public PushMsgStore(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Projection used only by `isMsgIdExist`, which checks for a matching row and reads no values.
     * The `popup` and `messagebar` columns are therefore not listed here.
     */
    private static final String[] MSG_COLUMNS = new String[]{
            "id",
            "msgid",
            "bootup",
            "mac",
            "time",
            "content",
            "encode",
            "event",
            "eventType",
    };

    /**
     * Projection for the indicator lookups. Those lookups only test whether a cursor row exists,
     * so the column values are never read.
     */
    private static final String[] INDICATOR_COLUMNS = new String[]{
            "id",
            "mac",
            "market_indicator",
            "setting_indicator",
    };

    /**
     * Reference-counted helper. Every get call raises `openCount` and every `close()` lowers it.
     * For example, with two overlapping callers the count goes 1, 2, 1, 0, and the real close
     * happens only at the final 0, so one caller's close does not cut off the other.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        /**
         * The lock guards `openCount`, which is changed by both the get methods and `close()`.
         */
        private ReentrantLock lock = new ReentrantLock();
        private int openCount = 0;

        DbHelper(Context context) {
            // Raising this version number triggers `onUpgrade` on existing installs, which wipes
            // all stored messages and indicators.
            super(context, "pushmsg.db", null, 7);
        }

        @Override
        public void close() {
            synchronized (this) {
                lock.lock();
                // A `close()` while the count is already 0 is ignored, so extra closes never drive
                // the count negative.
                if (openCount > 0) {
                    openCount--;
                    Logger.logVerboseTagged(PushMsgStore.class.getName(), "close db " + openCount);
                    if (openCount == 0) {
                        Logger.logVerboseTagged(PushMsgStore.class.getName(), "close db ");
                        super.close();
                    }
                }
                lock.unlock();
            }
        }

        @Override
        public SQLiteDatabase getReadableDatabase() {
            lock.lock();
            openCount++;
            Logger.logVerboseTagged(PushMsgStore.class.getName(), "open db getReadableDatabase" + openCount);
            lock.unlock();

            return super.getReadableDatabase();
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            lock.lock();
            openCount++;
            Logger.logVerboseTagged(PushMsgStore.class.getName(), "open db getWritableDatabase" + openCount);
            lock.unlock();
            return super.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE constraints on `msgid` and `mac` back the duplicate handling. A second
            // row with the same `msgid` makes `insert` fail, and indicator writes update the
            // existing `mac` row instead of adding one.
            db.execSQL("CREATE TABLE pushmsg (id INTEGER PRIMARY KEY,msgid TEXT UNIQUE,mac TEXT,time TEXT,popup INTEGER,bootup INTEGER,messagebar INTEGER,content TEXT,encode TEXT,event TEXT,eventType TEXT);");
            db.execSQL("CREATE TABLE indicator (id INTEGER PRIMARY KEY,mac TEXT UNIQUE,market_indicator INTEGER,setting_indicator INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(PushMsgStore.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Upgrading keeps no data. Both tables are dropped and recreated empty, at any version
            // step.
            db.execSQL("DROP TABLE IF EXISTS pushmsg");
            db.execSQL("DROP TABLE IF EXISTS indicator");
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(PushMsgStore.class.getName(), "onDowngrade database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // A downgrade is handled the same way as an upgrade: both tables are dropped and
            // rebuilt.
            db.execSQL("DROP TABLE IF EXISTS pushmsg");
            db.execSQL("DROP TABLE IF EXISTS indicator");
            onCreate(db);
        }

    }

    /**
     * 1.msgid已存在则不插入
     * 2.若publish的是新的应用、固件或插件：
     * 则将之前同类消息的bootup清零并写入对应标记
     * 3.插入msg
     *
     * @param msg 推送消息
     * @return 插入成功返回true
     */
    public boolean saveMsg(AppPushMsgBroadcastEntity msg) {
        // Checked before any side effect. A repeated push therefore leaves the older messages'
        // `bootup` values and the indicators untouched, and `saveMsg` returns false.
        if (isMsgIdExist(msg)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("msgid", msg.msgId);
        values.put("mac", msg.mac);
        values.put("time", msg.time);
        values.put("popup", msg.popup);
        values.put("bootup", msg.bootup);
        values.put("messagebar", msg.messageBar);
        values.put("content", msg.content);
        values.put("encode", msg.encode);
        values.put("event", msg.event);
        values.put("eventType", msg.eventType);

        // `msg.event` must be non-null here. The resets run before the insert, so the new message
        // keeps its own `bootup` value while the older ones of the same kind drop to 0.
        if (msg.event.compareTo("newApp") == 0) {
            clearNewAppBootup();
            // App updates apply to all routers, so no `mac` is used. The flag goes to
            // `AppPreferences` rather than to the indicator table.
            AppPreferences.setHasAppUpdate(true);
        } else if (msg.event.compareTo("newFirmware") == 0) {
            // Firmware and plug-in resets are limited to the sending router's `mac`. For the same
            // router, a newer firmware push zeroes the `bootup` of the older firmware messages and
            // sets its settings flag to 1.
            updateRouterNewFirmwareBootupToZero(msg.mac);
            writeSettingIndicator(msg.mac, 1);
        } else if (msg.event.compareTo("newPlugIn") == 0) {
            updateRouterNewPluginBootupToZero(msg.mac);
            writeMarketIndicator(msg.mac, 1);
        }

        // Android's `insert` returns the new row id, or -1 on failure, for example when the unique
        // `msgid` conflicts. That is why success is tested with `row > 0`.
        long row = dbHelper.getWritableDatabase().insert("pushmsg", null, values);
        if (row > 0) {
            Logger.logVerboseTagged(PushMsgStore.class.getName(), "Insert msg databse success row " + row + " msg " + msg.toString());
        } else {
            Logger.logVerboseTagged(PushMsgStore.class.getName(), "Insert msg databse failed row " + row + " msgId " + msg.msgId);

        }
        dbHelper.close();
        return (row > 0);
    }

    /**
     * Upserts the market flag for one router. A null or empty `mac` writes nothing.
     */
    public void writeMarketIndicator(String mac, int marketIndicator) {
        if (mac == null || mac.length() == 0) {
            return;
        }
        // Any non-zero value is stored as 1, so 5 becomes 1. This matters because
        // `isMarketIndicator` matches on `market_indicator=1` only.
        marketIndicator = marketIndicator == 0 ? 0 : 1;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("indicator", INDICATOR_COLUMNS, "mac=?", new String[]{mac}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("market_indicator", marketIndicator);
                database.update("indicator", values, "mac=?", new String[]{
                        mac,
                });
            } else {
                // A newly created row leaves `setting_indicator` NULL. NULL does not match
                // `setting_indicator=1`, so that flag reads as false.
                ContentValues values = new ContentValues();
                values.put("mac", mac);
                values.put("market_indicator", marketIndicator);
                database.insert("indicator", null, values);
            }
            cursor.close();
        }
        dbHelper.close();
    }

    /**
     * Mirror of `writeMarketIndicator` for the settings flag. It is reached from `saveMsg` and
     * from `setSettingIndicator`.
     */
    private void writeSettingIndicator(String mac, int settingIndicator) {
        if (mac == null || mac.length() == 0) {
            return;
        }
        settingIndicator = settingIndicator == 0 ? 0 : 1;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("indicator", INDICATOR_COLUMNS, "mac=?", new String[]{mac}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put("setting_indicator", settingIndicator);
                database.update("indicator", values, "mac=?", new String[]{
                        mac,
                });
            } else {
                // A newly inserted row leaves `market_indicator` NULL, which `isMarketIndicator`
                // reports as false.
                ContentValues values = new ContentValues();
                values.put("mac", mac);
                values.put("setting_indicator", settingIndicator);
                database.insert("indicator", null, values);
            }
            cursor.close();
        }
        dbHelper.close();
    }

    /**
     * Returns true only when the query returns at least one row with this `msgid`. A null cursor
     * counts as not existing.
     */
    public boolean isMsgIdExist(AppPushMsgBroadcastEntity msg) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("pushmsg", MSG_COLUMNS, "msgid=?", new String[]{
                msg.msgId,
        }, null, null, null);
        boolean isExist = true;
        if (cursor != null && cursor.moveToFirst()) {
            Logger.logVerboseTagged(PushMsgStore.class.getName(), "isMsgIdExist true " + " msgId " + msg.msgId);
        } else {
            isExist = false;
        }
        if (cursor != null) {
            cursor.close();
        }

        dbHelper.close();
        return isExist;
    }

    /**
     * Resets `bootup` on every `newApp` message, whatever router sent it.
     */
    public void clearNewAppBootup() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bootup", 0);
        database.update("pushmsg", values, "event='newApp'", null);
        dbHelper.close();
    }

    /**
     * Resets `bootup` only on `newFirmware` rows from this `mac`. Other routers' messages keep
     * their value.
     */
    public void updateRouterNewFirmwareBootupToZero(String mac) {
        Logger.logVerboseTagged(PushMsgStore.class.getName(), "updateRouterNewFirmwareBootupToZero mac " + mac);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bootup", 0);
        database.update("pushmsg", values, "event='newFirmware' AND mac=?", new String[]{
                mac,
        });
        dbHelper.close();
    }

    /**
     * Same as the firmware reset, but for `newPlugIn` rows from this `mac`.
     */
    public void updateRouterNewPluginBootupToZero(String mac) {
        Logger.logVerboseTagged(PushMsgStore.class.getName(), "updateRouterNewPluginBootupToZero mac " + mac);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("bootup", 0);
        database.update("pushmsg", values, "event='newPlugIn' AND mac=?", new String[]{
                mac,
        });
        dbHelper.close();
    }

    /**
     * True only when this `mac` has a row whose `market_indicator` is exactly 1. An empty `mac`, a
     * missing row or a NULL column all give false.
     */
    public boolean isMarketIndicator(String mac) {
        if (mac == null || mac.length() == 0) {
            return false;
        }
        boolean isMarket = false;

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("indicator", INDICATOR_COLUMNS, "market_indicator=1 AND mac=?", new String[]{
                mac,
        }, null, null, null);
        /**
         * for null safety
         */
        if (cursor != null && cursor.moveToFirst()) {
            isMarket = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.close();
        return isMarket;
    }

    /**
     * Same lookup as `isMarketIndicator`, but on `setting_indicator`.
     */
    public boolean isSettingIndicator(String mac) {
        if (mac == null || mac.length() == 0) {
            return false;
        }
        boolean isSettingIndicator = false;

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor = database.query("indicator", INDICATOR_COLUMNS, "setting_indicator=1 AND mac=?", new String[]{
                mac,
        }, null, null, null);
        /**
         * for null safety
         */
        if (cursor != null && cursor.moveToFirst()) {
            isSettingIndicator = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.close();
        return isSettingIndicator;
    }

    /**
     * Maps true to 1 and false to 0, then upserts through `writeSettingIndicator`.
     */
    public void setSettingIndicator(String mac, boolean isSettingIndicator) {
        writeSettingIndicator(mac, isSettingIndicator ? 1 : 0);
    }

    /**
     * Maps true to 1 and false to 0, then upserts through `writeMarketIndicator`.
     */
    public void setMarketIndicator(String mac, boolean isMarketIndicator) {
        writeMarketIndicator(mac, isMarketIndicator ? 1 : 0);
    }
}
