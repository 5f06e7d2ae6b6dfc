// Stand-in for Fast Android Networking's AndroidNetworking entry point (only what the app calls).
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

/**
 * Entry point: starts GET and POST request builders.
 */
public final class AndroidNetworking {

    /**
     * Does nothing here, unlike the library's initialize, which sets up the client used for
     * requests.
     */
    private AndroidNetworking() {
    }

    /** Accepted for compatibility; nothing needs setting up. */
    public static void initialize(Context context) {
    }

    /** Starts a GET request to the given URL. */
    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    /** Starts a POST request to the given URL. */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }
}
