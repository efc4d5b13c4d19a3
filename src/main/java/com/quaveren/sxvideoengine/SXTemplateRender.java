/*
 * Renders a template into an MP4 file on a background thread, optionally after a charge request to
 * a remote license service. run() checks the template's feature info and, when needed, asks the
 * server for an order number. It then builds a muxer and a video encoder, hands the encoder's
 * input surface and the updater callbacks to the native renderer, and blocks until the muxer
 * finishes encoding. The updater drains the encoder as frames arrive and closes its input at
 * finish or cancel, while cancel() sets volatile flags that run() reads. The outcome goes out
 * through the UI notify methods and the error code, plus a confirm request to the server when an
 * order number exists.
 */
package com.quaveren.sxvideoengine;

import android.media.MediaCodec;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class SXTemplateRender extends SXRender implements Runnable {
    public static final String TAG = "SXTemplateRender";
    public String mOutputFile;
    public final SXTemplate mTemplate;

    public SXMediaVideoEncoder mVideoEncoder;
    public SXMediaAudioEncoder mAudioEncoder;
    public SXMediaMuxer mMuxer;
    /**
     * Native handle from nativeInitRender; cancel() passes it to nativeCancelRender only while
     * mRending is true.
     */
    public long mRender;
    /**
     * Volatile because cancel() reads it on the caller's thread while run() sets and clears it on
     * the render thread.
     */
    public volatile boolean mRending;
    public float mBitsPerPixel = 0.25f;
    public int mInterval = 8;
    public boolean mAddDefaultMusic = true;
    public SXMediaVideoEncoder.Profile mProfile = null;
    public boolean mEnableHighQuality = false;
    public boolean mMusicFitVideo = true;
    /**
     * Zero unless setBitrate is called; it goes to the encoder unchanged, alongside the
     * bits-per-pixel factor.
     */
    public int mBitrate;
    /**
     * Set by cancel() or renderCancel. run() checks it after the order request and again after
     * rendering, to choose between reporting a result and deleting the partial output.
     */
    public volatile boolean canceled;
    /**
     * Order number from the charge request. When it is non-empty at the end of run(), it is
     * confirmed with status 1 on success or 2 otherwise.
     */
    public String orderSn;
    /**
     * Holds one of the codes below and stays NO_ERROR when the render succeeds.
     */
    public int mErrorCode = NO_ERROR;
    public String mAudioPath;

    public static final int NO_ERROR = 0;//没有错误
    public static final int UNKNOWN_ERROR = 1;//未知错误
    public static final int CANCELLED = 2;//用户取消
    public static final int LICENSE_ERROR = 3; //License错误
    public static final int CODEC_ERROR = 4;//硬编出错
    public static final int NETWORK_ERROR = 5;//网络请求错误
    public static final int AUDIO_NOT_SUPPORT = 6;//音频格式不支持

    /**
     * Callbacks handed to nativeInitRender; the last three drive the encoder directly.
     */
    public SXVideoRenderUpdater mUpdater = new SXVideoRenderUpdater() {
        @Override
        public void renderStart() {
            notifyUiStart();
        }

        @Override
        public void renderUpdate(float progress) {
            notifyUiProgress(progress);
        }

        @Override
        public void newFrameWillBeAvailable() {
            // Drains pending encoder output before the renderer draws the next frame.
            if (mVideoEncoder != null) {
                mVideoEncoder.drain();
            }
        }

        @Override
        public void renderFinish(boolean cancelled) {
           // Ignores the cancelled argument: the encoder input is always closed and drained, so
           // the final frames are flushed.
           mVideoEncoder.signalEndOfInputStream();
            mVideoEncoder.drain();
        }

        @Override
        public void renderCancel() {
            // Marks the job cancelled, so run() deletes the output instead of reporting a result,
            // then closes the encoder input as in a normal finish.
            canceled = true;
            mVideoEncoder.signalEndOfInputStream();
            mVideoEncoder.drain();
        }
    };

    /**
     * Native handles of these tracks go to nSetAudioTracks. As a HashSet, adding the same track
     * twice has no effect, and iteration order is not insertion order.
     */
    public Set<AudioTrack> mAudioTracks = new HashSet<>();

    /**
     * Throws IllegalArgumentException through checkOutputFileName unless output names an .mp4
     * file.
     */
    public SXTemplateRender(SXTemplate template, String audioPath, String output) {
        mTemplate = template;
        mAudioPath = audioPath;
        checkOutputFileName(output);
    }

    private void checkOutputFileName(String output) {
        // The check ignores case: "clip.MP4" passes, while "clip.mov" and null throw.
        if (output == null || !output.toLowerCase().endsWith(".mp4")) {
            throw new IllegalArgumentException("output file must end with .mp4");
        }
        mOutputFile = output;
    }

    /**
     * POSTs a JSON body to one endpoint and returns the body with a newline after each line. It
     * returns null on a non-200 status or on a caught exception. The Authorization token is
     * derived from the request text.
     */
    public static String doRequest(String action, String request) {

        HttpsURLConnection connection = null;
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(action);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // Each timeout is 10 seconds, so one unresponsive host can delay the caller by roughly
            // 20 seconds before request() moves on.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Authorization", License.instance()._getToken(request));
            connection.setRequestProperty("User-Bundle", License.instance()._getUserBundle());
            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(request.getBytes());
            outputStream.flush();
            outputStream.close();
            int code = connection.getResponseCode();
            if (code == 200) {
                StringBuilder builder = new StringBuilder();
                inputStream = connection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append("\n");
                }
                reader.close();
                return builder.toString();

            }
        } catch (IOException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Converts the full stack trace to text; run() passes it to notifyUiResult as the failure
     * message.
     */
    private String getExceptionStackTrace(Exception e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        String result = stringWriter.toString();
        printWriter.close();
        return result;
    }

    /**
     * Tries three hosts in order and moves on only when the previous one returned null, so a
     * non-200 reply also falls through. It returns null if all three fail.
     */
    public static String request(String apiName, String request) {

        String result = doRequest("https://api.render-cloud.example/" + apiName, request);
        if (result == null) {
            result = doRequest("https://api0.render-cloud.example/" + apiName, request);
        }
        if (result == null) {
            result = doRequest("https://api1.render-cloud.example/" + apiName, request);
        }
        return result;
    }

    /**
     * Status 1 reports success and 2 failure; the server's reply is ignored.
     */
    private void sendResultToServer(boolean success) {
        JSONObject request = null;
        try {
            request = new JSONObject().put("order_sn", orderSn).put("status", success ? 1 : 2);
            request("render/charge/cpt/confirm", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addAudioTrack(AudioTrack audio) {
        mAudioTracks.add(audio);
    }

    /**
     * If this runs before mRending is set, no native call is made, and run() relies on the
     * canceled flag instead.
     */
    public void cancel() {
        mErrorCode = CANCELLED;
        notifyUiCancel();
        canceled = true;
        if (mRending) {
            SXVideo.shared().nativeCancelRender(mRender);
        }
    }

    public boolean checkAudioSupport() throws IOException {
        return isAudioSupport(mAudioPath);
    }

    public void enableHighQuality() {
        mEnableHighQuality = true;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Returns false for a null or empty path, or when the duration metadata is missing, unparsable
     * or not positive. Otherwise it defers to SXVideo.checkAudioSupport. For example, with no
     * duration the parse throws, the exception is caught, the duration stays 0, and the result is
     * false.
     */
    public boolean isAudioSupport(String audioPath) throws IOException {

        if (TextUtils.isEmpty(audioPath)) {
            return false;
        }
        long audioDuration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioPath);
            audioDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed even when setDataSource throws.
            retriever.release();
        }
        if (audioDuration <= 0) {
            return false;
        }

        return SXVideo.checkAudioSupport(audioPath);
    }

    public void removeAudioTrack(AudioTrack audio) {
        mAudioTracks.remove(audio);
    }

    @Override
    public void run() {
        SXTemplate.FeatureInfo featureInfo = mTemplate.getFeatureInfo();

        // Invalid feature info stops the job before any server or encoder work, and the info
        // string becomes the failure message.
        if (!featureInfo.valid) {
            mErrorCode = LICENSE_ERROR;
            notifyUiResult(false, featureInfo.info);
            return;
        }
        if (featureInfo.needReqServer) {
            // The feature info string is the request body. An empty or null reply is treated as
            // NETWORK_ERROR.
            String response = request("render/charge/cpt/request", featureInfo.info);

            if (TextUtils.isEmpty(response)) {
                mErrorCode = NETWORK_ERROR;
                notifyUiResult(false, "License服务器请求失败");
                return;
            }

            try {
                JSONObject json = new JSONObject(response);
                // A missing errno, data or order_sn field throws JSONException, which also ends as
                // NETWORK_ERROR below.
                int errno = json.getInt("errno");
                if (errno != 0) {
                    mErrorCode = NETWORK_ERROR;
                    notifyUiResult(false, "License服务器异常: "+response);
                    return;
                }

                JSONObject data = json.getJSONObject("data");
                orderSn = data.getString("order_sn");
                // A cancel that arrived during the request stops here: the order is confirmed as
                // failed, and run() sends no result notification of its own.
                if (canceled) {
                    sendResultToServer(false);
                    return;
                }
            } catch (JSONException e) {
                mErrorCode = NETWORK_ERROR;
                notifyUiResult(false, "json解析失败: " + e);
                e.printStackTrace();
                return;
            }
        }

        String outputFile = mOutputFile;
        Exception e = null;
        try {
            // Only an audio path set before run() is checked here; the default audio picked
            // further down is not checked.
            if (!TextUtils.isEmpty(mAudioPath) && !isAudioSupport(mAudioPath)) {
                mErrorCode = AUDIO_NOT_SUPPORT;
                notifyUiResult(false, "Audio File not support");
                return;
            }

            long start = System.currentTimeMillis();
            mMuxer = new SXMediaMuxer(outputFile);
            int width = mTemplate.getOutputWidth();
            int height = mTemplate.getOutputHeight();

            // the encoder needs even dimensions
            if ((width & 0x01) != 0) {
                Log.d(TAG, "outputWidth = " + width);
                width++;
            }
            if ((height & 0x01) != 0) {
                Log.d(TAG, "outputHeight = " + height);
                height++;
            }
            mVideoEncoder = new SXMediaVideoEncoder(mMuxer, null, width, height, mTemplate.frameRate());
            mVideoEncoder.setBitsPerPixel(mBitsPerPixel);
            mVideoEncoder.setBitrate(mBitrate);
            mVideoEncoder.setIFrameInterval(mInterval);
            mVideoEncoder.setProfile(mProfile);

            // The default audio is written back to the field, so it stays set on the object after
            // this run.
            if (TextUtils.isEmpty(mAudioPath) && mAddDefaultMusic) {
                mAudioPath = mTemplate.getDefaultAudio();
            }
            String audioPath = mAudioPath;
            // Sized from the set, then filled in the set's iteration order.
            long[] audios = new long[mAudioTracks.size()];
            int i = 0;
            for (AudioTrack a : mAudioTracks) {
                audios[i++] = a.mNativeAudioTrack;
            }

            // The muxer is prepared before its FF muxer handle goes to nativeInitRender.
            mMuxer.prepare();
            long startTimeUs = 0;
            // startTimeUs is 0, so rendering starts at 0 seconds.
            mRender = SXVideo.shared().nativeInitRender(mTemplate.getRenderContext(), mVideoEncoder.getSurface(), mUpdater, mAudioEncoder,
                    audioPath, (float) (startTimeUs/ 1e6), mTemplate.getOutputWidth(), mTemplate.getOutputHeight(),
                    mTemplate.frameRate(), mTemplate.shouldDeleteConfig(), mTemplate.getDrawTextCacheDir(), mMusicFitVideo, mMuxer.getFFMuxer(),
                    mTemplate, mTemplate.isKeepAssetAudio());
            Timber.d("audio path: " + (audioPath));
            SXVideo.nSetAudioTracks(mTemplate.getRenderContext(), audios);
            // Set just before starting, so from this point cancel() also stops the native render.
            mRending = true;
            SXVideo.shared().nativeStartRender(mRender);
            // Blocks until the muxer reports that encoding has ended, so the release in finally
            // comes after the output is written.
            mMuxer.awaitEncode();
            Timber.d("render duration：" + (System.currentTimeMillis() - start) + "ms");
        } catch (Exception exception) {
            // The exception is kept for classification after the encoders are released.
            e = exception;
            e.printStackTrace();
            Timber.e(e);
        } finally {
            // Cleared first so that a late cancel() no longer calls into the native render.
            mRending = false;
            if (mVideoEncoder != null) {
                mVideoEncoder.release();
            }
            if (mAudioEncoder != null) {
                mAudioEncoder.release();
            }
        }

        // Cancellation takes priority over errors: a cancelled job deletes the partial file and
        // reports nothing from here. The CodecException test is guarded by API level because that
        // class exists only from Lollipop on.
        if (!canceled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    e instanceof MediaCodec.CodecException) {
                mErrorCode = CODEC_ERROR;
            } else if (e != null) {
                mErrorCode = UNKNOWN_ERROR;
            }

            // The message is empty on success and the stack trace text on failure.
            notifyUiResult(e == null, e == null ? "" : getExceptionStackTrace(e));
        } else {
            File output = new File(outputFile);
            if (output.exists()) {
                output.delete();
            }
        }

        // The confirm is sent only when an order was obtained; it counts as success only without
        // cancellation and without an exception.
        if (!TextUtils.isEmpty(orderSn)) {
            sendResultToServer(!canceled && e == null);
        }
    }

    public void setAddDefaultMusic(boolean addDefaultMusic) {
        mAddDefaultMusic = addDefaultMusic;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    public void setBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public void setBitrateFactor(float factor) {
        mBitsPerPixel = factor;
    }

    public void setIFrameInterval(int interval) {
        mInterval = interval;
    }

    public void setMusicFitVideoDuration(boolean fit) {
        mMusicFitVideo = fit;
    }

    public void setProfile(SXMediaVideoEncoder.Profile profile) {
        mProfile = profile;
    }

    /**
     * Each call starts a new thread named "render" that runs run().
     */
    public void start() {
        Thread th = new Thread(this, "render");
        th.start();
    }
}
