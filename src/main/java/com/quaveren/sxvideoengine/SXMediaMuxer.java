package com.quaveren.sxvideoengine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the encoders' samples to an mp4 file through Android's MediaMuxer; it starts once every
 * encoder has added its track.
 */
public class SXMediaMuxer {

    /**
     * Every sample goes through this one MediaMuxer, and it writes an MPEG-4 file at outputPath.
     */
    private final MediaMuxer mMuxer;
    private final List<SXMediaEncoder> mEncoders = new ArrayList<>();
    /**
     * Counts start() calls, one per encoder track; the muxer starts when this reaches the number
     * of added encoders.
     */
    private int mStartedCount;
    private boolean mIsStarted;
    private boolean mHasAudio;

    public SXMediaMuxer(String outputPath) throws IOException {
        mMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    void addEncoder(SXMediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    public void setHasAudio(boolean hasAudio) {
        mHasAudio = hasAudio;
    }

    /** The engine's own muxer handle: none, MediaMuxer writes here. */
    public long getFFMuxer() {
        return 0;
    }

    public void prepare() throws IOException {
        for (SXMediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public synchronized int addTrack(MediaFormat format) {
        return mMuxer.addTrack(format);
    }

    /** An encoder's track is ready; the muxer starts with the last, and the encoders write what they held back. */
    public synchronized boolean start() {
        mStartedCount++;
        // MediaMuxer can start only once, after all its tracks are added. With two encoders, the
        // second call starts it, and any later calls only add to the count.
        if (!mIsStarted && mStartedCount >= mEncoders.size()) {
            mMuxer.start();
            mIsStarted = true;
            // Wakes any thread waiting on this monitor, such as awaitEncode.
            notifyAll();
            for (SXMediaEncoder encoder : mEncoders) {
                encoder.muxPendingBuffers();
            }
        }
        return mIsStarted;
    }

    public synchronized void writeSample(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // A sample that arrives before the start is dropped here, not queued.
        if (mIsStarted) {
            mMuxer.writeSampleData(trackIndex, buffer, info);
        }
    }

    /** MediaMuxer orders the samples itself: the decode time is not written. */
    public void writeSample(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info, long decodeTimeUs) {
        writeSample(trackIndex, buffer, info);
    }

    /** Waits until every encoder reached its end, then closes the file; an encoder's codec error is thrown. */
    public synchronized void awaitEncode() {
        try {
            while (!allDone()) {
                // Returns only after a notify on this muxer. An interrupt ends the wait early, and
                // the file is still closed below.
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // MediaMuxer's stop throws if the muxer never started, so it is only called after a start.
        if (mIsStarted) {
            mMuxer.stop();
        }
        mMuxer.release();
        for (SXMediaEncoder encoder : mEncoders) {
            // The muxer is already released here, so the file is closed even when an error is
            // thrown. Only the first error, in the order the encoders were added, is thrown.
            if (encoder.mCodecError != null) {
                throw encoder.mCodecError;
            }
        }
    }

    private boolean allDone() {
        for (SXMediaEncoder encoder : mEncoders) {
            if (!encoder.encoderDone()) {
                return false;
            }
        }
        return true;
    }
}
