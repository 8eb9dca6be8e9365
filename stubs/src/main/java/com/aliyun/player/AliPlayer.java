package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its AliPlayer.

/** A player of one source. */
public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource urlSource);
}
