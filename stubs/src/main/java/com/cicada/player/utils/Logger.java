package com.cicada.player.utils;

// Stand-in for the Aliyun player's core logger (native code, served by no registry here): the
// called members of its Logger, the log level type.

/** The player core's log. */
public class Logger {
    /** Level of a log line. */
    public enum LogLevel {
        LOG_LEVEL_NONE,
        LOG_LEVEL_ERROR,
        LOG_LEVEL_WARNING,
        LOG_LEVEL_INFO,
        LOG_LEVEL_DEBUG
    }
}
