/*
 * A single SQLiteOpenHelper per process owns the database and the table_info registry. Each
 * BaseTable registers through initTable, which creates the table the first time it is seen, or
 * upgrades it when the stored version is lower, and then records the new version.
 */
package me.ele.skynet.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import me.ele.skynet.support.process.ProcessRender;

public class SkynetDBOpenHelper extends SQLiteOpenHelper {

    private static volatile SkynetDBOpenHelper sApmDBOpenHelper;

    public static SkynetDBOpenHelper getInstant(Context context) {
        if (sApmDBOpenHelper == null) {
            synchronized (SkynetDBOpenHelper.class) {
                if (sApmDBOpenHelper == null) {
                    // The first caller's context is kept; later calls ignore the context they
                    // pass.
                    sApmDBOpenHelper = new SkynetDBOpenHelper(context);
                }
            }
        }
        return sApmDBOpenHelper;
    }

    private InfoTable infoTable = new InfoTable(this);

    private SkynetDBOpenHelper(Context context) {
        // Non-main processes get a suffixed file name, so each of them writes its own database.
        super(context, "new_skynet_db" + ProcessRender.getProcessSuffix(context), null, 1);
    }

    void initTable(BaseTable table) {
        // Opening the database here runs onCreate first when the file is new, so table_info exists
        // before it is queried.
        SQLiteDatabase db = getWritableDatabase();

        if (!containsTable(table.name)) {
            table.onCreate(db);
            infoTable.insert(table.name, table.version);
        } else {
            int version = infoTable.getVersion(table.name);
            if (version < table.version) {
                table.onUpgrade(db, version, table.version);
                infoTable.updateVersion(table.name, table.version);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        infoTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        infoTable.onUpgrade(db, oldVersion, newVersion);
    }

    private boolean containsTable(String name) {
        return infoTable.hasTable(name);
    }
}
