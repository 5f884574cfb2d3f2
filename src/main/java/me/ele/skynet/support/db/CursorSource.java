package me.ele.skynet.support.db;

import android.database.Cursor;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public class CursorSource implements Source {

    private final Cursor cursor;
    private final int index;
    private Buffer buffer = new Buffer();
    private boolean firstRead = true;

    public CursorSource(Cursor cursor, int index) {
        this.cursor = cursor;
        this.index = index;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // The cursor starts on its first row, and moveToNext below would skip that row, so it is
        // buffered here first, on the first read only (the cursor stays there while that row is read).
        if (firstRead && cursor.isFirst()) {
            buffer.write(cursor.getBlob(index));
        }
        firstRead = false;

        // Whole blobs are appended until at least byteCount is buffered or rows run out. Any
        // excess waits for the next read, and an empty buffer makes read return -1.
        while (buffer.size() < byteCount && cursor.moveToNext()) {
            buffer.write(cursor.getBlob(index));
        }
        return buffer.read(sink, byteCount);
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public void close() throws IOException {
        cursor.close();
    }
}
