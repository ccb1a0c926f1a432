// Stand-in for the GDT ad SDK's RewardVideoAD (GDT cannot be had here): loads the reward video served for its pos id.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.StubAds;

import org.json.JSONObject;

import java.util.List;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private JSONObject ad;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Loads the ad, which expires its "expire" ms later on the elapsedRealtime clock. */
    public void loadAD() {
        List<JSONObject> ads = StubAds.take(posId, 1);
        if (ads.isEmpty()) {
            listener.onError(StubAds.noAd(posId));
            return;
        }
        ad = ads.get(0);
        expireTimestamp = SystemClock.elapsedRealtime() + ad.optLong("expire");
        listener.onADLoad();
        listener.onVideoCached();
    }

    /**
     * Shows no video, unlike the real SDK: it calls onADShow and onADExpose at once and never
     * calls onReward, onVideoComplete or onADClose.
     */
    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
    }

    public int getECPM() {
        return ad == null ? 0 : ad.optInt("ecpm");
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public boolean hasShown() {
        return shown;
    }
}
