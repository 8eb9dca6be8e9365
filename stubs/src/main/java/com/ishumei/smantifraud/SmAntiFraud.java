package com.ishumei.smantifraud;

// Stand-in for the ShuMei anti-fraud SDK (a device fingerprint with native code, served by no
// registry here): the called members only. No fingerprint is taken, so the device id is empty,
// as the SDK's is before it has one.

/** Entry point of the device fingerprint SDK. */
public final class SmAntiFraud {
    private SmAntiFraud() {
    }

    /** The device id: always empty here. */
    public static String getDeviceId() {
        return "";
    }
}
