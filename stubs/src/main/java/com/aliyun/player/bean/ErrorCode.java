package com.aliyun.player.bean;

// Stand-in for the Aliyun video player SDK (a renderer with native code, served by no registry
// here): the called members of its ErrorCode. The values are the stand-in's own.

/** Why playback failed. */
public enum ErrorCode {
    /** The credentials of a vid source have expired. */
    ERROR_SERVER_POP_TOKEN_EXPIRED(0x20030101),
    /** The play auth of a vid source has expired. */
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME(0x20030102),
    /** The list player was moved to a uid it was never given. */
    ERROR_SOURCE_NOT_FOUND(0x20040001);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
