// Stand-in for the GDT ad SDK's manifest check (GDT cannot be had here).
package com.qq.e.comm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class a {
    /** True when the app holds what the SDK needs declared: the INTERNET permission. */
    public static boolean a(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }
}
