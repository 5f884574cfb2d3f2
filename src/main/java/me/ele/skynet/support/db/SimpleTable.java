/*
 * Stores opaque byte records in a one-blob table and serves them in batches. insert appends a row,
 * queryBatch returns the ids and a stream of up to batch payloads, and deleteById then removes
 * those ids. Each operation catches its own errors, logs them at debug level and returns a neutral
 * result instead of throwing.
 */
package me.ele.skynet.support.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.ele.skynet.core.util.Logs;

public class SimpleTable extends BaseTable {

    Logs.TagLogger logger = Logs.tag("SkynetDB");
    private final String mTableName;
    private final String DROP_OLD_TABLE;
    private final String CREATE_NET_LOG_TABLE;
    private final String COUNT_SQL;
    private final String SELECT_NET_SQL;

    public SimpleTable(Context context, String tableName) {
        // Version 1 is what the helper stores in table_info; raising it makes the helper call
        // onUpgrade, which this class leaves empty.
        super(context, tableName, 1);
        this.mTableName = tableName;
        DROP_OLD_TABLE = "drop table " + mTableName + ";";
        CREATE_NET_LOG_TABLE =
                "create table if not exists " + mTableName + "(_id integer primary key,log blob not null);";
        COUNT_SQL = "select count(*) from " + mTableName + ";";
        // The placeholder takes the batch size; with no ORDER BY, the rows come back in whatever
        // order SQLite returns them.
        SELECT_NET_SQL = "select * from " + mTableName + " limit %d;";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_NET_LOG_TABLE);
    }

    public void insert(byte[] bytes) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("log", bytes);
            db.insertOrThrow(mTableName, null, values);
        } catch (Throwable e) {
            logger.debug("insert error", e);
        }
    }

    /**
     * Returns 0 both for an empty table and when the query fails, so callers cannot tell the two
     * cases apart.
     */
    public long count() throws SQLException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            SQLiteStatement stmt = db.compileStatement(COUNT_SQL);
            try {
                return stmt.simpleQueryForLong();
            } finally {
                stmt.close();
            }
        } catch (Throwable e) {
            logger.debug("count error", e);
        }
        return 0;
    }

    /**
     * Returns null on failure. On success the caller owns the open cursor and closes it by closing
     * the returned source.
     */
    public QueryData queryBatch(int batch) throws SQLException {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery(String.format(SELECT_NET_SQL, batch), null);
            // the cursor stays open on success; the returned source reads from it
            return new QueryData(cursor, "_id", "log");
        } catch (Throwable e) {
            try {
                logger.debug("count error", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }


    /**
     * Ids are joined into an IN list, so [3, 5, 9] gives "delete from t where _id in (3,5,9)"; any
     * failure is only logged.
     */
    public void deleteById(List<Integer> indexes) throws SQLException {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(String.format("delete from %s where _id in (%s)", mTableName, joinIds(indexes)));
        } catch (Exception e) {
            logger.debug("deleteById error", e);
        }
    }

    private String joinIds(List<Integer> indexes) {
        // Sized for about three characters per id; the builder grows when ids are longer.
        StringBuilder builder = new StringBuilder(indexes.size() * 3);
        boolean isFirst = true;
        for (Integer index : indexes) {
            if (isFirst) {
                isFirst = false;
            } else {
                builder.append(',');
            }
            builder.append(index);
        }
        return builder.toString();
    }
}
