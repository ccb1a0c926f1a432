// Stand-in for the GDT ad SDK's NativeMediaADData (GDT cannot be had here): one native media ad, read live from
// its JSON, with a video that plays once bound.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.StubAds;

import org.json.JSONObject;

import java.util.List;

public class NativeMediaADData {
    private final JSONObject q;
    private final NativeMediaAD.NativeMediaADListener listener;
    private MediaView boundView;
    private boolean playing;
    private boolean destroyed;

    public NativeMediaADData(JSONObject ad, NativeMediaAD.NativeMediaADListener listener) {
        this.q = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return q.optString("title");
    }

    public String getDesc() {
        return q.optString("desc");
    }

    public String getImgUrl() {
        return q.optString("img");
    }

    public List<String> getImgList() {
        return StubAds.strings(q, "imgs");
    }

    public String getIconUrl() {
        return q.optString("icon");
    }

    public int getECPM() {
        return q.optInt("ecpm");
    }

    public int getAdPatternType() {
        return q.optInt("pattern");
    }

    public boolean isAPP() {
        return q.optBoolean("app");
    }

    public int getAPPStatus() {
        return q.optInt("app_status");
    }

    public int getProgress() {
        return q.optInt("progress");
    }

    public boolean equalsAdData(NativeMediaADData other) {
        return other != null && other.q == q;
    }

    /**
     * Reports the video loaded at once with nothing downloaded, unlike the real SDK.
     */
    public void preLoadVideo() {
        listener.onADVideoLoaded(this);
    }

    public void onExposured(View view) {
        listener.onADExposure(this);
    }

    public void onClicked(View view) {
        listener.onADClicked(this);
    }

    public void bindView(MediaView view, boolean useDefaultController) {
        boundView = view;
    }

    /**
     * Plays nothing: it only sets the flag isPlaying reads, true when a view is bound and destroy
     * was not called.
     */
    public void play() {
        playing = boundView != null && !destroyed;
    }

    public void resume() {
        play();
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void destroy() {
        destroyed = true;
        playing = false;
        boundView = null;
    }
}
