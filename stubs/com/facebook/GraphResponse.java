package com.facebook;

import org.json.JSONObject;

/** Stand-in for a Facebook Graph response. */
public class GraphResponse {

    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + json + "}";
    }
}
