/*
 * Shows a template player in a SurfaceView sized to the template's aspect ratio. setTemplate
 * records the output size, fixes the surface buffer to it, replaces any existing player and
 * toggles the view's visibility. surfaceCreated then attaches the holder to the player and resumes
 * playback if it was playing when the surface was last destroyed. onMeasure fits the template's
 * aspect ratio into the space offered and stores the scale factor that getScale returns.
 */
package com.quaveren.sxvideoengine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SXPlayerSurfaceView extends SurfaceView {

    public static final String TAG = "SXSurfaceView";
    public int mTemplateWidth, mTemplateHeight;
    public SurfaceHolder mSurfaceHolder;
    public SXTemplatePlayer mTemplatePlayer;
    /**
     * Ratio of the measured size to the template size; it stays 1 until a template has been
     * measured.
     */
    public float mScale = 1;
    /**
     * Whether playback was running when the surface was destroyed, so surfaceCreated can restart
     * it.
     */
    public boolean mPlaying;
    public SXTemplatePlayer.PlayStateListener mListener;

    public SXPlayerSurfaceView(Context context) {
        this(context, null);
    }

    public SXPlayerSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SXPlayerSurfaceView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // The callback field is initialized before this constructor body runs, so it is non-null
        // here.
        getHolder().addCallback(mSHCallback);
    }

    public SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            openVideo();
            // mPlaying is only set from an existing player, so mTemplatePlayer is non-null when it
            // is true.
            if (mPlaying) {
                mTemplatePlayer.start();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mTemplatePlayer != null) {
                // mPlaying is captured before pausing so the next surfaceCreated knows whether to
                // resume.
                mPlaying = mTemplatePlayer.isPlaying();
                mTemplatePlayer.pause();
                mTemplatePlayer.surfaceDestroyed();
            }
        }
    };


    private void openVideo() {
        if (mTemplatePlayer != null && mSurfaceHolder != null) {
            mTemplatePlayer.setDisplay(mSurfaceHolder);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mTemplateWidth > 0 && mTemplateHeight > 0) {
            // Compares aspect ratios by cross-multiplying. For a 1280×720 template in 1080×1920,
            // 1280×1920 is not less than 1080×720, so the width fits: scale 1080/1280 = 0.84375
            // and height 1080×720/1280 = 607.
            if (mTemplateWidth * height < width * mTemplateHeight) {
                mScale = (float)height / (float) mTemplateHeight;
                width = height * mTemplateWidth / mTemplateHeight;
            } else {
                mScale = (float)width / (float)mTemplateWidth;
                height = width * mTemplateHeight / mTemplateWidth;
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public SXTemplatePlayer getPlayer() {
        return mTemplatePlayer;
    }

    public float getScale() {
        return mScale;
    }

    public SXTemplatePlayer setTemplate(SXTemplate template) {
        // The size fields change only when the template's output size differs, and a zero
        // dimension skips setFixedSize.
        if (template.getOutputWidth() != mTemplateWidth || template.getOutputHeight() != mTemplateHeight) {
            mTemplateWidth = template.getOutputWidth();
            mTemplateHeight = template.getOutputHeight();
            if (mTemplateWidth != 0 && mTemplateHeight != 0) {
                getHolder().setFixedSize(mTemplateWidth, mTemplateHeight);
            }
        }
        // An existing player is stopped before it is replaced; both branches build the new player
        // the same way.
        if (mTemplatePlayer != null) {
            mTemplatePlayer.stop();
            mTemplatePlayer = new SXTemplatePlayer(template, null);
        } else {
            mTemplatePlayer = new SXTemplatePlayer(template, null);
        }
        // Reapplies the stored listener so it carries over to every new player.
        mTemplatePlayer.setPlayCallback(mListener);

        setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);

        // Camera templates are handed a reference to the new player.
        if (template.getType() == SXTemplate.TemplateType.CAMERA_TEMPLATE || template.getType() == SXTemplate.TemplateType.CAMERA) {
            template.getCamera().setPlayer(mTemplatePlayer);
        }

        return mTemplatePlayer;
    }

    public void setPlayCallback(SXTemplatePlayer.PlayStateListener listener) {
        // Stored for future players and applied to the current one if there is one.
        mListener = listener;
        if (mTemplatePlayer != null) {
            mTemplatePlayer.setPlayCallback(mListener);
        }
    }

}
