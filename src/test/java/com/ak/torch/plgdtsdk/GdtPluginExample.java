/*
 * Plays the SDK core's part from start to finish against the real plug-in adapters. It sets up the
 * app context, permission and APK listener the core would set up, loads the module declaration by
 * class name, and then handles each ad form in turn. For each form it serves two JSON ads,
 * requests them through a request adapter, and drives render, show, click and close. Requests run
 * on the test thread and deliver before request() returns, so each section reads Received.data
 * right after. Events GDT would raise are fired by calling the request adapter's callback methods
 * directly, and all output, the plug-in's log lines included, goes to standard out.
 */
package com.ak.torch.plgdtsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.base.app.AppContextHolder;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.config.SdkModuleConfig;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.listener.TorchExpressInteractionListener;
import com.ak.torch.common.presenter.ApkListener;
import com.ak.torch.core.Core;
import com.ak.torch.core.ad.TorchExpressAd;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.ad.TorchSemiNativeAd;
import com.ak.torch.core.loader.TorchVideoOption;
import com.ak.torch.core.loader.view.reward.RewardAdView;
import com.ak.torch.core.request.AdRequestCallback;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.plgdtsdk.adapter.act.GDTExpressActAdapter;
import com.ak.torch.plgdtsdk.adapter.act.GdtSdkSemiNativeActAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GDTSdkExpressRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRenderSplashRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkRewardVideoRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;
import com.qq.e.comm.StubAds;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;

