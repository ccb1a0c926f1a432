/*
 * Tests the native media request adapter. setUp serves an app ad and a video ad and requests them.
 * Each test then checks one part of what the received TorchNativeAds expose: their material and
 * APK info, status and show mode, video playback, click throttling, the hand-off from another
 * thread, and how GDT's download status changes reach the ApkListener and trackers. The ads read
 * the served JSON objects when asked, so tests change appAd after the request to drive status and
 * mode.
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

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.base.app.AppContextHolder;
import com.ak.torch.base.bean.AdReportInfo;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.plgdtsdk.AdTestSupport.Recorder;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkNativeAdapterImpl;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.StubAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GdtSdkNativeRequestAdapterTest {
    /**
     * The controller is kept so tests can pause and resume the activity that the video view
     * follows.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final Recorder<List<TorchNativeAd>> callback = new Recorder<>();
    /**
     * appAd has app true and an ext, so it becomes the APK download ad. Tests later put
     * app_status, progress and pattern into it.
     */
    private final JSONObject appAd = json("title", "App", "desc", "Get it", "img", "https://img.test/a.png",
            "imgs", new JSONArray(List.of("https://img.test/a1.png")), "icon", "https://img.test/i.png",
            "ecpm", 40, "app", true, "pic_width", 640, "pic_height", 320,
            "ext", json("pkg_name", "com.game.test", "appname", "Game", "appver", 7, "pkgurl", "https://dl.test/g.apk"));
    /**
     * Pattern 2 with no app flag makes this the video ad, which has no APK info.
     */
    private final JSONObject videoAd = json("title", "Video", "ecpm", 10, "pattern", 2);
    private GdtSdkNativeRequestAdapter adapter;

    @Before
    public void setUp() {
        Application app = activity.getApplication();
        // The context holder and the INTERNET permission are set before the request, which fails
        // with 11080001 without the permission.
        AppContextHolder.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        StubAds.serve("native", appAd, videoAd);
        adapter = new GdtSdkNativeRequestAdapter(slot("native", 0), callback);
        adapter.request();
    }

    @Test
    public void servedAdsComeWithTheirMaterialAndAreShownAndClicked() {
        assertEquals(2, callback.data.size());
        AdReportInfo app = callback.data.get(0).getTk();
        assertEquals("App", app.material.title);
        // The imgs list becomes an array of objects, each holding one url.
        assertEquals("[{\"url\":\"https:\\/\\/img.test\\/a1.png\"}]", app.material.imgList.toString());
        assertEquals(640, app.material.width);
        assertEquals(320, app.material.height);
        // The app ad and the video ad get different button texts, and action types 1 and 2.
        assertEquals("下载", app.material.buttonText);
        assertEquals(40, app.ecpm);
        assertEquals(1, app.actionType);
        // The action url begins with the slot's slot_id, followed by key= and the material's key.
        assertTrue(app.actionUrl.startsWith("slot-1?key=" + app.material.getKey()));
        assertEquals("com.game.test", app.apkInfo.pkgName);
        assertEquals("Game", app.apkInfo.appName);
        assertEquals(7, app.apkInfo.versionCode);
        AdReportInfo video = callback.data.get(1).getTk();
        assertEquals("打开", video.material.buttonText);
        assertEquals(2, video.actionType);
        assertNull(video.apkInfo);

        FrameLayout adView = new FrameLayout(activity);
        adView.setOnClickListener(v -> { });
        callback.data.get(0).onAdShowed(adView);
        callback.data.get(0).onAdClick(activity, adView);
        assertTrue(logged("event dev listener") && logged("event show") && logged("event click"));
    }

    @Test
    public void withoutTheInternetPermissionGdtIsNotAsked() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.INTERNET);
        // setUp's request has already filled data, so it is cleared here to show that the denied
        // request delivers nothing.
        callback.data = null;
        new GdtSdkNativeRequestAdapter(slot("native", 0), callback).request();
        assertEquals(11080001, callback.failCode);
        assertNull(callback.data);
    }

    @Test
    public void resultsFromAnotherThreadReachTheListenerOnTheMainThread() throws Exception {
        StubAds.serve("native-none");
        for (final String posId : List.of("native", "native-none")) {
            callback.thread = null;
            // The request runs on another thread. Nothing reaches the callback until the main
            // looper is idled, and then the callback runs on the main thread, for the served pos
            // id and the no-ad pos id alike.
            Thread sdk = new Thread(() -> new GdtSdkNativeRequestAdapter(slot(posId, 0), callback).request());
            sdk.start();
            sdk.join();
            assertNull(callback.thread);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(Looper.getMainLooper().getThread(), callback.thread);
        }
        // The no-ad pos id ran last, so its failure code is the one left.
        assertEquals(StubAds.NO_AD, callback.failCode);
    }

    @Test
    public void aSecondClickWithinTwoSecondsIsDropped() {
        View adView = new FrameLayout(activity);
        callback.data.get(0).onAdClick(activity, adView);
        // The clock is not advanced between the two clicks, so only the first logs "event click"
        // and the second logs the intercept.
        callback.data.get(0).onAdClick(activity, adView);
        assertEquals(1, count("event click"));
        assertTrue(logged("onAdClick intercept"));
    }

    @Test
    public void appStatusAndShowModeMap() throws Exception {
        TorchNativeAd app = callback.data.get(0);
        // Each pair is a GDT app_status value and the getAPPStatus the ad reports for it. Both 0
        // and 32 give 0.
        int[][] statuses = {{0, 0}, {1, 6}, {2, 7}, {4, 1}, {8, 3}, {16, 4}, {32, 0}};
        for (int[] status : statuses) {
            appAd.put("app_status", status[0]);
            assertEquals(status[1], app.getAPPStatus());
        }
        // The video ad is not an app ad and reports -1.
        assertEquals(-1, callback.data.get(1).getAPPStatus());
        // With no pattern the app ad reports show mode 10 and the pattern-2 video ad reports 13.
        // Once pattern 3 is put in, the app ad reports 12.
        assertEquals(10, app.getShowMode());
        assertEquals(13, callback.data.get(1).getShowMode());
        appAd.put("pattern", 3);
        assertEquals(12, app.getShowMode());
    }

    @Test
    public void theVideoPlaysInAWindowFollowsTheActivityAndIsReleasedOnClose() throws Exception {
        // The app ad has no video and returns no view.
        assertNull(callback.data.get(0).getVideoView(activity, true, false));
        TorchNativeAd ad = callback.data.get(1);
        View videoView = ad.getVideoView(activity, true, false);
        activity.setContentView(videoView);
        NativeMediaADData played = gdtData(1);
        // The video starts once its view is attached, then pauses and resumes along with the
        // activity.
        assertTrue(played.isPlaying());
        controller.pause();
        assertFalse(played.isPlaying());
        controller.resume();
        assertTrue(played.isPlaying());

        // After close the view is detached and the video stopped, and later lifecycle changes no
        // longer restart it.
        ad.onAdClosed();
        assertNull(videoView.getParent());
        assertFalse(played.isPlaying());
        controller.pause().resume();
        assertFalse(played.isPlaying());
    }

    /** GDT's data of the i-th ad, from the request adapter's own list. */
    @SuppressWarnings("unchecked")
    private NativeMediaADData gdtData(int i) throws ReflectiveOperationException {
        // Reads the request adapter's private adapters list by reflection, in served order.
        // Renaming that field breaks this helper.
        Field field = GdtSdkNativeRequestAdapter.class.getDeclaredField("adapters");
        field.setAccessible(true);
        return ((List<GdtSdkNativeAdapterImpl>) field.get(adapter)).get(i).mediaAdData;
    }

    @Test
    public void downloadStatusReachesTheApkListenerAndTrackers() throws Exception {
        final List<String> heard = new ArrayList<>();
        Core.registerComponent(101, new ApkListener() {
            public void onApkDownloadStart(Set<String> keys) { heard.add("start"); }
            public void onApkDownloadProgress(Set<String> keys, int progress) { heard.add("progress " + progress); }
            public void onApkDownloadCompleted(Set<String> keys) { heard.add("completed"); }
            public void onApkDownloadFailed(Set<String> keys) { heard.add("failed"); }
        });
        NativeMediaADData gdt = gdtData(0);
        // Each pair is an app_status and a progress. The first status 4 reports start, a new
        // progress reports its value, and an exact repeat reports nothing, so six changes give
        // start, progress 50, completed and failed.
        Object[][] changes = {{4, 0}, {4, 0}, {4, 50}, {8, 100}, {8, 100}, {16, 100}};
        for (Object[] change : changes) {
            appAd.put("app_status", change[0]).put("progress", change[1]);
            adapter.onADStatusChanged(gdt);
        }
        assertEquals(List.of("start", "progress 50", "completed", "failed"), heard);
        // Trackers log action:42 and action:43 along the way. The failed status logs action:47
        // with an error naming 11080000 and the package name.
        assertTrue(logged("action:42") && logged("action:43"));
        assertTrue(logged("action:47", "error:11080000 gdt_download_error:com.game.test"));

        // With the listener unregistered, sending the failed status again still logs action:47.
        // The log is cleared first so that only the new line can match.
        Core.registerComponent(101, null);
        ShadowLog.clear();
        adapter.onADStatusChanged(gdt);
        assertTrue(logged("action:47"));
    }
}
