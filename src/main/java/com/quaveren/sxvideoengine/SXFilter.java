/*
 * Holds a native filter configuration built from a path and reads its version, its version
 * comparison and its name through SXVideo. release() frees the configuration and zeroes the
 * handle, and finalize() calls release(). SXFilterTransitDirection pairs an orientation with a
 * sign to map transition progress.
 */
package com.quaveren.sxvideoengine;

public class SXFilter {

    public long mNativeConfig;
    public SXFilter(String filterPath) {
        mNativeConfig = SXVideo.initFilter(filterPath);
    }

    public String getVersion() {
        return SXVideo.getConfigVersion(mNativeConfig);
    }

    public int compareWithCurrentVersion() {
        return SXVideo.compareTemplateVersion(mNativeConfig);
    }

    public String getName() {
        return SXVideo.getFilterName(mNativeConfig);
    }

    @Override
    public void finalize() {
        this.release();
    }

    public void release() {
        SXVideo.releaseConfig(mNativeConfig);
        mNativeConfig = 0;
    }

    /**
     * Each orientation value has two constants of opposite sign.
     */
    public enum SXFilterTransitDirection {
        kRightToLeft(0, -1),
        kLeftToRight(0, 1),
        kTopToBottom(1, 1),
        kBottomToTop(1, -1);

        public final int mOrientation;
        public final int sign;

        SXFilterTransitDirection(int orientation, int sign) {
            this.mOrientation = orientation;
            this.sign = sign;
        }

        /**
         * Example: kRightToLeft (sign -1) at progress 0.25 gives 0.75 here and -0.25 from
         * getCurrentProgress; the two results always differ by exactly sign.
         */
        public float getProgress(float progress) {
            return sign * (progress - 1.0f);
        }

        public float getCurrentProgress(float progress) {
            return sign * progress;
        }

        /**
         * Returns the constant with the same orientation and the other sign, e.g. kTopToBottom
         * gives kBottomToTop; with these four constants the null return is never reached.
         */
        public SXFilterTransitDirection getOppositeDirection() {
            SXFilterTransitDirection[] values = SXFilterTransitDirection.values();
            for (SXFilterTransitDirection v : values) {
                if (v == this) {
                    continue;
                }
                if (v.mOrientation == this.mOrientation) {
                    return v;
                }
            }
            return null;
        }
    }
}
