package com.tonyodev.fetch2

// Stand-in for Fetch2's Download (the SDK is served by no registry here): the called members only.

/** A download as a Fetch instance reports it to listeners: a snapshot taken at the report. */
interface Download {
    val id: Int
    val namespace: String
    val url: String
    /** Absolute or relative path of the file, as given in the Request. */
    val file: String
    /** 0 to 100, or -1 while the total size is unknown. */
    val progress: Int
}
