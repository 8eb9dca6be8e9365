package com.aliyun.player;

import android.content.Context;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its AliPlayerFactory. The players it makes render nothing; see
// ClockPlayer.

/** Makes players. */
public final class AliPlayerFactory {
    private AliPlayerFactory() {
    }

    public static AliPlayer createAliPlayer(Context context) {
        return new ClockPlayer();
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new ClockPlayer();
    }
}
