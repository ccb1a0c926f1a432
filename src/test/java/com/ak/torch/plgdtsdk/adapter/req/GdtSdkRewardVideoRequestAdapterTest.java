/*
 * Tests the reward video request adapter. A request delivers a RewardAdView whose adapter reports
 * the served ecpm and the slot's ids, and show() raises show and expose. GDT's reward, completion
 * and close callbacks, fired by hand, reach the TorchAdRewardListener. The ad stops being ready
 * one second before the served expiry, and after its first show.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import static com.ak.torch.plgdtsdk.AdTestSupport.json;
import static com.ak.torch.plgdtsdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ak.torch.base.adapter.TorchRewardAdapter;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.loader.view.reward.RewardAdView;
import com.ak.torch.plgdtsdk.AdTestSupport.Recorder;
import com.qq.e.comm.StubAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtSdkRewardVideoRequestAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder<RewardAdView> callback = new Recorder<>();
    private final List<String> heard = new ArrayList<>();

    /**
     * The same Recorder receives every request's result, so a later request replaces data.
     */
    private GdtSdkRewardVideoRequestAdapter request(String posId) {
        GdtSdkRewardVideoRequestAdapter adapter = new GdtSdkRewardVideoRequestAdapter(slot(posId, 0), activity, callback);
        adapter.request();
        return adapter;
    }

    private void listen() {
        callback.data.setRewardAdListener(new TorchAdRewardListener() {
            public void onVideoCached() { heard.add("cached"); }
            public void onAdShow() { heard.add("show"); }
            public void onAdExpose() { heard.add("expose"); }
            public void onReward() { heard.add("reward"); }
            public void onAdClick() { heard.add("click"); }
            public void onVideoComplete() { heard.add("complete"); }
            public void onAdClose() { heard.add("close"); }
        });
    }

    @Test
    public void aLoadedVideoIsShownRewardedAndClosed() {
        StubAds.serve("reward", json("ecpm", 50, "expire", 60000));
        GdtSdkRewardVideoRequestAdapter adapter = request("reward");

        // getZjs gives the served ecpm of 50, and the key is the inner adapter's key.
        TorchRewardAdapter ad = callback.data.getAdapter();
        assertEquals(50, ad.getZjs());
        assertEquals(ad.getAdapter().getKey(), ad.getKey());
        // These ids come from AdTestSupport.slot.
        assertEquals("source-1", ad.getAdSourceSpaceId());
        assertEquals("torch-1", ad.getTorchAdSpaceId());
        assertTrue(callback.data.isReady());

        listen();
        // show() gives show and expose; the events after it come from calling the adapter's GDT
        // callbacks directly.
        callback.data.show();
        adapter.onReward();
        adapter.onVideoComplete();
        adapter.onADClose();
        assertEquals(List.of("show", "expose", "reward", "complete", "close"), heard);
    }

    @Test
    public void readyUntilOneSecondBeforeExpiryAndNotOnceShown() {
        // With expire at 5000 ms the ad is ready at 3999 ms and not at 4000 ms, which is one
        // second before expiry.
        StubAds.serve("reward-expiring", json("ecpm", 50, "expire", 5000));
        request("reward-expiring");
        ShadowSystemClock.advanceBy(Duration.ofMillis(3999));
        assertTrue(callback.data.isReady());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertFalse(callback.data.isReady());

        // A fresh request replaces data. Once shown, the ad is no longer ready, and a second show
        // fires no events.
        request("reward-expiring");
        listen();
        callback.data.show();
        assertFalse(callback.data.isReady());
        callback.data.show();
        assertEquals(List.of("show", "expose"), heard);
    }

    @Test
    public void anErrorReachesTheCallback() {
        StubAds.serve("reward-none");
        request("reward-none");
        // No ads served fails with NO_AD and noAd's message, and no data is delivered.
        assertEquals(StubAds.NO_AD, callback.failCode);
        assertEquals(StubAds.noAd("reward-none").getErrorMsg(), callback.failMsg);
        assertNull(callback.data);
    }
}
