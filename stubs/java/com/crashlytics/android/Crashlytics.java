// Stand-in for Crashlytics, the crash report service: a reported exception is only logged.
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        android.util.Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
