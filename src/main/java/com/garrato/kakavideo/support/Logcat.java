/*
 * Wraps android.util.Log with a per-instance tag and an on/off switch, filtered by one level that
 * all instances share. debug and error prefix the caller's line number when the app is debuggable,
 * replace an empty message with "null message", and pass the text through truncate before writing
 * it.
 */
package com.garrato.kakavideo.support;

import android.text.TextUtils;
import android.util.Log;

import app.media.VideoSaver;

public class Logcat {
    public boolean enabled;
    public String tag;
    public long timestamp;
    public long startTime;
    /**
     * Static, so one value governs every Logcat, and each constructor overwrites it from
     * VideoSaver.debuggable.
     */
    public static LogLevel level = LogLevel.ERROR;

    public Logcat(String tag) {
        this.enabled = true;
        level = VideoSaver.debuggable ? LogLevel.DEBUG : LogLevel.ERROR;
        this.tag = tag;

    }

    public static String callerLine() {
        if (!VideoSaver.debuggable) {
            return "";
        } else {
            // Index 0 is this method and index 1 is debug or error, so index 2 is the code that
            // called the logger.
            StackTraceElement caller = (new Throwable()).getStackTrace()[2];
            return "line: " + caller.getLineNumber() + "-->";
        }
    }

    public static Logcat forClass(Object cls) {
        return new Logcat(cls.getClass().getSimpleName());
    }

    public static Logcat forInstance(Object clz) {
        // Adding the hash code gives each object of the same class its own tag.
        String key = clz.getClass().getSimpleName() + "@" + clz.hashCode();
        return new Logcat(key);
    }

    /** Cuts a message longer than maxLength to it, ending it with the marker. */
    public static String truncate(String message, int maxLength, String marker, int maxLines) {
        if (message.length() <= maxLength) {
            return message;
        }
        // The result is exactly maxLength long: with maxLength 10 and marker "...", a longer
        // message keeps its first 7 characters plus the marker.
        return message.substring(0, maxLength - marker.length()) + marker;
    }

    public void debug(String message) {
        // Ordinals follow declaration order, so DEBUG (ordinal 1) passes only while level is
        // VERBOSE or DEBUG, and never under the ERROR default.
        if (this.enabled && LogLevel.DEBUG.ordinal() >= level.ordinal()) {
            message = callerLine() + (TextUtils.isEmpty(message) ? "null message" : message);
            message = truncate(message, 1073741823, "...", 300);
            Log.d(this.tag, message);
        }

    }

    public void error(String message, String... arguments) {
        if (this.enabled && LogLevel.INFO.level >= level.ordinal()) {
            StringBuilder result = new StringBuilder(callerLine());
            result.append(TextUtils.isEmpty(message) ? "null message" : message);

            // For example, error("failed", "a") produces "failed ; a" after the caller prefix.
            for (String argument : arguments) {
                result.append(" ; ");
                result.append(argument);
            }

            String text = result.toString();
            text = truncate(text, 1073741823, "...", 300);
            Log.e(this.tag, text);
        }

    }

    public enum LogLevel {
        VERBOSE(Log.VERBOSE, "V"),
        DEBUG(Log.DEBUG, "D"),
        INFO(Log.INFO, "I"),
        WARN(Log.WARN, "W"),
        ERROR(Log.ERROR, "E");

        public final int level;
        public final String tag;

        LogLevel(int level, String tag) {
            this.level = level;
            this.tag = tag;
        }
    }
}
