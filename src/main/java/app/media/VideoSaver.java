/*
 * Saves finished videos into a DCIM subfolder, registers them in the MediaStore, and reads frames
 * and metadata from video files. saveVideo copies the file under a timestamp name and hands it to
 * insertVideoToMediaStore. That method reads the mime type, size and duration in separate
 * MediaMetadataRetriever passes and falls back to empty or zero values when a read fails. The
 * class also provides the DCIM folder helper and a debuggable flag set from the application info.
 */
package app.media;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.garrato.kakavideo.support.Logcat;

import java.io.File;
import java.io.IOException;

public class VideoSaver {

    @SuppressWarnings("unused")
    private final static Logcat logger = new Logcat(VideoSaver.class.getSimpleName());

    /**
     * Stays false until initDebuggable runs.
     */
    public static boolean debuggable;

    public static File getDcimFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), name);
    }

    public static void initDebuggable(Application application) {
        ApplicationInfo info = application.getApplicationInfo();
        // True when the bit valued 2 is set in the application flags; null info gives false.
        debuggable = (0 != (info != null ? info.flags & 2 : 0));
    }

    /** The video's first frame. */
    public static Bitmap getFirstFrame(String videoPath) {
        // The retriever is released in finally, including when setDataSource throws for an
        // unreadable path.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The time is in microseconds, so 0 asks for the frame at the very start.
            return retriever.getFrameAtTime(0);
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // The IOException declared by release is swallowed, since the retriever is discarded
            // either way.
            retriever.release();
        } catch (IOException ignored) {
            // nothing more to free
        }
    }

    public static String saveVideo(Context context, String saveDirName,
                                   String videoPath,
                                   String key) {
        // saveDirName becomes a DCIM subfolder, created together with any missing parents.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + File.separator + saveDirName;
        FileUtils.mkdirsAll(dir);
        // The copy is named by the current time in milliseconds plus ".mp4".
        String path = dir + File.separator +
                (System.currentTimeMillis() + ".mp4");
        try {
            // Only an IOException from the copy leads to null; other exceptions propagate. key is
            // stored as the MediaStore description.
            FileUtils.copyFile(videoPath, path);
            insertVideoToMediaStore(context, path, key);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    public static void insertVideoToMediaStore(Context context, String videoPath, String description) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // scoped storage: MediaStore takes the folder under DCIM, no longer the file's path
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + new File(videoPath).getParentFile().getName());
        } else {
            // Older releases take the absolute file path in DATA.
            values.put(MediaStore.Video.Media.DATA, videoPath);
        }
        values.put(MediaStore.Video.Media.DISPLAY_NAME, FileUtils.getFileName(videoPath));
        values.put(MediaStore.Video.Media.DESCRIPTION, description);

        String mimeType = "";
        if (FileUtils.allExist(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release(retriever);
            }
        }
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);

        // A failure in either parse leaves both at 0: height is assigned only after width parses,
        // and the catch resets width.
        int width = 0, height = 0;
        if (FileUtils.allExist(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception e) {
                e.printStackTrace();
                width = 0;
            } finally {
                release(retriever);
            }
        }
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);

        // A failed duration read stores 0.
        long duration = 0;
        if (FileUtils.allExist(videoPath)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release(retriever);
            }
        }
        values.put(MediaStore.Video.Media.DURATION, duration);

        // insert may return null, in which case the scan broadcast carries no data.
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
