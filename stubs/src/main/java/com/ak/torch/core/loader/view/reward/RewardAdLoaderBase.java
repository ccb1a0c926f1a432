// Stand-in for the SDK core's RewardAdLoaderBase (the core cannot be had here): answers the core and the app's listener.
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import com.ak.torch.base.adapter.TorchAdapter;
import com.ak.torch.base.adapter.TorchRewardAdapter;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.event.AdEventDispatcher;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestCallback;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class RewardAdLoaderBase implements AdRequest {
    protected WeakReference<Activity> activityRef;
    protected String adKey;
    protected TorchAdapter adapter;
    protected TorchAdRewardListener rewardListener;
    private final AdRequestCallback<RewardAdView> callback;
    private TorchRewardAdapter rewardAdapter;

    public RewardAdLoaderBase(AdSlotInfo slotInfo, Activity activity, AdRequestCallback<RewardAdView> callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        if (buildDefNativeAdapter()) {
            adapter = new AdEventDispatcher(slotInfo.getSlotConfig(), AdReportInfo.from(slotInfo), 0);
            adKey = adapter.getKey();
        } else {
            adKey = UUID.randomUUID().toString();
        }
    }

    public boolean buildDefNativeAdapter() {
        return false;
    }

    protected void registerAdapter(TorchRewardAdapter rewardAdapter) {
        this.rewardAdapter = rewardAdapter;
    }

    protected void notifyLoaded() {
        callback.onSuccess(new AdRequestCallback.Result<>(new RewardAdView(rewardAdapter)));
    }

    protected void notifyError(int code, String msg) {
        callback.onFail(code, msg);
    }

    protected void notifyVideoCached() {
        if (rewardListener != null) rewardListener.onVideoCached();
    }

    protected void notifyShow() {
        if (rewardListener != null) rewardListener.onAdShow();
    }

    protected void notifyExpose() {
        if (rewardListener != null) rewardListener.onAdExpose();
    }

    protected void notifyReward() {
        if (rewardListener != null) rewardListener.onReward();
    }

    protected void notifyClick() {
        if (rewardListener != null) rewardListener.onAdClick();
    }

    protected void notifyVideoComplete() {
        if (rewardListener != null) rewardListener.onVideoComplete();
    }

    protected void notifyClose() {
        if (rewardListener != null) rewardListener.onAdClose();
    }
}
