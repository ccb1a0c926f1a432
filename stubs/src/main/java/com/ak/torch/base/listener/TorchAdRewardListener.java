// Stand-in for the SDK core's TorchAdRewardListener (the core cannot be had here): the app implements it.
package com.ak.torch.base.listener;

public interface TorchAdRewardListener {
    void onVideoCached();

    void onAdShow();

    void onAdExpose();

    void onReward();

    void onAdClick();

    void onVideoComplete();

    void onAdClose();
}
