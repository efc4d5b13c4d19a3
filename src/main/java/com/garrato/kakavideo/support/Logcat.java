package com.garrato.kakavideo.support;

import android.text.TextUtils;
import android.util.Log;

import app.media.VideoSaver;
import h.f.b.e.d.o.o_2;

public class Logcat {
    public boolean enabled;
    public String tag;
    public long timestamp;
    public long startTime;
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
            StackTraceElement caller = (new Throwable()).getStackTrace()[2];
            return "line: " + caller.getLineNumber() + "-->";
        }
    }

    public static Logcat forClass(Object cls) {
        return new Logcat(cls.getClass().getSimpleName());
    }

    public static Logcat forInstance(Object clz) {
        String key = clz.getClass().getSimpleName() + "@" + clz.hashCode();
        return new Logcat(key);
    }

    public void debug(String message) {
        if (this.enabled && LogLevel.INFO.level >= level.ordinal()) {
            message = callerLine() + (TextUtils.isEmpty(message) ? "null message" : message);
            message = o_2.Q0(message, 1073741823, "...", 300);
            Log.d(this.tag, message);
        }

    }

    public void error(String message, String... arguments) {
        if (this.enabled && LogLevel.INFO.level >= level.ordinal()) {
            StringBuilder result = new StringBuilder(callerLine());
            result.append(TextUtils.isEmpty(message) ? "null message" : message);

            for (String argument : arguments) {
                result.append(" ; ");
                result.append(argument);
            }

            String messs = result.toString();
            messs = o_2.Q0(messs, 1073741823, "...", 300);
            Log.e(this.tag, messs);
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
