package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its AliListPlayer.

/** A player over a list of sources, each known by a uid, moved between with moveTo. */
public interface AliListPlayer extends AliPlayer {
    /** Adds a video by its vid under uid. */
    void addVid(String vid, String uid);

    /** Loads and prepares the source of uid. */
    void moveTo(String uid);

    /** Loads and prepares the source of uid with these credentials. */
    void moveTo(String uid, StsInfo stsInfo);

    int getPreloadCount();

    void setPreloadCount(int count);
}
