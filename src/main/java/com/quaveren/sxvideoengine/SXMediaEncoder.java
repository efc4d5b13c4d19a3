package com.quaveren.sxvideoengine;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * A MediaCodec encoder that writes to an {@link SXMediaMuxer}: the video and audio encoders' common part.
 * They run the codec with callbacks (asyncMod); drain() pulls its output where they don't.
 */
public abstract class SXMediaEncoder {

    /**
     * Weak, so the encoder does not keep the muxer alive; drain() stops once the muxer is
     * collected.
     */
    public final WeakReference<SXMediaMuxer> mWeakMuxer;
    public final DVMediaEncoderListener mListener;
    public MediaCodec mMediaCodec;
    public MediaFormat mMediaFormat;
    public int mTrackIndex = -1;
    public boolean mMuxerStarted;
    public boolean mIsEOS;
    public boolean mIsPrepared;
    /** The error that ended the codec, if one did. */
    public MediaCodec.CodecException mCodecError;

    public SXMediaEncoder(SXMediaMuxer muxer, DVMediaEncoderListener listener) {
        mWeakMuxer = new WeakReference<>(muxer);
        mListener = listener;
        // Registers during construction, before any subclass field is set.
        muxer.addEncoder(this);
    }

    public abstract void prepare() throws IOException;

    public abstract void newFrameEncoded();

    /** Writes what was encoded before the muxer started. */
    public abstract void muxPendingBuffers();

    public abstract boolean encoderDone();

    public abstract long getPTSUs();

    public void signalEndOfInputStream() {
    }

    public boolean asyncMod() {
        return true;
    }

    /** Writes the codec's output to the muxer until it has none for now, or its end. */
    public void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        SXMediaMuxer muxer = mWeakMuxer.get();
        while (!mIsEOS && muxer != null) {
            // Waits up to 10 ms (10000 µs) for output.
            int index = mMediaCodec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = muxer.addTrack(mMediaCodec.getOutputFormat());
                mMuxerStarted = muxer.start();
            } else if (index >= 0) {
                ByteBuffer buffer = mMediaCodec.getOutputBuffer(index);
                // Until the muxer starts, output is released unwritten; empty buffers such as the
                // end-of-stream one are skipped.
                if (mMuxerStarted && info.size != 0) {
                    muxer.writeSample(mTrackIndex, buffer, info);
                    newFrameEncoded();
                }
                // Released every time, written or not, so the codec gets its buffer back.
                mMediaCodec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsEOS = true;
                }
            }
        }
    }

    public void release() {
        if (mMediaCodec != null) {
            try {
                // stop() throws on a codec that never started; release() still follows.
                mMediaCodec.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }
        mIsPrepared = false;
        // Reported on every call, even a repeated one.
        if (mListener != null) {
            mListener.onStopped(this);
        }
    }
}
