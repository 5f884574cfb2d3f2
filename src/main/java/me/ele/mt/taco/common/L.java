/*
 * Provides tagged loggers whose debug, error and trace events can also be appended to per-process
 * daily files under an external taco directory. Each write goes to a current file named from the
 * process name and date, guarded by FLock. Every three minutes that file is appended into a
 * same-named .log file and deleted. At class load, leftover current files of this process are
 * merged the same way and the .log history is trimmed to the eight newest dates. File output
 * happens only while sWriteFile is true.
 */
package me.ele.mt.taco.common;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.foundation.Application;
import me.ele.mt.dlogger.ILogger;
import me.ele.mt.dlogger.LogEvent;
import me.ele.mt.dlogger.LogEventOutput;
import me.ele.mt.dlogger.Logger;
import me.ele.mt.dlogger.LoggerManager;
import me.ele.mt.dlogger.TagLoggerFactory;

public class L {

    private static LoggerManager loggerManager;

    /**
     * SimpleDateFormat is not thread-safe; both formats are used only inside tasks on the single
     * executor thread.
     */
    private static final SimpleDateFormat sLogFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss : ");

    private static final SimpleDateFormat sFileFormat = new SimpleDateFormat("yyyy_MM_dd");

    /**
     * One thread serialises all file work, so merge, trim and append never overlap within this
     * process; FLock separates processes.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor();

    //进程标识，用于日志文件名
    private static String sProcessIdentify = AppUtils.getProcessName(Application.getApplicationContext()).replaceAll("\\.", "_").replaceAll(":", "#");

    private static int sPid = android.os.Process.myPid();

    static {
        //迁移老的日志，以及清理走
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mergeLogFile();
                    deleteLogFile();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void deleteLogFile() {
        List<File> files = getHistoryLogList();
        // Nothing is deleted until eight .log files exist. The list is then sorted newest first
        // and every entry past index 7 is removed, keeping eight.
        if (files.size() >= 8) {
            Collections.sort(files, new Comparator<File>() {

                public int convertInt(String name) {
                    // The first yyyy_MM_dd run with underscores removed gives an eight-digit
                    // integer that orders like the date; names without one map to 0 and sort last.
                    Pattern pattern = Pattern.compile("\\d{4}_\\d{2}_\\d{2}");
                    Matcher matcher = pattern.matcher(name);
                    if (matcher.find()) {
                        return Integer.parseInt(matcher.group().replace("_", ""));
                    } else {
                        return 0;
                    }
                }

                @Override
                public int compare(File o1, File o2) {
                    // Descending order; the subtraction cannot overflow because both values have
                    // at most eight digits.
                    return convertInt(o2.getName()) - convertInt(o1.getName());
                }
            });
            for (int i = files.size() - 1; i >= 8; i--) {
                files.get(i).delete();
            }
        }
    }

    private static void mergeLogFile() {
        List<File> fileList = getLogFileList();
        for (File file : fileList) {
            // Only this process's files, recognised by the path prefix, that lack the .log suffix
            // are current files to merge.
            if (file.getAbsolutePath().startsWith(getTacoFilePath() + sProcessIdentify) && !file.getName().endsWith(".log")) {
                //非 log 文件
                merge(file);
            }
        }
    }

    private static void merge(File realFile) {
        FLock flock = new FLock(realFile);
        // The append proceeds whether or not the lock was obtained.
        flock.lock();
        // The target is the same name plus .log in the same directory, so each date and process
        // gets its own .log file.
        IOUtils.appendFile(new File(realFile.getParent(), realFile.getName() + ".log"), realFile);
        flock.unlock();
        // The source is deleted only after the append call and the unlock.
        realFile.delete();
    }

    private static void writFile(final String content) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The timer starts at the first write, so the first merge happens on a write more
                // than three minutes later.
                if (sFlushTime == 0) {
                    sFlushTime = System.currentTimeMillis();
                }
                //超过三分钟将当前日志合并到 .log 文件
                if (System.currentTimeMillis() - sFlushTime > 3 * 60000) {
                    // Only today's current file is merged here; a previous date's current file
                    // waits for the next class load.
                    merge(getLogFile());
                    sFlushTime = System.currentTimeMillis();
                }
                File file = getLogFile();
                FLock flock = new FLock(file);
                flock.lock();
                // Each line is the timestamp, pid, a colon, then the tag immediately followed by
                // the message.
                IOUtils.appendTxt(file, sLogFormat.format(new Date()) + sPid + ":" + content + "\n");
                flock.unlock();
            }
        });
    }

    private static File getLogFile() {
        File file = new File(getLogFileName());
        // Creates missing parent directories so the append can open the file.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private static String getLogFileName() {
        return getTacoFilePath() + sProcessIdentify + getDateString();
    }

    private static String getDateString() {
        return sFileFormat.format(new Date());
    }

    /**
     * 获取日志目录路径
     *
     * @return
     */
    private static String getTacoFilePath() {
        // Prefers the app's external files dir named taco and falls back to a taco folder at the
        // external storage root. Both paths end in a slash, so file names are appended directly.
        File cache = Application.getApplicationContext().getExternalFilesDir("taco");
        if (cache != null) {
            return cache.getAbsolutePath() + "/";
        } else {
            return Environment.getExternalStorageDirectory() + "/" + "taco/";
        }
    }


    public static List<File> getHistoryLogList() {
        List<File> fileList = getLogFileList();
        // Iterating backwards keeps removals from skipping entries; only .log files remain.
        for (int i = fileList.size() - 1; i >= 0; i--) {
            if (!fileList.get(i).getName().endsWith(".log")) {
                fileList.remove(i);
            }
        }
        return fileList;
    }

    private static List<File> getLogFileList() {
        File file = new File(getTacoFilePath());
        List<File> results = new ArrayList<>();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Word characters and # with an optional .log suffix match the generated
                    // names, because dots and colons in the process name become _ and #. Stray
                    // .lock files are deleted during listing.
                    if (child.getName().matches("[\\w#]+(\\.log)?")) {
                        results.add(child);
                    } else if (FLock.isLockFile(child.getName())) {
                        child.delete();
                    }
                }
            }
        }
        return results;
    }

    //==============文件日志输出==================//
    //是否写入缓存文件
    private static boolean sWriteFile;

    private static long sFlushTime;

    public static ILogger getLogger(String tag) {
        return getLoggerManger().getLogger(tag);
    }

    private static LoggerManager getLoggerManger() {
        // Built on the first getLogger call. Every logger it makes gets an extra output that sends
        // DEBUG, ERROR and TRACE events to writFile.
        if (loggerManager == null) {
            loggerManager = new LoggerManager.Build()
                    .setThreshold(0)
                    .setLoggerFactory(new TagLoggerFactory("TACO") {
                        @Override
                        public ILogger makeNewLoggerInstance(String name) {
                            ILogger iLogger = super.makeNewLoggerInstance(name);
                            iLogger.addLogEventOutput(new LogEventOutput() {
                                @Override
                                public void log(LogEvent event) {
                                    // Other levels match no case and are never written to a file.
                                    switch (event.level) {
                                        case Logger.DEBUG:
                                        case Logger.ERROR:
                                        case Logger.TRACE:
                                            if (sWriteFile) {
                                                writFile(event.tag + event.msg);
                                            }
                                            break;
                                    }
                                }
                            });
                            return iLogger;
                        }
                    })
                    .build();
        }
        return loggerManager;
    }

}
