package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the JVerification SDK's JVerificationInterface (the carrier one-key sign-in SDK is
// served by no registry here): the called members only. There is no carrier network to verify
// with, so the SDK initialises, reports verification unavailable, and every pre-login or login
// ends with a failure code through its callback (on the main thread), letting the app fall back
// to its own phone-number login.

/** Entry point of the carrier one-key sign-in. */
public final class JVerificationInterface {
    /** init's success code. */
    private static final int CODE_INIT_SUCCESS = 8000;
    /** preLogin's failure code. */
    private static final int CODE_PRELOGIN_FAILED = 7001;
    /** loginAuth's failure code: no login token could be fetched. */
    private static final int CODE_LOGIN_FAILED = 6001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean initSuccess = false;
    private static volatile boolean debugMode = false;
    private static volatile JVerifyUIConfig customUIConfig;

    private JVerificationInterface() {
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /** Initialises and reports 8000 to the callback. */
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        MAIN.post(() -> {
            initSuccess = true;
            if (callback != null) callback.onResult(CODE_INIT_SUCCESS, "init success");
        });
    }

    /** False: no carrier data network is available for verification. */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    /** Reports 7001, as a pre-login without a carrier network does. */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        MAIN.post(() -> {
            if (listener != null) listener.onResult(CODE_PRELOGIN_FAILED, "network type not supported", null);
        });
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        customUIConfig = config;
    }

    /** Shows no page and reports 6001 with no operator. */
    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        MAIN.post(() -> {
            if (listener != null) listener.onResult(CODE_LOGIN_FAILED, "fetch loginToken failed", "", null);
        });
    }

    /** No authorization page is ever open, so there is nothing to close. */
    public static void dismissLoginAuthActivity() {
    }
}
