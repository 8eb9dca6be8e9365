package com.drarorex.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdSourceStatusListener;

import java.util.Map;

// Stand-in for the TY ad SDK's TYSplashAd (a private SDK that no registry serves): the called
// members only. Ads are an outside service that can't be reached here: a load gets no fill, which
// the listener hears as onNoAdError on the main thread (before the fetch timeout, so
// onAdLoadTimeout never comes), and no ad is ever ready.

/** A splash (launch screen) ad of one placement. */
public class TYSplashAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    private final TYSplashAdListener listener;
    private final int fetchAdTimeout;
    private final String defaultAdSourceConfig;
    private TYAdSourceStatusListener sourceStatusListener;
    private Map<String, ?> localExtra;
    private boolean loading;

    /**
     * fetchAdTimeout is in ms; defaultAdSourceConfig is the JSON of the ad source to use when the
     * placement's settings can't be fetched.
     */
    public TYSplashAd(Context context, String placementId, TYSplashAdListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
        this.defaultAdSourceConfig = defaultAdSourceConfig;
    }

    /** Records that the user reached the place of scenarioId where the ad could show; nothing to record to here. */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }

    /** Extra data sent with each request (screen size); kept, as no request goes out. */
    public void setLocalExtra(Map<String, ?> localExtra) {
        this.localExtra = localExtra;
    }

    /** Hears of each ad source tried; none is tried here. */
    public void setAdSourceStatusListener(TYAdSourceStatusListener listener) {
        this.sourceStatusListener = listener;
    }

    /** Requests an ad, unless a request is already running; the answer is no fill. */
    public void loadAd() {
        if (loading) {
            return;
        }
        loading = true;
        MAIN.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onNoAdError(AdError.noFill(placementId));
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    /** Shows the ready ad in container; with none ready it shows nothing. */
    public void show(Activity activity, ViewGroup container, TYSplashSkipInfo skipInfo) {
    }
}
