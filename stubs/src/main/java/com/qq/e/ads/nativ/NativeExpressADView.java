// Stand-in for the GDT ad SDK's NativeExpressADView (GDT cannot be had here): one express ad, sized as asked.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class NativeExpressADView extends FrameLayout {
    private final JSONObject ad;
    private final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, JSONObject ad, ADSize size,
                               final NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ad = ad;
        this.listener = listener;
        setLayoutParams(new FrameLayout.LayoutParams(size.width, size.height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    /** Renders when the ad has an image. */
    public void render() {
        // The real SDK renders a template and reports later; this stub reports at once and fails
        // only when the ad JSON has no "img".
        if (ad.optString("img").isEmpty()) {
            listener.onRenderFail(this);
        } else {
            listener.onRenderSuccess(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public BoundData getBoundData() {
        return new BoundData() {
            @Override
            public int getECPM() {
                return ad.optInt("ecpm");
            }
        };
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public interface BoundData {
        int getECPM();
    }
}
