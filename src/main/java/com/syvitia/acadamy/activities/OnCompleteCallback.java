package com.syvitia.acadamy.activities;

/**
 * Told by the host activity once a fragment's view exists, so that the fragment can fill it.
 */
public interface OnCompleteCallback {

    /**
     * Called only after the fragment's transaction has run, so its views already exist.
     */
    void onComplete();
}
