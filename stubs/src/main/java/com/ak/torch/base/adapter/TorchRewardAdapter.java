// Stand-in for the SDK core's TorchRewardAdapter (the core cannot be had here).
package com.ak.torch.base.adapter;

import com.ak.torch.base.listener.TorchAdRewardListener;

public interface TorchRewardAdapter {
    void show();

    boolean isReady();

    String getKey();

    void setRewardAdListener(TorchAdRewardListener listener);

    int getZjs();

    TorchAdapter getAdapter();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();
}
