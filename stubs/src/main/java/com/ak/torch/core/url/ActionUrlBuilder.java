// Stand-in for the SDK core's ActionUrlBuilder (the core cannot be had here).
package com.ak.torch.core.url;

public class ActionUrlBuilder {
    public static String build(String base, String key, int actionType) {
        return base + "?key=" + key + "&action=" + actionType;
    }
}
