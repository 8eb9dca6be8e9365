package com.tonyodev.fetch2;

// Stand-in for Fetch2's NetworkType (the SDK is served by no registry here): the called members
// only. The stand-in downloads on any network.

/** The networks a request may download on. */
public enum NetworkType {
    ALL(0);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
