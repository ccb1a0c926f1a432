// Stand-in for the SDK core's TorchAdapter (the core cannot be had here): what an ad's event dispatcher is to the core.
package com.ak.torch.base.adapter;

public interface TorchAdapter {
    String getKey();
}
