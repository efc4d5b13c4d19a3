package com.quaveren.sxvideoengine;

import android.hardware.Camera;

import java.util.List;

/** Picks the camera's preview size and frame rate. */
public class CameraUtils {

    /** The preview size equal to the wish, else the camera's preferred one. */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            // Only an exact match counts. Otherwise the preferred video size is used, or the
            // setting is left alone if there is none.
            if (size.width == width && size.height == height) {
                parms.setPreviewSize(width, height);
                return;
            }
        }
        Camera.Size preferred = parms.getPreferredPreviewSizeForVideo();
        if (preferred != null) {
            parms.setPreviewSize(preferred.width, preferred.height);
        }
    }

    /** A fixed frame rate range equal to the wish (in thousandths of a frame a second), else the current one; returns it. */
    public static int chooseFixedPreviewFps(Camera.Parameters parms, int desiredThousandFps) {
        List<int[]> supported = parms.getSupportedPreviewFpsRange();
        for (int[] range : supported) {
            // Only fixed ranges match, min equal to max: {30000, 30000} for 30 fps.
            if (range[0] == range[1] && range[0] == desiredThousandFps) {
                parms.setPreviewFpsRange(range[0], range[1]);
                return range[0];
            }
        }
        int[] current = new int[2];
        parms.getPreviewFpsRange(current);
        // Leaves the setting unchanged. For a variable range it returns half the maximum: {7000,
        // 30000} gives 15000.
        return current[0] == current[1] ? current[0] : current[1] / 2;
    }
}
