/*
 * Receives render start, percent progress, finish result and cancellation.
 */
package com.quaveren.sxvideoengine;

public interface SXRenderListener {

    void onStart();

    void onUpdate(int percent);

    void onFinish(boolean success, String errorMsg);

    void onCancel();
}
