// Stand-in for Fast Android Networking's request Priority enum (only the value the app uses).
package com.androidnetworking.common;

/**
 * Request priority; recorded but has no effect here.
 */
public enum Priority {
    /**
     * Only MEDIUM here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
