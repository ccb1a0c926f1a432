/*
 * Loads a GDT reward video on top of RewardAdLoaderBase, mapping each SDK listener callback onto
 * the base class's matching notify method. request creates the RewardVideoAD only while the
 * activity is still alive. onADLoad registers a TorchRewardAdapter whose show and isReady both go
 * through isReadyImpl, then calls notifyLoaded. When the activity is already gone at request time,
 * only a log line is written and no callback fires.
 */
package com.ak.torch.plgdtsdk.adapter.req;

import android.app.Activity;
import android.os.SystemClock;

import com.ak.base.log.Logger;
import com.ak.torch.base.adapter.TorchAdapter;
import com.ak.torch.base.adapter.TorchRewardAdapter;
import com.ak.torch.base.bean.AdSlotInfo;
import com.ak.torch.base.listener.TorchAdRewardListener;
import com.ak.torch.core.loader.view.reward.RewardAdLoaderBase;
import com.ak.torch.core.loader.view.reward.RewardAdView;
import com.ak.torch.core.request.AdRequestCallback;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtSdkRewardVideoRequestAdapter extends RewardAdLoaderBase implements RewardVideoADListener
{

    private RewardVideoAD rewardVideoAd;
    private AdSlotInfo mAdSlotInfo;

    public GdtSdkRewardVideoRequestAdapter(AdSlotInfo adSlotInfo,
                                           Activity activity,
                                           AdRequestCallback<RewardAdView> callback)
    {
        super(adSlotInfo, activity, callback);
        mAdSlotInfo = adSlotInfo;
    }

    @Override
    public boolean buildDefNativeAdapter()
    {
        return true;
    }

    @Override
    public void request()
    {
        // The SDK object is given the application context rather than the activity itself.
        if(null != activityRef.get()) {
            rewardVideoAd = new RewardVideoAD(activityRef.get().getApplicationContext(),
                                              mAdSlotInfo.getSourceInfo().getAppId(),
                                              mAdSlotInfo.getSourceInfo().getPosId(),
                                              this);
            rewardVideoAd.loadAD();
        } else {
            Logger.logInfo("request Activity 被销毁");
        }
    }

    @Override
    public void onADLoad()
    {
        // The anonymous adapter reads rewardVideoAd, adKey, rewardListener and adapter at call
        // time, so it sees later changes to them. setRewardAdListener writes the inherited
        // rewardListener field.
        registerAdapter(new TorchRewardAdapter()
        {
            @Override
            public void show()
            {
                // show does nothing when the ad is not ready; no error is raised or reported.
                if(isReadyImpl()) {
                    rewardVideoAd.showAD();
                }
            }
            @Override
            public boolean isReady()
            {
                return isReadyImpl();
            }

            @Override
            public String getKey()
            {
                return adKey;
            }

            @Override
            public void setRewardAdListener(TorchAdRewardListener adRewardListener)
            {
                rewardListener = adRewardListener;
            }

            @Override
            public int getZjs()
            {
                // getZjs reports the SDK's eCPM for the loaded ad.
                return rewardVideoAd.getECPM();
            }

            @Override
            public TorchAdapter getAdapter()
            {
                return adapter;
            }

            @Override
            public String getAdSourceSpaceId()
            {
                return mAdSlotInfo.getSlotConfig().adSourceSpaceId;
            }

            @Override
            public String getTorchAdSpaceId()
            {
                return mAdSlotInfo.getTorchAdSpaceId();
            }
        });
        notifyLoaded();
    }

    @Override
    public void onVideoCached()
    {
        notifyVideoCached();
    }

    @Override
    public void onADShow()
    {
        notifyShow();
    }

    @Override
    public void onADExpose()
    {
        notifyExpose();
    }

    @Override
    public void onReward()
    {
        notifyReward();
    }

    @Override
    public void onADClick()
    {
        notifyClick();
    }

    @Override
    public void onVideoComplete()
    {
        notifyVideoComplete();
    }

    @Override
    public void onADClose()
    {
        notifyClose();
    }

    @Override
    public void onError(AdError adError)
    {
        notifyError(adError.getErrorCode(), adError.getErrorMsg());
    }

    /**
     * Ready means the ad exists, has not been shown, and the current elapsedRealtime is more than
     * 1000 below the SDK expire timestamp. With an expiry of 50000, a time of 48999 gives true and
     * 49000 gives false. Each false case logs its reason.
     */
    public boolean isReadyImpl()
    {
        if(rewardVideoAd != null) {
            Logger.logInfo(
                    "gdt sdk RewardVideo Expiretime:" + rewardVideoAd.getExpireTimestamp() + "   elapsedRealtime:" + SystemClock.elapsedRealtime());
            if(!rewardVideoAd.hasShown()) {
                Logger.logInfo(
                        "gdt sdk RewardVideo Expiretime:" + rewardVideoAd.getExpireTimestamp() + "   elapsedRealtime:" + SystemClock.elapsedRealtime());
                if(SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000) {
                    return true;
                } else {
                    Logger.logInfo("gdt sdk RewardVideo Expire");
                }
            } else {
                Logger.logInfo("gdt sdk RewardVideo has shown");
            }
        } else {
            Logger.logInfo("gdt sdk RewardVideo is null");
        }
        return false;
    }
}
