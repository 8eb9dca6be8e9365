package com.drarorex.core.api;

// Stand-in for the TY ad SDK's AdError (a private SDK that no registry serves): the called members
// only. Ads are an outside service that can't be reached here, so the one error this stand-in
// reports is "no fill".

/** Why an ad failed to load or play. */
public class AdError {
    /** Code of a request that the service answered with no ad. */
    public static final String NO_FILL = "4001";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** No ad for placementId: what every load reports here. */
    public static AdError noFill(String placementId) {
        return new AdError(NO_FILL, "No fill, placement " + placementId + ": the ad service is not reachable");
    }

    /** Code and description in one line, for logs. */
    public String getFullErrorInfo() {
        return "code:[ " + code + " ] desc:[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
