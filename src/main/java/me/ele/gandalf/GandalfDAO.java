package me.ele.gandalf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored logs waiting for upload, each with the environment it was tracked in. Called from
 * the queue's thread alone, apart from the failure path that uploads directly.
 */
class GandalfDAO extends SQLiteOpenHelper {

    /**
     * The most logs one upload carries.
     */
    static final int BATCH_SIZE = 100;

    GandalfDAO(Context context) {
        super(context, "gandalf.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT NOT NULL, testing INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void addLog(String log, boolean testing) {
        ContentValues values = new ContentValues();
        values.put("log", log);
        values.put("testing", testing ? 1 : 0);
        getWritableDatabase().insertOrThrow("logs", null, values);
    }

    /**
     * The oldest logs of one environment, at most BATCH_SIZE; their ids are added to ids in the
     * same order.
     */
    List<String> query(boolean testing, List<String> ids) {
        List<String> logs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("logs", new String[]{"_id", "log"}, "testing = ?",
                new String[]{testing ? "1" : "0"}, null, null, "_id", String.valueOf(BATCH_SIZE))) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                logs.add(cursor.getString(1));
            }
        }
        return logs;
    }

    void deleteById(List<String> ids) {
        if (ids.isEmpty()) {
            return;
        }
        String marks = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
        getWritableDatabase().delete("logs", "_id IN (" + marks + ")", ids.toArray(new String[0]));
    }
}
