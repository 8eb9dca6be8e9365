package com.drarorex.core.api;

// Stand-in for the status that the TY ad SDK's checkAdStatus() returns (a private SDK that no
// registry serves): the called members only.

/** Whether an ad object is loading, holds a ready ad, and which one. */
public class TYAdStatusInfo {
    private final boolean loading;
    private final boolean ready;
    private final TYAdInfo tyAdInfo;

    public TYAdStatusInfo(boolean loading, boolean ready, TYAdInfo tyAdInfo) {
        this.loading = loading;
        this.ready = ready;
        this.tyAdInfo = tyAdInfo;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    /** The ready ad, or null when none is. */
    public TYAdInfo getTyAdInfo() {
        return tyAdInfo;
    }
}
