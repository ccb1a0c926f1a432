// Stand-in for the SDK core's SemiNativeAdapterBase (the core cannot be had here): what a half-self-rendered ad shares.
package com.ak.torch.core.loader.semi;

import android.app.Activity;
import android.view.View;

import com.ak.base.log.Logger;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.TorchNativeRootView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class SemiNativeAdapterBase<T> implements TorchSemiNativeAd {
    protected T adData;
    protected AdSlotInfo adSlotInfo;
    protected WeakReference<Activity> activityRef;
    protected TorchVideoOption videoOption;
    protected VideoListener videoListener;
    protected InteractionListener interactionListener;
    protected DownloadListener downloadListener;
    protected TorchNativeRootView rootView;

    public SemiNativeAdapterBase(AdSlotInfo adSlotInfo, WeakReference<Activity> activityRef, T adData,
                                 TorchVideoOption videoOption) {
        this.adSlotInfo = adSlotInfo;
        this.activityRef = activityRef;
        this.adData = adData;
        this.videoOption = videoOption;
    }

    @Override
    public void bindAdToView(TorchNativeRootView rootView, List<View> eventViews) {
        this.rootView = rootView;
    }

    @Override
    public void onAdClosed() {
        Logger.log("semi native ad closed");
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    protected void startVideo() {
        if (videoListener != null) videoListener.onVideoStart(this);
    }

    protected void pauseVideo() {
        if (videoListener != null) videoListener.onVideoPause(this);
    }

    protected void resumeVideo() {
        if (videoListener != null) videoListener.onVideoResume(this);
    }

    protected void completeVideo() {
        if (videoListener != null) videoListener.onVideoComplete(this);
    }

    protected void reportError(int code, String msg) {
        Logger.log("semi native ad error code:" + code + " " + msg);
    }
}
