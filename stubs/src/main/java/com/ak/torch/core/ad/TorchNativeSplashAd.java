// Stand-in for the SDK core's TorchNativeSplashAd (the core cannot be had here): a splash ad as the app sees it.
package com.ak.torch.core.ad;

import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.core.event.AdEventDispatcher;

public class TorchNativeSplashAd {
    private final AdEventDispatcher adapter;

    public TorchNativeSplashAd(AdEventDispatcher adapter) {
        this.adapter = adapter;
    }

    public AdReportInfo getTk() {
        return adapter.getTkBean();
    }
}
