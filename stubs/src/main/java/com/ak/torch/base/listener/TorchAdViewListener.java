// Stand-in for the SDK core's TorchAdViewListener (the core cannot be had here): the app implements it.
package com.ak.torch.base.listener;

public interface TorchAdViewListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();
}
