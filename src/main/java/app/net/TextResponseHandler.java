package app.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public abstract class TextResponseHandler extends AsyncHttpResponseHandler {
	public TextResponseHandler() {
		super();
		setCharset("UTF-8");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		onSuccess(statusCode, headers,
				getResponseString(responseBody, getCharset()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  byte[] responseBody, Throwable error) {
		onFailure(
				statusCode,
				headers,
				getResponseString(responseBody, getCharset()),
				error);
	}

	public static String getResponseString(byte[] stringBytes, String charset) {
		try {
			String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
			// Strip a leading byte-order mark
			if (toReturn != null && toReturn.startsWith("\uFEFF")) {
				return toReturn.substring(1);
			} else {
				return toReturn;
			}
		} catch (UnsupportedEncodingException e) {
			AsyncHttpClient.log.e("TextHttpRH", "Encoding response into string failed", e);
			return null;
		}
	}

	public abstract void onSuccess(int statusCode, Header[] headers,
			String responseString);

	public abstract void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable);
}
