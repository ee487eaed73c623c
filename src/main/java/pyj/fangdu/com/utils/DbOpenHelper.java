/*
 * Opens the app's greenDAO database through DaoMaster.OpenHelper, passing the context, database
 * name and cursor factory straight to the parent.
 */
package pyj.fangdu.com.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import pyj.fangdu.com.dao.DaoMaster;

public class DbOpenHelper extends DaoMaster.OpenHelper {
    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade handling is left entirely to the parent helper for every old and new version
        // pair.
        super.onUpgrade(db, oldVersion, newVersion);
    }
}
