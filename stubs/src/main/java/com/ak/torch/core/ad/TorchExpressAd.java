// Stand-in for the SDK core's TorchExpressAd (the core cannot be had here): an express ad as the app sees it.
package com.ak.torch.core.ad;

import android.view.View;

import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.listener.TorchExpressInteractionListener;

public interface TorchExpressAd {
    void render();

    void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> listener);

    int getZjs();

    void destroy();

    View getAdView();

    AdReportInfo getTk();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}
