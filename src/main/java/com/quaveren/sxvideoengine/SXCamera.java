/*
 * Runs an android.hardware.Camera preview into an OpenGL texture that native code creates, and
 * feeds each frame to a native provider. Native callbacks deliver the provider handle and the
 * texture id. The id goes through MainHandler so that setTexture runs on the handler's thread and
 * wraps it in a SurfaceTexture. start opens the camera and begins the preview if the texture
 * already exists, and otherwise setTexture begins it, so either may come first. Each new frame is
 * posted to the player's handler thread, where the texture is latched and its transform matrix is
 * passed to SXVideo.
 */
package com.quaveren.sxvideoengine;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.Keep;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SXCamera implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = "SXCamera";
    public enum SXCameraPosition {
        kFrontCamera,  //前置摄像头
        kBackCamera,   //后置摄像头
    }

    public enum SXCameraSize {
        k480x640  (480 , 640),
        k720x1280(720, 1280),
        k1080x1920(1080, 1920);

        public final int width;
        public final int height;
        SXCameraSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * frameRate is in frames per second; openCamera multiplies it by 1000 because Camera fps
     * ranges are in thousandths, so k30 requests 30000.
     */
    public enum SXCameraFrameRate {
        k15   (15),
        k20   (20),
        k25   (25),
        k30   (30);

        public final int  frameRate;
        SXCameraFrameRate(int frameRate) {
            this.frameRate = frameRate;
        }
    }

    public enum SXCameraSourceType
    {
        kVideoOnly   (0), //只有视频数据
        kAudioAndVideo(1),//同时采集视频和音频数据
        ;
        SXCameraSourceType(int source) {

        }

    }

    public SXCameraSize mSize;
    public SXCameraFrameRate mFrameRate;
    public SXCameraPosition mPosition;

    public boolean mIsTorchEnable;
    public boolean mMirror;

    /**
     * Null while no camera is open; openCamera throws if it is already set, and releaseCamera sets
     * it back to null.
     */
    public Camera mCamera;

    /**
     * The preview size the camera settled on after openCamera, which may differ from mSize.
     */
    public int mCameraPreviewWidth;
    public int mCameraPreviewHeight;
    public Context mContext;



    /**
     * Native provider handle, 0 until onProviderCreated runs; while it is 0, frames are latched
     * but not forwarded.
     */
    public long mProvider;
    public SXTemplatePlayer mPlayer;

    public final MainHandler mMainHandler;
    public SXCameraSourceType mSourceType;

    /**
     * Holds the camera only weakly, so pending messages do not keep it alive; a message that
     * arrives after collection is dropped. handleMessage acts only on MSG_CREATE_TEXTURE.
     */
    public static class MainHandler extends Handler {
        public static final int MSG_CREATE_TEXTURE = 0;
        public static final int MSG_START_PREVIEW = 1;
        public static final int MSG_SET_FRAME_LISTENER = 2;

        public WeakReference<SXCamera> mWeakCameraRef;

        /**
         * The no-argument Handler constructor binds to the looper of the current thread, so the
         * thread that constructs SXCamera decides where setTexture runs.
         */
        public MainHandler(SXCamera sxCamera) {
            mWeakCameraRef = new WeakReference<SXCamera>(sxCamera);
        }
        @Override
        public void handleMessage( Message inputMessage) {
            SXCamera camera = mWeakCameraRef.get();
            if (camera == null) {
                return;
            }

            if (inputMessage.what == MSG_CREATE_TEXTURE) {
                camera.setTexture(inputMessage.arg1);
            }

        }

        public void sendCreateTexture(int texture) {
            // arg1 carries the texture id to handleMessage.
            sendMessage(obtainMessage(MSG_CREATE_TEXTURE, texture, 0));
        }

        public void sendStartPreview() {
            sendMessage(obtainMessage(MSG_START_PREVIEW));
        }

        public void sendSetFrameListener() {
            sendMessage(obtainMessage(MSG_SET_FRAME_LISTENER));
        }

    }

    public SurfaceTexture mSurfaceTexture;

    /**
     * Column-major 4x4 texture transform in android.opengl.Matrix layout, filled by
     * SurfaceTexture.getTransformMatrix.
     */
    public final float[] mSTMatrix = new float[16];
    /**
     * While false, every frame re-reads the transform matrix and resends it; setPosition resets it
     * to false.
     */
    public boolean hasInitMatrix;

    public SXCamera(Context context, SXCameraSize size, SXCameraFrameRate frameRate, SXCameraPosition position, SXCameraSourceType sourceType) {
        // The application context is kept so that the camera holds no Activity.
        mContext = context.getApplicationContext();
        mSize = size;
        mFrameRate = frameRate;
        mPosition = position;
        mSourceType = sourceType;
        mMainHandler = new MainHandler(this);

    }

     public void setPlayer(SXTemplatePlayer player) {
        mPlayer = player;
    }

    public void start() {
        // Height is passed as the desired width and width as the desired height, so k720x1280
        // requests a 1280x720 preview; this throws if a camera is already open.
        openCamera(mSize.height, mSize.width, mFrameRate.frameRate, mPosition == SXCameraPosition.kFrontCamera);
        if (mSurfaceTexture != null) {
            startPreview(mSurfaceTexture);

        }
    }

    public void stop() {
        releaseCamera();
    }

    @Keep
    private void onProviderCreated(long provider) {
        mProvider = provider;
     }

    @Keep
    private void onTextureCreated(int texture) {
        // Posts the id instead of building the SurfaceTexture on the calling thread.
        mMainHandler.sendCreateTexture(texture);
    }

    private void setTexture(int texture) {
        mSurfaceTexture = new SurfaceTexture(texture);
        if (mCamera != null) {
            startPreview(mSurfaceTexture);
        }
        // The listener is attached after the preview is started.
        mSurfaceTexture.setOnFrameAvailableListener(this);

    }


    /**
     * Opens the first camera whose facing matches. If none matches, it falls back to
     * Camera.open(), which returns null when there is no back camera, and that case throws below.
     */
    private void openCamera(int desiredWidth, int desiredHeight, int desiredFps, boolean frontCam) {
        if (mCamera != null) {
            throw new RuntimeException("camera already initialized");
        }

        Camera.CameraInfo info = new Camera.CameraInfo();

        int numCameras = Camera.getNumberOfCameras();
        Log.d(TAG, "openCamera: numCameras: " + numCameras);
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (frontCam && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera = Camera.open(i);
                break;
            } else if (!frontCam && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                mCamera = Camera.open(i);
                break;
            }
        }
        if (mCamera == null) {
            Log.d(TAG, "No camera found; opening default");
            mCamera = Camera.open();        // opens first back-facing camera
        }
        if (mCamera == null) {
            throw new RuntimeException("Unable to open camera");
        }

        Camera.Parameters parms = mCamera.getParameters();

        Log.d(TAG, "maxNumMeteringAreas: " + parms.getMaxNumMeteringAreas() + ", maxNumFocusAreas: " +parms.getMaxNumFocusAreas());
        CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);

        CameraUtils.chooseFixedPreviewFps(parms, desiredFps * 1000);

        parms.setRecordingHint(true);
        // Set focus mode to continuous-video if supported
        List<String> supportedFocusModes = parms.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // The log below and the stored size are read from this same Parameters object; for
        // example, a [30000, 30000] range with 1280x720 logs "1280x720 @30.0fps".
        mCamera.setParameters(parms);
        Camera.Size postSize = parms.getPreviewSize();
        int[] fpsRange = new int[2];
        parms.getPreviewFpsRange(fpsRange);
        String previewFacts = postSize.width + "x" + postSize.height;
        if (fpsRange[0] == fpsRange[1]) {
            previewFacts += " @" + (fpsRange[0] / 1000.0) + "fps";
        } else {
            previewFacts += " @[" + (fpsRange[0] / 1000.0) +
                    " - " + (fpsRange[1] / 1000.0) + "] fps";
        }
        Log.i(TAG, "Camera config: " + previewFacts);
        mCameraPreviewWidth = postSize.width;
        mCameraPreviewHeight = postSize.height;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    /**
     * Needs mCamera to be open. Display rotation ROTATION_0 sets orientation 90 and ROTATION_270
     * sets 180; any other rotation leaves the orientation untouched.
     */
    private void startPreview(SurfaceTexture surfaceTexture) {
        try {
            mCamera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e); // the caller learns of it, as when Camera.startPreview fails
        }

        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(display.getRotation() == Surface.ROTATION_0)
        {
            mCamera.setDisplayOrientation(90);
            Log.d(TAG, "setDisplayOrientation: 90");
        } else if(display.getRotation() == Surface.ROTATION_270)
        {

            mCamera.setDisplayOrientation(180);
            Log.d(TAG, "setDisplayOrientation: 270");
        }


        mCamera.startPreview();
    }


    /**
     *
     * @param flag true: 打开闪光灯 false： 关闭闪光灯
     */
    public void enableTorch(boolean flag) {
        // Asking for the current state does nothing.
        if (flag == mIsTorchEnable) {
            return;
        }

        // Only the back camera changes flash mode; on the front camera the request is dropped and
        // mIsTorchEnable stays as it was. mCamera must be open here.
        if(mPosition == SXCameraPosition.kBackCamera)
        {
            mIsTorchEnable = flag;
            Camera.Parameters camParams = mCamera.getParameters();
            camParams.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(camParams);
        }

    }

    public boolean isTorchEnable() {
        return mIsTorchEnable;
    }

    public void setMirrorFlip(boolean flag) {
        mMirror = flag;
    }

    public boolean isMirrorFlip() {
        return mMirror;
    }

    /**
     * Maps a tap into the camera's -1000..1000 area space, with axes swapped and x inverted, using
     * mSize rather than the view size. With a 720x1280 size, tap (360, 640) gives (0, 0) and tap
     * (0, 0) gives (-1000, 1000).
     */
    private PointF getFocusPoint(int x, int y) {
        //通过预览界面的focus坐标系转换为相机坐标系的focus point
        //相机坐标系（-1000， 1000）
        int width = getWidth();
        int height = getHeight();
        float focusX = (float) y / height * 2000.0f - 1000.0f;
        float focusY = 1000.0f - (float) x / width * 2000.0f;
        return new PointF(focusX, focusY);
    }

    /**
     * Builds a square of 300*coefficient units kept inside -1000..1000. With coefficient 1 and
     * centre (900, 0), left = clamp(750, -1000, 700) = 700 and top = -150, which gives the rect
     * (700, -150, 1000, 150).
     */
    private Rect calculateTapArea(float focusX, float focusY, float coefficient) {

        //300 * coefficient
        int areaSize = Float.valueOf(300 * coefficient).intValue();
        int centerX = (int) focusX;
        int centerY = (int) focusY;


        int left = clamp(centerX - areaSize / 2, -1000, 1000 - areaSize);
        int top = clamp(centerY - areaSize / 2, -1000, 1000 - areaSize);

        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);

        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * max is checked first, so if min exceeds max the result is max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Cancels any running autofocus, then sets a focus area (back camera only) and a metering area
     * (both cameras) with the maximum weight of 1000. The callback only logs the result.
     */
    public void focusAt(int x, int y) {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
            PointF focusPoint = getFocusPoint(x, y);
            Rect focusRect = calculateTapArea(focusPoint.x, focusPoint.y, 1.0f);
            Rect meteringRect = calculateTapArea(focusPoint.x, focusPoint.y, 1.0f);

            Camera.Parameters parameters =mCamera.getParameters();

            if (mPosition == SXCameraPosition.kBackCamera) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(focusRect, 1000));
                parameters.setFocusAreas(focusAreas);
            }

            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
            meteringAreas.add(new Camera.Area(meteringRect, 1000));
            parameters.setMeteringAreas(meteringAreas);

            mCamera.setParameters(parameters);

            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    Log.d(TAG, "onAutoFocus: "+ success);

                }
            });
        }
    }

    /**
     * Passing null areas returns focus and metering to the camera's own choice.
     */
    private void clearCameraFocus() {
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFocusAreas(null);
            parameters.setMeteringAreas(null);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.getHandler() != null) {
            // Jumps ahead of the player's queue so updateTexImage runs on the thread that owns the
            // player's GL work. If the player has no handler, the frame is never latched.
            mPlayer.getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {

                    // The frame is latched before the provider check so the SurfaceTexture keeps
                    // consuming frames even without a provider.
                    mSurfaceTexture.updateTexImage();
                    if (mProvider == 0) {
                        return;
                    }

                    if(!hasInitMatrix) {
                        mSurfaceTexture.getTransformMatrix(mSTMatrix);
                        if(mMirror)
                        {
                            // Scale x by -1, then translate by -1: a texture u becomes -(u-1) =
                            // 1-u, so u=0 maps to 1 and u=1 maps to 0, a horizontal flip.
                            Matrix.scaleM(mSTMatrix, 0, -1, 1, 1);
                            Matrix.translateM(mSTMatrix, 0, -1, 0, 0);
                        }
                        SXVideo.setProviderMatrix(mProvider, mSTMatrix);
                        SXVideo.updateTexImage(mProvider);
                    }

                }
            });
        }
    }

    public int getWidth() {

        return mSize.width;
    }

    public int getHeight() {

        return mSize.height;
    }

    public int getFrameRate() {

        return mFrameRate.frameRate;
    }

    public SXCameraPosition getPosition() {

        return mPosition;
    }

    /**
     * Switching reopens the camera with the new facing and resets torch, mirror and matrix state,
     * so callers must apply them again. It uses mSurfaceTexture as it stands.
     */
    public void setPosition(SXCameraPosition mPosition) {
        if (this.mPosition != mPosition) {
            this.mPosition = mPosition;
            //切换摄像头
            releaseCamera();
            hasInitMatrix = false;
            mIsTorchEnable = false;
            mMirror = false;
            openCamera(mSize.height, mSize.width, mFrameRate.frameRate, this.mPosition == SXCameraPosition.kFrontCamera);
            startPreview(mSurfaceTexture);
        }


    }
}
