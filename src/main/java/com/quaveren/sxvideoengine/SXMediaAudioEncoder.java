/*
 * Encodes mono 16-bit PCM frames to AAC at 44.1 kHz with MediaCodec and writes the output into the
 * shared muxer track. prepare() must run first, because writeNewAudioFrame drops input until
 * mIsPrepared is set. When asyncMod() is true, codec callbacks and writes meet in locked FIFO
 * queues that pair free input buffers with pending data. Otherwise the writer blocks on
 * dequeueInputBuffer itself. Output buffers wait until the muxer has started. Reaching end of
 * stream or a codec error sets mAudioEncoderDone and wakes threads waiting on the muxer object.
 */
package com.quaveren.sxvideoengine;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import timber.log.Timber;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.util.LinkedList;

public class SXMediaAudioEncoder extends SXMediaEncoder {
    public static final boolean DEBUG = true;

    public static final String TAG = "SXMediaAudioEncoder";
    public static final String MIME_TYPE = "audio/mp4a-latm";
    public static final int SAMPLE_RATE = 44100;
    public static final int BIT_RATE = 128000;
    /**
     * AAC frame length; getPTSUs assumes each written frame holds this many samples.
     */
    public static final int SAMPLES_PER_FRAME = 1024;
    /**
     * Set on the end-of-stream output buffer or on a codec error, under the muxer's monitor before
     * notifyAll.
     */
    public boolean mAudioEncoderDone;
    /**
     * Count of frames queued to the codec; drives every presentation timestamp.
     */
    public long mCurrentSampleIndex = 0;
    /**
     * mEncodeLock guards the input-side queues and mMuxLock the output-side ones, so callbacks and
     * callers never touch a queue at the same time.
     */
    public final Object mEncodeLock = new Object();
    public final Object mMuxLock = new Object();
    public LinkedList<Integer> mPendingAudioEncoderInputBufferIndices = new LinkedList<Integer>();
    /**
     * Indices and infos are added and polled together, so position n in one list always belongs to
     * position n in the other.
     */
    public LinkedList<Integer> mPendingAudioEncoderOutputBufferIndices = new LinkedList<Integer>();
    public LinkedList<MediaCodec.BufferInfo> mPendingAudioEncoderOutputBufferInfos = new LinkedList<MediaCodec.BufferInfo>();
    /**
     * Parallel queues of PCM data and end-of-stream flags, consumed in write order.
     */
    public LinkedList<byte[]> mPendingWriteBytes = new LinkedList<>();
    public LinkedList<Boolean> mPendingWriteFinish = new LinkedList<>();

