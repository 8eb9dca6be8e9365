package com.drarorex.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarorex.core.api.AdError;
import com.drarorex.core.api.TYAdStatusInfo;

import java.util.Map;

// Stand-in for the TY ad SDK's TYNative (a private SDK that no registry serves): the called
// members only. Ads are an outside service that can't be reached here: a request gets no fill,
// which the listener hears as onNativeAdLoadFail on the main thread, and no ad is ever ready.

/** Native ads of one placement. */
public class TYNative {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String placementId;
    private TYNativeNetworkListener listener;
    private Map<String, ?> localExtra;
    private boolean loading;

    public TYNative(Context context, String placementId, TYNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Extra data sent with each request (sizes); kept, as no request goes out. */
    public void setLocalExtra(Map<String, ?> localExtra) {
        this.localExtra = localExtra;
    }

    /** The listener for later requests; null stops them. */
    public void setAdListener(TYNativeNetworkListener listener) {
        this.listener = listener;
    }

    /** Requests an ad, unless a request is already running; the answer is no fill. */
    public void makeAdRequest() {
        if (loading) {
            return;
        }
        loading = true;
        MAIN.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onNativeAdLoadFail(AdError.noFill(placementId));
            }
        });
    }

    public TYAdStatusInfo checkAdStatus() {
        return new TYAdStatusInfo(loading, false, null);
    }

    /** The ready ad, taken out of the cache; null, as none is ever ready here. */
    public NativeAd getNativeAd() {
        return null;
    }
}
