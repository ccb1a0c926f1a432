// Stand-in for the SDK core's ExpressAdSize (the core cannot be had here).
package com.ak.torch.base.bean;

public class ExpressAdSize {
    private final int widthPx;
    private final int heightPx;

    public ExpressAdSize(int widthPx, int heightPx) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public int getHeightPx() {
        return heightPx;
    }
}
