/*
 * Extends the event dispatcher for a GDT NativeMediaADData. Show and click events are first
 * reported by the superclass and then passed to the GDT data; a click within 2000 of the last
 * accepted one is dropped. For video ads, getVideoView lazily builds a MediaView inside a
 * VisibleView wrapper. Attaching that wrapper binds and starts playback and registers an
 * application lifecycle callback, which resumes, stops or releases the video for the recorded
 * activity. release does its cleanup once: it unregisters the callback, detaches the wrapper and
 * stops and destroys the video data. The released flag keeps a re-attached wrapper from playing
 * again.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.base.app.AppContextHolder;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.adapter.AdAdapterBase;
import com.ak.torch.common.base.ActionCallBack;
import com.ak.torch.core.event.AdEventDispatcher;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.lang.ref.WeakReference;

/**
 * desc: 广点通广告适配器
 */

public class GdtSdkNativeAdapterImpl extends AdEventDispatcher {

    /**
     * Public because LifeCycleCallback reads it through the adapter.
     */
    public NativeMediaADData mediaAdData;

    public boolean downloadStarted = false;
    public boolean downloadCompleted = false;


    /**
     * Time of the last click that was passed on; 0 lets the first click through.
     */
    private long lastClickTime = 0;
    /**
     * Set by getVideoView. The lifecycle hooks act only for this activity, and the weak reference
     * keeps the adapter from holding the activity alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created on the wrapper's first attach and unregistered in release.
     */
    private Application.ActivityLifecycleCallbacks lifeCycleCallback;
    private MediaView mediaView;
    private VisibleView visibleView;
    /**
     * Once set, release returns at once and the wrapper no longer starts playback on attach.
     */
    private boolean released;

    public GdtSdkNativeAdapterImpl(AdAdapterBase.AdSlotConfig slotConfig, AdReportInfo request, NativeMediaADData mediaAdData, int platformPosId) {
        super(slotConfig, request, platformPosId);

        this.mediaAdData = mediaAdData;
    }

    public boolean hasVideo() {
        // pattern type 2 is a video ad
        return mediaAdData.getAdPatternType() == 2;
    }

    @Override
    public void onAdShowed(View adView, boolean isFinish, int plyId) {
        // Keeps the developer's click listener found on the ad view, unless its class name shows
        // it comes from the bytedance open ad SDK.
        if (adView instanceof ViewGroup) {
            View.OnClickListener clickListener = getListenerFromView(adView);
            if (clickListener == null) {
                Logger.log("DefNativeAdAdapterImpl dev listener is not exist");
            }

            if (clickListener != null && !clickListener.getClass().getName().contains("com.bytedance.sdk.openadsdk")) {
                saveDevViewListener(((ViewGroup) adView), clickListener);
                Logger.log("DefNativeAdAdapterImpl save dev listener");
            }
        }
        // The superclass reports the show first, then GDT is told of the exposure.
        super.onAdShowed(adView, isFinish, plyId);
        mediaAdData.onExposured(adView);
    }

    @Override
    public void onAdClick(Activity activity, View adView, int plId, ActionCallBack callBack, Point downPoint, Point upPoint) {

        long time = TimeUtil.now();
        // For example, after an accepted click at 9000, a click at 10000 is dropped and
        // lastClickTime stays 9000, so a click at 11000 passes.
        if (time - lastClickTime < 2000) {
            Logger.log("GdtSDKNativeAdapterImpl onAdClick intercept plId：");

            return;
        }

        lastClickTime = time;

        super.onAdClick(activity, adView, plId, callBack, downPoint, upPoint);
        mediaAdData.onClicked(adView);
    }

    /**
     * Maps the GDT app status to the torch status code, -1 for non-app ads.
     */
    public int getAPPStatus() {
        // Non-app ads have no download state.
        if (!mediaAdData.isAPP()) {

            return -1;
        }

        // Any GDT status not listed maps to 0, the same as GDT status 0. Unlike the semi-native
        // adapter, 32 is not mapped here.
        switch (mediaAdData.getAPPStatus()) {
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
        }

        return 0;
    }

    public int getShowMode() {
        // Pattern 3 gives 12, video pattern 2 gives 13, and any other pattern gives 10; placing
        // the default label first does not change matching.
        switch (mediaAdData.getAdPatternType()) {

            default:

                return 10;
            case 3:

                return 12;
            case 2:

                return 13;
        }
    }

