package com.aliyun.player.bean;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its InfoCode.

/** Kinds of player info events. */
public enum InfoCode {
    /** extraValue is the position in ms. */
    CurrentPosition,
    /** extraValue is the buffered position in ms. */
    BufferedPosition,
    /** Playback started by itself after prepare, with auto play on. */
    AutoPlayStart,
    /** Playback went back to the start, with loop on. */
    LoopingStart
}
