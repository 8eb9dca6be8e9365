package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

// Stand-in for the MSA device-identifier SDK's MdidSdkHelper (native code, served by no registry
// here): the called members only. The device is reported as not supported.

/** Entry point of the MSA device-identifier SDK. */
public final class MdidSdkHelper {
    /** The SDK's return code for a device it does not support. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    /**
     * Returns 1008612 (device not supported) at once; the listener is not called, as the SDK
     * calls it only for a result it delivers later (1008614).
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
