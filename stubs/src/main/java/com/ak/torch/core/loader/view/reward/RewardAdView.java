// Stand-in for the SDK core's RewardAdView (the core cannot be had here): a loaded reward video as the app sees it.
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.base.adapter.TorchRewardAdapter;
import com.ak.torch.base.listener.TorchAdRewardListener;

public class RewardAdView {
    private final TorchRewardAdapter adapter;

    public RewardAdView(TorchRewardAdapter adapter) {
        this.adapter = adapter;
    }

    public TorchRewardAdapter getAdapter() {
        return adapter;
    }

    public void show() {
        adapter.show();
    }

    public boolean isReady() {
        return adapter.isReady();
    }

    public void setRewardAdListener(TorchAdRewardListener listener) {
        adapter.setRewardAdListener(listener);
    }
}
