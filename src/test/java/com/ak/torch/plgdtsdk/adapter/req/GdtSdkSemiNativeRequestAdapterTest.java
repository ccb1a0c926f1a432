/*
 * Drives GdtSdkSemiNativeRequestAdapter under Robolectric against ads served by StubAds and checks
 * what the app-facing TorchSemiNativeAd gives back. setUp serves two ads under "semi", requests
 * them on the main thread and keeps the first as ad, which most tests then work on. The tests
 * check how the served JSON becomes the report and its material, that binding views shows and
 * clicks the ad and reuses its container, that results from a worker thread arrive on the main
 * looper, how the video option and video events are handled, and how download status changes reach
 * the listener. Reported events are checked through the log with logged and count, since
 * AdEventDispatcher only writes log lines.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import static com.ak.torch.plgdtsdk.AdTestSupport.count;
import static com.ak.torch.plgdtsdk.AdTestSupport.json;
import static com.ak.torch.plgdtsdk.AdTestSupport.logged;
import static com.ak.torch.plgdtsdk.AdTestSupport.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ak.base.app.AppContextHolder;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.view.GdtStubView;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plgdtsdk.AdTestSupport.Recorder;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkSemiNativeActAdapter;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StubAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtSdkSemiNativeRequestAdapterTest {
    /**
     * JUnit makes a new instance for each test, so activity, callback, appAd and heard start fresh
     * every time, and the download test can change appAd without touching the other tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder<List<TorchSemiNativeAd>> callback = new Recorder<>();
    /**
     * The first served ad; it differs from the second by "app": true, which the first test ties to
     * action type 2 and the download button text, and its ecpm and 640x320 size are expected in
     * the report.
     */
    private final JSONObject appAd = json("title", "App", "desc", "Get it", "img", "https://img.test/a.png",
            "imgs", new JSONArray(List.of("https://img.test/a1.png")), "icon", "https://img.test/i.png",
            "ecpm", 40, "app", true, "pic_width", 640, "pic_height", 320, "pattern", 2);
    private final List<String> heard = new ArrayList<>();
    private GdtSdkSemiNativeActAdapter ad;

    @Before
    public void setUp() {
        AppContextHolder.init(activity);
        // Serves the two ads in this order, so callback.data holds the app ad at index 0 and the
        // page ad at index 1.
        StubAds.serve("semi", appAd, json("title", "Page", "ecpm", 10));
        new GdtSdkSemiNativeRequestAdapter(activity, slot("semi", 0), callback, new TorchVideoOption(true, false)).request();
        // callback.data is read right after request() without idling, so a request made on the
        // main thread is expected to deliver its results at once.
        ad = (GdtSdkSemiNativeActAdapter) callback.data.get(0);
    }

    /**
     * Runnables posted to the main looper wait until this drains them; the threading test relies
     * on that to see nothing before the drain and the delivery after it.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servedAdsComeWithTheirMaterialAndAreBoundExposedAndClicked() {
        assertEquals(2, callback.data.size());
        AdReportInfo report = ad.getTk();
        AdMaterial m = report.material;
        assertEquals("https://img.test/a.png", m.contentImg);
        // The "imgs" strings come back as objects with a url key, and org.json writes each slash
        // as \/ in toString.
        assertEquals("[{\"url\":\"https:\\/\\/img.test\\/a1.png\"}]", m.imageList.toString());
        assertEquals(640, m.imageWidth);
        assertEquals(320, m.imageHeight);
        assertEquals("https://img.test/i.png", m.logo);
        assertEquals("广点通", m.sourceName);
        assertEquals(6, m.sourceId);
        assertEquals("立即下载", m.buttonText);
        assertEquals(40, report.ecpm);
        assertEquals(2, report.actionType);
        // getKey hashes every material field, so this prefix ties the action URL to exactly this
        // creative.
        assertTrue(report.actionUrl.startsWith("https://act.test/a?key=" + m.getKey()));
        AdReportInfo page = ((GdtSdkSemiNativeActAdapter) callback.data.get(1)).getTk();
        assertEquals("查看详情", page.material.buttonText);
        assertEquals(1, page.actionType);

        ad.setInteractionListener(new TorchSemiNativeAd.InteractionListener() {
            public void onAdShow(TorchSemiNativeAd a) { heard.add("show"); }
            public void onAdClick(TorchSemiNativeAd a) { heard.add("click"); }
        });
        TorchNativeRootView root = new TorchNativeRootView(activity);
        TextView title = new TextView(activity);
        root.addView(title);
        ad.bindAdToView(root, new ArrayList<View>(List.of(root, title)));
        activity.setContentView(root);
        title.performClick();
        // The show must be heard before the click, and it is logged as "show other", the line the
        // dispatcher's onAdShowedOther writes, not the plain "show".
        idle();

        assertEquals(List.of("show", "click"), heard);
        assertTrue(logged("event show other") && logged("event click"));
    }

    @Test
    public void resultsFromAnotherThreadReachTheListenerOnTheMainThread() throws Exception {
        StubAds.serve("semi-none");
        for (final String posId : List.of("semi", "semi-none")) {
            // Reset each round so the checks below see only this round's delivery.
            callback.thread = null;
            Thread sdk = new Thread(() -> new GdtSdkSemiNativeRequestAdapter(activity, slot(posId, 0), callback, null).request());
            sdk.start();
            sdk.join();
            // Right after the worker thread ends nothing has reached the callback yet; delivery
            // waits until the main looper is drained.
            assertNull(callback.thread);
            idle();
            assertSame(Looper.getMainLooper().getThread(), callback.thread);
        }
        // The last round, "semi-none", served no ads, so the failure also reaches the callback on
        // the main thread, with NO_AD.
        assertEquals(StubAds.NO_AD, callback.failCode);
    }

    @Test
    public void bindingTwiceReusesTheContainerAndTheStub() {
        TorchNativeRootView root = new TorchNativeRootView(activity);
        root.addView(new TextView(activity));
        ad.bindAdToView(root, new ArrayList<View>(List.of(root)));
        // Kept to check that the second bind reuses this container rather than wrapping root
        // again.
        NativeAdContainer container = (NativeAdContainer) root.getChildAt(0);
        ad.bindAdToView(root, new ArrayList<View>(List.of(root)));

        assertEquals(1, root.getChildCount());
        assertSame(container, root.getChildAt(0));
        int stubs = 0;
        int logos = 0;
        // Counts the stub views and the views laid out with GdtSdkLogoLayoutParams; exactly one of
        // each means the second bind added no copies.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            stubs += child instanceof GdtStubView ? 1 : 0;
            logos += child.getLayoutParams() instanceof AkInsertViewUtil.GdtSdkLogoLayoutParams ? 1 : 0;
        }
        assertEquals(1, stubs);
        assertEquals(1, logos);
    }

    @Test
    public void theVideoFollowsTheOptionAndItsEventsAreReported() throws Exception {
        ad.setVideoListener(new TorchSemiNativeAd.VideoListener() {
            public void onVideoLoad(TorchSemiNativeAd a) { heard.add("load"); }
            public void onVideoStart(TorchSemiNativeAd a) { heard.add("start"); }
            public void onVideoPause(TorchSemiNativeAd a) { heard.add("pause"); }
            public void onVideoResume(TorchSemiNativeAd a) { heard.add("resume"); }
            public void onVideoComplete(TorchSemiNativeAd a) { heard.add("complete"); }
        });
        TorchNativeMediaView holder = new TorchNativeMediaView(activity);
        ad.bindMediaView(holder);
        MediaView mediaView = (MediaView) holder.getChildAt(0);
        // A second bind on the same holder must keep the same MediaView as its child.
        ad.bindMediaView(holder);
        assertSame(mediaView, holder.getChildAt(0));
        // setUp used TorchVideoOption(true, false), which is expected to give ALWAYS and muted on;
        // the later request with (false, true) expects NEVER and muted off, so the second argument
        // works opposite to autoPlayMuted.
        VideoOption option = gdtData().videoOption;
        assertEquals(VideoOption.AutoPlayPolicy.ALWAYS, option.autoPlayPolicy);
        assertTrue(option.autoPlayMuted);

        ad.onVideoStart();
        // A resume from an activity other than the one the ad was requested with must not reach
        // the listener; only the next call gives "resume".
        ad.onActivityResumed(Robolectric.buildActivity(Activity.class).get());
        ad.onActivityResumed(activity);
        // The error reaches no VideoListener method and is checked only through the log.
        ad.onVideoError(new com.qq.e.comm.util.AdError(3001, "decode"));
        assertEquals(List.of("start", "resume"), heard);
        // Three video codes are expected in the log, each written by the dispatcher's
        // onVideoChanged as "video code:N".
        assertTrue(logged("video code:81") && logged("video code:83") && logged("video code:84"));
        assertTrue(logged("error code:3001 gdt videoAd:decode"));

        new GdtSdkSemiNativeRequestAdapter(activity, slot("semi", 1), callback, new TorchVideoOption(false, true)).request();
        // Read again after the new request; the NEVER check below holds only if index 0 is now the
        // new ad.
        ad = (GdtSdkSemiNativeActAdapter) callback.data.get(0);
        ad.bindMediaView(holder);
        assertEquals(VideoOption.AutoPlayPolicy.NEVER, gdtData().videoOption.autoPlayPolicy);
        assertFalse(gdtData().videoOption.autoPlayMuted);
    }

    /**
     * Reads the private adData field declared on the act adapter's superclass by reflection;
     * renaming or moving that field breaks this helper and both videoOption checks.
     */
    private NativeUnifiedADData gdtData() throws ReflectiveOperationException {
        Field field = ad.getClass().getSuperclass().getDeclaredField("adData");
        field.setAccessible(true);
        return (NativeUnifiedADData) field.get(ad);
    }

    @Test
    public void downloadStatusReachesTheDownloadListenerAndTrackers() throws Exception {
        ad.setDownloadListener(new TorchSemiNativeAd.DownloadListener() {
            public void onDownloadStart(TorchSemiNativeAd a) { heard.add("start"); }
            public void onDownloadProgress(TorchSemiNativeAd a, int progress) { heard.add("progress " + progress); }
            public void onDownloadPaused(TorchSemiNativeAd a) { heard.add("paused"); }
            public void onDownloadCompleted(TorchSemiNativeAd a) { heard.add("completed"); }
            public void onDownloadFailed(TorchSemiNativeAd a) { heard.add("failed"); }
        });
        // Each row is {app_status, progress}. Against the expected list: row one gives start and
        // no progress 0, row two progress 30, row three paused, row four completed, the repeated
        // row five nothing, and row six failed.
        Object[][] changes = {{4, 0}, {4, 30}, {32, 30}, {8, 100}, {8, 100}, {16, 100}};
        for (Object[] change : changes) {
            // The row is written into appAd, the same object served in setUp, before the ad is
            // told its status changed.
            appAd.put("app_status", change[0]).put("progress", change[1]);
            ad.onADStatusChanged();
            // Drained after each change so that row's callbacks run before appAd changes again.
            idle();
        }
        assertEquals(List.of("start", "progress 30", "paused", "completed", "failed"), heard);
        assertTrue(logged("action:42") && logged("action:44 state:2 subState:2") && logged("action:47"));
        assertEquals(2, count("action:43"));
    }
}
