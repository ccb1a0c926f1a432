// Stand-in for the SDK core's ActionCallBack (the core cannot be had here): the app implements it.
package com.ak.torch.common.base;

public interface ActionCallBack {
}
