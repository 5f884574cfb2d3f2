/*
 * Routes debug text through a replaceable handler that writes to Debuger in chunks. TagLogger
 * instances, made by tag or the default "Skynet" tag, pass a tag, a message and an optional
 * throwable to LOG_HANDLER, so assigning another ILog there redirects all of them. The default
 * handler joins the message and the throwable's stack text with a newline and splits long results.
 */
package me.ele.skynet.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import me.ele.common.Debuger;

public class Logs {

    private final static TagLogger DEFAULT_TAG = new TagLogger("Skynet");

    public static TagLogger tag(String tag) {
        return new TagLogger(tag);
    }

    public static void debug(String msg) {
        DEFAULT_TAG.debug(msg);
    }

    public static void debug(Throwable w) {
        // Uses an empty message, so the output begins with the newline before the stack text.
        DEFAULT_TAG.debug("", w);
    }

    /**
     * Public and not final, so it can be swapped at run time.
     */
    public static ILog LOG_HANDLER = new ILog() {
        @Override
        public void debug(String tag, String msg, Throwable w) {
            StringBuilder builder = new StringBuilder();
            if (msg != null) {
                builder.append(msg);
            }
            if (w != null) {
                builder.append('\n').append(getStackTraceString(w));
            }

            String string = builder.toString();
            // 最大长度2000字符
            int length = 2000;

            // Example: 4500 characters go out as three calls, covering 0 to 2000, 2000 to 4000 and
            // 4000 to 4500.
            if (string.length() > length) {
                int start = 0;
                while (start < string.length()) {
                    int end = start + length;
                    String substring;

                    if (end < string.length()) {
                        substring = string.substring(start, end);
                    }
                    else {
                        substring = string.substring(start, string.length());
                    }

                    Debuger.debug(tag, substring);
                    start += length;
                }
            }
            else {
                Debuger.debug(tag, string);
            }
        }
    };

    public interface ILog {
        void debug(String tag, String msg, Throwable w);
    }

    public static String getStackTraceString(Throwable tr) {
        // A null throwable gives an empty string.
        if (tr == null) {
            return "";
        }
        // An UnknownHostException anywhere in the cause chain is reported without a stack trace.
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof  UnknownHostException) {
                return t.toString();
            }
        }
        // Closing the PrintWriter after the flush leaves the text in the StringWriter intact.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        pw.close();
        return sw.toString();
    }

    public static class TagLogger {
        final String tag;

        TagLogger(String tag) {
            this.tag = tag;
        }

        public void debug(String msg) {
            debug(msg, null);
        }

        public void debug(String msg, Throwable w) {
            LOG_HANDLER.debug(tag, msg, w);
        }
    }

}
