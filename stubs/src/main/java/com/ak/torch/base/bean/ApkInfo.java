// Stand-in for the SDK core's ApkInfo (the core cannot be had here).
package com.ak.torch.base.bean;

import org.json.JSONObject;

public class ApkInfo {
    public String pkgName;
    public String appName;
    public String pkgUrl;
    public int versionCode;
    public JSONObject extJson;
}
