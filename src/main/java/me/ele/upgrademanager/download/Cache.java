/*
 * Persists the state of one download in SharedPreferences and mirrors it in fields: the target
 * file path, the verify code, and the total and stored byte counts. The constructor reloads the
 * record and discards it if it is inconsistent. getOutputFile decides whether to resume into the
 * cached file or start a new one. newDownloadTask starts a fresh record, and the update methods
 * advance it as bytes arrive. clear deletes both the record and the partial file.
 */
package me.ele.upgrademanager.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class Cache {

    private static final String KEY_TOTAL_BYTES = "total_bytes";
    private static final String KEY_STORED_BYTES = "stored_bytes";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_CODE = "code";

    private SharedPreferences sp;
    private Context context;

    /**
     * -2 means no record; totalBytes is -1 when the server gave no length, otherwise the expected
     * size in bytes.
     */
    private long totalBytes;
    private long storedBytes;
    private String fileName;
    private String code;

    public Cache(Context context) {
        this.context = context;
        this.sp = Util.getSp(context);
        totalBytes = sp.getLong(KEY_TOTAL_BYTES, -2);
        storedBytes = sp.getLong(KEY_STORED_BYTES, -2);
        fileName = sp.getString(KEY_FILE_NAME, null);
        code = sp.getString(KEY_CODE, null);
        checkConsistency();
    }

    /**
     * Keeps the record only if all four values are absent or all are present, and totalBytes is -1
     * or non-negative with storedBytes not above it; for example total 100 with stored 150 is
     * cleared.
     */
    private void checkConsistency() {
        if ((fileName == null && code == null && storedBytes == -2 && totalBytes == -2)
                || (fileName != null && code != null && storedBytes != -2 && totalBytes != -2)) {
            //pass
        } else {
            clear();
            return;
        }
        if (totalBytes == -2 || totalBytes == -1) {
            //pass
        } else if (totalBytes >= 0) {
            //pass
            if (storedBytes > totalBytes) {
                clear();
                return;
            }
        } else {
            clear();
        }

    }

    /**
     * Returns the file only when its length was known and every byte has been stored, so a
     * download of unknown length (-1) is never reported complete here.
     */
    public File getDownloadedFile() {
        if (hasCache()) {
            File file = new File(fileName);
            // file exists, has stored all the data.
            if (totalBytes != -1 && storedBytes >= totalBytes && file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * Resumes only when the cached verify code matches the request and the file can be reopened,
     * and the returned info is flagged part so the caller sends a Range request. Any miss deletes
     * the old file and record before a new target is created.
     */
    public DownloadInfo getOutputFile(DownloadRequest info) throws IOException {
        if (hasCache()) {
            if (code.equals(info.verifyCode())) {
                File file = new File(fileName);
                if (file.exists()) {
                    try {
                        return DownloadInfo.create(file, "rws", true);
                    } catch (FileNotFoundException ignored) {
                    }
                }
            }
            // miss cache
            clear();
        }
        return Util.createDownloadInfo(context, info.url(), info.useInternal());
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

    public String getCode() {
        return code;
    }

    /**
     * Starts a record at zero stored bytes, writing all four keys in one edit.
     */
    public void newDownloadTask(String path, String verifyCode, long length) {
        fileName = path;
        code = verifyCode;
        totalBytes = length;
        storedBytes = 0;
        sp.edit().putString(KEY_FILE_NAME, path).putString(KEY_CODE, verifyCode).putLong
                (KEY_TOTAL_BYTES, length).putLong(KEY_STORED_BYTES, 0).apply();
    }

    public void clear() {
        if (hasCache()) {
            new File(fileName).delete();
            sp.edit().remove(KEY_FILE_NAME).remove(KEY_CODE).remove(KEY_STORED_BYTES)
                    .remove(KEY_TOTAL_BYTES).apply();
            fileName = null;
            code = null;
            totalBytes = -2;
            storedBytes = -2;
        }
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

    public void updateTotalBytes(long newLength) {
        totalBytes = newLength;
        sp.edit().putLong(KEY_TOTAL_BYTES, newLength).apply();
    }

    /**
     * Uses commit, so the stored count is written synchronously, unlike the other updates, which
     * use apply.
     */
    public void updateStoredBytes(long newLength) {
        storedBytes = newLength;
        sp.edit().putLong(KEY_STORED_BYTES, newLength).commit();
    }

    public void updateFileName(String name) {
        this.fileName = name;
        sp.edit().putString(KEY_FILE_NAME, name).apply();
    }

}
