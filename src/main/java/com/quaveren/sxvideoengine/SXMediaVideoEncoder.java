/*
 * Encodes H.264 video from an input Surface and hands the compressed samples to a shared muxer.
 * prepare builds the format from frame rate, I-frame interval, an optional profile and a bitrate
 * clamped to the codec's range, then configures and starts the codec and exposes its input
 * surface. In synchronous mode drain defers to the base class. In async mode the codec is created
 * on a dedicated HandlerThread, and output arrives through a callback that adds the track and
 * starts the muxer when the output format is known. Output that arrives before the muxer starts is
 * queued and later replayed by muxPendingBuffers under mMuxLock. End of stream or a codec error
 * sets mVideoEncoderDone and notifies waiters on the muxer object, which is what awaitEncode
 * blocks on.
 */
package com.quaveren.sxvideoengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import timber.log.Timber;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class SXMediaVideoEncoder extends SXMediaEncoder {
    public static final boolean DEBUG = true;
    public static final String TAG = "MediaVideoEncoder";

    public static final String MIME_TYPE = "video/avc";    // AVCのみ

    /**
     * NAL unit type codes taken from the low five bits of a NAL header byte: non-IDR slice, IDR
     * slice and sequence parameter set.
     */
    public static final int NAL_SLICE   = 1;
    public static final int NAL_SLICE_IDR   = 5;
    public static final int NAL_SPS     = 7;

    /**
     * Raw Annex B output written by onEncodedAvcFrame; release closes it if it is set.
     */
    public DataOutputStream mOutput;
    /**
     * Set once end of stream or a codec error is seen; it is written under the muxer's monitor and
     * polled by awaitEncode.
     */
    public boolean mVideoEncoderDone;
    /**
     * Thread whose looper creates the codec in async mode; release quits it.
     */
    public HandlerThread mEncoderThread;

    /**
     * Bytes of the last SPS unit, written ahead of each IDR slice by onEncodedAvcFrame.
     */
    public byte[] sps_pps_buf;

    /**
     * Color formats accepted by isRecognizedViewFormat; here only the surface-input format.
     */
    public static int[] recognizedFormats;
    static {
        recognizedFormats = new int[] {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
        };
    }

    /**
     * Used by calcBitRate only when no explicit bitrate is set, e.g. 0.25 × 15 fps × 1280 × 720 =
     * 3,456,000 bits per second.
     */
    public float mBitsPerPixel = 0.25f;
    /**
     * Explicit bitrate in bits per second; 0 means derive it from mBitsPerPixel.
     */
    public int mBitrate;
    public int mFrameRate = 15;
    /**
     * Seconds between key frames, passed to the codec as KEY_I_FRAME_INTERVAL.
     */
    public int mIFrameInterval = 2;
    /**
     * Nanosecond base for getRealTimeUs; 0 means it has not been captured yet.
     */
    public long mStartTime;

    public final int mWidth;
    public final int mHeight;

    /**
     * Encoder input surface created in prepare; callers draw frames into it, and release releases
     * it.
     */
    public Surface mSurface;

    /**
     * Count of non-empty encoded samples written so far; getPTSUs derives timestamps from it.
     */
    public int frameIndex;

    public enum Profile {
        BASELINE,
        MAIN,
        HIGH,
    }
    // encoded video buffers are queued up until the muxer is started
    public final Object mMuxLock = new Object();
    /**
     * Becomes true after the pending queue has been replayed; from then on the output callback no
     * longer takes mMuxLock.
     */
    public boolean mMuxPendingBuffersFinished = false;
    /**
     * With null, profile and level are left to the codec. Any value other than BASELINE, null
     * included, turns on the decode-time adjustment in muxVideo.
     */
    public Profile mProfile = null;
    /**
     * Presentation time in microseconds of the previous non-empty sample, used to derive decode
     * times.
     */
    public long mLastDecodeTime;
    /**
     * Parallel queues of output buffer indices and their infos, filled while the muxer is not
     * started and polled together in muxPendingBuffers.
     */
    public LinkedList<Integer> mPendingVideoEncoderOutputBufferIndices = new LinkedList<>();
    public LinkedList<MediaCodec.BufferInfo> mPendingVideoEncoderOutputBufferInfos = new LinkedList<>();
    public boolean mUseRealTime;
    /**
     * constructor with default bit rate
     */
    public SXMediaVideoEncoder(final SXMediaMuxer muxer, final DVMediaEncoderListener listener, final int width, final int height, int framerate) {
        super(muxer, listener);
        mWidth = width;
        mHeight = height;
        frameIndex = 0;
        mFrameRate = framerate;
    }

    public void setProfile(Profile profile) {
        mProfile = profile;
    }

    public void setUseRealTime(boolean useRealTime) {
        mUseRealTime = useRealTime;
    }

    /**
     * set bits per second
     */
    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public void setIFrameInterval(int seconds) {
        // Ignored once prepare has finished; setBitsPerPixel and setFrameRate follow the same
        // rule.
        if (!mIsPrepared) {
            mIFrameInterval = seconds;
        }
    }

    public void setBitsPerPixel(float bpp) {
        if (!mIsPrepared) {
            mBitsPerPixel = bpp;
        }
    }

    public void setFrameRate(int framerate) {
        if (!mIsPrepared) {
            mFrameRate = framerate;
        }
    }


    private int calcBitRate() {
        // Product of bits per pixel, frame rate and pixel count, truncated to int. The log divides
        // by 1024 twice, so its Mbps figure is in binary megabits.
        final int bitrate = (int)(mBitsPerPixel * mFrameRate * mWidth * mHeight);
        Log.e(TAG, String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

    private MediaCodec createEncoder() {
        // The thread must be started before getLooper; create then blocks until that thread has
        // built the codec.
        mEncoderThread = new HandlerThread("sx video encoder");
        mEncoderThread.start();
        CreateEncoderHandler handler = new CreateEncoderHandler(mEncoderThread.getLooper());
        return handler.create();
    }

    @Override
    public void prepare() throws IOException {
        Timber.i("prepare: ");
        // Start with no track and no EOS; the track index is filled in once the output format
        // arrives.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        // In synchronous mode the codec is created on the calling thread. In async mode it is
        // created on mEncoderThread, and a null result from a failed creation becomes an
        // IOException.
        if (!asyncMod()) {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        } else {
            mMediaCodec = createEncoder();
            if (mMediaCodec == null) {
                throw new IOException("no " + MIME_TYPE + " encoder");
            }
        }

        mMediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);

        // Surface color format: frames come from the input surface rather than from byte buffers.
        mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, mIFrameInterval);
        mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFrameRate);
        MediaCodecInfo codecInfo = mMediaCodec.getCodecInfo();
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_TYPE);
        // Profile and level keys are set only on API 23 and up, and only when the codec lists the
        // chosen profile at level 3.2 or higher; otherwise the codec's defaults apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mProfile != null) {
                int profile;
                if (mProfile == Profile.MAIN) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                } else if (mProfile == Profile.HIGH) {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                } else {
                    profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                }
                if (supportsProfileLevel(capabilities.profileLevels, profile, MediaCodecInfo.CodecProfileLevel.AVCLevel32)) {
                    mMediaFormat.setInteger(MediaFormat.KEY_PROFILE, profile);
                    mMediaFormat.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel32);
                }
            }
        }
        int requestedBitrate;
        // An explicit bitrate wins, otherwise it is derived. Either value is then clamped into the
        // codec's supported range on API 21 and up, and any failure there keeps the unclamped
        // value.
        if (mBitrate != 0) {
            requestedBitrate = mBitrate;
        } else {
            requestedBitrate = calcBitRate();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaCodecInfo.VideoCapabilities videoCapabilities =  capabilities.getVideoCapabilities();
                requestedBitrate = videoCapabilities.getBitrateRange().clamp(requestedBitrate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, requestedBitrate);
        // The callback has to be installed before configure for the codec to run asynchronously.
        if (asyncMod()) {
            setEncoderCallback();
        }
        Timber.i("video codec format: " + mMediaFormat);
        // get Surface for encoder input
        // this method only can call between #configure and #start
        mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mMediaCodec.createInputSurface();	// API >= 18
        mMediaCodec.start();
        Timber.i("prepare finishing");

        // A listener exception is logged and does not abort prepare. mIsPrepared is set last,
        // after the codec has started.
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        mIsPrepared = true;
    }

    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public void release() {
        // The surface is released before the base release, the thread is quit after it, and the
        // raw output stream is closed last.
        Log.e(TAG, "release:");
        if  (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        super.release();

        if (mEncoderThread != null) {
            mEncoderThread.quit();
        }

        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void muxVideo(int encoderStatus, MediaCodec.BufferInfo bufferInfo) {
        // Samples that arrive after EOS are dropped without being released here.
        if (mIsEOS) {
            Timber.e("muxVideo after EOS");
            return;
        }
        // Before the muxer starts, the index and info are queued as they are, and the buffer stays
        // with the codec until muxPendingBuffers replays it.
        if (!mMuxerStarted) {
            Timber.w("muxVideo: mMuxerStarted = false");
            mPendingVideoEncoderOutputBufferIndices.add(encoderStatus);
            mPendingVideoEncoderOutputBufferInfos.add(bufferInfo);
            return;
        }
        ByteBuffer encoderOutputBuffer = mMediaCodec.getOutputBuffer(encoderStatus);
        // Codec config data is written as its own sample, with no decode time and without counting
        // a frame.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            if (DEBUG) Log.d(TAG, "video encoder: codec config buffer");
            mWeakMuxer.get().writeSample(mTrackIndex, encoderOutputBuffer, bufferInfo);
            mMediaCodec.releaseOutputBuffer(encoderStatus, false);
            return;
        }
        // Empty buffers, such as a bare EOS buffer, skip writing but are still released below.
        if (bufferInfo.size != 0) {
            encoderOutputBuffer.position(bufferInfo.offset);
            encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);
            long decodeTime = -1;
            // For any profile but BASELINE, a decode time is derived from the NAL header; for
            // BASELINE it stays -1.
            boolean hasBFrame = mProfile != Profile.BASELINE;
            if (hasBFrame) {
                int nalType;
                int nalOffset;
                // A 0x01 at byte 2 means a three-byte start code 00 00 01; otherwise a four-byte
                // start code is assumed. The NAL header byte follows the start code.
                if (encoderOutputBuffer.get(bufferInfo.offset + 2) == 0x01) {
                    nalOffset = bufferInfo.offset + 3;
                } else {
                    nalOffset = bufferInfo.offset + 4;
                }
                // The low five bits give the NAL unit type, and the 0x60 mask covers the
                // nal_ref_idc bits.
                nalType = encoderOutputBuffer.get(nalOffset) & 0x1f;
                int idx = encoderOutputBuffer.get(nalOffset);
                // A referenced non-IDR slice gets a decode time 100 µs after the previous sample's
                // presentation time, e.g. a previous PTS of 66,666 gives 66,766. Other samples
                // keep -1.
                if (nalType == NAL_SLICE && (idx & 0x60) != 0) {
                    decodeTime = mLastDecodeTime + 100;
                }
                // Updated for every non-empty sample, so the next sample builds on this PTS.
                mLastDecodeTime = bufferInfo.presentationTimeUs;
            }
            mWeakMuxer.get().writeSample(mTrackIndex, encoderOutputBuffer, bufferInfo, decodeTime);
            // Advances frameIndex, which getPTSUs reads.
            newFrameEncoded();
        }
        mMediaCodec.releaseOutputBuffer(encoderStatus, false);
        // EOS wakes awaitEncode through the muxer's monitor.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mIsEOS = true;
            Timber.i("video encoder: EOS");
            synchronized (mWeakMuxer.get()) {
                mVideoEncoderDone = true;
                mWeakMuxer.get().notifyAll();
            }
        }
    }

    private long getRealTimeUs() {
        // The first call records the start and returns 0. Later calls return the elapsed time
        // rounded to the nearest microsecond, e.g. 1,499,600 ns gives (1,499,600 + 500) / 1000 =
        // 1,500 µs.
        if (mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtimeNanos();
            return 0;
        }
        return (SystemClock.elapsedRealtimeNanos() - mStartTime + 500) / 1000;
    }

    @Override
    public boolean encoderDone() {
        return mVideoEncoderDone;
    }

    @Override
    public void signalEndOfInputStream() {
        Timber.i("sending EOS to encoder");
        // Tells the codec that no more frames will be drawn into the input surface.
        mMediaCodec.signalEndOfInputStream();    // API >= 18
    }

    @Override
    public void muxPendingBuffers() {
        // Marking the muxer started and replaying the queue under mMuxLock keeps the output
        // callback from writing new samples ahead of the queued ones. Until
        // mMuxPendingBuffersFinished is set, the callback takes the same lock.
        synchronized (mMuxLock) {
            mMuxerStarted = true;
            MediaCodec.BufferInfo bufferInfo;
            while ((bufferInfo = mPendingVideoEncoderOutputBufferInfos.poll()) != null) {
                // The two queues are filled together, so each polled info has a matching index.
                int encoderStatus = mPendingVideoEncoderOutputBufferIndices.poll();
                muxVideo(encoderStatus, bufferInfo);
            }
            mMuxPendingBuffersFinished = true;
        }
    }

    public void awaitEncode() {
        // In synchronous mode this returns at once.
        if (!super.asyncMod()) {
            return;
        }
        try {
            SXMediaMuxer muxer = mWeakMuxer.get(); // the monitor that the end of the stream notifies
            synchronized (muxer) {
                // The loop re-checks the flag after each wakeup; an interrupt ends the wait early.
                while (!mVideoEncoderDone) {
                    muxer.wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drain() {
        // In async mode the codec callback handles output, so drain does nothing.
        if (asyncMod()) {
            return;
        }
        super.drain();
    }

    @Override
    public long getPTSUs() {
        // Timestamp from the frame count, e.g. frame 45 at 30 fps gives 45 × 1,000,000 / 30 =
        // 1,500,000 µs; mFrameRate must be non-zero.
        return frameIndex * 1000000L / mFrameRate;
    }

    @Override
    public void newFrameEncoded() {
        frameIndex++;
    }

    public static boolean isRecognizedViewFormat(int colorFormat) {
        // A null table counts as empty, so every format is rejected.
        int nRecogFmt = (recognizedFormats != null) ? recognizedFormats.length : 0;
        Log.e(TAG, "isRecognizedViewoFormat:colorFormat=" + colorFormat);
        for (int i = 0; i < nRecogFmt; i++) {
            if (recognizedFormats[i] == colorFormat)
                return true;
        }
        return false;
    }

    /**
     * write encoded stream data to stream.
     */
    private void onEncodedAvcFrame(final ByteBuffer data, final MediaCodec.BufferInfo info) {
        // Expects a start code at absolute position 0. The bulk get calls copy info.size bytes
        // from the buffer's current position.
        int nalOffset;
        if (data.get(2) == 0x01) {
            nalOffset = 3;
        } else {
            nalOffset = 4;
        }

        int nalType = data.get(nalOffset) & 0x1f;

        // SPS data is cached and non-IDR slices go straight to mOutput. IDR slices are preceded by
        // the cached SPS bytes, and other NAL types are not written.
        if (nalType == NAL_SPS) {
            sps_pps_buf = new byte[info.size];
            data.get(sps_pps_buf);
        } else if (nalType == NAL_SLICE) {
            byte[] buffer = new byte[info.size];
            data.get(buffer);
            try {
                mOutput.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (nalType == NAL_SLICE_IDR) {
            final byte[] buffer = new byte[info.size];
            data.get(buffer);
            try {
                mOutput.write(sps_pps_buf);
                mOutput.write(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Creates the AVC encoder on the handler's looper thread and hands it back to the caller
	 * blocked in create.
	 */
	public static class CreateEncoderHandler extends Handler {

	    public MediaCodec mCodec;
		/**
		 * Set by the looper thread under this handler's monitor and read by create.
		 */
		public boolean mCreateDone;
		public CreateEncoderHandler(Looper looper) {
		    super(looper);
		}

		/**
		 * Posts a message and waits on this handler's monitor until handleMessage has run; it
		 * returns null if creation failed. Calling it on the handler's own looper thread would
		 * wait forever, because the message could never be handled.
		 */
		public MediaCodec create() {
		    sendEmptyMessage(0);
            synchronized (this) {
                while (!mCreateDone) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return mCodec;
            }
        }

		@Override
		public void handleMessage(Message msg) {
		    try {
                mCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // mCreateDone is set even after a failed creation, so create is still woken.
            synchronized (this) {
                mCreateDone = true;
                notifyAll();
            }
        }
	}

	/**
	 * True if any entry has the profile at a level at least as high as the one asked for; a null
	 * level matches any level of that profile.
	 */
	private boolean supportsProfileLevel(MediaCodecInfo.CodecProfileLevel[] profileLevels, int profile,
                                         Integer level) {
        for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
            if (profileLevel.profile == profile) {
                if (level == null) {
                    return true;
                }
                if (profileLevel.level >= level) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setEncoderCallback() {
        mMediaCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec mediaCodec, int i) {
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int i, MediaCodec.BufferInfo bufferInfo) {
                // Partial frames are only logged; the buffer is still muxed.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_PARTIAL_FRAME) != 0) {
                    Timber.e("BUFFER_FLAG_PARTIAL_FRAME");
                }
                // Once the replay is done the lock is skipped. Before that, taking mMuxLock orders
                // this sample after everything muxPendingBuffers replays.
                if (mMuxPendingBuffersFinished) {
                    muxVideo(i, bufferInfo);
                } else {
                    synchronized (mMuxLock) {
                        muxVideo(i, bufferInfo);
                    }
                }
            }

            @Override
            public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
                e.printStackTrace();
                mCodecError = e;
                mIsEOS = true;
                synchronized (mWeakMuxer.get()) {
                    mVideoEncoderDone = true;
                    mWeakMuxer.get().notifyAll();
                }
            }

            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                // Adds the track and starts the muxer. A format change after muxPendingBuffers has
                // marked the muxer started throws.
                if (mMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                final MediaFormat newFormat = mMediaCodec.getOutputFormat();
                SXMediaMuxer muxer = mWeakMuxer.get();
                mTrackIndex = muxer.addTrack(newFormat);
                muxer.start();
            }
        });
    }
}
