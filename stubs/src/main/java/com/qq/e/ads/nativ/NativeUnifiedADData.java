// Stand-in for the GDT ad SDK's NativeUnifiedADData (GDT cannot be had here): one unified native ad, read live
// from its JSON, bound to the app's views.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StubAds;

import org.json.JSONObject;

import java.util.List;

public class NativeUnifiedADData {
    private final JSONObject ad;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean exposed;
    public MediaView mediaView;
    public VideoOption videoOption;

    public NativeUnifiedADData(JSONObject ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDesc() {
        return ad.optString("desc");
    }

    public String getImgUrl() {
        return ad.optString("img");
    }

    public List<String> getImgList() {
        return StubAds.strings(ad, "imgs");
    }

    public String getIconUrl() {
        return ad.optString("icon");
    }

    public int getPictureWidth() {
        return ad.optInt("pic_width");
    }

    public int getPictureHeight() {
        return ad.optInt("pic_height");
    }

    public int getECPM() {
        return ad.optInt("ecpm");
    }

    public int getAdPatternType() {
        return ad.optInt("pattern");
    }

    public boolean isAppAd() {
        return ad.optBoolean("app");
    }

    public int getAppStatus() {
        return ad.optInt("app_status");
    }

    public int getProgress() {
        return ad.optInt("progress");
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /** Puts GDT's logo in the container, exposes it once it is in a window, and hears the click views. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        // A blank View stands where the real SDK draws its logo.
        container.addView(new View(context), logoParams);
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) eventListener.onADClicked();
                }
            });
        }
        if (container.isAttachedToWindow()) {
            expose();
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                expose();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void expose() {
        if (!exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    /**
     * Only stores its arguments and plays no video, so the media listener hears nothing until
     * resume, which calls onVideoResume whether or not a video ran.
     */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaView = view;
        videoOption = option;
        mediaListener = listener;
    }

    public void resume() {
        if (mediaListener != null) mediaListener.onVideoResume();
    }

    /** After this the ad calls no listener. */
    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
