/*
 * Reads one query cursor twice: first walking every row to collect its id, then wrapping the blob
 * column in a CursorSource that streams the same rows' payloads in order.
 */
package me.ele.skynet.support.db;

import android.database.Cursor;

import java.util.ArrayList;

import okio.Source;

public class QueryData {
    final ArrayList<Integer> index;
    final Source source;

    public QueryData(Cursor cursor, String idName, String dataName) {
        ArrayList<Integer> index = new ArrayList<>();
        while (cursor.moveToNext()) {
            index.add(cursor.getInt(cursor.getColumnIndexOrThrow(idName)));
        }
        // CursorSource buffers the current row before advancing, so the rewind is what makes it
        // start at the first row.
        cursor.moveToFirst();

        this.source = new CursorSource(cursor,
                cursor.getColumnIndexOrThrow(dataName));

        this.index = index;
    }

    public ArrayList<Integer> getIndex() {
        return index;
    }

    public Source getSource() {
        return source;
    }
}
