// Stand-in for the SDK core's AdEventDispatcher (the core cannot be had here): reports one ad's events through Logger.
package com.ak.torch.core.event;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.log.Logger;
import com.ak.base.utils.JsonUtil;
import com.ak.torch.base.adapter.AdAdapterBase;
import com.ak.torch.base.adapter.TorchAdapter;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.UUID;

public class AdEventDispatcher implements TorchAdapter {
    private final AdAdapterBase.AdSlotConfig slotConfig;
    private final AdReportInfo report;
    private final String key = UUID.randomUUID().toString();
    private int clickTkFrom;

    public AdEventDispatcher(AdAdapterBase.AdSlotConfig slotConfig, AdReportInfo report, int platformPosId) {
        this.slotConfig = slotConfig;
        this.report = report;
    }

    @Override
    public String getKey() {
        return key;
    }

    public AdReportInfo getTkBean() {
        return report;
    }

    /** The app's package, from the report's apk info. */
    public JSONObject getAPPInfo() {
        JSONObject info = new JSONObject();
        if (report.apkInfo != null) {
            JsonUtil.put(info, "pkg_name", report.apkInfo.pkgName);
        }
        return info;
    }

    public void setClickTkFrom(int from) {
        clickTkFrom = from;
    }

    /** The OnClickListener that the app set on the view, or null. */
    public View.OnClickListener getListenerFromView(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (ReflectiveOperationException e) {
            Logger.logError(e);
            return null;
        }
    }

    public void saveDevViewListener(ViewGroup view, View.OnClickListener listener) {
        report("dev listener " + listener.getClass().getName(), 0);
    }

    public void onAdShowed(View adView, boolean isFinish, int plyId) {
        report("show", 0);
    }

    public void onAdShowedOther(View adView, boolean isFinish, int plyId) {
        report("show other", 0);
    }

    public void onAdClick(Activity activity, View adView) {
        onAdClick(activity, adView, 0, null, null, null);
    }

    public void onAdClick(Activity activity, View adView, int plId, ActionCallBack callBack, Point downPoint, Point upPoint) {
        report("click from " + clickTkFrom, 0);
    }

    public void onAdClosed(int plyId) {
        report("close", 0);
    }

    public void onAdClosed(int type, String message, int plId) {
        report("close " + message, type);
    }

    public void onAdOtherClosed(int plyId) {
        report("close other", 0);
    }

    public void onAdRenderSuccess(View adView, int code, int plyId) {
        report("render success", code);
    }

    public void onAdRenderFailed(View adView, int code, int plyId) {
        report("render failed", code);
    }

    public void onVideoChanged(int code, int progress, int plyId) {
        report("video", code);
    }

    public View getVideoView(Activity activity, boolean autoPlay, boolean muted) {
        return null;
    }

    public int getAPPStatus() {
        return -1;
    }

    public int getShowMode() {
        return 10;
    }

    private void report(String event, int code) {
        Logger.log("event " + event + " code:" + code + " space:" + slotConfig.adSourceSpaceId + " key:" + key);
    }
}
