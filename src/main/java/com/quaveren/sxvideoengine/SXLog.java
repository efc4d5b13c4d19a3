/*
 * Sends Timber logs to a disk folder and to Logcat, planting at most one tree of each kind; both
 * methods are synchronized so concurrent calls cannot plant duplicates.
 */
package com.quaveren.sxvideoengine;

import android.text.TextUtils;

import com.quaveren.sxvideoengine.log.DiskTree;
import timber.log.Timber;

public class SXLog {

    public static Timber.DebugTree sDebugTree;
    public static DiskTree sDiskTree;
    public static String sDiskFolder;

    public static synchronized void saveToLocal(String folder) {
        // Empty or unchanged folders are ignored; a new folder replaces the previous disk tree.
        if (TextUtils.isEmpty(folder) || folder.equals(sDiskFolder)) {
            return;
        }
        if (sDiskTree != null) {
            Timber.uproot(sDiskTree);
        }
        sDiskTree = new DiskTree(folder);
        sDiskFolder = folder;
        Timber.plant(sDiskTree);
    }

    public static synchronized void showInLogcat() {
        if (sDebugTree == null) {
            sDebugTree = new Timber.DebugTree();
            Timber.plant(sDebugTree);
        }
    }
}
