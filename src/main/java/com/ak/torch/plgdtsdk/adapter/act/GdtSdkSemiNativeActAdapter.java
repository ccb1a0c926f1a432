/*
 * Adapts a GDT NativeUnifiedADData to the torch semi-native ad model and receives GDT's ad and
 * media events itself. The constructor registers it as the GDT event listener and builds the
 * report material from the ad's images, text and fixed source data. It then creates an
 * AdEventDispatcher over the resulting AdReportInfo. bindAdToView puts the ad inside a
 * NativeAdContainer and gives GDT the click views; bindMediaView does the same with a MediaView
 * and the torch video options. GDT callbacks go straight to the dispatcher and are posted to the
 * torch listeners through AppContextHolder. Download callbacks depend on the mapped codes from
 * getAPPStatus.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.ak.base.app.AppContextHolder;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtil;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.event.AdEventDispatcher;
import com.ak.torch.core.track.AdActionTracker;
import com.ak.torch.core.url.ActionUrlBuilder;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.semi.SemiNativeAdapterBase;
import com.ak.torch.core.view.GdtStubView;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc: 半自渲染广点通广告对象
 */

public class GdtSdkSemiNativeActAdapter extends SemiNativeAdapterBase<NativeUnifiedADData> implements NativeADEventListener, NativeADMediaListener {

    /**
     * Set by bindAdToView and used as the reported view on exposure and click, so it is null
     * before binding.
     */
    private NativeAdContainer nativeAdContainer;

    /**
     * Set by bindMediaView.
     */
    private MediaView mediaView;

    private AdEventDispatcher adCallback;
    /**
     * Once-only guards for the download start and complete callbacks, written inside the posted
     * runnables.
     */
    public boolean downloadStarted = false;
    public boolean downloadCompleted = false;

    private AdReportInfo request;

    public GdtSdkSemiNativeActAdapter(AdSlotInfo slotInfo, WeakReference<Activity> activityWeakReference,
                                      NativeUnifiedADData unifiedADData, TorchVideoOption videoOption) {
        super(slotInfo, activityWeakReference, unifiedADData, videoOption);
        // Registering here routes exposure, click and status events to the methods of this class.
        adData.setNativeAdEventListener(this);

        request = AdReportInfo.from(adSlotInfo);
        AdMaterial material = new AdMaterial();
        material.setContentImg(getContentImg());
        // Each image URL becomes a {"url": ...} object in a JSON array; an empty list leaves the
        // image list unset.
        if (getImageList().size() > 0) {
            JSONArray imgArr = new JSONArray();
            for (String img : getImageList()) {
                JSONObject imgJson = new JSONObject();
                JsonUtil.put(imgJson, "url", img);
                imgArr.put(imgJson);
            }
            material.setImageList(imgArr);

            material.setImageWidth(228);
            material.setImageHeight(150);
        }
        material.setImageWidth(getImageWidth());
        material.setImageHeight(getImageHeight());
        material.setTitle(getTitle());
        material.setLogo(getAdLogo());
        material.setDescription(getDescription());
        material.setSourceName("广点通");
        material.setSourceIcon("http://static.example/d/jh_gdt/jh_gdt.png");
        material.setSourceId(6);
        material.setButtonText(getButtonText());
        // The key is the material key followed by the current time; the action type is 2 for app
        // ads and 1 otherwise.
        String actionUrl = ActionUrlBuilder.build(adSlotInfo.getActionUrlTemplate(),
                material.getKey() + TimeUtil.now(),
                getActionType());

        // The report carries GDT's eCPM, the same value getZjs returns.
        request.setEcpm(adData.getECPM());
        request.setExtra(adSlotInfo.getExtra());
        request.setActionUrl(actionUrl).setMaterial(material)
                .setTrackData(adSlotInfo.getTrackData())
                .setActionType(getActionType());

        adCallback = new AdEventDispatcher(slotInfo.getSlotConfig(), request, 0);
    }

