// Stand-in for Fast Android Networking's ParsedRequestListener.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/**
 * Receives a request's parsed reply or its error, on the main thread.
 */
public interface ParsedRequestListener<T> {

    /** Called with the reply body parsed into the requested class. */
    void onResponse(T response);

    /** Called when the request failed, the server answered non-2xx, or parsing failed. */
    void onError(ANError anError);
}