/**
 * The example: it stands in for the SDK core that loads this plug-in, and does the core's part with the
 * real plug-in classes and the stand-ins. Run with: mvn -q test -Dtest=GdtPluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class GdtPluginExample {
    /**
     * Built with setup(), so the activity is created, started and resumed, and views set as its
     * content count as attached.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** What the core receives from a request. */
    static class Received<T> implements AdRequestCallback<T> {
        /**
         * Stays null when a request fails. The sections below read it without a check, so a failed
         * request stops the run with a NullPointerException.
         */
        T data;

        public void onSuccess(Result<T> result) {
            data = result.data;
        }

        public void onFail(int code, String msg) {
            System.out.println("  failed: " + code + " " + msg);
        }
    }

    @Test
    public void run() throws Exception {
        // The core's start.
        ShadowLog.stream = System.out;
        // The context holder is filled before any request. INTERNET is granted next because a
        // native request without it fails with code 11080001 before GDT is asked.
        AppContextHolder.init(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Download status changes on GDT native app ads reach the listener registered under 101.
        Core.registerComponent(101, new ApkListener() {
            public void onApkDownloadStart(Set<String> keys) { System.out.println("  apk start " + keys); }
            public void onApkDownloadProgress(Set<String> keys, int p) { System.out.println("  apk " + p + "% " + keys); }
            public void onApkDownloadCompleted(Set<String> keys) { System.out.println("  apk done " + keys); }
            public void onApkDownloadFailed(Set<String> keys) { System.out.println("  apk failed " + keys); }
        });

        // Loaded by name through its no-argument constructor, which is how the core finds the
        // module, so the class must keep a public no-argument constructor.
        SdkModuleConfig module = (SdkModuleConfig) Class.forName("com.ak.torch.plgdtsdk.GdtSdkConfig")
                .getDeclaredConstructor().newInstance();
        System.out.println("module type " + module.getModuleType() + ", version " + module.onModuleVersion());

        System.out.println("== express");
        // Each section serves before it requests, because a request receives the ads served for
        // its pos id.
        serve("express");
        Received<List<TorchExpressAd>> express = new Received<>();
        GDTSdkExpressRequestAdapter expressRequest = new GDTSdkExpressRequestAdapter(activity, slot("express"), express);
        expressRequest.request();
        System.out.println("  received " + express.data.size());
        for (TorchExpressAd ad : express.data) {
            System.out.println("  ecpm " + ad.getZjs() + " " + ad.getTk().actionUrl);
        }
        // The first served ad is the app ad.
        TorchExpressAd expressAd = express.data.get(0);
        expressAd.setAdInteractionListener(new TorchExpressInteractionListener<TorchExpressAd>() {
            public void onAdRenderSuccess(TorchExpressAd ad, View view) { System.out.println("  app: rendered"); }
            public void onAdRenderFailed(int code, String msg) { System.out.println("  app: render failed " + code); }
            public void onAdShow(TorchExpressAd ad) { System.out.println("  app: shown"); }
            public void onAdClick(TorchExpressAd ad) { System.out.println("  app: clicked"); }
            public void onAdClose(TorchExpressAd ad) { System.out.println("  app: closed"); }
        });
        // render() wraps GDT's view in a TorchNativeRootView and reports success to the listener,
        // so it must come before getAdView.
        expressAd.render();
        // Attaching the view produces the show event, and the click on GDT's view below produces
        // the click event.
        activity.setContentView(expressAd.getAdView());
        ((GDTExpressActAdapter) expressAd).getGdtAdView().performClick();
        // The close is routed by the GDT view passed in, so only the ad that owns that view hears
        // it.
        expressRequest.onADClosed(((GDTExpressActAdapter) expressAd).getGdtAdView());

        System.out.println("== native media");
        serve("native");
        Received<List<TorchNativeAd>> nativeAds = new Received<>();
        // The native media adapter takes no activity.
        new GdtSdkNativeRequestAdapter(slot("native"), nativeAds).request();
        System.out.println("  received " + nativeAds.data.size());
        for (TorchNativeAd ad : nativeAds.data) {
            System.out.println("  " + ad.getTk().material.title + " " + ad.getTk().actionUrl);
        }
        FrameLayout nativeView = new FrameLayout(activity);
        activity.setContentView(nativeView);
        nativeAds.data.get(0).onAdShowed(nativeView);
        // Further clicks on the same ad within two seconds of a first click are dropped, so a
        // single click is enough here.
        nativeAds.data.get(0).onAdClick(activity, nativeView);
        // Closing detaches and stops any video view the ad handed out.
        nativeAds.data.get(0).onAdClosed();

        System.out.println("== half-self-rendered");
        serve("semi");
        Received<List<TorchSemiNativeAd>> semi = new Received<>();
        new GdtSdkSemiNativeRequestAdapter(activity, slot("semi"), semi, new TorchVideoOption(true, false)).request();
        System.out.println("  received " + semi.data.size());
        for (TorchSemiNativeAd ad : semi.data) {
            GdtSdkSemiNativeActAdapter semiAd = (GdtSdkSemiNativeActAdapter) ad;
            System.out.println("  " + semiAd.getTitle() + " " + semiAd.getTk().actionUrl);
        }
        TorchSemiNativeAd semiAd = semi.data.get(0);
        semiAd.setInteractionListener(new TorchSemiNativeAd.InteractionListener() {
            public void onAdShow(TorchSemiNativeAd ad) { System.out.println("  app: shown"); }
            public void onAdClick(TorchSemiNativeAd ad) { System.out.println("  app: clicked"); }
        });
        TorchNativeRootView root = new TorchNativeRootView(activity);
        TextView title = new TextView(activity);
        root.addView(title);
        // Only the listed title view is bound for clicks.
        semiAd.bindAdToView(root, List.<View>of(title));
        activity.setContentView(root);
        title.performClick();
        // Idling the main looper runs the show and click events the adapter posted.
        shadowOf(Looper.getMainLooper()).idle();
        semiAd.onAdClosed();

        System.out.println("== splash");
        serve("splash");
        Received<TorchNativeSplashAd> splash = new Received<>();
        FrameLayout splashContainer = new FrameLayout(activity);
        activity.setContentView(splashContainer);
        // Given a null container, the splash goes into the activity's content view instead.
        GdtSdkRenderSplashRequestAdapter splashRequest = new GdtSdkRenderSplashRequestAdapter(slot("splash"),
                activity, splashContainer, splash, new TorchAdViewListener() {
            public void onAdShow() { System.out.println("  app: shown"); }
            public void onAdClick() { System.out.println("  app: clicked"); }
            public void onAdClose() { System.out.println("  app: closed"); }
        });
        splashRequest.request();
        System.out.println("  received ecpm " + splash.data.getTk().ecpm + " " + splash.data.getTk().actionUrl);
        // The main looper is idled after the request so the posted show runs, and again after the
        // click so the click runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The splash view is the container's first child.
        splashContainer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        splashRequest.onADDismissed();

        System.out.println("== reward video");
        serve("reward");
        Received<RewardAdView> reward = new Received<>();
        GdtSdkRewardVideoRequestAdapter rewardRequest = new GdtSdkRewardVideoRequestAdapter(slot("reward"), activity, reward);
        rewardRequest.request();
        // isReady stays true until one second before the served expire time, which here is 1800000
        // ms after loading.
        System.out.println("  received ecpm " + reward.data.getAdapter().getZjs() + ", ready " + reward.data.isReady());
        reward.data.setRewardAdListener(new TorchAdRewardListener() {
            public void onVideoCached() { System.out.println("  app: cached"); }
            public void onAdShow() { System.out.println("  app: shown"); }
            public void onAdExpose() { System.out.println("  app: exposed"); }
            public void onReward() { System.out.println("  app: rewarded"); }
            public void onAdClick() { System.out.println("  app: clicked"); }
            public void onVideoComplete() { System.out.println("  app: video complete"); }
            public void onAdClose() { System.out.println("  app: closed"); }
        });
        // show() raises show and expose. The click, reward and close after it are GDT's callbacks
        // fired by hand.
        reward.data.show();
        rewardRequest.onADClick();
        rewardRequest.onReward();
        rewardRequest.onADClose();

        System.out.println("== nothing served");
        // Nothing has been served for "nothing", and Received.onFail only prints, so the outcome
        // shows up in the output.
        new GdtSdkNativeRequestAdapter(slot("nothing"), new Received<List<TorchNativeAd>>()).request();
    }

    /** Two sample ads for a pos id: an app ad and a video ad. */
    private static void serve(String posId) throws Exception {
        // The app ad carries app true and ext package details, so the native adapter gives it APK
        // info and the download action. The video ad has pattern 2 and no ext. The ecpm values 120
        // and 80 are what the received ads report.
        StubAds.serve(posId,
                new JSONObject().put("title", posId + " app").put("desc", "An app to try").put("ecpm", 120)
                        .put("img", "https://img.example.test/" + posId + "/app.png").put("app", true)
                        .put("imgs", new JSONArray().put("https://img.example.test/" + posId + "/app-1.png"))
                        .put("pic_width", 640).put("pic_height", 360).put("expire", 1800000)
                        .put("ext", new JSONObject().put("pkg_name", "com.example.app").put("appname", "Example")
                                .put("appver", 3).put("pkgurl", "https://dl.example.test/app.apk")),
                new JSONObject().put("title", posId + " video").put("ecpm", 80).put("pattern", 2)
                        .put("img", "https://img.example.test/" + posId + "/video.png").put("expire", 1800000));
    }

    private static AdSlotInfo slot(String posId) throws Exception {
        // The other ids are built from the pos id, so each section's slot differs. ad_count 2
        // matches the two served ads.
        return new AdSlotInfo(new JSONObject().put("app_id", "1101152570").put("pos_id", posId).put("ad_count", 2)
                .put("width", 720).put("height", 0).put("torch_space_id", "torch-" + posId)
                .put("source_space_id", "gdt-" + posId).put("slot_id", "slot-" + posId)
                .put("action_url", "https://act.example.test/" + posId));
    }
}
