package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the open-source Android OAID library's DeviceID (served by no registry here): the
// called members only. No maker's identifier service exists here, so reading the OAID fails,
// reported through the getter on the main thread.

/** Entry point of the OAID library. */
public final class DeviceID {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DeviceID() {
    }

    /** Reports an error: the OAID is not supported on this device. */
    public static void getOAID(Context context, IGetter getter) {
        MAIN.post(() -> getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported")));
    }
}
