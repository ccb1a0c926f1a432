// Stand-in for the SDK core's TorchNativeAd (the core cannot be had here): hands the app's calls to the ad's dispatcher.
package com.ak.torch.core.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.core.event.AdEventDispatcher;

public class TorchNativeAd {
    private final AdEventDispatcher adapter;

    public TorchNativeAd(AdEventDispatcher adapter) {
        this.adapter = adapter;
    }

    public AdReportInfo getTk() {
        return adapter.getTkBean();
    }

    public void onAdShowed(View adView) {
        adapter.onAdShowed(adView, false, 0);
    }

    public void onAdClick(Activity activity, View adView) {
        adapter.onAdClick(activity, adView, 0, null, null, null);
    }

    public void onAdClosed() {
        adapter.onAdClosed(0);
    }

    public View getVideoView(Activity activity, boolean autoPlay, boolean muted) {
        return adapter.getVideoView(activity, autoPlay, muted);
    }

    public int getAPPStatus() {
        return adapter.getAPPStatus();
    }

    public int getShowMode() {
        return adapter.getShowMode();
    }
}
