/*
 * A RelativeLayout that sizes itself from a width-to-height ratio and stacks a render view under a
 * ViewPanel overlay; wrapperType decides whether the render view is a SurfaceView or a
 * TextureView. The constructor reads attributes, then rebuildViews creates both children, and
 * setWrapperType rebuilds them when the type changes. onMeasure fixes the container's size first,
 * and each child's onMeasure then reads that size to fit, center or crop itself by its own ratio,
 * storing the offset it applied. The surface and texture callbacks keep the holder, texture, size
 * and readiness fields current for getSurface.
 */
package com.garrato.kakavideo.widget.thumb.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrato.kakavideo.support.Logcat;

import app.resources.ids.StyleableAttrs;
import app.resources.ids.widget.ViewPanel;

public class SurfaceContainer extends RelativeLayout
        implements SurfaceHolder.Callback2, TextureView.SurfaceTextureListener {

    public static final Logcat log = new Logcat(SurfaceContainer.class.getSimpleName());

    public final Rect surfaceSize = new Rect();
    /**
     * The translations are extra shifts added on top of the centering offsets each child computes.
     * The offsets hold the last centering shift: the view pair belongs to the panel and the
     * surface pair to the render view.
     */
    public final PointF
            viewTranslation = new PointF(),
            viewOffset = new PointF(),
            surfaceTranslation = new PointF(),
            surfaceOffset = new PointF();
    public View renderView;
    public ViewPanel viewPanel;
    public Drawable background;
    public SurfaceHolder surfaceHolder;
    public SurfaceTexture surfaceTexture;
    /**
     * ratio sizes the container, viewRatio the panel and surfaceRatio the render view; a negative
     * child ratio makes that child measure normally. The two scales are applied only when a child
     * is constructed.
     */
    public float ratio, panelScale, viewRatio, surfaceRatio, renderScale;
    /**
     * wrapperType 1 builds a SurfaceView and 2 a TextureView. The width and height are reported
     * only by the texture callbacks.
     */
    public int surfaceWidth, surfaceHeight, wrapperType;
    /**
     * surfaceReady is set only by the SurfaceHolder callbacks.
     */
    public boolean surfaceReady, fitCenter;

    @SuppressLint("ResourceType")
    public SurfaceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default kept when the attribute is absent.
        wrapperType = 2;
        ratio = 1f;
        surfaceRatio = 1f;
        viewRatio = 1f;
        renderScale = 1f;
        panelScale = 1f;
        setClipChildren(false);
        // Values are read by index into the StyleableAttrs.SurfaceContainer array: 0 is the ratio
        // code, 1 the background, 2 fitCenter and 3 wrapperType.
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SurfaceContainer);

        wrapperType = a.getInt(3, wrapperType);
        fitCenter = a.getBoolean(2, fitCenter);
        background = a.getDrawable(1);

        // Codes 1 to 4 pick a ratio; any other code leaves ratio at 1, the same result as code 1.
        final int r = a.getInt(0, 1);
        switch (r) {
            case 1:
                ratio = AspectRatio.Ratio_1x1.getRatio();
                break;
            case 2:
                ratio = AspectRatio.Ratio_4x3.getRatio();
                break;
            case 3:
                ratio = AspectRatio.Ratio_16x9.getRatio();
                break;
            case 4:
                ratio = AspectRatio.Ratio_9x16.getRatio();
                break;
        }

        // Both children start with the container's ratio until changed.
        surfaceRatio = viewRatio = ratio;

        a.recycle();
        // Runs after wrapperType and background are known, since both decide what gets built.
        rebuildViews();
    }

    private SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    private SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public final void rebuildViews() {

        // The old render view is removed below, so its surface references are dropped; the new
        // view's callbacks fill them in again.
        surfaceHolder = null;
        surfaceTexture = null;

        if (background != null) {
            setBackground(background);
        } else {
            setBackgroundColor(Color.BLACK);
        }

        removeAllViews();

        // The panel survives rebuilds and is only re-added, so its state is kept, while the render
        // view is always new.
        if (viewPanel == null) {
            viewPanel = new PanelView(getContext());
        }

        setGravity(Gravity.START | Gravity.TOP);

        if (1 == wrapperType) {
            renderView = new SurfaceRenderView(getContext());
            ((SurfaceView) renderView).getHolder().addCallback(this);
        } else if (2 == wrapperType) {
            renderView = new TextureRenderView(getContext());
            ((TextureView) renderView).setSurfaceTextureListener(this);
        }


        // The render view is added first and the panel second, so the panel draws on top;
        // bringChildToFront keeps it last.
        addView(renderView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bringChildToFront(viewPanel);
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public View getRenderView() {
        return renderView;
    }

    /**
     * The SurfaceView branch reads the holder stored by the surface callbacks. The TextureView
     * branch wraps the stored texture in a new Surface object on every call and returns null
     * before the texture is available.
     */
    public Surface getSurface() {
        if (this.renderView instanceof SurfaceView) {
            return getSurfaceHolder().getSurface();
        } else {
            return getSurfaceTexture() == null ? null : new Surface(getSurfaceTexture());
        }
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public float getSurfaceRatio() {
        return surfaceRatio;
    }

    public Rect getSurfaceSize() {
        return surfaceSize;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public ViewPanel getViewPanel() {
        return viewPanel;
    }

    public float getViewRatio() {
        return viewRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is derived from the width and the ratio: 1080 wide at 16:9 gives 607 after
        // truncation, sent on as an EXACTLY spec. Measured size is set before super so children
        // can read it while being measured.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height;

        if (this.ratio > 0f) {
            height = MeasureSpec.makeMeasureSpec((int) (width / this.ratio), MeasureSpec.EXACTLY);
            this.setMeasuredDimension(width, (int) (width / this.ratio));
        } else {
            height = heightMeasureSpec;
            this.setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing the field makes getSurface return null from now on.
        surfaceTexture = null; // released once this returns true
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called on each frame, so the field is only reassigned when the texture object differs.
        if (surfaceTexture != surface) surfaceTexture = surface;
    }

    /**
     * Rebuilding replaces the render view and clears the stored surface, so any Surface obtained
     * earlier belongs to the discarded view.
     */
    public void setWrapperType(int newValue) {
        if (wrapperType != newValue) {
            wrapperType = newValue;
            rebuildViews();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Readiness is set here rather than in surfaceCreated, so surfaceReady also means the
        // surface has a format and size.
        surfaceHolder = holder;
        surfaceReady = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is kept, but the ready flag drops.
        surfaceHolder = holder;
        surfaceReady = false;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /**
     * Render view whose box comes from surfaceRatio inside the container's measured size; results
     * go to surfaceOffset and the view's translation.
     */
    @SuppressLint("ViewConstructor")
    public class TextureRenderView extends TextureView {
        public final Rect clipRect = new Rect();

        @SuppressLint("ViewConstructor")
        public TextureRenderView(Context context) {
            super(context);
            // The scale is read only here, so changing renderScale later needs a rebuild.
            setScaleX(renderScale);
            setScaleY(renderScale);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (surfaceRatio < 0f) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Reads the container's size, already set by the container's onMeasure before its
            // children are measured.
            int width = SurfaceContainer.this.getMeasuredWidth();
            int height = SurfaceContainer.this.getMeasuredHeight();
            int offsetX = 0, offsetY = 0;

            // fitCenter letterboxes or pillarboxes. In a 1080x1080 container at 16:9, 1 < 1.778,
            // so the height becomes 607 and offsetY is 236. In a 1920x1080 container at 9:16, the
            // width becomes 607 and offsetX is 656.
            if (fitCenter) {
                if (1f * width / height < surfaceRatio) {
                    int new_height = (int) (width / surfaceRatio);
                    offsetY = (height - new_height) / 2;
                    height = new_height;
                } else {
                    int new_width = (int) (height * surfaceRatio);
                    offsetX = (width - new_width) / 2;
                    width = new_width;
                }

                surfaceOffset.set(offsetX, offsetY);
                // The final position is the centering offset plus any extra surfaceTranslation.
                setTranslationX(offsetX + surfaceTranslation.x);
                setTranslationY(offsetY + surfaceTranslation.y);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            } else {
                // Without fitCenter the view fills the width and its height may exceed the
                // container. In a 1080x607 container at 9:16, the height is 1920 and offsetY is
                // (607-1920)/2 = -656.
                height = (int) (width / surfaceRatio);
                // The height is also written into the layout params so that layout uses the same
                // size.
                getLayoutParams().height = height;
                offsetY = (SurfaceContainer.this.getMeasuredHeight() - height) / 2;
                surfaceOffset.set(offsetX, offsetY);
                setTranslationX(offsetX + surfaceTranslation.x);
                setTranslationY(offsetY + surfaceTranslation.y);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                // Clipping is skipped in the layout editor preview.
                if (this.isInEditMode()) return;

                // Clip to the container's visible area when the view overflows it
                if (offsetY < 0) {
                    // Continuing the example, the clip runs from 656 to 1263 in the view's own
                    // coordinates, leaving the 607-pixel band that sits inside the container.
                    offsetY = -offsetY;
                    clipRect.set(0, offsetY, getMeasuredWidth(), SurfaceContainer.this.getMeasuredHeight() + offsetY);
                    setClipBounds(clipRect);
                } else {
                    setClipBounds(null);
                }

            }
        }
    }

    @SuppressLint("ViewConstructor")
    public class SurfaceRenderView extends SurfaceView {
        public final Rect clipRect = new Rect();

        @SuppressLint("ViewConstructor")
        public SurfaceRenderView(Context context) {
            super(context);
            setScaleX(renderScale);
            setScaleY(renderScale);
            // A translucent format lets content behind the surface show through its transparent
            // pixels.
            this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (surfaceRatio < 0f) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int width = SurfaceContainer.this.getMeasuredWidth();
            int height = SurfaceContainer.this.getMeasuredHeight();
            int offsetX = 0, offsetY = 0;

            if (fitCenter) {
                if (1f * width / height < surfaceRatio) {
                    int new_height = (int) (width / surfaceRatio);
                    offsetY = (height - new_height) / 2;
                    height = new_height;
                } else {
                    int new_width = (int) (height * surfaceRatio);
                    offsetX = (width - new_width) / 2;
                    width = new_width;
                }

                surfaceOffset.set(offsetX, offsetY);
                setTranslationX(offsetX + surfaceTranslation.x);
                setTranslationY(offsetY + surfaceTranslation.y);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            } else {
                height = (int) (width / surfaceRatio);
                getLayoutParams().height = height;
                offsetY = (SurfaceContainer.this.getMeasuredHeight() - height) / 2;
                surfaceOffset.set(offsetX, offsetY);
                setTranslationX(offsetX + surfaceTranslation.x);
                setTranslationY(offsetY + surfaceTranslation.y);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                if (this.isInEditMode()) return;

                // Clip to the container's visible area when the view overflows it
                if (offsetY < 0) {
                    offsetY = -offsetY;
                    clipRect.set(0, offsetY, getMeasuredWidth(), SurfaceContainer.this.getMeasuredHeight() + offsetY);
                    setClipBounds(clipRect);
                } else {
                    setClipBounds(null);
                }

            }
        }
    }

    @SuppressLint({"ViewConstructor", "RestrictedApi"})
    public class PanelView extends ViewPanel {
        public final Rect clipRect = new Rect();

        public PanelView(Context context) {
            super(context);
            // panelScale is read only at construction; since the panel is reused across rebuilds,
            // later changes to panelScale do not reach it.
            setScaleX(panelScale);
            setScaleY(panelScale);
        }


        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (viewRatio < 0f) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            int width = SurfaceContainer.this.getMeasuredWidth();
            int height = SurfaceContainer.this.getMeasuredHeight();
            int offsetX = 0, offsetY = 0;

            if (fitCenter) {
                if (1f * width / height < viewRatio) {
                    int new_height = (int) (width / viewRatio);
                    offsetY = (height - new_height) / 2;
                    height = new_height;
                } else {
                    int new_width = (int) (height * viewRatio);
                    offsetX = (width - new_width) / 2;
                    width = new_width;
                }

                viewOffset.set(offsetX, offsetY);
                setTranslationX(offsetX + viewTranslation.x);
                setTranslationY(offsetY + viewTranslation.y);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            } else {
                height = (int) (width / viewRatio);
                // As with the render views, the computed height goes into the layout params, and a
                // negative offsetY triggers clipping below.
                getLayoutParams().height = height;
                offsetY = (SurfaceContainer.this.getMeasuredHeight() - height) / 2;
                viewOffset.set(offsetX, offsetY);
                setTranslationX(offsetX + viewTranslation.x);
                setTranslationY(offsetY + viewTranslation.y);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

                super.onMeasure(widthMeasureSpec, heightMeasureSpec);

                if (this.isInEditMode()) return;

                // Clip to the container's visible area when the view overflows it
                if (offsetY < 0) {
                    offsetY = -offsetY;
                    clipRect.set(0, offsetY, getMeasuredWidth(), SurfaceContainer.this.getMeasuredHeight() + offsetY);
                    setClipBounds(clipRect);
                } else {
                    setClipBounds(null);
                }
            }
        }
    }
}
