package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Facebook Graph request (Facebook can't be reached from here): the "me" request
 * answers the profile of the account that a test gave the stand-in login (FacebookAccounts).
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, this ignores the request's parameters, such as a fields list, and returns
     * nothing rather than an async task. An unknown user gets a null object and a response without
     * an error.
     */
    public void executeAsync() {
        String[] account = FacebookAccounts.find(accessToken.userId);
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (account != null) {
                try {
                    me = new JSONObject().put("id", account[0]).put("name", account[1]).put("short_name", account[1])
                            .put("picture", new JSONObject().put("data", new JSONObject().put("url", account[2])));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
