/*
 * Maps device MAC addresses to user-given names in the table "mac" of data.db, version 1, opened
 * through BaseDbHelper. queryNameByMac looks up the name for one MAC. saveMacNames replaces every
 * row for a name with a comma-separated MAC list, all in one transaction.
 */
package com.jaltatia.cloudrouter.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.data.db.BaseDbHelper;

public class MacNameDbHelper extends BaseDbHelper
{

    public MacNameDbHelper( Context context )
    {
        super( context, "data.db", null, 1 );
    }

    public String queryNameByMac( String mac )
    {
        String name = null;
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query( "mac", new String[]{ "name" }, "mac in (?)",
                                  new String[]{ mac }, null, null, null );
        // A name is returned only when exactly one row matches; no match or several matches give
        // null.
        if ( cursor.getCount() == 1 )
        {
            cursor.moveToNext();
            name = cursor.getString( 0 );
        }
        if ( cursor != null )
        {
            cursor.close();
        }
        return name;
    }

    /**
     * add equipment name
     */
    public void saveMacNames( String name, String mac )
    {
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try
        {
            // Clears the name's old rows first, so saving "a,b" and then "b" leaves only b. Rows
            // that link the same MAC to other names are kept.
            db.delete( "mac", "name = ?", new String[]{ name } );
            String[] macs = mac.split( "," );
            for ( int i = 0; i < macs.length; i++ )
            {
                // Column order is assumed to be (mac, name); String.split drops trailing empty
                // entries, so "a,b," inserts two rows.
                db.execSQL( "insert into mac values(?, ?)", new Object[]{ macs[i], name } );
            }
            db.setTransactionSuccessful();
        }
        catch ( SQLException e )
        {
            throw e;
        }
        finally
        {
            // Without setTransactionSuccessful the delete and all inserts roll back together.
            db.endTransaction();
        }
    }

}