    @Override
    public void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> eventViews) {
        super.bindAdToView(rootView, eventViews);

        AkInsertViewUtil.setAdSourceTag(rootView, 6);

        // If the caller already placed a NativeAdContainer as the root's first child, it is
        // reused; otherwise a new one is inserted.
        View firstChild = rootView.getChildAt(0);
        // Copied, so swapping out the root view does not change the caller's list.
        List<View> renderEventViews = new ArrayList<>(eventViews);

        if (firstChild instanceof NativeAdContainer) {
            this.nativeAdContainer = (NativeAdContainer) firstChild;
            AkInsertViewUtil.prepareContainer(nativeAdContainer);
        } else {

            // The root itself is not given to GDT as a click view. A GdtStubView child takes its
            // place, and an existing stub is reused so repeated binds do not add more.
            if (renderEventViews.indexOf(rootView) >= 0) {
                renderEventViews.remove(rootView);

                GdtStubView stubView = findStubView(rootView);

                if (stubView == null) {
                    stubView = new GdtStubView(rootView.getContext());
                    AkInsertViewUtil.insertView(rootView, stubView);
                }

                renderEventViews.add(stubView);

                Logger.log("replace gdt root click view");
            }

            // Built with the application context rather than the activity.
            this.nativeAdContainer = new NativeAdContainer(rootView.getContext().getApplicationContext());
            AkInsertViewUtil.insertView(rootView, nativeAdContainer);
        }

        // GDT's logo is placed with the helper's layout params inside the container.
        adData.bindAdToView(rootView.getContext(), nativeAdContainer, new AkInsertViewUtil.GdtSdkLogoLayoutParams(), renderEventViews);
    }

    public void bindAdToView(@NonNull TorchNativeRootView rootView, @NonNull List<View> clickViews, @NonNull List<View> creativeViews) {
        // Appends creativeViews to the caller's clickViews list in place, so that list must be
        // mutable, and binds all of them as click views.
        clickViews.addAll(creativeViews);

        bindAdToView(rootView, clickViews);
    }

    private static GdtStubView findStubView(TorchNativeRootView view) {
        // Checks only direct children and returns the first stub found, or null.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof GdtStubView) {

                return (GdtStubView) view.getChildAt(i);
            }
        }

        return null;
    }

    @Override
    public void bindMediaView(@NonNull TorchNativeMediaView torchMediaView) {
        // Reuses a MediaView already placed as the first child; otherwise the holder is cleared
        // and a new one is added.
        View firstChild = torchMediaView.getChildAt(0);

        if (firstChild instanceof MediaView) {
            this.mediaView = ((MediaView) firstChild);
        } else {
            torchMediaView.removeAllViews();
            mediaView = new MediaView(torchMediaView.getContext().getApplicationContext());
            torchMediaView.addView(mediaView);
        }

        // Autoplay is ALWAYS or NEVER from the torch option, playback is muted when sound is off,
        // and this adapter receives the media events.
        adData.bindMediaView(mediaView,
                new VideoOption.Builder()
                        .setAutoPlayPolicy(videoOption.isAutoPlay() ? VideoOption.AutoPlayPolicy.ALWAYS : VideoOption.AutoPlayPolicy.NEVER)
                        .setAutoPlayMuted(!videoOption.getSound())
                        .build(), this);
    }

    @Override
    public void onAdClosed() {
        // The base close runs first; then the GDT data is destroyed and the close is reported with
        // 1.
        super.onAdClosed();

        adData.destroy();
        adCallback.onAdClosed(1);
    }

    /**
     * 获取广告展示模式
     */
    public int getShowMode() {
        // Pattern 3 gives 12, pattern 2 gives 13, and any other pattern gives 10.
        switch (adData.getAdPatternType()) {
            default:
                return 10;
            case 3:
                return 12;
            case 2:
                return 13;
        }
    }

    public List<String> getImageList() {
        List<String> imgList = adData.getImgList();
        // Never returns null: a missing GDT list becomes an empty one, which the constructor
        // relies on when it calls size().
        return imgList == null ? new ArrayList<String>() : imgList;
    }

    public String getContentImg() {
        return adData.getImgUrl();
    }

    /**
     * 广告操作描述
     */
    public String getButtonText() {
        if (adData.isAppAd())
            return "立即下载";
        else
            return "查看详情";
    }

    public int getImageWidth() {
        return adData.getPictureWidth();
    }

    public int getImageHeight() {
        return adData.getPictureHeight();
    }

    public String getAdSourceName() {
        return "广点通";
    }

    public String getAdSourceIcon() {
        return "http://static.example/d/jh_gdt/jh_gdt.png";
    }

    public int getAdSourceId() {
        return 6;
    }

    public String getTitle() {
        return adData.getTitle();
    }

    public String getDescription() {
        return adData.getDesc();
    }

    /**
     * Maps the GDT app status to the torch status code, -1 for non-app ads.
     */
    public int getAPPStatus() {
        if (!adData.isAppAd())
            return -1;

        // Same mapping as the native adapter, plus 32 to 2, which onADStatusChanged treats as a
        // paused download. Unknown statuses give 0.
        switch (adData.getAppStatus()) {
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 7;
            case 4:
                return 1;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 2;
            default:
                return 0;
        }
    }

    public String getAdLogo() {
        return adData.getIconUrl();
    }

    public int getActionType() {
        return adData.isAppAd() ? 2 : 1;
    }

    public int getZjs() {
        return adData.getECPM();
    }

    public AdReportInfo getTk() {
        return request;
    }

    @Override
    public void changeDownloadStatus() {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int i) {
        // The video-load callback is posted through AppContextHolder, not called directly.
        if (videoListener != null) {
            AppContextHolder.post(new Runnable() {
                @Override
                public void run() {
                    videoListener.onVideoLoad(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onVideoStart() {
        // Each video callback updates the base video state and then reports its own change code:
        // start 81, pause 82, resume 83, complete 85, and 84 for both error and stop.
        startVideo();
        adCallback.onVideoChanged(81, 0, 0);
    }

    @Override
    public void onVideoPause() {
        pauseVideo();
        adCallback.onVideoChanged(82, 0, 0);
    }

    @Override
    public void onVideoResume() {
        resumeVideo();
        adCallback.onVideoChanged(83, 0, 0);
    }

    @Override
    public void onVideoCompleted() {
        completeVideo();
        adCallback.onVideoChanged(85, 0, 0);
    }

    @Override
    public void onVideoError(AdError adError) {
        // The GDT error is reported with a prefixed message before the change code.
        reportError(adError.getErrorCode(), "gdt videoAd:" + adError.getErrorMsg());
        adCallback.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoStop() {
        adCallback.onVideoChanged(84, 0, 0);
    }

    @Override
    public void onVideoClicked() {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resumes only for the activity this ad was created with.
        if (activity == activityRef.get())
            adData.resume();
    }

    @Override
    public void onActivityDestroyed() {
        adData.destroy();
    }

    @Override
    public void onADExposed() {
        // Exposure is reported against the container set by bindAdToView.
        adCallback.onAdShowedOther(nativeAdContainer, false, 0);
        if (interactionListener != null) {
            AppContextHolder.post(new Runnable() {
                @Override
                public void run() {
                    interactionListener.onAdShow(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onADClicked() {
        adCallback.onAdClick(activityRef.get(), nativeAdContainer);
        if (interactionListener != null) {
            AppContextHolder.post(new Runnable() {
                @Override
                public void run() {
                    interactionListener.onAdClick(GdtSdkSemiNativeActAdapter.this);
                }
            });
        }
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {
        // Mapped codes: 1 is start or progress, 2 paused, 3 completed, 4 failed, and 6 does
        // nothing. Tracking is sent only when a download listener is set.
        switch (getAPPStatus()) {
            case 2:
                if (downloadListener != null) {
                    AppContextHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadPaused(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    new AdActionTracker(request, 44, 0, 0)
                            .setState(2)
                            .setSubState(2)
                            .send();
                }
                break;
            case 1:
                if (downloadListener != null) {
                    AppContextHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first report with progress 0 becomes the start event and is
                            // tracked once; every later report, including a later 0, is a progress
                            // update.
                            if (adData.getProgress() == 0 && !downloadStarted) {
                                downloadStarted = true;
                                downloadListener.onDownloadStart(GdtSdkSemiNativeActAdapter.this);
                                new AdActionTracker(request, 42, 10000, 0).send();
                            } else {
                                downloadListener.onDownloadProgress(GdtSdkSemiNativeActAdapter.this, adData.getProgress());
                            }
                        }
                    });
                }
                break;
            case 3:
                if (downloadListener != null) {
                    AppContextHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            // Completion is passed to the listener once, even if status 3 repeats.
                            if (!downloadCompleted) {
                                downloadCompleted = true;
                                downloadListener.onDownloadCompleted(GdtSdkSemiNativeActAdapter.this);
                            }
                        }
                    });
                    // Unlike the listener call, this tracker is sent on every status-3 change, not
                    // just the first.
                    new AdActionTracker(request, 43, 10000, 0).send();
                }
                break;
            case 6:
                break;
            case 4:
                if (downloadListener != null) {
                    AppContextHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownloadFailed(GdtSdkSemiNativeActAdapter.this);
                        }
                    });
                    new AdActionTracker(request, 47, 10000, 0)
                            .setError(11090000, "csj_download_error:")
                            .send();
                }
                break;
        }
    }

    @Override
    public void onAdShow(View adView) {
        // A base-class show is reported with isFinish false and position 0.
        adCallback.onAdShowed(adView, false, 0);
    }

    @Override
    public void onAdGone(View adView) {

    }
}
