package com.github.gzuliyujiang.oaid;

// Stand-in for the open-source Android OAID library's OAIDLog (served by no registry here): the
// called members only.

/** The library's log switch. */
public final class OAIDLog {
    private static volatile boolean enabled = false;

    private OAIDLog() {
    }

    public static void enable() {
        enabled = true;
    }
}
