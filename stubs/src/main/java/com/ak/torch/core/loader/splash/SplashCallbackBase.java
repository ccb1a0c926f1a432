// Stand-in for the SDK core's SplashCallbackBase (the core cannot be had here): closes a splash that was shown.
package com.ak.torch.core.loader.splash;

import android.app.Activity;

import com.ak.torch.base.adapter.TorchAdapter;
import com.ak.torch.base.listener.TorchAdViewListener;

import java.lang.ref.WeakReference;

public abstract class SplashCallbackBase {
    protected final WeakReference<Activity> hostActivity;
    protected final TorchAdViewListener viewListener;
    protected final TorchAdapter adapter;
    private boolean ready;

    public SplashCallbackBase(Activity hostActivity, TorchAdViewListener viewListener, TorchAdapter adapter) {
        this.hostActivity = new WeakReference<>(hostActivity);
        this.viewListener = viewListener;
        this.adapter = adapter;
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
