/*
 * Converts dp to pixels with the system display density, rounded to the nearest pixel.
 */
package app.media;

import android.content.res.Resources;

public class DimenUtils {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
