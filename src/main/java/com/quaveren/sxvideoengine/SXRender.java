/*
 * Relays render lifecycle events from any thread to an SXRenderListener on the main thread. Each
 * notify method posts a message to a Handler on the main looper. handleMessage maps the message
 * code back to onStart, onUpdate, onFinish or onCancel. If no listener is set when a message is
 * handled, the message is dropped.
 */
package com.quaveren.sxvideoengine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SXRender implements Handler.Callback {

	/**
	 * Bound to the main looper, so listener calls run on the UI thread whatever thread posts them.
	 */
	public final Handler mHandler = new Handler(Looper.getMainLooper(), this);

	public static final int MESSAGE_POST_START = 0x1;
	public static final int MESSAGE_POST_PROGRESS = 0x2;
	public static final int MESSAGE_POST_RESULT = 0x3;
	public static final int MESSAGE_POST_CANCEL = 0x4;


	public SXRenderListener mRenderListener;

	public void setRenderListener(SXRenderListener listener) {
		mRenderListener = listener;
	}


	@Override
	public boolean handleMessage(Message msg) {
		if (mRenderListener == null) {
			return false;
		}
		switch (msg.what) {
			case MESSAGE_POST_START:
				mRenderListener.onStart();
				break;
			case MESSAGE_POST_PROGRESS:
				mRenderListener.onUpdate((Integer) msg.obj);
				break;
			case MESSAGE_POST_RESULT:
				Bundle bundle = msg.getData();
				mRenderListener.onFinish(bundle.getBoolean("success"), bundle.getString("msg"));
				break;
			case MESSAGE_POST_CANCEL:
				mRenderListener.onCancel();
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	public void notifyUiStart() {
		mHandler.sendEmptyMessage(MESSAGE_POST_START);
	}

	public void notifyUiProgress(float progress) {
		// Progress in 0..1 becomes a percentage capped at 100, e.g. 0.456 gives 45 and 1.2 gives
		// 100.
		int percent = Math.min(100, (int) (progress * 100));
		Message message = mHandler.obtainMessage(MESSAGE_POST_PROGRESS, percent);
		mHandler.sendMessage(message);
	}

	public void notifyUiResult(boolean success, String msg) {
		// Result fields travel in a Bundle under the keys success and msg, which handleMessage
		// reads back.
		Message message = mHandler.obtainMessage(MESSAGE_POST_RESULT);
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", success);
		bundle.putString("msg", msg);
		message.setData(bundle);
		mHandler.sendMessage(message);
	}

	public void notifyUiCancel() {
		mHandler.sendEmptyMessage(MESSAGE_POST_CANCEL);
	}
}
