package com.tonyodev.fetch2

// Stand-in for Fetch2's FetchNotificationManager (the SDK is served by no registry here): the
// called members only.

/** Maps a namespace to the Fetch instance whose downloads its notifications act on. */
interface FetchNotificationManager {
    fun getFetchInstanceForNamespace(namespace: String): Fetch
}
