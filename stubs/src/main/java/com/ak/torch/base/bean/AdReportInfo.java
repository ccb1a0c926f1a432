// Stand-in for the SDK core's AdReportInfo (the core cannot be had here): what the core reports of one ad.
package com.ak.torch.base.bean;

public class AdReportInfo {
    public String adId;
    public String torchAdSpaceId;
    public String actionUrl;
    public AdMaterial material;
    public ApkInfo apkInfo;
    public String extra;
    public String trackData;
    public int ecpm;
    public int sourceType;
    public int actionType;

    public static AdReportInfo from(AdSlotInfo slotInfo) {
        AdReportInfo info = new AdReportInfo();
        info.adId = slotInfo.getSlotId();
        info.torchAdSpaceId = slotInfo.getTorchAdSpaceId();
        return info;
    }

    public String getAdId() {
        return adId;
    }

    public AdReportInfo setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
        return this;
    }

    public AdReportInfo setMaterial(AdMaterial material) {
        this.material = material;
        return this;
    }

    public AdReportInfo setApkInfo(ApkInfo apkInfo) {
        this.apkInfo = apkInfo;
        return this;
    }

    public AdReportInfo setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public AdReportInfo setTrackData(String trackData) {
        this.trackData = trackData;
        return this;
    }

    public AdReportInfo setEcpm(int ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public AdReportInfo setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdReportInfo setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }
}
