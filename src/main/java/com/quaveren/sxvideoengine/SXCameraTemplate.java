/*
 * Holds a native camera-template config, created from a path through SXVideo, together with a
 * render-context handle that the caller supplies later. The beauty and chroma-key accessors
 * forward to native methods with that render context. While the context is 0, every getter returns
 * 0 or false and every setter or toggle does nothing. release frees the config and zeroes its
 * handle, and finalize calls release when the object is collected.
 */
package com.quaveren.sxvideoengine;

public class SXCameraTemplate {

    public native float nGetBlurAmount(long context);
    public native float nGetSkinColorRange(long context);
    public native float nGetRedden(long context);
    public native float nGetWhiten(long context);
    public native float nGetPinking(long context);
    public native boolean nBeautyEnabled(long context);
    public native void nEnableBeauty(long context);
    public native void nDisableBeauty(long context);

    public native int nGetChromaKeyColor(long context);
    public native float nGetChromaKeySimilarity(long context);
    public native float nGetChromaKeySmoothness(long context);
    public native float nGetChromakeySpillReduce(long context);

    public native void nEnableChromaKey(long context);
    public native void nDisableChromaKey(long context);

    public native void nSetBlurAmount(long context, float amount);
    public native void nSetSkinColorRange(long context, float range);
    public native void nSetRedden(long context, float amount);
    public native void nSetWhiten(long context, float amount);
    public native void nSetPinking(long context, float amount);

    public native void nSetChromaKeyColor(long context, int color);
    public native void nSetChromaKeySimilarity(long context, float similarity);
    public native void nSetChromaKeySmoothness(long context, float smoothness);
    public native void nSetChromaKeySpillReduce(long context, float spillReduce);

    /**
     * 0 until setRenderContext is called; every accessor below checks it before reaching native
     * code.
     */
    public long mRenderContext;
    /**
     * 0 once release has run, and possibly straight after construction; isValid reports exactly
     * whether it is non-zero.
     */
    public long mNativeConfig;
    public SXCameraTemplate(String path) {
        mNativeConfig = SXVideo.createCameraTemplate(path);
    }

    public boolean isValid() {
        return mNativeConfig != 0;
    }

    public long config() {
        return mNativeConfig;
    }

    public void setRenderContext(long renderCtx) {
        mRenderContext = renderCtx;
    }


    /**
     * Runs release when the object is collected; if release was already called,
     * SXVideo.releaseConfig receives 0 here.
     */
    @Override
    public void finalize() {
        release();
    }

    /**
     * Clears only the config handle; mRenderContext keeps its value.
     */
    public void release() {
        SXVideo.releaseConfig(mNativeConfig);
        mNativeConfig = 0;
    }

    /**
     * Without a render context, this returns 0.0f, which callers cannot tell apart from a real
     * zero amount.
     */
    public float getBlurAmount() {
        if ( mRenderContext == 0)
        {
            return 0.0f;
        }
        return nGetBlurAmount(mRenderContext);
    }

    public float getSkinColorRange() {
        if ( mRenderContext == 0)
        {
            return 0.0f;
        }
        return nGetSkinColorRange(mRenderContext);
    }

    public float getRedden() {
        if ( mRenderContext == 0)
        {
            return 0.0f;
        }
        return nGetRedden(mRenderContext);
    }

    public float getWhiten() {
        if ( mRenderContext == 0)
        {
            return 0.0f;
        }
        return nGetWhiten(mRenderContext);
    }

    public float getPinking() {
        if ( mRenderContext == 0)
        {
            return 0.0f;
        }
        return nGetPinking(mRenderContext);
    }

    /**
     * Reports false without a render context, even if beauty was enabled before.
     */
    public boolean beautyEnabled() {
        if ( mRenderContext == 0)
        {
            return false;
        }
        return nBeautyEnabled(mRenderContext);
    }

    public void enableBeauty() {
        if (mRenderContext == 0)
        {
            return;
        }
        nEnableBeauty(mRenderContext);
    }

    public void disableBeauty() {
        if (mRenderContext == 0)
        {
            return;
        }
        nDisableBeauty(mRenderContext);
    }

    /**
     * Returns 0 when there is no render context, which is the same result as a native colour value
     * of 0.
     */
    public int getChromaKeyColor() {
        if (mRenderContext != 0)
        {
            return nGetChromaKeyColor(mRenderContext);
        }

        return 0;
    }

    public float getChromaKeySimilarity() {

        if (mRenderContext != 0)
        {
            return nGetChromaKeySimilarity(mRenderContext);
        }

        return 0;
    }

    public float getChromaKeySmoothness() {

        if (mRenderContext != 0)
        {
            return nGetChromaKeySmoothness(mRenderContext);
        }

        return 0;
    }

    public float getChromaKeySpillReduce() {

        if (mRenderContext != 0)
        {
            return nGetChromakeySpillReduce(mRenderContext);
        }

        return 0;
    }

    public void enableChromaKey() {
        if (mRenderContext != 0)
        {
            nEnableChromaKey(mRenderContext);
        }
    }

    public void disableChromaKey() {

        if (mRenderContext != 0)
        {
            nDisableChromaKey(mRenderContext);
        }
    }

    /**
     * Values set while mRenderContext is 0 are neither applied nor stored, so settings made before
     * setRenderContext are lost and must be set again afterwards.
     */
    public void setBlurAmount(float amount) {
        if ( mRenderContext == 0)
        {
            return ;
        }
        nSetBlurAmount(mRenderContext, amount);
    }

    public void setSkinColorRange(float range) {
        if ( mRenderContext == 0)
        {
            return ;
        }
        nSetSkinColorRange(mRenderContext, range);
    }

    public void setRedden(float redden) {
        if ( mRenderContext == 0)
        {
            return ;
        }
        nSetRedden(mRenderContext, redden);
    }

    public void setWhiten(float whiten) {
        if ( mRenderContext == 0)
        {
            return ;
        }
        nSetWhiten(mRenderContext, whiten);
    }

    public void setPinking(float pinking) {
        if ( mRenderContext == 0)
        {
            return ;
        }
        nSetPinking(mRenderContext, pinking);
    }

    /**
     * Same rule as the other setters: with no render context, the colour is dropped.
     */
    public void setChromaKeyColor(int color) {

        if ( mRenderContext != 0)
        {
            nSetChromaKeyColor(mRenderContext, color);
        }

    }

    public void setChromaKeySimilarity(float similarity) {

        if ( mRenderContext != 0)
        {
            nSetChromaKeySimilarity(mRenderContext, similarity);
        }

    }

    public void setChromaKeySmoothness(float smoothness) {

        if ( mRenderContext != 0)
        {
            nSetChromaKeySmoothness(mRenderContext, smoothness);
        }

    }

    public void setChromaKeySpillReduce(float spillReduce) {

        if ( mRenderContext != 0)
        {
            nSetChromaKeySpillReduce(mRenderContext, spillReduce);
        }

    }


}
