// Stand-in for the SDK core's ThreadUtil (the core cannot be had here).
package com.ak.common.thread;

import android.os.Looper;

import com.ak.base.app.AppContextHolder;

import java.util.concurrent.Callable;

public class ThreadUtil {
    /** Calls at once on the main thread, elsewhere posts the call to the main looper. */
    public static <T> void callOnMain(final Callable<T> callable) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            AppContextHolder.postToMain(call);
        }
    }
}
