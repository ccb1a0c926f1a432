// Stand-in for the SDK core's Core (the core cannot be had here): the components and download config the host registers.
package com.ak.torch.core;

import java.util.HashMap;
import java.util.Map;

public class Core {
    private static final Core INSTANCE = new Core();
    private static final Map<Object, Object> components = new HashMap<>();
    private Object downloadConfig;

    public static Core getInstance() {
        return INSTANCE;
    }

    /** The host's start: registers a component under an id. */
    public static void registerComponent(Object id, Object component) {
        components.put(id, component);
    }

    public static Object getComponent(Object[] args) {
        return components.get(args[0]);
    }

    /** The host's start: sets the download config, or clears it with null. */
    public void setDownloadConfig(Object downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public Object getDownloadConfig() {
        return downloadConfig;
    }
}
