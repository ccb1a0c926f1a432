// Stand-in for the SDK core's TimeUtil (the core cannot be had here).
package com.ak.base.utils;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
}
