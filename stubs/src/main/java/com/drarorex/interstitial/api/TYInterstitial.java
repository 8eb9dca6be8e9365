package com.drarorex.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdStatusInfo;

import java.util.Map;

// Stand-in for the TY ad SDK's TYInterstitial (a private SDK that no registry serves): the called
// members only. Ads are an outside service that can't be reached here: a load gets no fill, which
// the listener hears as onInterstitialAdLoadFail on the main thread, and no ad is ever ready.

/** An interstitial ad of one placement. */
public class TYInterstitial {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public String mPlacementId;
    private final Context context;
    private TYInterstitialListener listener;
    private Map<String, ?> localExtra;
    private boolean loading;

    public TYInterstitial(Context context, String placementId) {
        this.context = context;
        this.mPlacementId = placementId;
    }

    /** Extra data sent with each request (user id, sizes); kept, as no request goes out. */
    public void setLocalExtra(Map<String, ?> localExtra) {
        this.localExtra = localExtra;
    }

    /** The listener for later events; null stops them. */
    public void setAdListener(TYInterstitialListener listener) {
        this.listener = listener;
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
                listener.onInterstitialAdLoadFail(AdError.noFill(mPlacementId));
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public TYAdStatusInfo checkAdStatus() {
        return new TYAdStatusInfo(loading, false, null);
    }

    /** Shows the ready ad; with none ready it shows nothing. */
    public void show(Activity activity) {
    }
}
