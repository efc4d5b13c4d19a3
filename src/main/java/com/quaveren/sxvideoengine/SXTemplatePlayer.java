/*
 * Plays an SXTemplate on a SurfaceHolder through a native player, with optional looping background
 * music from a MediaPlayer, and can record the output to a file. Public methods run on the
 * caller's thread: they set flags and post messages to PlayerHandler, which runs on its own
 * HandlerThread and makes the native calls in queue order. Results meant for the caller (captured
 * bitmaps, pixel values, record outcomes) return through mMainHandler on the main looper. Playback
 * is a self-rescheduling MSG_STEP loop paced by the frame interval and gated by mPause, while the
 * native play listener reports progress and the end. After stop(), the worker ignores every
 * message except MSG_RELEASE.
 */
package com.quaveren.sxvideoengine;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import timber.log.Timber;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SXTemplatePlayer {
    public static final String TAG = "SXTemplatePlayer";
    /**
     * Native player handle created once in the constructor and passed to every SXVideo player
     * call; it is no longer used after MSG_RELEASE frees it.
     */
    public final long mNativePlayer;
    public long mRenderContext;
    public Handler mHandler;
    public static final int MSG_INIT = 0;
    public static final int MSG_STEP = 1;
    public static final int MSG_SEEK = 2;
    public static final int MSG_RELEASE = 3;
    public static final int MSG_START_RECORD = 4;
    public static final int MSG_STOP_RECORD = 5;
    public static final int MSG_CAPTURE_FRAME = 6;
    public static final int MSG_UPDATE_CURRENT = 7;
    public static final int MSG_GET_PIXEL = 8;
    public static final int MSG_SURFACE_DESTROYED = 9;

    public SurfaceHolder mSurfaceHolder;
    public boolean mStopped;
    public CaptureCallback mCaptureCallback;
    public PlayStateListener mListener;
    public int mFrameRate;
    public int mDuration;
    public boolean mIsRecording;
    /**
     * Milliseconds per frame from integer division, e.g. 1000 / 30 = 33, so playback runs slightly
     * fast against real time.
     */
    public int mInterval;
    public long mRecordStartTime;
    public int mCurrentFrame;
    /**
     * Starts true so the step loop stays idle until start() is called.
     */
    public boolean mPause = true;
    public GetPixelCallback mGetPixelCallback;
    public boolean mInitSucceed;
    public String mOutputPath;
    public String mTempFile;
    public OnRecordFinishListener mOnRecordFinishListener;
    public MediaPlayer mMediaPlayer;
    public int mMusicDuration;
    public int mDurationMs;
    /**
     * Delivers worker-thread results on the main thread. MSG_START_RECORD is reused here to carry
     * the record outcome Bundle built by sendResult, not to start a recording.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CAPTURE_FRAME:
                    if (mCaptureCallback != null) {
                        Bitmap bmp = (Bitmap) msg.obj;
                        mCaptureCallback.onCaptureFinish(bmp);
                    }
                    break;
                case MSG_GET_PIXEL:
                    if (mGetPixelCallback != null) {
                        mGetPixelCallback.onGetPixel(msg.arg1);
                    }
                    break;
                case MSG_START_RECORD:
                    if (mOnRecordFinishListener != null) {
                        Bundle bundle = msg.getData();
                        mOnRecordFinishListener.onRecordResult(bundle.getBoolean("success"), bundle.getInt("errCode"), bundle.getString("errMsg"));
                    }
                    break;
            }
            return false;
            }
    });
    public SXTemplate mTemplate;
    public boolean mFinished;
    public boolean mRenderEveryOtherFrame;
    public String mTempFileAES;

    /**
     * In every-other-frame mode the loop waits two intervals and advances two frames per step,
     * e.g. 66 ms and 2 frames at 30 fps, which keeps the same overall speed with half the renders.
     */
    private long getRenderDelay() {
        return mRenderEveryOtherFrame ? mInterval * 2 : mInterval;
    }


    /**
     * Runs on the "SXPlayer" HandlerThread, so every native player call made here is serialized on
     * that one thread.
     */
    public class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Handled before the mStopped check because stop() sets mStopped before posting
            // MSG_RELEASE; otherwise the native player would never be freed and the looper would
            // never quit.
            if (msg.what == MSG_RELEASE) {
                SXVideo.nPlayerRelease(mNativePlayer);
                getLooper().quit();
                return;
            }
            if (mStopped) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT:
                    // Requires setDisplay to have stored a holder. Binds the native output to the
                    // holder's surface at the main composition size.
                    SXVideo.nPlayerSetSurface(mNativePlayer, mSurfaceHolder.getSurface(), mTemplate.mainCompWidth(), mTemplate.mainCompHeight());
                    SXVideo.nPlayerStep(mNativePlayer, false);
                    SXVideo.nPlayerStep(mNativePlayer, false);
                    break;
                case MSG_STEP:
                    if (!mPause) {
                        // Dropping any queued step before scheduling the next keeps a single step
                        // chain alive, even if start() posted another step while one was pending.
                        removeMessages(MSG_STEP);
                        // The next step is queued before this frame is stepped, so the step's own
                        // time does not add to the delay. Once mPause is set, no new step is
                        // queued and the loop ends.
                        mHandler.sendEmptyMessageDelayed(MSG_STEP, getRenderDelay());
                        SXVideo.nPlayerStep(mNativePlayer, mRenderEveryOtherFrame ? 2 : 1);
                    }
                    break;
                case MSG_UPDATE_CURRENT:
                    removeMessages(MSG_UPDATE_CURRENT);
                    SXVideo.nPlayerStep(mNativePlayer, false);
                    break;
                case MSG_SEEK:
                    // The frame arrives as a boxed Integer from seek(). While paused, one extra
                    // step makes the seek visible at once; while playing, the running step loop
                    // covers it.
                    int frame = (int) msg.obj;
                    SXVideo.nPlayerSeek(mNativePlayer, frame);
                    if (mPause) {
                        SXVideo.nPlayerStep(mNativePlayer, false);
                    }
                    break;

                case MSG_START_RECORD:
                    String path = (String) msg.obj;
                    SXVideo.nPlayerRecord(mNativePlayer, path, msg.arg1 != 0);
                    break;
                case MSG_STOP_RECORD:
                    SXVideo.nPlayerStopRecord(mNativePlayer);
                    mIsRecording = false;
                    // The finish work runs on a new thread so this player thread is not held up by
                    // the packing, the request and the file moves in onRecordFinish.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            onRecordFinish();
                        }
                    }).start();
                    break;
                case MSG_CAPTURE_FRAME:
                    // A new ARGB_8888 bitmap sized to the main composition is filled natively and
                    // handed to the main thread, where CaptureCallback receives it.
                    Bitmap bmp = Bitmap.createBitmap(mTemplate.mainCompWidth(), mTemplate.mainCompHeight(), Bitmap.Config.ARGB_8888);
                    SXVideo.nPlayerCapture(mNativePlayer, bmp);
                    mMainHandler.obtainMessage(MSG_CAPTURE_FRAME, bmp).sendToTarget();
                    break;
                case MSG_GET_PIXEL:
                    int x = msg.arg1;
                    int y = msg.arg2;
                    int pixel = SXVideo.nPlayerGetPixel(mNativePlayer, x, y);
                    mMainHandler.obtainMessage(MSG_GET_PIXEL, pixel, 0).sendToTarget();
                    break;
                case MSG_SURFACE_DESTROYED:
                    SXVideo.nPause(mNativePlayer);
                    break;
            }
        }
    }

    /**
     * Decides the outcome of a finished recording held in mTempFile. Invalid feature info deletes
     * the temp file and reports code 3 with info.info as the message. When a server request is
     * needed, the temp file is packed into mTempFileAES under an order number, reported, and
     * unpacked to mOutputPath only when the reply's errno is 0. Otherwise the temp file is renamed
     * to the output path. Every path ends in sendResult.
     */
    private void onRecordFinish() {
        SXTemplate.FeatureInfo info = mTemplate.getFeatureInfo();

        boolean success = true;
        int errCode = 0;
        String errMsg = "";
        if (!info.valid) {
            success = false;
            errCode = 3;
            File temp = new File(mTempFile);
            temp.delete();
            sendResult(errCode, success, info.info);
            return;
        }
        if (info.needReqServer) {

            long time = System.currentTimeMillis();
            // Current millis followed by a four-digit, zero-padded number from a Random seeded
            // with the same time, e.g. nextInt giving 42 adds "0042".
            String random = String.format(Locale.US, "%d%04d", time, new Random(time).nextInt(10000));
            String s = "{\"random\": " + random + ", " + info.info + "}";

            String sign = md5Encode(s);
            // Order number is the local date as yyyyMMdd followed by the 32 uppercase hex
            // characters of the MD5 digest of s.
            String orderSn = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + sign;
            SXVideo.createPack(mTempFile, mTempFileAES, orderSn);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_sn", orderSn);
                jsonObject.put("status", 1);
                jsonObject.put("features", new JSONObject(info.info).getJSONArray("features"));
                String result = SXTemplateRender.request("render/charge/cpt/report", jsonObject.toString());
                // An empty reply returns here with a fixed message and without reaching the
                // temp-file cleanup below.
                if (TextUtils.isEmpty(result)) {
                    success = false;
                    errCode = 5;
                    errMsg = "网络异常";
                    sendResult(errCode, success, errMsg);
                    return;
                } else if (new JSONObject(result).getInt("errno") == 0) {
                    Log.e(TAG, "onRecordFinish: true");
                    SXVideo.decodePack(mTempFileAES, mOutputPath, orderSn);
                } else {
                    success = false;
                    errCode = 5;
                    errMsg = "";
                }
            } catch (JSONException e) {
                success = false;
                errCode = 5;
                e.printStackTrace();
            }

        } else {
            File src = new File(mTempFile);
            File dst = new File(mOutputPath);
            // An existing output is deleted first so the rename can take its place.
            if (dst.exists()) {
                dst.delete();
            }
            src.renameTo(dst);
        }
        new File(mTempFile).delete();
        new File(mTempFileAES).delete();
        sendResult(errCode, success, errMsg);
    }

    private void sendResult(int errCode, boolean success, String errMsg) {
        Message message = mMainHandler.obtainMessage();
        message.what = MSG_START_RECORD;
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putInt("errCode", errCode);
        bundle.putString("errMsg", errMsg);
        message.setData(bundle);
        message.sendToTarget();
    }

    public static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Writes two uppercase hex characters per byte, high nibble first. Masking before the unsigned
     * shift discards the sign extension of negative bytes: byte 0xA7 widens to 0xFFFFFFA7, (0xF0 &
     * it) >>> 4 gives 10 ('A') and 0x0F & it gives 7, so the output is "A7".
     */
    public static char[] encodeHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
