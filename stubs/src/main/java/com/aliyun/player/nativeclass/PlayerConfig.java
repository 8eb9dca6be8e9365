package com.aliyun.player.nativeclass;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its PlayerConfig. Only mPositionTimerIntervalMs changes what the
// stand-in player does (how often it reports the position); the rest is kept.

/** Buffering, network and reporting settings of a player. */
public class PlayerConfig {
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public int mMaxDelayTime = 5000;
    public int mStartBufferDuration = 500;
    public int mHighBufferDuration = 3000;
    public int mMaxBufferDuration = 50000;
    public int mPositionTimerIntervalMs = 500;
    public boolean mClearFrameWhenStop = false;
    public boolean mDisableVideo = false;
}
