// Stand-in for the SDK core's GdtStubView (the core cannot be had here).
package com.ak.torch.core.view;

import android.content.Context;
import android.view.View;

public class GdtStubView extends View {
    public GdtStubView(Context context) {
        super(context);
    }
}
