// Stand-in for the GDT ad SDK's BrowserType (GDT cannot be had here).
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
