// Stand-in for Fast Android Networking's ANRequest and its request builder, on top of OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A built request. It runs on OkHttp's threads, parses a 2xx body with Gson and calls the
 * listener on the main thread.
 * <p>
 * When the system property {@value #BASE_URL_PROPERTY} is set (e.g. http://127.0.0.1:8080), the
 * URL's scheme, host and port are replaced by the property's; path and query are kept.
 */
public class ANRequest {

    /** System property that redirects every request to another server. */
    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Fills models by field name. */
    private static final Gson GSON = new Gson();

    private final String method;
    private final String url;
    private final Headers headers;
    private final JSONObject body;

    private ANRequest(Builder b) {
        method = b.method;
        url = b.url;
        headers = b.headers.build();
        body = b.body;
    }

    /**
     * Sends the request and delivers the reply parsed into {@code cls}, or an error, to the
     * listener on the main thread.
     */
    public <T> void getAsObject(final Class<T> cls, final ParsedRequestListener<T> listener) {
        final Request request;
        try {
            request = toOkHttpRequest();
        } catch (IllegalArgumentException e) {
            deliverError(listener, new ANError("Bad request URL: " + e.getMessage(), e));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError("IO error for " + method + " "
                        + request.url() + ": " + e, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    ResponseBody rb = response.body();
                    text = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    deliverError(listener, new ANError("IO error reading reply of " + method
                            + " " + request.url() + ": " + e, e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliverError(listener, new ANError("HTTP " + response.code() + " for "
                            + method + " " + request.url() + ": " + text));
                    return;
                }
                final T parsed;
                try {
                    parsed = GSON.fromJson(text, cls);
                } catch (RuntimeException e) {
                    deliverError(listener, new ANError("Cannot parse reply of " + method + " "
                            + request.url() + " as " + cls.getName() + ": " + e, e));
                    return;
                }
                if (parsed == null) {
                    deliverError(listener, new ANError("Empty reply for " + method + " "
                            + request.url()));
                    return;
                }
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(parsed);
                    }
                });
            }
        });
    }

    /** Builds the OkHttp request, applying the base-URL override read now. */
    private Request toOkHttpRequest() {
        HttpUrl target = HttpUrl.get(url);
        String base = System.getProperty(BASE_URL_PROPERTY);
        // This base-URL override exists only in this stub; the library sends each request to its
        // URL as given.
        if (base != null && !base.trim().isEmpty()) {
            target = rebase(target, HttpUrl.get(base.trim()));
        }
        Request.Builder rb = new Request.Builder().url(target).headers(headers);
        if ("POST".equals(method)) {
            String json = body == null ? "" : body.toString();
            rb.post(RequestBody.create(JSON, json));
        } else {
            rb.get();
        }
        return rb.build();
    }

    /** Returns {@code url} with the scheme, host and port of {@code base}. */
    static HttpUrl rebase(HttpUrl url, HttpUrl base) {
        return url.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build();
    }

    private static <T> void deliverError(final ParsedRequestListener<T> listener,
            final ANError error) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static void onMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Builder returned by AndroidNetworking.get and post.
     */
    public static class Builder {
        private final String method;
        private final String url;
        private final Headers.Builder headers = new Headers.Builder();
        private JSONObject body;

        /** Starts a request with the given HTTP method ("GET" or "POST") and URL. */
        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        /** Adds a request header. */
        public Builder addHeaders(String key, String value) {
            headers.add(key, value);
            return this;
        }

        /** Sets the request's tag (no effect here: nothing cancels by tag). */
        public Builder setTag(Object tag) {
            return this;
        }

        /** Sets the request's priority (no effect here). */
        public Builder setPriority(Priority priority) {
            return this;
        }

        /** Sets the JSON body, sent as application/json by a POST. */
        public Builder addJSONObjectBody(JSONObject body) {
            this.body = body;
            return this;
        }

        /** Builds the request. */
        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
