// Stand-in for the SDK core's AkInsertViewUtil (the core cannot be had here): puts ad views into the app's views.
package com.ak.torch.base.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AkInsertViewUtil {
    /** Adds view to root, filling it; a ViewGroup first takes over root's children. */
    public static void insertView(ViewGroup root, View view) {
        if (view instanceof ViewGroup) {
            while (root.getChildCount() > 0) {
                View child = root.getChildAt(0);
                root.removeViewAt(0);
                ((ViewGroup) view).addView(child);
            }
        }
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Drops the views that a previous bind laid out with GdtSdkLogoLayoutParams. */
    public static void prepareContainer(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getLayoutParams() instanceof GdtSdkLogoLayoutParams) {
                container.removeViewAt(i);
            }
        }
    }

    public static void setAdSourceTag(View view, int sourceId) {
        view.setTag(sourceId);
    }

    public static class GdtSdkLogoLayoutParams extends FrameLayout.LayoutParams {
        public GdtSdkLogoLayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
