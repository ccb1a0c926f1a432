// Stand-in for the SDK core's TorchExpressInteractionListener (the core cannot be had here): the app implements it.
package com.ak.torch.base.listener;

import android.view.View;

public interface TorchExpressInteractionListener<T> {
    void onAdRenderSuccess(T ad, View adView);

    void onAdRenderFailed(int code, String msg);

    void onAdShow(T ad);

    void onAdClick(T ad);

    void onAdClose(T ad);
}
