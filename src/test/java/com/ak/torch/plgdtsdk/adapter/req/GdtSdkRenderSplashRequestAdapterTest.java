/*
 * Tests the rendered splash request adapter. A request places the served splash in the given
 * container, or in the activity's content view when none is given, and delivers a
 * TorchNativeSplashAd with APK info taken from the ad's ext. Show, click and dismiss are relayed
 * to the TorchAdViewListener in that order, while a null activity or an empty serve fails the
 * request.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import static com.ak.torch.plgdtsdk.AdTestSupport.json;
import static com.ak.torch.plgdtsdk.AdTestSupport.logged;
import static com.ak.torch.plgdtsdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.base.bean.ApkInfo;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.plgdtsdk.AdTestSupport.Recorder;
import com.qq.e.comm.StubAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtSdkRenderSplashRequestAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder<TorchNativeSplashAd> callback = new Recorder<>();
    /**
     * Records the view listener's events in order for the assertions.
     */
    private final List<String> heard = new ArrayList<>();
    private final TorchAdViewListener viewListener = new TorchAdViewListener() {
        public void onAdShow() { heard.add("show"); }
        public void onAdClick() { heard.add("click"); }
        public void onAdClose() { heard.add("close"); }
    };

    private GdtSdkRenderSplashRequestAdapter request(String posId, Activity activity, ViewGroup container) {
        GdtSdkRenderSplashRequestAdapter adapter =
                new GdtSdkRenderSplashRequestAdapter(slot(posId, 0), activity, container, callback, viewListener);
        adapter.request();
        // The show is posted to the main looper, so every request idles it before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void theServedSplashIsPresentedWithItsApkInfoClickedAndDismissed() {
        // The ext's pkg_name, appname and pkgurl become the splash's APK info.
        StubAds.serve("splash", json("title", "Splash", "ext",
                json("pkg_name", "com.game.test", "appname", "Game", "pkgurl", "https://dl.test/g.apk")));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        GdtSdkRenderSplashRequestAdapter adapter = request("splash", activity, container);

        ApkInfo apkInfo = callback.data.getTk().apkInfo;
        assertEquals("com.game.test", apkInfo.pkgName);
        assertEquals("Game", apkInfo.appName);
        assertEquals("https://dl.test/g.apk", apkInfo.pkgUrl);
        assertTrue(logged("event show"));

        // The splash view is the container's only child. Its click is posted too, so the looper is
        // idled before the dismiss.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // onADDismissed is GDT's callback, fired by hand, and it gives the close event.
        adapter.onADDismissed();

        assertEquals(List.of("show", "click", "close"), heard);
        assertTrue(logged("event click"));
    }

    @Test
    public void withoutAnActivityTheRequestFails() {
        StubAds.serve("splash-no-activity", json("title", "Splash"));
        // A null activity fails with code 1 and no data, even though an ad was served.
        request("splash-no-activity", null, new FrameLayout(activity));
        assertEquals(1, callback.failCode);
        assertNull(callback.data);
    }

    @Test
    public void withoutAContainerTheContentViewShowsTheSplash() {
        StubAds.serve("splash-content", json("title", "Splash"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With a null container the splash is added to the content view, which gains one child and
        // fires show.
        request("splash-content", activity, null);
        assertEquals(1, content.getChildCount());
        assertEquals(List.of("show"), heard);
    }

    @Test
    public void nothingServedFails() {
        StubAds.serve("splash-none");
        // No ads served fails with StubAds.NO_AD and the matching noAd message.
        request("splash-none", activity, null);
        assertEquals(StubAds.NO_AD, callback.failCode);
        assertEquals(StubAds.noAd("splash-none").getErrorMsg(), callback.failMsg);
    }
}
