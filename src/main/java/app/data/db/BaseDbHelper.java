/*
 * Creates the mac table the first time the database is opened and, whenever the version passed to
 * the constructor is higher than the stored one, drops and rebuilds it.
 */
package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The program's data.db: the names the user gave to MAC addresses. */
public class BaseDbHelper extends SQLiteOpenHelper {
    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this again right after its drop, and lets a repeated
        // call on an existing table pass without an error.
        db.execSQL("CREATE TABLE IF NOT EXISTS mac (id INTEGER PRIMARY KEY, name TEXT, mac TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps none of the stored names: the table comes back empty.
        db.execSQL("DROP TABLE IF EXISTS mac");
        onCreate(db);
    }
}
