/*
 * Tests the express request adapter against served JSON ads. A request turns each served ad into a
 * TorchExpressAd, render() wraps GDT's view in a TorchNativeRootView, and show, click and close
 * events reach only the listener of the ad they belong to. The failure cases are an ad with no
 * image, no ads served, and an empty list handed to onADLoaded.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import static com.ak.torch.plgdtsdk.AdTestSupport.json;
import static com.ak.torch.plgdtsdk.AdTestSupport.logged;
import static com.ak.torch.plgdtsdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plgdtsdk.AdTestSupport.Recorder;
import com.ak.torch.plgdtsdk.adapter.act.GDTExpressActAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.StubAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDTSdkExpressRequestAdapterTest {
    private Activity activity;
    private final Recorder<List<TorchExpressAd>> callback = new Recorder<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private GDTSdkExpressRequestAdapter request(String posId) {
        // An ad count of 0 is passed, yet the two-ad test still receives both served ads.
        GDTSdkExpressRequestAdapter adapter = new GDTSdkExpressRequestAdapter(activity, slot(posId, 0), callback);
        adapter.request();
        return adapter;
    }

    /**
     * The listener records events in order, so a test can assert both which events fired and in
     * what sequence.
     */
    private static List<String> listen(TorchExpressAd ad) {
        final List<String> heard = new ArrayList<>();
        ad.setAdInteractionListener(new TorchExpressInteractionListener<TorchExpressAd>() {
            public void onAdRenderSuccess(TorchExpressAd ad, View adView) { heard.add("render"); }
            public void onAdRenderFailed(int code, String msg) { heard.add("failed " + code); }
            public void onAdShow(TorchExpressAd ad) { heard.add("show"); }
            public void onAdClick(TorchExpressAd ad) { heard.add("click"); }
            public void onAdClose(TorchExpressAd ad) { heard.add("close"); }
        });
        return heard;
    }

    @Test
    public void servedAdsRenderShowClickAndCloseEachForItsOwnListener() {
        // Only the first ad has an image, which render needs. Its ecpm of 30 is what getZjs
        // returns.
        StubAds.serve("express", json("img", "https://img.test/1.png", "ecpm", 30), json("ecpm", 20));
        GDTSdkExpressRequestAdapter adapter = request("express");

        assertEquals(2, callback.data.size());
        TorchExpressAd first = callback.data.get(0);
        assertEquals(30, first.getZjs());
        List<String> heard = listen(first);
        List<String> otherHeard = listen(callback.data.get(1));

        first.render();
        // Rendering twice reports success twice, and the GDT view keeps the same root as its
        // parent.
        first.render();
        NativeExpressADView gdtView = ((GDTExpressActAdapter) first).getGdtAdView();
        TorchNativeRootView root = (TorchNativeRootView) first.getAdView();
        assertSame(root, gdtView.getParent());
        // GDT's view is added with wrap-content height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, gdtView.getLayoutParams().height);
        assertTrue(logged("render success", "code:143"));

        activity.setContentView(root);
        // The root must be attached first, which gives the show event; performClick then gives the
        // click event.
        gdtView.performClick();
        // The close names GDT's view, which the adapter maps back to the first ad, so the second
        // ad's listener hears nothing.
        adapter.onADClosed(gdtView);

        assertEquals(List.of("render", "render", "show", "click", "close"), heard);
        assertTrue(otherHeard.isEmpty());
        assertTrue(logged("event show other") && logged("event click") && logged("event close other"));
    }

    @Test
    public void anAdWithoutImageFailsToRender() {
        StubAds.serve("express-no-img", json("ecpm", 20));
        request("express-no-img");
        TorchExpressAd ad = callback.data.get(0);
        List<String> heard = listen(ad);

        // Without an image, render reports failure 11020008 and leaves getAdView null.
        ad.render();

        assertEquals(List.of("failed 11020008"), heard);
        assertNull(ad.getAdView());
        assertTrue(logged("render failed", "code:144"));
    }

    @Test
    public void nothingServedAndAnEmptyListFail() {
        // Serving no ads makes the request fail with StubAds.NO_AD and the message StubAds.noAd
        // gives for that pos id.
        StubAds.serve("express-none");
        GDTSdkExpressRequestAdapter adapter = request("express-none");
        assertEquals(StubAds.NO_AD, callback.failCode);
        assertEquals(StubAds.noAd("express-none").getErrorMsg(), callback.failMsg);

        // Calling onADLoaded directly with an empty list fails with 11020006. data stays null
        // because no success was ever delivered.
        adapter.onADLoaded(new ArrayList<NativeExpressADView>());
        assertEquals(11020006, callback.failCode);
        assertNull(callback.data);
    }
}
