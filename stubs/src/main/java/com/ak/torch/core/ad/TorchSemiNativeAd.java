// Stand-in for the SDK core's TorchSemiNativeAd (the core cannot be had here): a half-self-rendered ad
// that the app binds to its own views, with the app's listeners.
package com.ak.torch.core.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;

import java.util.List;

public interface TorchSemiNativeAd {
    void bindAdToView(TorchNativeRootView rootView, List<View> eventViews);

    void bindMediaView(TorchNativeMediaView mediaView);

    void onAdShow(View adView);

    void onAdGone(View adView);

    void onAdClosed();

    void changeDownloadStatus();

    void onActivityResumed(Activity activity);

    void onActivityDestroyed();

    void setVideoListener(VideoListener listener);

    void setInteractionListener(InteractionListener listener);

    void setDownloadListener(DownloadListener listener);

    interface VideoListener {
        void onVideoLoad(TorchSemiNativeAd ad);

        void onVideoStart(TorchSemiNativeAd ad);

        void onVideoPause(TorchSemiNativeAd ad);

        void onVideoResume(TorchSemiNativeAd ad);

        void onVideoComplete(TorchSemiNativeAd ad);
    }

    interface InteractionListener {
        void onAdShow(TorchSemiNativeAd ad);

        void onAdClick(TorchSemiNativeAd ad);
    }

    interface DownloadListener {
        void onDownloadStart(TorchSemiNativeAd ad);

        void onDownloadProgress(TorchSemiNativeAd ad, int progress);

        void onDownloadPaused(TorchSemiNativeAd ad);

        void onDownloadCompleted(TorchSemiNativeAd ad);

        void onDownloadFailed(TorchSemiNativeAd ad);
    }
}
