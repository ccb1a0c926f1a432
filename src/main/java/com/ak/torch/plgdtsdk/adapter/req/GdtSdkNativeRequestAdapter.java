/*
 * Requests GDT native media ads, converts each one into an AdReportInfo (material, action URL,
 * eCPM and optional APK details) and delivers them as TorchNativeAd objects wrapping
 * GdtSdkNativeAdapterImpl. request first checks the manifest declarations through the SDK and
 * fails early when they are missing; otherwise it starts loadAD with this object as listener.
 * onADLoaded keeps the built adapters, which onADStatusChanged later searches to turn SDK download
 * status changes into ApkListener calls and AdActionTracker reports. Success and no-ad results
 * reach the callback on the main thread.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.os.Looper;

import com.ak.common.thread.ThreadUtil;
import com.ak.base.app.AppContextHolder;
import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtil;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.ApkInfo;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.request.AdRequest;
import com.ak.torch.core.request.AdRequestCallback;
import com.ak.torch.core.track.AdActionTracker;
import com.ak.torch.core.url.ActionUrlBuilder;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkNativeAdapterImpl;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtSdkNativeRequestAdapter implements AdRequest, NativeMediaAD.NativeMediaADListener
{
    private AdSlotInfo adParams;
    private AdRequestCallback<List<TorchNativeAd>> listener;
    /**
     * Null until a load delivers ads and replaced by each load. onADStatusChanged looks up the
     * matching adapter here.
     */
    private List<GdtSdkNativeAdapterImpl> adapters;

    public GdtSdkNativeRequestAdapter(AdSlotInfo adParams, AdRequestCallback<List<TorchNativeAd>> callback)
    {
        this.adParams = adParams;
        this.listener = callback;
    }

    @Override
    public void request()
    {
        // When the declaration check fails, no SDK object is created and the callback gets code
        // 11080001 at once.
        if (!isGdtDeclared()) {
            if (listener != null) {
                listener.onFail(11080001,
                                "Gdt Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
            }
            return;
        }

        NativeMediaAD nativeMediaAD = new NativeMediaAD(AppContextHolder.getContext(),
                                                        adParams.getSourceInfo().getAppId(),
                                                        adParams.getSourceInfo().getPosId(),
                                                        this);
        // The ad count comes from the slot config, with 10 passed to getAdCount.
        nativeMediaAD.loadAD(adParams.getAdCount(10));

    }

    private static boolean isGdtDeclared()
    {
        boolean isDeclared;
        try {
            // Any Throwable from the SDK check, including linkage errors, is logged and counted as
            // "not declared", so request reports a failure instead of crashing.
            isDeclared = com.qq.e.comm.a.a(AppContextHolder.getContext());
        } catch (Throwable throwable) {
            Logger.logError(throwable);
            isDeclared = false;
        }
        return isDeclared;
    }

    private AdReportInfo buildNativeAd(NativeMediaADData gdtNative)
    {
        final AdReportInfo adReportInfo = AdReportInfo.from(adParams);
        AdMaterial material = new AdMaterial();
        material.setImgUrl(gdtNative.getImgUrl());

        // When an image list is present, each URL is wrapped as {"url": ...} in a JSONArray, and
        // 228x150 is set as the size. The reflective read below overwrites that size when it
        // succeeds.
        if (null != gdtNative.getImgList() && gdtNative.getImgList().size() > 0) {
            JSONArray array = new JSONArray();
            for (String content : gdtNative.getImgList()) {
                JSONObject jsonObject = new JSONObject();
                JsonUtil.put(jsonObject, "url", content);
                array.put(jsonObject);
            }
            material.setImgList(array);
            material.setWidth(228);
            material.setHeight(150);
        }

        Field field = null;
        try {
            // Reads a private JSONObject from the SDK data object by reflection. On success, width
            // and height come from pic_width and pic_height, and optInt gives 0 for a missing key.
            // Only NoSuchFieldException and IllegalAccessException are caught; those leave the
            // size set above in place.
            field = gdtNative.getClass().getDeclaredField("q");
            field.setAccessible(true);
            JSONObject result = (JSONObject)field.get(gdtNative);
            material.setWidth(result.optInt("pic_width"));
            material.setHeight(result.optInt("pic_height"));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        material.setTitle(gdtNative.getTitle());
        material.setIconUrl(gdtNative.getIconUrl());
        material.setDesc(gdtNative.getDesc());
        material.setBrand("广点通");
        material.setLogoUrl("http://p0.img.example/d/jh_gdt/jh_gdt.png");
        material.setTemplateType(6);

        int actionType;
        // App ads get action type 1, download button text and, when it can be extracted, APK info
        // on the report. Every other ad gets action type 2 and open button text.
        if (gdtNative.isAPP()) {
            actionType = 1;
            material.setButtonText("下载");
            ApkInfo apkInfo = buildApkInfo(gdtNative);
            if (null != apkInfo) {
                adReportInfo.setApkInfo(apkInfo);
            }
        } else {
            actionType = 2;
            material.setButtonText("打开");
        }

        // The second argument is the material key with the current time appended, so two builds of
        // the same material produce different values.
        String url = ActionUrlBuilder.build(adParams.getSlotId(),
                                            material.getKey() + TimeUtil.now(),
                                            actionType);
        adReportInfo.setEcpm(gdtNative.getECPM());
        adReportInfo.setExtra(adParams.getExtra());
        adReportInfo.setActionUrl(url).setMaterial(material).setSourceType(adParams.getSourceType())
                    .setActionType(actionType);

        return adReportInfo;
    }

    /**
     * Reads the same private JSONObject as buildNativeAd and needs an "ext" object inside it. It
     * copies pkg_name, appname and appver into both the ApkInfo fields and extJson (as app_pkg,
     * app_name, app_vc); missing keys become "" or 0. For example, ext
     * {"pkg_name":"a.b","appver":5} yields extJson {"app_pkg":"a.b","app_name":"","app_vc":5}. It
     * returns null when the JSON is null, has no ext, or anything throws (logged).
     */
    private static ApkInfo buildApkInfo(NativeMediaADData nativeMediaADData)
    {
        Field field;
        try {
            field = nativeMediaADData.getClass().getDeclaredField("q");
            field.setAccessible(true);
            JSONObject jsonObject = (JSONObject)field.get(nativeMediaADData);
            if (null != jsonObject) {
                if (jsonObject.has("ext")) {
                    JSONObject jsonExt = jsonObject.optJSONObject("ext");
                    ApkInfo apkInfo = new ApkInfo();
                    JSONObject extJson = new JSONObject();

                    String pkgName = jsonExt.optString("pkg_name", "");
                    JsonUtil.put(extJson, "app_pkg", pkgName);
                    apkInfo.pkgName = pkgName;

                    String appName = jsonExt.optString("appname", "");
                    JsonUtil.put(extJson, "app_name", appName);
                    apkInfo.appName = appName;

                    int versionCode = jsonExt.optInt("appver", 0);
                    JsonUtil.put(extJson, "app_vc", versionCode);
                    apkInfo.versionCode = versionCode;

                    apkInfo.extJson = extJson;

                    return apkInfo;
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return null;
    }

    @Override
    public void onADLoaded(List<NativeMediaADData> list)
    {
        // If the listener is null or the list is null or empty, nothing is delivered and no
        // failure is reported.
        if (listener != null && list != null && list.size() > 0) {
            adapters = new ArrayList<>();
            final List<TorchNativeAd> results = new ArrayList<>();
            for (NativeMediaADData data : list) {
                if (data == null) {
                    continue;
                }
                // Ads of pattern type 2 get preLoadVideo called before they are wrapped.
                if (data.getAdPatternType() == 2) {
                    data.preLoadVideo();
                }
                GdtSdkNativeAdapterImpl nativeAdapter = new GdtSdkNativeAdapterImpl(adParams.getSlotConfig(),
                                                                                    buildNativeAd(data),
                                                                                    data,
                                                                                    0);
                adapters.add(nativeAdapter);
                results.add(new TorchNativeAd(nativeAdapter));
            }

            // Results can be empty even for a non-empty list when every entry was null; that case
            // is reported through onNoAD with code 0.
            if (results.size() > 0) {
                if (listener != null) {
                    // Off the main thread the success call goes through ThreadUtil.callOnMain.
                    // On the main thread the listener is invoked directly.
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
            } else {
                onNoAD(new AdError(0, "请求广告长度位0"));
            }
        }
    }

    @Override
    public void onADStatusChanged(NativeMediaADData nativeMediaADData)
    {
        // The getInstance result is discarded; the ApkListener comes from component id 101 and may
        // be null, so each call on it below is guarded.
        Core.getInstance();
        ApkListener apkListener = (ApkListener) Core.getComponent(new Object[]{101});
        Logger.logInfo("onADStatusChanged:" + nativeMediaADData.getAPPStatus() + "  apkListener:" + apkListener);
        if (adapters != null && adapters.size() > 0) {
            for (GdtSdkNativeAdapterImpl adapter : adapters) {
                // equalsAdData picks the adapter for this event. The slot set always holds just
                // that adapter's key.
                if (nativeMediaADData.equalsAdData(adapter.mediaAdData)) {
                    Set<String> slots = new HashSet<>();
                    slots.add(adapter.getKey());

                    // The switch reads the status from the matched adapter, while the progress
                    // below comes from the event's data. Statuses other than 1, 3 and 4 are
                    // ignored.
                    switch (adapter.getAPPStatus()) {
                        case 1:
                            // Download start is reported only once per adapter, on progress 0,
                            // with downloadStarted as the guard. Any non-zero progress goes to
                            // onApkDownloadProgress every time.
                            if (nativeMediaADData.getProgress() == 0) {
                                if (!adapter.downloadStarted) {
                                    adapter.downloadStarted = true;
                                    if (apkListener != null) {
                                        apkListener.onApkDownloadStart(slots);
                                    }
                                    AdActionTracker tracker = new AdActionTracker(adapter.getTkBean(),
                                                                                  42,
                                                                                  10000,
                                                                                  0);
                                    tracker.send();
                                }
                            } else {
                                //下载中 进度
                                if (apkListener != null) {
                                    apkListener.onApkDownloadProgress(slots, nativeMediaADData.getProgress());
                                }
                            }
                            break;
                        case 3:
                            //下载完成
                            if (!adapter.downloadCompleted) {
                                adapter.downloadCompleted = true;
                                if (apkListener != null) {
                                    apkListener.onApkDownloadCompleted(slots);
                                }
                                AdActionTracker tracker = new AdActionTracker(adapter.getTkBean(),
                                                                              43,
                                                                              10000,
                                                                              0);

                                tracker.send();
                            }
                            break;
                        case 4:
                            //下载失败
                            if (apkListener != null) {
                                apkListener.onApkDownloadFailed(slots);
                            }
                            AdActionTracker tracker = new AdActionTracker(adapter.getTkBean(),
                                                                          47,
                                                                          10000,
                                                                          0).setError(
                                    11080000,
                                    "gdt_download_error:" + adapter.getAPPInfo().optString("pkg_name"));

                            tracker.send();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onADError(NativeMediaADData nativeMediaADData,
                          AdError adError)
    {
    }

    @Override
    public void onADVideoLoaded(NativeMediaADData nativeMediaADData)
    {

    }

    @Override
    public void onADExposure(NativeMediaADData nativeMediaADData)
    {

    }

    @Override
    public void onADClicked(NativeMediaADData nativeMediaADData)
    {

    }

    @Override
    public void onNoAD(final AdError adError)
    {
        // Delivers the failure on the main thread in the same way as the success path in
        // onADLoaded.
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
