package app.media;

import java.util.Locale;

public class TimeFormatter {

    /** Milliseconds as mm:ss, with as many tenths digits of the second as digits asks (0 or 1). */
    public static String format(long ms, int digits) {
        long seconds = ms / 1000;
        String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        // 65432 ms gives "01:05", or "01:05.4" with digits 1; minutes go past 59.
        return digits > 0 ? text + "." + (ms % 1000) / 100 : text;
    }
}
