// Stand-in for the GDT ad SDK's SplashAD (GDT cannot be had here): shows the ad served for its pos id in a container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.StubAds;

import org.json.JSONObject;

import java.util.List;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    /** The shown ad, kept as a.f, its JSON in field E of f's superclass. */
    private final Loader a = new Loader();

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Shows only a TextView with the ad's title and calls onADPresent at once; unlike the real SDK
     * it ignores fetchDelay, shows no countdown and never dismisses the ad.
     */
    public void fetchAndShowIn(ViewGroup container) {
        List<JSONObject> ads = StubAds.take(posId, 1);
        if (ads.isEmpty()) {
            listener.onNoAD(StubAds.noAd(posId));
            return;
        }
        a.f = new ShownAd(ads.get(0));
        TextView view = new TextView(activity);
        view.setText(ads.get(0).optString("title"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onADPresent();
    }

    private static class Loader {
        private ShownAd f;
    }

    private static class AdJson {
        private final JSONObject E;

        AdJson(JSONObject json) {
            E = json;
        }
    }

    private static class ShownAd extends AdJson {
        ShownAd(JSONObject json) {
            super(json);
        }
    }
}
