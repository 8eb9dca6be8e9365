package com.tonyodev.fetch2

// Stand-in for Fetch2's Error (the SDK is served by no registry here): the reasons the stand-in
// reports to FetchListener.onError.

/** Why a download failed. */
enum class Error(val value: Int) {
    UNKNOWN(-1),
    UNKNOWN_HOST(5),
    CONNECTION_TIMED_OUT(7),
    REQUEST_NOT_SUCCESSFUL(11),
    UNKNOWN_IO_ERROR(12),
    FILE_NOT_CREATED(14),
}
