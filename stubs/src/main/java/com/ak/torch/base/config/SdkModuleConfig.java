// Stand-in for the SDK core's SdkModuleConfig (the core cannot be had here): what a plug-in module declares.
package com.ak.torch.base.config;

public abstract class SdkModuleConfig {
    public abstract String onModuleVersion();

    public abstract int getModuleType();
}
