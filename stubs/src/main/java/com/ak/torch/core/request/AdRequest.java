// Stand-in for the SDK core's AdRequest (the core cannot be had here).
package com.ak.torch.core.request;

public interface AdRequest {
    void request();
}
