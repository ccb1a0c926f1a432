/*
 * Wraps a GDT NativeExpressADView as a TorchExpressAd. The constructor builds the report record:
 * an action URL from the slot template plus the current time, an empty material and the slot
 * extra. It then creates an AdEventDispatcher over that record. render hands off to the GDT view.
 * The caller then feeds each GDT outcome into executeInteraction by a numeric code. Each code is
 * passed first to the optional interaction listener and then to the dispatcher. The view returned
 * by getAdView exists only after a render-success code, so it is null before that.
 */
package com.ak.torch.plgdtsdk.adapter.act;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.event.AdEventDispatcher;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.url.ActionUrlBuilder;
import com.ak.torch.core.view.TorchNativeRootView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.ref.WeakReference;

/**
 * desc   : 广点通模板
 */
public class GDTExpressActAdapter implements TorchExpressAd {

    /**
     * The GDT template view; after a successful render it lives inside rootView.
     */
    private NativeExpressADView gdtAdView;

    private AdSlotInfo adInfo;
    private AdReportInfo request;
    private AdEventDispatcher adCallback;

    private WeakReference<Activity> activityRef;
    private TorchExpressInteractionListener<TorchExpressAd> interactionListener;
    /**
     * Created by executeInteraction case 1; until then getAdView returns null.
     */
    private TorchNativeRootView rootView;

    public GDTExpressActAdapter(AdSlotInfo adInfo,
                                NativeExpressADView gdtAdView,
                                WeakReference<Activity> activityRef) {
        this.gdtAdView = gdtAdView;

        request = AdReportInfo.from(adInfo);
        // The current time fills the second argument, and -1 the third, where the semi-native
        // adapter passes its action type (1 or 2).
        request.setActionUrl(ActionUrlBuilder.build(adInfo.getActionUrlTemplate(),
                String.valueOf(TimeUtil.now()),
                -1));
        request.setMaterial(new AdMaterial());
        request.setExtra(adInfo.getExtra());

        this.activityRef = activityRef;
        this.adInfo = adInfo;

        // Uses 0 as the platform position id, the same as the semi-native adapter.
        adCallback = new AdEventDispatcher(adInfo.getSlotConfig(), request, 0);
    }

    public NativeExpressADView getGdtAdView() {
        return gdtAdView;
    }

    @Override
    public void render() {
        gdtAdView.render();
    }

    @Override
    public void setAdInteractionListener(TorchExpressInteractionListener<TorchExpressAd> interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public int getZjs() {
        // The reported price is the eCPM of the data bound to the GDT view.
        return gdtAdView.getBoundData().getECPM();
    }

    @Override
    public void destroy() {
        gdtAdView.destroy();
    }

    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public AdReportInfo getTk() {
        return request;
    }

    @Override
    public String getAdSourceSpaceId() {
        return adInfo.getSlotConfig().adSourceSpaceId;
    }

    @Override
    public String getTorchAdSpaceId() {
        return adInfo.getTorchAdSpaceId();
    }

    /**
     * 执行交互
     *
     * @param type 0:无执行, 1:显示成功, 2:显示失败 3:显示, 4:点击, 5:关闭
     */
    public void executeInteraction(int type) {
        switch (type) {
            case 1:
                // Each render success builds a new root view, using the weakly held activity as
                // its context.
                rootView = new TorchNativeRootView(activityRef.get());
                // Android refuses to add a view that already has a parent, so the GDT view is
                // first removed from any earlier container.
                if (gdtAdView.getParent() != null)
                    ((ViewGroup) gdtAdView.getParent()).removeView(gdtAdView);
                rootView.addView(gdtAdView);

                // The listener is told before the dispatcher, and both receive the same rootView.
                if (interactionListener != null)
                    this.interactionListener.onAdRenderSuccess(this, rootView);

                adCallback.onAdRenderSuccess(rootView, 143, 0);
                break;
            case 2:
                if (interactionListener != null)
                    this.interactionListener.onAdRenderFailed(11020008, "GDTSdkExpressRequestAdapter GDT ad render failed");

                // Render failure is reported against the bare GDT view, because no root view was
                // built.
                adCallback.onAdRenderFailed(gdtAdView, 144, 0);
                break;
            case 3:
                if (interactionListener != null)
                    this.interactionListener.onAdShow(this);

                // Show is reported with isFinish false and position 0.
                adCallback.onAdShowedOther(gdtAdView, false, 0);
                break;
            case 4:
                if (interactionListener != null)
                    this.interactionListener.onAdClick(this);

                // The click is reported with the activity from the weak reference, which is null
                // if the activity has been collected.
                adCallback.onAdClick(activityRef.get(), gdtAdView);
                break;
            case 5:
                if (interactionListener != null)
                    this.interactionListener.onAdClose(this);

                adCallback.onAdOtherClosed(0);
                break;
        }
    }
}
