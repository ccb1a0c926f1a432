/*
 * Requests GDT unified native ads and wraps each NativeUnifiedADData in a
 * GdtSdkSemiNativeActAdapter, delivering the list as TorchSemiNativeAd results. request sets the
 * in-app browser type, a 60 maximum video duration and, only when Core has a download config, the
 * default download confirm policy, then loads. Both success and no-ad results are dispatched
 * through ThreadUtil.callOnMain when they arrive off the main thread.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.os.Looper;

import com.ak.common.thread.ThreadUtil;
import com.ak.base.app.AppContextHolder;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestCallback;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkSemiNativeActAdapter;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GdtSdkSemiNativeRequestAdapter implements AdRequest, NativeADUnifiedListener
{
    /**
     * The same weak reference is handed to every adapter built in onADLoaded.
     */
    private WeakReference<Activity> activityRef;
    private AdSlotInfo adParams;
    /**
     * Passed unchanged to every adapter built in onADLoaded.
     */
    private TorchVideoOption videoOption;
    private AdRequestCallback<List<TorchSemiNativeAd>> listener;

    public GdtSdkSemiNativeRequestAdapter(Activity activity,
                                          AdSlotInfo adParams,
                                          AdRequestCallback<List<TorchSemiNativeAd>> callback,
                                          TorchVideoOption option)
    {
        this.activityRef = new WeakReference<>(activity);
        this.adParams = adParams;
        this.videoOption = option;
        this.listener = callback;
    }

    @Override
    public void request()
    {
        String appID = adParams.getSourceInfo().getAppId();
        String posID = adParams.getSourceInfo().getPosId();

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(AppContextHolder.getContext(), appID, posID, this);
        nativeUnifiedAD.setBrowserType(BrowserType.Inner);
        nativeUnifiedAD.setMaxVideoDuration(60);
        // Without a download config the confirm policy is left untouched.
        if(null != Core.getInstance().getDownloadConfig()) {
            nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        }
        // The ad count comes from the slot config, with 10 passed to getAdCount.
        nativeUnifiedAD.loadData(adParams.getAdCount(10));
    }

    @Override
    public void onADLoaded(final List<NativeUnifiedADData> list)
    {
        final List<TorchSemiNativeAd> results = new ArrayList<>();
        // Each element becomes one adapter, in SDK order. An empty list is delivered as a success
        // with no items, not as a failure.
        for (int i = 0; i < list.size(); i++) {
            GdtSdkSemiNativeActAdapter semiNativeAdapter = new GdtSdkSemiNativeActAdapter(adParams,
                                                                                          activityRef,
                                                                                          list.get(i),
                                                                                          videoOption);
            results.add(semiNativeAdapter);
        }
        if (listener != null) {
            // Off the main thread delivery goes through ThreadUtil.callOnMain, while the main
            // thread calls the listener directly. Failures follow the same rule and are dropped
            // when the listener is null.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadUtil.callOnMain(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        listener.onSuccess(new AdRequestCallback.Result(results));
                        return null;
                    }
                });
            } else {
                listener.onSuccess(new AdRequestCallback.Result(results));
            }
        }
    }

    @Override
    public void onNoAD(final AdError adError)
    {
        if (listener != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadUtil.callOnMain(new Callable<Void>()
                {
                    @Override
                    public Void call() throws Exception
                    {
                        listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
                        return null;
                    }
                });
            } else {
                listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }
}
