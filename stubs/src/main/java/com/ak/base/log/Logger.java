// Stand-in for the SDK core's Logger (the core cannot be had here): android.util.Log lines under one tag.
package com.ak.base.log;

import android.util.Log;

public class Logger {
    public static final String TAG = "TorchSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
