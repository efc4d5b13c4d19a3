/*
 * Ties one muxer to an optional video encoder and an optional audio encoder behind a small writer
 * API. setOutputPath must come first, because the add methods pass the current muxer to the
 * encoders they create; both add methods create their encoder once and ignore later calls. Frames
 * are drawn into the surface from getInputSurface and pulled out by addVideoFrame. stopVideo and
 * stopAudio send end of stream, and awaitEncode waits on the muxer before releasing both encoders.
 */
package com.quaveren.sxvideoengine;

import android.view.Surface;

import java.io.IOException;

public class SXMediaWriter {


    public SXMediaMuxer mMuxer;
    public SXMediaVideoEncoder mVideoEncoder;
    public SXMediaAudioEncoder mAudioEncoder;

    public void setOutputPath(String path) throws IOException {
        mMuxer = new SXMediaMuxer(path);
    }

    public void addVideoInput(int frameRate, int width, int height) {
        if (mVideoEncoder == null) {
            mVideoEncoder = new SXMediaVideoEncoder(mMuxer, null, width, height, frameRate);
            mVideoEncoder.setUseRealTime(true);
        }

    }

    public void addAudioInput(int sampleRate, int channelCount, int maxBufSize) {
        if (mAudioEncoder == null) {
            mAudioEncoder = new SXMediaAudioEncoder(mMuxer, null);
        }
    }

    public void prepare() throws IOException {
        if (mMuxer != null) {
            mMuxer.prepare();
        }
    }

    public Surface getInputSurface() {
        return mVideoEncoder == null ? null : mVideoEncoder.getSurface();
    }

    public void addVideoFrame() {
        if (mVideoEncoder != null) {
            mVideoEncoder.drain();
        }
    }

    public void addAudioFrame(byte[] audioData, boolean isEof) {
        if (mAudioEncoder != null) {
            mAudioEncoder.writeNewAudioFrame(audioData, isEof);
        }
    }

    private void awaitEncode() {
        mMuxer.awaitEncode();
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.release();
            mAudioEncoder = null;
        }
    }

    private long getFFMuxer() {
        return mMuxer.getFFMuxer();
    }

    public void stopAudio() {
        if (mAudioEncoder != null) {
            // Audio end of stream is sent as a null frame flagged as EOF.
            addAudioFrame(null, true);
        }
    }

    public void stopVideo() {
        if (mVideoEncoder != null) {
            mVideoEncoder.signalEndOfInputStream();
            // One more drain after the EOS signal lets synchronous mode collect the final output.
            mVideoEncoder.drain();
        }
    }
}
