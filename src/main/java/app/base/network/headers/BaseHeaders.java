/*
 * Builds each outgoing OkHttp request again with the headers a subclass returns from getHeaders.
 * getHeaders is called anew for every request, so its values may change between calls.
 */
package app.base.network.headers;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds {@link #getHeaders()} to every request.
 */
public abstract class BaseHeaders implements Interceptor {

    public abstract Map<String, String> getHeaders();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : getHeaders().entrySet()) {
            // header() replaces any header of the same name already on the request, so a subclass
            // value overrides one set by the caller.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
