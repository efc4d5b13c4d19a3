/*
 * Builds and runs FFmpeg commands that remux a video and can replace its audio track, reporting
 * through an EditCallback. editVideo needs the listener to also be a
 * TemplateEditActivity.ExportListener. It signals onStart, then FfmpegTaskCallback turns FFmpeg's
 * progress lines into percentages using parseTimeToMillis. initFfmpeg only checks device support.
 */
package app.media;

import android.text.TextUtils;

import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.video.TemplateEditActivity;


import app.storage.workspace.FileWorkspace;
import app.storage.workspace.PrivateWorkspace;
import app.storage.workspace.WorkspaceManager;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;


public class VideoEditor {

    public static final Logcat logger;
    public static final FileWorkspace logSink;

    static {
        logger = new Logcat(VideoEditor.class.getSimpleName());
        logSink = WorkspaceManager.get(PrivateWorkspace.class);
    }

    public interface EditCallback {

        void onFinish(boolean success, String msg);

        void onUpdate(int progress);
    }

    /**
     * Converts "HH:MM:SS.cc" to milliseconds, reading the fraction as hundredths: "00:01:02.50"
     * gives 500 + 2000 + 60000 = 62500. Any malformed part throws before the sum is stored, so the
     * result is 0.
     */
    public static long parseTimeToMillis(String time) {
        long currentTimeMillis = 0;
        try {
            String[] splits;
            long milSec = 0, sec = 0, minu = 0, hour = 0;
            splits = time.split("\\.");
            if (splits.length == 2) {
                milSec = Integer.parseInt(splits[1]) * 10;
            }
            String[] HousrMinuSec = splits[0].split(":");
            hour = Integer.parseInt(HousrMinuSec[0]) * 60 * 60 * 1000;
            minu = Integer.parseInt(HousrMinuSec[1]) * 60 * 1000;
            sec = Integer.parseInt(HousrMinuSec[2]) * 1000;
            currentTimeMillis = milSec + sec + minu + hour;
        } catch (Exception e) {
            //do nothing
        }
        return currentTimeMillis;
    }

    public static void initFfmpeg() {
        FFmpeg ffmpeg = FFmpeg.getInstance(MyApplication.getInstance());
        // Only logs; later execute calls are not blocked on an unsupported device.
        if (!ffmpeg.isSupported()) {
            logger.error("ffmpeg is not supported here");
        }
    }

    public static void editVideo(String inputVideo, String inputAudio, int audioStart, float audioVolume, long duration, String outputVideo,
                                 EditCallback listener) {

        // An empty input fails through the callback before the cast, so no onStart is sent.
        if (TextUtils.isEmpty(inputVideo)) {
            logger.error("inputVideo path invalid");
            listener.onFinish(false, "inputVideo path invalid");
            return;
        }
        // Precondition: the listener must implement ExportListener, otherwise a ClassCastException
        // escapes here.
        TemplateEditActivity.ExportListener exportListener = (TemplateEditActivity.ExportListener) listener;
        exportListener.onStart();

        String[] command;
        if (TextUtils.isEmpty(inputAudio)) {
            // The video stream is copied untouched and the audio is encoded as AAC; -y overwrites
            // outputVideo.
            command = new String[]{"-y", "-i", inputVideo, "-vcodec", "copy", "-acodec", "aac", outputVideo};
        } else {
            // -ss sits before the second -i, so it seeks into the audio: audioStart 1500 becomes
            // "1.5" seconds. The maps take video from input 0 and audio from input 1, and
            // -shortest ends the output at the shorter of the two.
            command = new String[]{"-y", "-i", inputVideo, "-ss", String.valueOf(audioStart / 1000f), "-i", inputAudio, "-map", "0:v", "-map", "1:a",
                    "-filter:a", "volume=" + audioVolume, "-shortest", "-vcodec", "copy", "-acodec", "aac", outputVideo};
        }
        try {
            // duration is cast to int and must be in milliseconds to match the progress math.
            FFmpeg.getInstance(MyApplication.getInstance()).execute(command, new FfmpegTaskCallback((int) duration, listener, outputVideo));
        } catch (Exception e) {
            e.printStackTrace();
            exportListener.onFinish(false, e.getMessage());
        }
    }
}
