/*
 * Base for a named, versioned table kept in the shared helper database; subclasses override
 * onCreate and onUpgrade, which the helper calls when it registers the table.
 */
package me.ele.skynet.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseTable {

    String name;

    int version;
    Context context;
    SkynetDBOpenHelper dbOpenHelper;

    public BaseTable(Context context, String name, int version) {
        this.name = name;
        this.version = version;
        this.context = context;
    }

    /**
     * Runs on the first getWritableDatabase call only, fetching the process-wide helper and
     * registering this table so its schema exists before use.
     */
    private void init() {
        if (dbOpenHelper == null) {
            synchronized (this) {
                if (dbOpenHelper == null) {
                    dbOpenHelper = SkynetDBOpenHelper.getInstant(context);
                    dbOpenHelper.initTable(this);
                }
            }
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        init();
        return dbOpenHelper.getWritableDatabase();
    }

    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
