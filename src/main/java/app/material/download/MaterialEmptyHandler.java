/*
 * Ignores both the success and the failure result of a text request, so a caller can send one
 * without handling its response.
 */
package app.material.download;

import cz.msebera.android.httpclient.Header;

import app.net.TextResponseHandler;

public class MaterialEmptyHandler extends TextResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }
}
