package com.tonyodev.fetch2

// Stand-in for Fetch2's Fetch (the SDK is served by no registry here): the called members only.
// Downloads really run, over the configured downloader, and are kept in memory (not across
// process restarts as the SDK's database keeps them).

/** A download queue for one namespace; listeners hear about its downloads on the main thread. */
interface Fetch {
    /** The stand-in never closes an instance, so this stays false. */
    val isClosed: Boolean
    val namespace: String

    /**
     * Queues the request. A request whose download is already queued or running is ignored; one
     * already completed whose file still exists is reported completed again instead of
     * downloading anew.
     */
    fun enqueue(request: Request): Fetch

    fun addListener(listener: FetchListener): Fetch

    /** With [notify], the listener is told at once the state of every download already managed. */
    fun addListener(listener: FetchListener, notify: Boolean): Fetch

    fun removeListener(listener: FetchListener): Fetch

    fun getListenerSet(): Set<FetchListener>

    /** Stops managing the download (stopping it if it runs); its file is kept. */
    fun remove(id: Int): Fetch

    /** [remove] for every download of the group. */
    fun removeGroup(id: Int): Fetch

    companion object Impl {
        /** A new instance over the configuration. */
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(fetchConfiguration)
    }
}
