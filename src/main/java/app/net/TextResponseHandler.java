package app.net;

import com.loopj.android.http.TextHttpResponseHandler;

/** A response handler that hands on the response as UTF-8 text. */
public abstract class TextResponseHandler extends TextHttpResponseHandler {
}
