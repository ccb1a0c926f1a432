// Stand-in for the GDT ad SDK's NativeUnifiedAD (GDT cannot be had here): loads unified native ads from StubAds.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.StubAds;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;
    private BrowserType browserType;
    private int maxVideoDuration;
    private DownAPPConfirmPolicy downAPPConfirmPolicy;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
    }

    public void setMaxVideoDuration(int seconds) {
        this.maxVideoDuration = seconds;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.downAPPConfirmPolicy = policy;
    }

    /**
     * Answers before loadData returns, unlike the real SDK; the browser type, maximum video
     * duration and download policy are ignored.
     */
    public void loadData(int count) {
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (JSONObject ad : StubAds.take(posId, count)) {
            ads.add(new NativeUnifiedADData(ad));
        }
        if (ads.isEmpty()) {
            listener.onNoAD(StubAds.noAd(posId));
        } else {
            listener.onADLoaded(ads);
        }
    }
}
