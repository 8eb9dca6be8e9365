package com.aliyun.player.nativeclass;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its CacheConfig. The stand-in player downloads nothing, so it
// caches nothing; the settings are kept.

/** Local cache settings of a player. */
public class CacheConfig {
    public boolean mEnable = false;
    public long mMaxDurationS = 0;
    public String mDir;
    public int mMaxSizeMB = 0;
}