    public View getVideoView(Activity activity, boolean autoPlay, boolean muted) {
        // Non-video ads get null, so callers must check the result.
        if (!hasVideo()) return null;

        // Each call replaces the activity that the lifecycle hooks match against.
        this.activityRef = new WeakReference<>(activity);


        // The views are built once and reused, so later calls return the same wrapper. They use
        // the application context rather than the activity.
        if (mediaView == null) {
            mediaView = new MediaView(AppContextHolder.getContext());
            visibleView = new VisibleView(AppContextHolder.getContext());
            // The media view fills the wrapper's width and wraps its height.
            visibleView.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return visibleView;
    }

    @Override
    public void onAdClosed(int plyId) {
        // Closing is reported first, then resources are released; the other close overload does
        // the same.
        super.onAdClosed(plyId);

        release();
    }

    @Override
    public void onAdClosed(int type, String message, int plId) {
        super.onAdClosed(type, message, plId);

        release();
    }

    private void release() {
        if (released) return;
        released = true;

        // The activity is needed to reach the Application that holds the registered callback.
        if (activityRef != null && activityRef.get() != null && lifeCycleCallback != null) {
            activityRef.get().getApplication().unregisterActivityLifecycleCallbacks(lifeCycleCallback);
        }


        // Removing the wrapper detaches it, which calls release again; the released flag set above
        // makes that call return at once.
        if (visibleView != null && visibleView.getParent() != null) {
            ((ViewGroup) visibleView.getParent()).removeView(visibleView);
        }


        // Only video data is stopped and destroyed; playback is stopped before destroy.
        if (hasVideo() && mediaAdData != null) {
            if (mediaAdData.isPlaying()) {
                mediaAdData.stop();
            }

            mediaAdData.destroy();
        }
    }

    /**
     * Static, and holding the adapter weakly, so the Application's callback list does not keep the
     * adapter alive.
     */
    static class LifeCycleCallback implements Application.ActivityLifecycleCallbacks {

        private WeakReference<GdtSdkNativeAdapterImpl> implRef;

        public LifeCycleCallback(GdtSdkNativeAdapterImpl impl) {
            this.implRef = new WeakReference<>(impl);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resumes only when the resumed activity is the one recorded by getVideoView and the
            // ad is a video.
            if (implRef == null || implRef.get() == null) return;

            if (implRef.get().hasVideo()
                    && implRef.get().activityRef != null
                    && implRef.get().activityRef.get() != null
                    && implRef.get().activityRef.get() == activity) {
                implRef.get().mediaAdData.resume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pausing the recorded activity stops playback rather than pausing it.
            if (implRef == null || implRef.get() == null) return;

            if (implRef.get().hasVideo()
                    && implRef.get().activityRef != null
                    && implRef.get().activityRef.get() != null
                    && implRef.get().activityRef.get() == activity) {
                implRef.get().mediaAdData.stop();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying the recorded activity releases the adapter, which also unregisters this
            // callback.
            if (implRef == null || implRef.get() == null) return;

            if (implRef.get().hasVideo()
                    && implRef.get().activityRef != null
                    && implRef.get().activityRef.get() != null
                    && implRef.get().activityRef.get() == activity) {
                implRef.get().release();
            }
        }
    }


    /**
     * Inner class, so owner is simply the enclosing adapter.
     */
    private class VisibleView extends FrameLayout {

        private GdtSdkNativeAdapterImpl owner;

        public VisibleView(Context context) {
            super(context);
            owner = GdtSdkNativeAdapterImpl.this;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            // Playback starts on attach, unless the ad was released by an earlier detach. The
            // lifecycle hook is registered only when an activity is known.
            if (owner.hasVideo() && !owner.released) {
                owner.mediaAdData.bindView(owner.mediaView, true);
                owner.mediaAdData.play();


                if (owner.activityRef != null
                        && owner.activityRef.get() != null) {

                    // One callback object is reused across attaches.
                    if (owner.lifeCycleCallback == null) {
                        owner.lifeCycleCallback = new LifeCycleCallback(owner);
                    }
                    owner.activityRef.get().getApplication().registerActivityLifecycleCallbacks(owner.lifeCycleCallback);
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();

            // Detaching ends the ad: release sets released, so a later attach will not play.
            owner.release();
        }
    }
}
