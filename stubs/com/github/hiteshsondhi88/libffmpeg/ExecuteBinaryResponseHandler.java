package com.github.hiteshsondhi88.libffmpeg;

/** Stand-in for FFmpeg-Android-Java's response handler: what a run of ffmpeg reports. */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
