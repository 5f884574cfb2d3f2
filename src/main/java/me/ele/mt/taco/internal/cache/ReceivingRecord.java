/*
 * Remembers recently received message IDs in memory and in an app-private file, so a repeated ID
 * can be detected across restarts. The file holds one "time id" line per record, appended as IDs
 * arrive. On load, expired, blank or excess records are dropped, and the file is rewritten if any
 * were.
 */
package me.ele.mt.taco.internal.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import me.ele.mt.taco.common.TacoLog;
import me.ele.util.IOUtils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class ReceivingRecord {
    /**
     * Capacity is enforced only while loading from the file; addRecord does not trim the in-memory
     * list.
     */
    public static int recordCapacity = 100;
    /**
     * Lifespan in milliseconds: a record stamped at time T is out of date once the current time
     * exceeds T + 7200000.
     */
    public static int recordLifespan = 7200000;

    private File receivingRecord;
    private BufferedSink appendingSink;

    private List<Record> records;

    /**
     * If loading fails partway, the file is deleted, but records read before the failure stay in
     * memory.
     */
    public ReceivingRecord(Context context) {
        this.receivingRecord = new File(context.getFilesDir(), "me_ele_sdk_taco_message_record");
        this.records = new LinkedList<Record>();
        try {
            loadReceivingRecordsFromFile();
        } catch (IOException e) {
            removeFile();
        }
    }

    /**
     * Returns false for an already recorded ID. Otherwise it records the ID and returns true.
     */
    public boolean received(String messageId) {
        if (hasRecord(messageId)) {
            return false;
        } else {
            addRecord(messageId);
            return true;
        }
    }

    /**
     * removeFile also closes the appending sink, so the next addRecord reopens it on the freshly
     * written file instead of writing through a stale handle.
     */
    private void saveRecords() {
        removeFile();
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(receivingRecord));
            for (Record record : records) {
                record.writeTo(sink);
            }
        } catch (IOException e) {
            removeFile();
        } finally {
            closeSink(sink);
        }
    }

    private void loadReceivingRecordsFromFile() throws IOException {
        if (!receivingRecord.exists()) {
            return;
        }

        boolean needResave = false;
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(receivingRecord));
            while (!source.exhausted()) {
                Record record = Record.fromSource(source);
                if (record == null || record.outOfDate()) {
                    needResave = true;
                    continue;
                }

                records.add(record);
                // Keeps the newest entries: with 101 valid lines, the first (oldest) is removed
                // and the file is marked for rewriting.
                if (records.size() > recordCapacity) {
                    records.remove(0);
                    needResave = true;
                }
            }
        } finally {
            IOUtils.closeQuietly(source);
        }

        if (needResave) {
            saveRecords();
        }
    }

    /**
     * Opens the sink once and reuses it for every later append until removeFile resets it.
     */
    private void openAppendingSink() throws IOException {
        if (appendingSink == null) {
            this.appendingSink = Okio.buffer(Okio.appendingSink(receivingRecord));
        }
    }

    private void closeSink(BufferedSink sink) {
        if (sink == null) {
            return;
        }
        try {
            sink.close();
        } catch (IOException e) {
        }
    }

    private void removeFile() {
        closeSink(appendingSink);
        appendingSink = null;
        receivingRecord.delete();
    }

    /**
     * The record joins the in-memory list even if the file append fails; on failure the whole file
     * is deleted.
     */
    private void addRecord(String id) {
        Record record = new Record(id, System.currentTimeMillis());
        records.add(record);
        try {
            openAppendingSink();
            record.writeTo(appendingSink);
            appendingSink.flush();
        } catch (IOException e) {
            removeFile();
        }
    }

    private boolean hasRecord(String messageId) {
        for (Record r : records) {
            if (r.id.equals(messageId)) {
                TacoLog.d("Record", " has record: " + r);
                return true;
            }
        }
        return false;
    }

    static class Record {
        String id;
        long time;

        public Record(String id, long time) {
            this.id = id;
            this.time = time;
        }

        public static Record fromSource(BufferedSource source) throws IOException {
            long time = 0;
            try {
                // A non-numeric start, such as a blank line, throws a runtime exception; that line
                // is skipped and yields null. A missing space throws IOException, which discards
                // the whole file.
                time = source.readDecimalLong();
            } catch (RuntimeException e) {
                // 空行
                source.readUtf8Line();
                return null;
            }
            // Throws EOFException if the source ends right after the number.
            byte b = source.readByte();
            if (b != (byte) ' ') {
                throw new IOException("format error");
            }
            String id = source.readUtf8Line();
            // readUtf8Line returns null only when the source is already exhausted after the space.
            if (id == null) {
                return null;
            } else {
                return new Record(id, time);
            }
        }

        /**
         * Writes the same "time id" line format that fromSource parses.
         */
        public void writeTo(BufferedSink sink) throws IOException {
            sink.writeDecimalLong(time);
            sink.writeByte(' ');
            sink.writeUtf8(id);
            sink.writeByte('\n');
        }

        public boolean outOfDate() {
            long now = System.currentTimeMillis();
            long dead = time + recordLifespan;
            if (now > dead) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return "Record{" +
                    "id='" + id + '\'' +
                    ", time=" + time +
                    '}';
        }
    }
}
