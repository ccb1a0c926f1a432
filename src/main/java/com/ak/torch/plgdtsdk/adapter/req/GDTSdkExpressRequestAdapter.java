/*
 * Loads GDT native express ads for one slot and wraps each returned view in a
 * GDTExpressActAdapter. request builds a NativeExpressAD from the slot's size and source ids, with
 * this object as the SDK listener. onADLoaded turns the views into adList and passes it to the
 * callback, or sends an empty load to onNoAD. Later per-view render, exposure, click and close
 * events go through notifyInteraction to the adapter holding that same view, so they reach an
 * adapter only after adList has been filled.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestCallback;
import com.ak.torch.plgdtsdk.adapter.act.GDTExpressActAdapter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GDTSdkExpressRequestAdapter implements AdRequest, NativeExpressAD.NativeExpressADListener{
    /**
     * Held weakly so a pending request does not keep the activity alive; activityRef.get() may
     * return null by the time request runs, and the same reference is handed to every adapter.
     */
    private WeakReference<Activity> activityRef;
    private AdSlotInfo adParams;
    private AdRequestCallback listener;
    private NativeExpressAD expressAd;
    /**
     * Null until the first non-empty load and replaced on each later load; notifyInteraction
     * searches it.
     */
    private List<TorchExpressAd> adList;
    public GDTSdkExpressRequestAdapter(Activity activity, AdSlotInfo params, AdRequestCallback callback){
        this.activityRef = new WeakReference<>(activity);
        this.adParams = params;
        this.listener = callback;

    }
    @Override
    public void request() {
        ExpressAdSize size = adParams.getSizeConfig();
        int height;
        // A zero pixel height means "let the SDK size it": a 720x0 config becomes ADSize(720,
        // WRAP_CONTENT), while 720x400 is passed through unchanged.
        if(size.getHeightPx() == 0){
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            height = size.getHeightPx();
        }
        String appID = adParams.getSourceInfo().getAppId();
        String posID = adParams.getSourceInfo().getPosId();
        expressAd = new NativeExpressAD(activityRef.get(), new ADSize(size.getWidthPx(), height), appID, posID, this);
        // Video creatives always autoplay and start muted.
        expressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS).setAutoPlayMuted(true).build());
        // The number of ads comes from the slot config, with 3 passed to getAdCount.
        expressAd.loadAD(adParams.getAdCount(3));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
        // A null or empty result is turned into a failure with a fixed code, so the callback gets
        // onFail rather than onSuccess with an empty list.
        if (nativeExpressADViews == null || nativeExpressADViews.size() == 0) {
            onNoAD(new AdError(11020006, "GDTSdkExpressRequestAdapter req load no ad"));
            return;
        }
        adList = new ArrayList<>();
        for(NativeExpressADView adView : nativeExpressADViews){
            adList.add(new GDTExpressActAdapter(adParams, adView, activityRef));
        }
        if (listener != null) {
            listener.onSuccess(new AdRequestCallback.Result(adList));
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        notifyInteraction(nativeExpressADView, 2);
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        notifyInteraction(nativeExpressADView, 1);
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        notifyInteraction(nativeExpressADView, 3);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        notifyInteraction(nativeExpressADView, 4);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        notifyInteraction(nativeExpressADView, 5);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        if (listener != null) {
            listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
        }
    }


    /**
     * Matches by reference identity against the view each adapter wraps and forwards the type code
     * (render success 1, render fail 2, exposure 3, click 4, close 5). Events for views not in
     * adList are dropped. The cast holds because onADLoaded only adds GDTExpressActAdapter
     * instances.
     */
    private void notifyInteraction(NativeExpressADView gdtView, int type) {
        if (adList != null && adList.size() > 0) {
            for (TorchExpressAd ad : adList) {
                if (((GDTExpressActAdapter)ad).getGdtAdView() == gdtView) {
                    ((GDTExpressActAdapter)ad).executeInteraction(type);
                }
            }
        }
    }
}
