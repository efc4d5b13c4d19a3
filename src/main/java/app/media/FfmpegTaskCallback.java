/*
 * Relays FFmpeg run events to a VideoEditor.EditCallback. Progress lines become whole percentages
 * of the expected duration, a failure passes on FFmpeg's message, and a success passes the output
 * path given at construction.
 */
package app.media;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FfmpegTaskCallback extends ExecuteBinaryResponseHandler {

    /**
     * Expected length in milliseconds, since it divides the millisecond time parsed from each
     * progress line.
     */
    public final int duration;
    public final VideoEditor.EditCallback listener;
    public final String outputPath;

    public FfmpegTaskCallback(int duration, VideoEditor.EditCallback callback, String outputPath) {
        this.duration = duration;
        this.listener = callback;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(String s) {
        VideoEditor.logger.debug(" -- FFmpeg onProgress " + s);
        VideoEditor.logger.debug("-------------------------------------------------");
        // Matches the timestamp after "time=" when whitespace follows it. For example,
        // "time=00:00:05.00 " with duration 10000 gives 5000 / 10000 = 0.5, reported as 50. Lines
        // with no match report nothing. With duration 0, a non-zero time becomes infinity and then
        // Integer.MAX_VALUE after the int cast.
        Pattern pattern = Pattern.compile("(?<=time=)(\\d{2}:\\d{2}:\\d{2}\\.\\d{2})(?=\\s)");
        Matcher matcher = pattern.matcher(s);
        if (matcher.find()) {
            String string = matcher.group();
            long currentTimeMillis = VideoEditor.parseTimeToMillis(string);
            float partOfAllTime = currentTimeMillis * 1.0f / duration;
            int percentTime = (int) (partOfAllTime * 100);
            listener.onUpdate(percentTime);
        }
    }

    @Override
    public void onFailure(String s) {
        listener.onFinish(false, s);
    }

    @Override
    public void onSuccess(String s) {
        listener.onFinish(true, outputPath);
    }
}
