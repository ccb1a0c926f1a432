/*
 * Shows a GDT-rendered splash ad in either a supplied container or the activity's content view,
 * and reports it to the host as a TorchNativeSplashAd. The constructor prepares an
 * AdEventDispatcher around minimal report info (an action URL built from ad id and time, ecpm -1,
 * empty material) and the lifecycle callbacks. request creates the SplashAD and calls
 * fetchAndShowIn. SDK callbacks then drive the flow: onADPresent adds APK info read from SDK
 * internals, delivers success and notifies the view listener, dispatcher and lifecycle callbacks.
 * Clicks and dismissal go to the same parties.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.base.app.AppContextHolder;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.adapter.TorchAdapter;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.bean.ApkInfo;
import com.ak.torch.base.adapter.AdAdapterBase;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.event.AdEventDispatcher;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.url.ActionUrlBuilder;
import com.ak.torch.core.loader.splash.SplashCallbackBase;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestCallback;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class GdtSdkRenderSplashRequestAdapter implements AdRequest, SplashADListener
{
    private AdRequestCallback listener;
    private SplashAD splashAd;
    private AdEventDispatcher adWrapper;
    private AdSlotInfo adParams;
    private TorchAdViewListener viewListener;
    private SplashCallbackBase lifecycleCallbacks;

    //可能有两种传入方式，只需要选一个赋值就可以
    private final ViewGroup container;
    private WeakReference<Activity> activityRef;
    /**
     * Holds the android.R.id.content view, not the window decor view. It is the show target when
     * no container is given, and the view passed to the dispatcher on show and click.
     */
    private ViewGroup decorView;

    public GdtSdkRenderSplashRequestAdapter(AdSlotInfo adParams,
                                            Activity activity,
                                            ViewGroup container,
                                            AdRequestCallback callback,
                                            TorchAdViewListener viewListener)
    {
        this.adParams = adParams;
        this.listener = callback;
        this.viewListener = viewListener;
        this.container = container;

        // A null activity returns here and leaves activityRef, decorView, adWrapper and
        // lifecycleCallbacks null. request then sees the null activityRef and fails with code 1.
        if (null == activity) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        decorView = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);

        AdAdapterBase.AdSlotConfig slotConfig = adParams.getSlotConfig();
        final AdReportInfo adReportInfo = AdReportInfo.from(adParams);
        // Uses action type -1 and the current time as the key part.
        String url = ActionUrlBuilder.build(adReportInfo.getAdId(), String.valueOf(TimeUtil.now()), -1);
        adReportInfo.setActionUrl(url);
        adReportInfo.setEcpm(-1);
        adReportInfo.setMaterial(new AdMaterial());
        adWrapper = new AdEventDispatcher(slotConfig, adReportInfo, 0);
        lifecycleCallbacks = new GdtSplashActivityLifecycleCallbacks(activityRef.get(), this.viewListener, adWrapper);
    }

    @Override
    public void request()
    {
        if (null == activityRef) {
            String message = "广点通SDK渲染开屏 Activity = null";
            Logger.logInfo(message);
            onNoAD(new AdError(1, message));
            return;
        }

        splashAd = new SplashAD(activityRef.get(), adParams.getSourceInfo().getAppId(),
                                adParams.getSourceInfo().getPosId(), this, 3000);
        // A supplied container takes priority over the activity's content view.
        if (null != container) {
            splashAd.fetchAndShowIn(container);
        } else {
            splashAd.fetchAndShowIn(decorView);
        }
    }

    @Override
    public void onADDismissed()
    {
        lifecycleCallbacks.callAdClose();
    }

    @Override
    public void onNoAD(AdError adError)
    {
        listener.onFail(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public void onADPresent()
    {
        // APK info is set on the tracking bean before the splash ad is built and success is
        // delivered, so the host sees it at once. buildApkInfo never returns null, though its
        // fields may be empty.
        ApkInfo apkInfo = buildApkInfo();
        adWrapper.getTkBean().setApkInfo(apkInfo);
        TorchNativeSplashAd torchSplashAd = new TorchNativeSplashAd(adWrapper);
        listener.onSuccess(new AdRequestCallback.Result(torchSplashAd));
        // onAdShow is posted to the main thread. adReady and onAdShowed run right away on the
        // callback's thread, in that order.
        AppContextHolder.postToMain(new Runnable()
        {
            @Override
            public void run()
            {
                viewListener.onAdShow();
            }
        });
        lifecycleCallbacks.adReady();
        adWrapper.onAdShowed(decorView, false, 0);
    }

    @Override
    public void onADClicked()
    {
        AppContextHolder.postToMain(new Runnable()
        {
            @Override
            public void run()
            {
                viewListener.onAdClick();
            }
        });
        // The click source is set to 0 before onAdClick, so the dispatcher records the click with
        // that source.
        adWrapper.setClickTkFrom(0);
        adWrapper.onAdClick(activityRef.get(), decorView);
    }

    @Override
    public void onADTick(long millisUntilFinished)
    {

    }

    @Override
    public void onADExposure()
    {
    }

    /**
     * Only onDestroyed is overridden, and it does nothing. All other lifecycle handling, including
     * callAdClose and adReady, comes from SplashCallbackBase.
     */
    private class GdtSplashActivityLifecycleCallbacks extends SplashCallbackBase
    {
        public GdtSplashActivityLifecycleCallbacks(Activity hostActivity,
                                                   TorchAdViewListener torchAdViewListener,
                                                   TorchAdapter adapter)
        {
            super(hostActivity, torchAdViewListener, adapter);
        }

        @Override
        public void onDestroyed()
        {
        }
    }

    /**
     * Walks three private fields by reflection: the first two on the splash object and on the
     * object it holds, the third on the superclass of the second object. It then reads pkg_name,
     * appname and pkgurl from the "ext" object, where optString gives "" for missing keys. Any
     * exception is printed and the ApkInfo built so far is returned.
     */
    private ApkInfo buildApkInfo()
    {
        final ApkInfo apkInfo = new ApkInfo();

        Field field;
        try {
            final String fieldNameL1 = "a";    //广点通key头（a）
            field = splashAd.getClass().getDeclaredField(fieldNameL1);
            field.setAccessible(true);
            Object objL1 = field.get(splashAd);
            final String fieldNameL2 = "f";    //广点通key（f）
            field = objL1.getClass().getDeclaredField(fieldNameL2);
            field.setAccessible(true);
            Object objL2 = field.get(objL1);
            final String fieldNameL3 = "E";    //广点通key（E）
            field = objL2.getClass().getSuperclass().getDeclaredField(fieldNameL3);
            field.setAccessible(true);
            JSONObject jsonObject = (JSONObject)field.get(objL2);
            JSONObject jsonExt = jsonObject.optJSONObject("ext");

            final String pkgName = jsonExt.optString("pkg_name");
            final String appName = jsonExt.optString("appname");
            final String pkgUrl = jsonExt.optString("pkgurl");
            apkInfo.pkgName = pkgName;
            apkInfo.appName = appName;
            apkInfo.pkgUrl = pkgUrl;
            Logger.logInfo("GdtSdkRenderSplashRequestAdapter get pkg_name success :" + pkgName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkInfo;
    }
}
