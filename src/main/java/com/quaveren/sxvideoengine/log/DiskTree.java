package com.quaveren.sxvideoengine.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/** A Timber tree that appends each log line to a file a day in its folder. */
public class DiskTree extends Timber.Tree {

    private final File folder;

    public DiskTree(String folder) {
        this.folder = new File(folder);
        // The result of mkdirs is ignored. If the folder can't be made, every write fails and its
        // line is dropped.
        this.folder.mkdirs();
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Date now = new Date();
        // The file name and the line's time both come from the same instant. A line logged at
        // midnight goes to the day it is stamped with.
        File file = new File(folder, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        // Opens in append mode, so earlier lines from the same day are kept.
        try (FileWriter writer = new FileWriter(file, true)) {
            // The priority is written as Log's number, for example 6 for ERROR.
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + priority + "/" + tag + ": " + message + "\n");
            if (t != null) {
                writer.write(Log.getStackTraceString(t) + "\n");
            }
        } catch (IOException ignored) {
            // a log that can't be written is dropped
        }
    }
}
