// Stand-in for the SDK core's SplashCallbackBase (the core cannot be had here): closes a splash that was shown.
package com.ak.torch.core.loader.splash;

import android.app.Activity;

import com.ak.torch.base.adapter.TorchAdapter;
import com.ak.torch.base.listener.TorchAdViewListener;

public abstract class SplashCallbackBase {
    protected final TorchAdViewListener viewListener;
    private boolean ready;

    public SplashCallbackBase(Activity hostActivity, TorchAdViewListener viewListener, TorchAdapter adapter) {
        this.viewListener = viewListener;
    }

    public void adReady() {
        ready = true;
    }

    public void callAdClose() {
        if (ready && viewListener != null) {
            viewListener.onAdClose();
        }
    }

    public abstract void onDestroyed();
}
