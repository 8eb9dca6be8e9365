package io.agora.rtc2;

import android.content.Context;

// Stand-in for the Agora RTC SDK (a native media engine and network service that can't run here):
// the configuration RtcEngine.create takes.

/** What an engine is created with. */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    /** Added as the engine's first handler. */
    public IRtcEngineEventHandler mEventHandler;
    public int mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
    public int mAudioScenario = Constants.AUDIO_SCENARIO_DEFAULT;
    public int mAreaCode = 0xFFFFFFFF;
    public String mNativeLibPath;
}
