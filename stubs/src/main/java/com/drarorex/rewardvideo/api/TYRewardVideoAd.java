package com.drarorex.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdSourceStatusListener;
import com.drarorex.core.api.TYAdStatusInfo;

import java.util.Map;

// Stand-in for the TY ad SDK's TYRewardVideoAd (a private SDK that no registry serves): the called
// members only. Ads are an outside service that can't be reached here: a load gets no fill, which
// the listener hears as onRewardedVideoAdFailed on the main thread, and no ad is ever ready.

/** A rewarded video ad of one placement. */
public class TYRewardVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    private TYRewardVideoListener listener;
    private TYAdSourceStatusListener sourceStatusListener;
    private Map<String, ?> localExtra;
    private boolean loading;

    public TYRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Extra data sent with each request (user id, custom data); kept, as no request goes out. */
    public void setLocalExtra(Map<String, ?> localExtra) {
        this.localExtra = localExtra;
    }

    /** The listener for later events; null stops them. */
    public void setAdListener(TYRewardVideoListener listener) {
        this.listener = listener;
    }

    /** Hears of each ad source tried; none is tried here. */
    public void setAdSourceStatusListener(TYAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    /** Requests an ad, unless a request is already running; the answer is no fill. */
    public void load() {
        if (loading) {
            return;
        }
        loading = true;
        MAIN.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onRewardedVideoAdFailed(AdError.noFill(placementId));
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public TYAdStatusInfo checkAdStatus() {
        return new TYAdStatusInfo(loading, false, null);
    }

    /** Plays the ready ad; with none ready it plays nothing. */
    public void show(Activity activity) {
    }
}
