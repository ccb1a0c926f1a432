// Stand-in for the GDT ad SDK's NativeMediaAD (GDT cannot be had here): loads native media ads from StubAds.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.StubAds;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {
    private final String posId;
    private final NativeMediaADListener listener;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which fetches over the network and answers later, this stub calls
     * onADLoaded or onNoAD before loadAD returns.
     */
    public void loadAD(int count) {
        List<NativeMediaADData> ads = new ArrayList<>();
        for (JSONObject ad : StubAds.take(posId, count)) {
            ads.add(new NativeMediaADData(ad, listener));
        }
        if (ads.isEmpty()) {
            listener.onNoAD(StubAds.noAd(posId));
        } else {
            listener.onADLoaded(ads);
        }
    }

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> ads);

        void onADStatusChanged(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, AdError error);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);

        void onNoAD(AdError error);
    }
}