// two characters form the hex value.
        int i = 0;
        for (int j = 0; i < l; i++) {
            out[j++] = DIGITS_UPPER[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS_UPPER[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Hashes the bytes of s in the platform default charset. It returns an empty string if MD5 is
     * unavailable, so orderSn would then be the date alone.
     */
    private String md5Encode(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            return new String(encodeHex(digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void startThread() {
        // The HandlerThread is started before its looper is read. Priority -16 is a Linux
        // nice-style value, where lower numbers mean higher priority.
        HandlerThread thread = new HandlerThread("SXPlayer", -16);
        thread.start();
        mHandler = new PlayerHandler(thread.getLooper());
    }

    public SXTemplatePlayer(SXTemplate template, String featureInfo) {
        // Must come first because setTemplate can reach seek() through replaceAudio, and seek()
        // posts to mHandler. setTemplate must also run before nInitPlayer because it sets
        // mRenderContext.
        startThread();
        setTemplate(template);
        mNativePlayer = SXVideo.nInitPlayer(mRenderContext, template.shouldDeleteConfig());
        SXVideo.nSetPlayListener(mNativePlayer, new PlayStateListener() {
            @Override
            public void onFinish() {
                // At the end of playback, setting mPause stops the step loop and makes isPlaying()
                // false until start() or seek() clears mFinished.
                mFinished = true;
                mPause = true;
                try {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                } catch (IllegalStateException e) {
                    Timber.w(e, "onFinish");
                    e.printStackTrace();
                }
                if (mListener != null) {
                    mListener.onFinish();
                }
            }

            @Override
            public void onProgressChanged(int progress) {
                mCurrentFrame = progress;
                if (mListener != null && !mStopped) {
                    mListener.onProgressChanged(progress);
                }
            }
        });

    }

    public boolean isPlaying() {
        return !mPause && !mFinished;
    }

    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        mHandler.sendEmptyMessage(MSG_INIT);
    }

    public int getDuration() {
        return mDuration;
    }
    public Handler getHandler(){
        return mHandler;
    }

    public void start() {
        // A finished template restarts from frame 0. The seek is posted to the front of the queue,
        // so it runs before the first step.
        if (mFinished) {
            mFinished = false;
            mPause = false;
            seek(0);
            mHandler.sendEmptyMessageDelayed(MSG_STEP, getRenderDelay());
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        } else if (mPause) {
            mPause = false;
            mHandler.sendEmptyMessageDelayed(MSG_STEP, getRenderDelay());
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
    }

    public void pause() {
        mPause = true;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void seek(int frame) {
        mFinished = false;
        mHandler.removeMessages(MSG_SEEK);
        // Removing pending seeks and queuing at the front means only the newest target is applied,
        // and it is applied ahead of queued steps.
        Message seekMessage = mHandler.obtainMessage(MSG_SEEK, frame);
        mHandler.sendMessageAtFrontOfQueue(seekMessage);
        if (mMediaPlayer != null) {
            int progress = calculateMusicProgress(frame);
            mMediaPlayer.seekTo(progress);
        }
    }

    public void setPlayCallback(PlayStateListener listener) {
        mListener = listener;
    }

    public void startRecord(String output, boolean hasAudio) {
        if (mIsRecording) {
            return;
        }
        mIsRecording = true;
        mOutputPath = output;
        mRecordStartTime = System.currentTimeMillis();
        // Temp files go in the output's directory, so output must contain a '/'; without one,
        // lastIndexOf gives -1 and substring throws.
        String dir = output.substring(0, output.lastIndexOf('/'));
        mTempFile = dir + "/temp_video.mp4";
        mTempFileAES = dir + "/temp_video_aes.mp4";
        // arg1 carries the audio flag, 1 or 0, and obj carries the temp path that the native
        // recorder writes to.
        Message message = mHandler.obtainMessage(MSG_START_RECORD, hasAudio ? 1 : 0, 0, mTempFile);
        mHandler.sendMessage(message);
    }

    public void stopRecord(OnRecordFinishListener listener) {
        // With no recording active, nothing is posted and the listener is never called.
        if (!mIsRecording) {
            return;
        }
        // The listener is kept so the record result can reach it on the main thread.
        mOnRecordFinishListener = listener;
        mHandler.sendEmptyMessage(MSG_STOP_RECORD);
    }

    public long recordDuration() {
        return System.currentTimeMillis() - mRecordStartTime;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void captureFrame(CaptureCallback callback) {
        mCaptureCallback = callback;
        mHandler.obtainMessage(MSG_CAPTURE_FRAME).sendToTarget();
    }

    public void updateCurrentFrame() {
        mHandler.sendEmptyMessage(MSG_UPDATE_CURRENT);
    }

    public void setTemplate(SXTemplate template) {
        mTemplate = template;
        mRenderContext = template.getRenderContext();
        mDuration = mTemplate.realDuration();
        mFrameRate = mTemplate.frameRate();
        mDurationMs = frameToMs(mDuration);
        // The frame rate must be non-zero; zero would throw ArithmeticException here.
        mInterval = 1000 / mFrameRate;
        String defaultAudio = mTemplate.getDefaultAudio();
        if (!TextUtils.isEmpty(defaultAudio)) {
            replaceAudio(defaultAudio);
        }

    }

    private int frameToMs(int frame) {
        // Float division avoids truncating early, e.g. frame 45 at 30 fps gives 1.5 * 1000 = 1500
        // ms.
        return (int) (frame * 1.f / mFrameRate * 1000);
    }

    public void surfaceDestroyed() {
        mHandler.sendEmptyMessage(MSG_SURFACE_DESTROYED);
    }

    public void getPixel(int x, int y, GetPixelCallback getPixelCallback) {
        // Out-of-range coordinates or no template answer 0 at once on the caller's thread.
        // In-range requests are answered later on the main thread.
        if (mTemplate == null || x < 0 || y < 0 || x >= mTemplate.mainCompWidth() || y >= mTemplate.mainCompHeight()) {
            getPixelCallback.onGetPixel(0);
            mGetPixelCallback = null;
            return;
        }
        mGetPixelCallback = getPixelCallback;
        mHandler.obtainMessage(MSG_GET_PIXEL, x, y).sendToTarget();
    }

    public interface CaptureCallback {
        void onCaptureFinish(Bitmap smallBitmap);
    }

    public interface OnRecordFinishListener {
        void onRecordResult(boolean success, int errCode, String errMsg);
    }

    public interface PlayStateListener {

        public void onFinish();

        public void onProgressChanged(int frame);
    }

    public interface GetPixelCallback {
        public void onGetPixel(int pixel);

    }

    public void replaceAudio(String path) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        try {
            // reset() makes the player reusable whether it is new or already holds a source;
            // prepare() is synchronous, so mMusicDuration is known right after it.
            mMediaPlayer.reset();
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMusicDuration = mMediaPlayer.getDuration();
            // Once playback has moved past frame 1, the music is rewound to frame 1 with the
            // video. It resumes only if the template is actually playing.
            if (mCurrentFrame > 1) {
                seek(1);
                if (mFinished || mPause) {
                    return;
                }
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the MediaPlayer is released and dropped, so later playback runs
            // without music.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = null;
        }
    }

    public void stop() {
        // Calling stop() again has no effect. Clearing mListener stops further progress and finish
        // callbacks to the caller.
        if (mStopped) {
            return;
        }
        mStopped = true;
        mListener = null;
        mHandler.sendEmptyMessage(MSG_RELEASE);
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Maps a video frame to a music position. Music at least as long as the template follows it
     * directly; shorter looping music wraps, e.g. 5000 ms music, a 12000 ms template and frame 240
     * at 30 fps give 8000 % 5000 = 3000 ms.
     */
    private int calculateMusicProgress(int frame) {
        if (mMusicDuration >= mDurationMs) {
            return frameToMs(frame);
        }
        return frameToMs(frame) % mMusicDuration;
    }

    /**
     * Read by getRenderDelay and MSG_STEP on every step, so a change takes effect from the next
     * scheduled step.
     */
    public void setRenderEveryOtherFrame(boolean renderEveryOtherFrame) {
        mRenderEveryOtherFrame = renderEveryOtherFrame;
    }
}
