// Stand-in for the SDK core's AdSlotInfo (the core cannot be had here): one ad slot, built from its JSON config.
package com.ak.torch.base.bean;

import com.ak.torch.base.adapter.AdAdapterBase;

import org.json.JSONObject;

public class AdSlotInfo {
    private final JSONObject config;

    /**
     * Keys: app_id, pos_id, ad_count, width, height (px), torch_space_id, source_space_id, slot_id,
     * action_url, source_type, extra, track_data.
     */
    public AdSlotInfo(JSONObject config) {
        this.config = config;
    }

    public SourceInfo getSourceInfo() {
        return new SourceInfo(config.optString("app_id"), config.optString("pos_id"));
    }

    /** The configured count, or the fallback when none is set. */
    public int getAdCount(int fallback) {
        int count = config.optInt("ad_count");
        return count > 0 ? count : fallback;
    }

    public ExpressAdSize getSizeConfig() {
        return new ExpressAdSize(config.optInt("width"), config.optInt("height"));
    }

    public AdAdapterBase.AdSlotConfig getSlotConfig() {
        return new AdAdapterBase.AdSlotConfig(config.optString("source_space_id"));
    }

    public String getTorchAdSpaceId() {
        return config.optString("torch_space_id");
    }

    public String getSlotId() {
        return config.optString("slot_id");
    }

    public String getActionUrlTemplate() {
        return config.optString("action_url");
    }

    public int getSourceType() {
        return config.optInt("source_type");
    }

    public String getExtra() {
        return config.optString("extra");
    }

    public String getTrackData() {
        return config.optString("track_data");
    }

    public static class SourceInfo {
        private final String appId;
        private final String posId;

        SourceInfo(String appId, String posId) {
            this.appId = appId;
            this.posId = posId;
        }

        public String getAppId() {
            return appId;
        }

        public String getPosId() {
            return posId;
        }
    }
}
