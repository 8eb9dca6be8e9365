package com.drarorex.core.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

// Stand-in for the TY ad SDK's entry point (a private SDK that no registry serves): the called
// members only. Ads are an outside service that can't be reached here: init succeeds, as it needs
// no server, and every ad object then reports no fill through its listener.

/** Set-up and settings of the ad SDK. */
public final class TYSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean networkLogDebug;

    /** Receives the test-mode device info asked for by testModeDeviceInfo. */
    public interface DeviceInfoCallback {
        void deviceInfo(String deviceInfo);
    }

    private TYSDK() {
    }

    /** Starts the SDK; listener hears of the outcome later on the main thread. */
    public static void init(Context context, String appId, String appKey, Map<String, Object> initExtra,
                            TYSDKInitListener listener) {
        MAIN.post(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    public static String getSDKVersionName() {
        return "0.0.0-standin";
    }

    /** Hands the device's description (used to register a test device) to callback on the main thread. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        String info = "{\"brand\":\"" + Build.BRAND + "\",\"model\":\"" + Build.MODEL
                + "\",\"sdk_int\":" + Build.VERSION.SDK_INT + "}";
        MAIN.post(() -> callback.deviceInfo(info));
    }

    /** Whether the SDK logs its network traffic; there is none here. */
    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }
}
