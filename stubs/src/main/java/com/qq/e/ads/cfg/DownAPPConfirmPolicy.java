// Stand-in for the GDT ad SDK's DownAPPConfirmPolicy (GDT cannot be had here).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
