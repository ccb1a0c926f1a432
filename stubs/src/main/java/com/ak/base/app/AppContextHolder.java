// Stand-in for the SDK core's AppContextHolder (the core cannot be had here): holds the app context
// and posts work to the main looper.
package com.ak.base.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postToMain(Runnable runnable) {
        post(runnable);
    }
}
