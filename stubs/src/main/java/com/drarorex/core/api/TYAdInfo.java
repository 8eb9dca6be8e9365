package com.drarorex.core.api;

// Stand-in for the TY ad SDK's TYAdInfo (a private SDK that no registry serves): the called
// members only. Nothing loads here, so no instance is handed to the app.

/** One filled ad: the id of its showing and its price. */
public class TYAdInfo {
    private final String showId;
    private final double ecpm;

    public TYAdInfo(String showId, double ecpm) {
        this.showId = showId;
        this.ecpm = ecpm;
    }

    public String getShowId() {
        return showId;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "{\"showId\":\"" + showId + "\",\"ecpm\":" + ecpm + "}";
    }
}