    public SXMediaAudioEncoder(SXMediaMuxer muxer, DVMediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    public void newFrameEncoded() {
    }

    /**
     * Returns early with no codec when no AAC encoder exists, leaving mIsPrepared false so later
     * writes are dropped.
     */
    @Override
    public void prepare() throws IOException {
        Timber.i("prepare:");
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        final MediaCodecInfo  audioCodecInfo = selectAudioCodec(MIME_TYPE);
        if (audioCodecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
            return;
        }
        mMediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        mMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        mMediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        Timber.i("format: " + mMediaFormat);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        try {
            Timber.i("selected codec: " + mMediaCodec.getCodecInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setCallback must come before configure for MediaCodec's asynchronous mode.
        if(asyncMod()) {
            setEncoderCallback();
        }

        mMediaCodec.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();

        Timber.i("prepare finishing");
        // Listener exceptions are logged and do not stop preparation.
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (final Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
        mIsPrepared = true;
    }

    public void writeNewAudioFrame(byte[] audioByteBuffer, boolean endOfStream) {
        if (!mIsPrepared) {
            return;
        }

        // The frame may not encode now; it waits until onInputBufferAvailable supplies an index.
        if (asyncMod()) {
            synchronized (mEncodeLock) {
                mPendingWriteBytes.add(audioByteBuffer);
                mPendingWriteFinish.add(endOfStream);
                tryEncodeAudio();
            }
        } else {
            // Polls with a 100 µs timeout and retries on -1 (no buffer yet) while the encoder
            // stays prepared.
            drain();
            ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
            while (mIsPrepared) {
                int inputBufferIndex = mMediaCodec.dequeueInputBuffer(100);
                if (inputBufferIndex == -1) {
                    continue;
                }
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();

                if (audioByteBuffer != null) {
                    inputBuffer.put(audioByteBuffer);
                }

                // The end-of-stream buffer is queued with size 0, so only the flag reaches the
                // codec.
                if (endOfStream) {
                    mIsEOS = true;
                    Log.e(TAG, "send BUFFER_FLAG_END_OF_STREAM");
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, getPTSUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    mMediaCodec.queueInputBuffer(inputBufferIndex, 0, audioByteBuffer.length, getPTSUs(), 0);
                }
                break;
            }

            // Counted for end-of-stream buffers too, keeping timestamps in step with queued
            // buffers.
            mCurrentSampleIndex += 1;
        }
    }

    /**
     * Marks the muxer as started before flushing, so muxAudio writes each held buffer in arrival
     * order instead of queuing it again.
     */
    @Override
    public void muxPendingBuffers() {
        synchronized (mMuxLock) {
            mMuxerStarted = true;
            while (true) {
                MediaCodec.BufferInfo info = mPendingAudioEncoderOutputBufferInfos.poll();
                if (info == null) {
                    break;
                }
                Integer index = mPendingAudioEncoderOutputBufferIndices.poll();
                muxAudio(index, info);
            }
        }
    }

    private void muxAudio(int index, MediaCodec.BufferInfo info) {
        // Output arriving after end of stream or an error is ignored.
        if (mIsEOS) {
            Timber.e("muxAudio after EOS");
            return;
        }
        // Buffers stay unreleased and held until muxPendingBuffers runs after the muxer starts.
        if (!mMuxerStarted) {
            mPendingAudioEncoderOutputBufferIndices.add(index);
            mPendingAudioEncoderOutputBufferInfos.add(info);
            return;
        }
        ByteBuffer outputBuffer = mMediaCodec.getOutputBuffer(index);
        // Codec-config buffers are written and released without the end-of-stream check.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            mWeakMuxer.get().writeSample(mTrackIndex, outputBuffer, info);
            mMediaCodec.releaseOutputBuffer(index, false);
            return;
        } else if (info.size != 0) {
            mWeakMuxer.get().writeSample(mTrackIndex, outputBuffer, info);
        }

        mMediaCodec.releaseOutputBuffer(index, false);

        // Notifies on the muxer object itself, so waiters must synchronize on that same instance.
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            mIsEOS = true;
            Timber.i("audio encoder: EOS");
            synchronized (mWeakMuxer.get()) {
                mAudioEncoderDone = true;
                mWeakMuxer.get().notifyAll();
            }
        }
    }

    /**
     * Writes one frame's raw bytes to a file named by its index; null frames are skipped.
     */
    private void savePcm(byte[] bytes, long index) {
        if (bytes == null) {
            return;
        }
        try {
            DataOutputStream stream = new DataOutputStream(new FileOutputStream("/sdcard/test/pcm/" + index + ".pcm"));
            stream.write(bytes);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bytes as little-endian 16-bit samples, one per line; bytes 0x34, 0x12 give 0x1234 =
     * 4660.
     */
    private void savePcmToInt(byte[] bytes, long index) {
        try {
            PrintWriter printWriter = new PrintWriter("/sdcard/test/pcm/i" + index + ".pcm");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < bytes.length; i+=2) {
                short n = 0;
                n |= bytes[i] & 0xFF;
                n |= (bytes[i + 1] & 0xFF) << 8;
                builder.append(n).append('\n');
            }
            printWriter.print(builder.toString());
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean encoderDone() {
        return mAudioEncoderDone;
    }

    /**
     * index × 1024 / 44100 seconds in microseconds; index 0 gives 0 and index 43 gives about
     * 998458.
     */
    @Override
    public long getPTSUs() {
        return (long)(mCurrentSampleIndex*(float)SAMPLES_PER_FRAME/SAMPLE_RATE*1000000f);
    }

    /**
     * Runs under mEncodeLock from both writes and input callbacks; each call pairs at most one
     * free input index with the oldest pending frame, and anything left waits for the next write
     * or callback.
     */
    private void tryEncodeAudio() {
        // Only logged; encoding continues.
        if (mIsEOS) {
            Timber.w("tryEncodeAudio after EOS");
        }
        if (mPendingAudioEncoderInputBufferIndices.size() == 0 || mPendingWriteBytes.size() == 0) {
            return;
        }
        // Flag and data are polled together to keep the two parallel queues aligned.
        Boolean finish = mPendingWriteFinish.poll();
        byte[] audioByteBuffer = mPendingWriteBytes.poll();
        if(finish == null) {
            Timber.e("tryEncodeAudio: finish = null");
            return;
        }

        Integer encoderIndex = mPendingAudioEncoderInputBufferIndices.poll();
        if (encoderIndex == null) {
            Timber.e("tryEncodeAudio: encoderIndex = null");
            return;
        }

        ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(encoderIndex);

        if (audioByteBuffer != null) {
            inputBuffer.put(audioByteBuffer);
        }

        if (finish) {
            Timber.i("send BUFFER_FLAG_END_OF_STREAM");
            mMediaCodec.queueInputBuffer(encoderIndex, 0, 0, getPTSUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            mMediaCodec.queueInputBuffer(encoderIndex, 0, audioByteBuffer.length, getPTSUs(), 0);
        }
        mCurrentSampleIndex+=1;
    }

    private void setEncoderCallback() {
        mMediaCodec.setCallback(new MediaCodec.Callback() {
            // Input callbacks take mEncodeLock and output callbacks mMuxLock, matching the
            // caller-side locking.
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                synchronized (mEncodeLock) {
                    mPendingAudioEncoderInputBufferIndices.add(index);
                    tryEncodeAudio();
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                synchronized (mMuxLock) {
                    muxAudio(index, info);
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                // Keeps the error, then marks end of stream and completion so waiters are released
                // instead of blocking.
                e.printStackTrace();
                mCodecError = e;
                mIsEOS = true;
                synchronized (mWeakMuxer.get()) {
                    mAudioEncoderDone = true;
                    mWeakMuxer.get().notifyAll();
                }
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                // mTrackIndex is set here from the codec's output format before the muxer starts,
                // and muxAudio writes to it afterwards.
                MediaFormat newFormat = codec.getOutputFormat();
                SXMediaMuxer muxer = mWeakMuxer.get();
                mTrackIndex = muxer.addTrack(newFormat);
                muxer.start();
            }
        });
    }

    /**
     * Returns the first encoder whose supported types match mimeType ignoring case, or null;
     * prepare() uses it only to check that one exists, and the codec itself comes from
     * createEncoderByType.
     */
    public static final MediaCodecInfo selectAudioCodec(final String mimeType) {
        Log.v(TAG, "selectAudioCodec:");

        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            // 编码器
            if (!codecInfo.isEncoder()) {
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                Log.i(TAG, "supportedType:" + codecInfo.getName() + ",MIME=" + types[j]);
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }
}
