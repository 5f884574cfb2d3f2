/*
 * Keeps the state of one download across process restarts, in the shared preferences from
 * Util.getSp: target path, verify code, total length and bytes written so far. The constructor
 * reloads that record and checkConsistency drops records that contradict themselves. getOutputFile
 * then either reopens the file to resume or asks Util for a new one. While bytes arrive,
 * DownloadFactory keeps the record current through newDownloadTask and the update methods.
 */
package me.ele.patch.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.ele.upgrademanager.download.DownloadInfo;

class Cache {

    /**
     * -2 means no record is stored; -1 means the server gave no length, so completeness can't be
     * judged by the byte count.
     */
    private long totalBytes;
    private long storedBytes;
    private String fileName;
    private String code;
    private Context context;
    private SharedPreferences sp;

    public Cache(Context context) {
        this.context = context;
        this.sp = Util.getSp(context);
        totalBytes = this.sp.getLong("total_bytes", -2);
        storedBytes = this.sp.getLong("stored_bytes", -2);
        fileName = this.sp.getString("file_name", null);
        code = this.sp.getString("code", null);
        checkConsistency();
    }


    /**
     * A record with all four values absent is valid and left alone, while one with only some
     * present is passed to clear(). An unknown total (-1) is kept. Any other negative total is
     * discarded, as is a stored count above the total, e.g. 1200 stored of 1000.
     */
    private void checkConsistency() {
        if (fileName == null && code == null && storedBytes == -2 && totalBytes == -2) {
            return;
        }
        if (fileName == null || code == null || storedBytes == -2 || totalBytes == -2) {
            clear();
            return;
        }
        if (totalBytes == -2 || totalBytes == -1) {
            return;
        }
        if (totalBytes < 0) {
            clear();
            return;
        }
        if (storedBytes > totalBytes) {
            clear();
        }
    }

    /**
     * Returns the file only when its length is known and fully written, e.g. 1000 of 1000 bytes.
     * 600 of 1000, an unknown total or a missing file all give null.
     */
    public File getDownloadedFile() {
        if (!hasCache()) {
            return null;
        }
        File file = new File(fileName);
        if (totalBytes == -1 || storedBytes < totalBytes || !file.exists()) {
            return null;
        }
        return file;
    }


    /**
     * Reopens the recorded file only if its verify code equals the request's and the file still
     * exists. Otherwise the old file and record are cleared and Util makes a new file.
     * DownloadFactory reads the true flag back through part() and sends a Range header to resume.
     */
    public DownloadInfo getOutputFile(DownloadRequest request) throws IOException {
        if (hasCache()) {
            if (code.equals(request.verifyCode())) {
                File file = new File(fileName);
                if (file.exists()) {
                    try {
                        return DownloadInfo.create(file, "rws", true);
                    } catch (FileNotFoundException ignore) {

                    }
                }
            }
            clear();
        }
        return Util.createDownloadInfo(context, request.url(), request.useInternal());
    }


    public boolean hasCache() {
        return fileName != null;
    }


    public long getTotalBytes() {
        return totalBytes;
    }


    public long getStoredBytes() {
        return storedBytes;
    }


    public void newDownloadTask(String fileName, String code, long totalBytes) {
        this.fileName = fileName;
        this.code = code;
        this.totalBytes = totalBytes;
        this.storedBytes = 0;
        sp.edit().putString("file_name", fileName)
                .putString("code", code)
                .putLong("total_bytes", totalBytes)
                .putLong("stored_bytes", 0).apply();
    }

    public void clear() {
        if (!hasCache()) {
            return;
        }
        new File(fileName).delete();
        sp.edit().remove("file_name")
                .remove("code")
                .remove("stored_bytes")
                .remove("total_bytes").apply();
        fileName = null;
        code = null;
        totalBytes = -2;
        storedBytes = -2;
    }

    @Override
    public String toString() {
        return "Cache{" +
                "totalBytes=" + totalBytes +
                ", storedBytes=" + storedBytes +
                ", fileName='" + fileName + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public void updateTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        sp.edit().putLong("total_bytes", totalBytes).apply();
    }

    /**
     * Uses commit, which writes synchronously, unlike apply in the other setters, so the saved
     * resume offset is stored by the time this returns.
     */
    public void updateStoredBytes(long storedBytes) {
        this.storedBytes = storedBytes;
        sp.edit().putLong("stored_bytes", storedBytes).commit();
    }

    public void updateFileName(String fileName){
        this.fileName=fileName;
        sp.edit().putString("file_name", fileName).apply();
    }
}
