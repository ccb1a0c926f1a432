// Stand-in for the SDK core's ApkListener (the core cannot be had here): the app hears its ads' downloads.
package com.ak.torch.common.presenter;

import java.util.Set;

public interface ApkListener {
    void onApkDownloadStart(Set<String> keys);

    void onApkDownloadProgress(Set<String> keys, int progress);

    void onApkDownloadCompleted(Set<String> keys);

    void onApkDownloadFailed(Set<String> keys);
}
