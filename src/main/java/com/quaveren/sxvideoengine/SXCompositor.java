/*
 * Re-encodes an input video into an output file on a background thread. run() reads size,
 * rotation, duration and audio presence from the input with MediaMetadataRetriever, then builds a
 * video encoder and a muxer. It hands the encoder's input surface to a native formatter that
 * renders the frames. Setters must be called before start(), because run() reads width, height,
 * frame rate, bitrates, start time and duration only once. The formatter calls back through the
 * SXVideoRenderUpdater methods, which drain the encoder and forward start, progress and cancel to
 * the UI notifications. run() waits on the muxer's awaitEncode, releases the encoders and reports
 * success or the exception message.
 */
package com.quaveren.sxvideoengine;

import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class SXCompositor extends SXRender implements Runnable, SXVideoRenderUpdater {
    public String mOutputFile;
    public String mInputFile;

    /**
     * Native formatter handle, zero until run() gets it from prepareVideoFormatter; cancel() does
     * nothing while it is zero.
     */
    public long mFormatter;

    /**
     * Zero means take the input's size after the rotation swap; run() then lowers any odd value by
     * one.
     */
    public int width = 0;
    public int height = 0;

    public Matrix mTransform;

    public int mFrameRate = 15;

    /**
     * Seconds into the input; a zero mDuration makes run() use the rest of the input from this
     * point.
     */
    public float mStartTime = 0;
    public float mDuration = 0;

    public int mBitRate;
    public float mBitsPerPixel = 0.25f;

    public boolean mKeepAudio;

    public SXMediaVideoEncoder mVideoEncoder;
    public SXMediaAudioEncoder mAudioEncoder;

    public SXMediaMuxer mMuxer;

    public SXCompositor(String input, String output, Matrix transform, boolean keepAudio) {
        mInputFile = input;
        mOutputFile = output;
        mKeepAudio = keepAudio;
        if (transform == null) {
            mTransform = new Matrix();
        } else {
            mTransform = transform;
        }
    }

    /**
     * Null or empty paths return 0 without reaching native code; otherwise the native result is
     * passed through.
     */
    public static int getVideoSupportType(String input) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        return nGetVideoSupportType(input);
    }

    /**
     * Any exception is caught, including a parse failure when the retriever lacks a metadata key;
     * the encoders are still released and the UI is told success or the exception message.
     */
    @Override
    public void run() {
        Exception error = null;
        try {
            mMuxer = new SXMediaMuxer(mOutputFile);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(mInputFile);
            long ctx = mMuxer.getFFMuxer();

            int videoWidth;
            int videoHeight;
            if (mKeepAudio) {
                String hasAudioS = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                // Audio is muxed only when it was asked for and the input's has-audio metadata
                // value contains "yes".
                if (hasAudioS != null && hasAudioS.contains("yes")) {
                    mMuxer.setHasAudio(true);
                }
            }

            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            // Example: a 10000 ms input with mStartTime 2 gives mDuration 10 - 2 = 8 seconds.
            if (mDuration == 0) {
                mDuration = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0f - mStartTime;
            }

            float rotation = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // Rotated inputs swap sides, so 1920x1080 at rotation 90 becomes 1080x1920 before the
            // width and height defaults are applied.
            if (rotation == 90 || rotation == 270) {
                int temp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = temp;
            }

            if (width == 0) {
                width = videoWidth;
            }

            if (height == 0) {
                height = videoHeight;
            }

            // Odd sizes round down to even, so 721 becomes 720.
            if ((width & 1) == 1) {
                width--;
            }

            if ((height & 1) == 1) {
                height--;
            }

            retriever.release();

            mVideoEncoder = new SXMediaVideoEncoder(mMuxer, null, width, height, mFrameRate);
            mVideoEncoder.setBitsPerPixel(mBitsPerPixel);
            mVideoEncoder.setBitrate(mBitRate);


            // Prepared after the video encoder exists and before the formatter is given the
            // encoder's input surface.
            mMuxer.prepare();

            mFormatter = SXVideo.shared().prepareVideoFormatter(mVideoEncoder.getSurface(), mAudioEncoder, mInputFile, width, height, mTransform, mStartTime, mDuration, this, mFrameRate, ctx);

            SXVideo.shared().nativeStartVideoFormatter(mFormatter);
            // Waits here while the native formatter renders and the callbacks below drain the
            // encoder.
            mMuxer.awaitEncode();
        } catch (Exception e) {
            error = e;
            e.printStackTrace();
        } finally {
            if (mVideoEncoder != null) {
                mVideoEncoder.release();
            }
            if (mAudioEncoder != null) {
                mAudioEncoder.release();
            }
        }
        notifyUiResult(error == null, error == null ? "" : error.getMessage());
    }

    public void cancel() {
        if (mFormatter != 0) {
            SXVideo.compositorCancel(mFormatter);
        }
    }

    /**
     * Drains encoded output before the formatter renders the next frame into the surface.
     */
    @Override
    public void newFrameWillBeAvailable() {
        if (mVideoEncoder != null) {
            mVideoEncoder.drain();
        }
    }

    @Override
    public void renderStart() {
        notifyUiStart();
    }

    @Override
    public void renderUpdate(float progress) {
        notifyUiProgress(progress);
    }

    /**
     * Ends the surface input and drains what remains; the UI result comes later from run().
     */
    @Override
    public void renderFinish(boolean cancel) {
        mVideoEncoder.signalEndOfInputStream();
        mVideoEncoder.drain();
    }

    /**
     * Same end-of-stream steps as renderFinish, plus a cancel notice to the UI.
     */
    @Override
    public void renderCancel() {
        mVideoEncoder.signalEndOfInputStream();
        mVideoEncoder.drain();
        notifyUiCancel();
    }

    public void setBitrate(int bps) {
        mBitRate = bps;
    }

    public void setBitrateFactor(float bitsPerPixel) {
        mBitsPerPixel = bitsPerPixel;
    }

    public void setStartTime(float seconds) {
        mStartTime = seconds;
    }

    public void setDuration(float seconds) {
        // Durations under 0.5 seconds throw.
        if (seconds < 0.5) {
            throw new RuntimeException(("The mDuration time must be greater than zero"));
        }
        mDuration = seconds;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Each call starts a new thread, named after this class, that executes run().
     */
    public void start() {
        Thread thread = new Thread(this, SXCompositor.class.getSimpleName());
        thread.start();
    }

    public static native int nGetVideoSupportType(String input);

    static {
        System.loadLibrary("SXVideoEngine");
    }
}
