/*
 * Supplies this plugin's SDK module settings: a fixed version string and the module type 16.
 */
package com.ak.torch.plgdtsdk;

import android.support.annotation.Keep;

import com.ak.torch.base.config.SdkModuleConfig;

@Keep
public class GdtSdkConfig extends SdkModuleConfig {

    @Override
    public String onModuleVersion() {
        return "5.12.3140";
    }

    @Override
    public int getModuleType() {
        return 16;
    }
}
