package io.agora.rtc2;

// Stand-in for the Agora RTC SDK (a native media engine and network service that can't run here):
// the options that come with a role change.

/** Options of a client role. */
public class ClientRoleOptions {
    public static final int AUDIENCE_LATENCY_LEVEL_LOW_LATENCY = 1;
    public static final int AUDIENCE_LATENCY_LEVEL_ULTRA_LOW_LATENCY = 2;

    public int audienceLatencyLevel = AUDIENCE_LATENCY_LEVEL_ULTRA_LOW_LATENCY;
}
