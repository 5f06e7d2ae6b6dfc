// Stand-in for the UCE-Handler crash-report library (com.rohitss.uceh), which the package
// registry does not serve: only the members that MyApplication calls.
package com.rohitss.uceh;

import android.content.Context;
import android.util.Log;

/**
 * Catches uncaught exceptions, logs them with the report address, and hands them on to the
 * handler that was installed before.
 */
public final class UCEHandler {

    public static final class Builder {
        private String emailAddresses = "";

        public Builder(Context context) {
        }

        public Builder addCommaSeparatedEmailAddresses(String emailAddresses) {
            this.emailAddresses = emailAddresses;
            return this;
        }

        /**
         * Only logs and hands on here; the library also opens its own error screen for the crash.
         */
        public void build() {
            final String reportTo = emailAddresses;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable error) {
                    Log.e("UCEHandler", "Crash in " + thread.getName() + ", report to " + reportTo, error);
                    if (previous != null) {
                        previous.uncaughtException(thread, error);
                    }
                }
            });
        }
    }
}
