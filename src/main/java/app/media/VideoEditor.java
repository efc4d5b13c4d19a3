package app.media;

import android.text.TextUtils;

import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.support.Logcat;
import com.garrato.kakavideo.video.TemplateEditActivity;

import e.z.v;

import app.storage.workspace.FileWorkspace;
import app.storage.workspace.PrivateWorkspace;
import app.storage.workspace.WorkspaceManager;

import h.e.a.a.b;
import h.e.a.a.c;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        c ffmpeg = c.b(MyApplication.getInstance2());
        if (!v.i0(null)) {
            v.i0(ffmpeg.b);
        }
    }

    public static void editVideo(String inputVideo, String inputAudio, long duration, String outputVideo,
                                 EditCallback listener) {

        if (TextUtils.isEmpty(inputVideo)) {
            logger.error("inputVideo path invalid");
            return;
        }
        TemplateEditActivity.ExportListener exportListener = (TemplateEditActivity.ExportListener) listener;
        exportListener.onStart();

        String cmd;
        if (TextUtils.isEmpty(inputAudio)) {
            cmd = "-y -i " + inputVideo + " -vcodec copy -acodec aac " + outputVideo;
        } else {
            cmd = "-y -i " + inputVideo + " -i " + inputAudio + " -shortest -vcodec copy -acodec aac " + outputVideo;
        }
        String[] command = cmd.split(" ");
        try {
            c.b(MyApplication.getInstance2()).a(command, new b() {

                @Override
                public void b(String s) {
                    logger.debug(" -- FFmpeg onProgress " + s);
                    logger.debug("-------------------------------------------------");
                    Pattern pattern = Pattern.compile("(?<=time=)(\\d{2}:\\d{2}:\\d{2}\\.\\d{2})(?=\\s)");
                    Matcher matcher = pattern.matcher(s);
                    if (matcher.find()) {
                        String string = matcher.group();
                        long currentTimeMillis = parseTimeToMillis(string);
                        float partOfAllTime = currentTimeMillis * 1.0f / duration;
                        int percentTime = (int) (partOfAllTime * 100);
                        listener.onUpdate(percentTime);
                    }
                }

                @Override
                public void a(String s) {
                    listener.onFinish(false, s);
                }

                @Override
                public void c(String s) {
                    listener.onFinish(true, s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            exportListener.onFinish(false, e.getMessage());
        }
    }
}
