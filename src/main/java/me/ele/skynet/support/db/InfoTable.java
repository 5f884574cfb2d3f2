/*
 * Keeps a table_info registry inside the helper's database that maps each registered table name to
 * its schema version. The helper creates it in its own onCreate. For each table the helper calls
 * hasTable, then either inserts a new row or reads getVersion and calls updateVersion after an
 * upgrade. Each query formats the name straight into the SQL text.
 */
package me.ele.skynet.support.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class InfoTable {

    private final String CREATE_NET_LOG_TABLE;
    private final String EXIST_TABLE;
    private final String GET_VERSION;
    private final String UPDATE_VERSION;

    private SQLiteOpenHelper helper;

    public InfoTable(SQLiteOpenHelper helper) {
        this.helper = helper;
        // The schema sets no uniqueness on name, so insert keeps one row per table only while
        // callers check hasTable first.
        CREATE_NET_LOG_TABLE =
                "create table if not exists table_info(_id integer primary key,name VARCHAR(30) not null ,version INTEGER not null);";
        EXIST_TABLE =
                "SELECT count(*) FROM table_info WHERE name='%s'";
        GET_VERSION = "SELECT version FROM table_info WHERE name='%s'";
        UPDATE_VERSION = "UPDATE table_info SET version =%d WHERE name='%s'";
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NET_LOG_TABLE);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insert(String name, int version) throws SQLException {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("version", version);
        db.insertOrThrow("table_info", null, values);
    }

    /**
     * Counts the rows with this name, so a duplicate row still reports true.
     */
    public boolean hasTable(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(String.format(EXIST_TABLE, name));
        return stmt.simpleQueryForLong() > 0;
    }

    /**
     * simpleQueryForLong reads the first matching row's version; with no matching row it throws
     * SQLiteDoneException, so hasTable should be checked first.
     */
    public int getVersion(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(String.format(GET_VERSION, name));
        return (int) stmt.simpleQueryForLong();
    }

    public void updateVersion(String name, int version) {
        SQLiteDatabase db = helper.getWritableDatabase();
        SQLiteStatement stmt = db.compileStatement(String.format(UPDATE_VERSION, version, name));
        stmt.executeUpdateDelete();
    }
}
