// Stand-in for the SDK core's AdAdapterBase (the core cannot be had here).
package com.ak.torch.base.adapter;

public abstract class AdAdapterBase {
    public static class AdSlotConfig {
        public String adSourceSpaceId;

        public AdSlotConfig(String adSourceSpaceId) {
            this.adSourceSpaceId = adSourceSpaceId;
        }
    }
}
