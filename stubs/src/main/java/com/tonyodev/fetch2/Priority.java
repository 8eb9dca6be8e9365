package com.tonyodev.fetch2;

// Stand-in for Fetch2's Priority (the SDK is served by no registry here): the called members only.

/** Queue order of a request: a higher value is taken from the queue first. */
public enum Priority {
    NORMAL(0),
    HIGH(1);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
