/*
 * Keeps every request as an Entry in a map by id and runs each one on the pool as a Job, ordered
 * by priority and then by enqueue order. Reports go through post, which reads the listener set
 * only when the main thread runs the report. Unlike Fetch2, it fires only the started, progress,
 * block, completed and error callbacks, and never onAdded, onQueued, onCancelled or onRemoved.
 */
package com.tonyodev.fetch2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.tonyodev.fetch2core.DownloadBlock
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

// Part of the Fetch2 stand-in (the SDK is served by no registry here): the queue behind Fetch.
// Downloads run on worker threads (as many as the concurrent limit), highest priority first, and
// every listener callback is posted to the main looper.

internal class FetchImpl(private val config: FetchConfiguration) : Fetch {
    override val namespace: String = config.namespace
    override val isClosed: Boolean = false

    private enum class State { QUEUED, DOWNLOADING, COMPLETED, FAILED }

    private class Entry(val request: Request, val namespace: String) {
        @Volatile var state = State.QUEUED
        @Volatile var error = Error.UNKNOWN
        @Volatile var downloaded = 0L
        @Volatile var total = -1L
        @Volatile var removed = false

        fun snapshot(): Snapshot = Snapshot(
            request.id, namespace, request.url, request.file,
            if (total > 0) ((downloaded * 100) / total).toInt().coerceIn(0, 100) else if (state == State.COMPLETED) 100 else -1,
            downloaded,
        )
    }

    private data class Snapshot(
        override val id: Int,
        override val namespace: String,
        override val url: String,
        override val file: String,
        override val progress: Int,
        val downloaded: Long,
    ) : Download

    private data class Block(
        override val downloadId: Int,
        override val blockPosition: Int,
        override val downloadedBytes: Long,
    ) : DownloadBlock

    private inner class Job(val entry: Entry, val order: Long) : Runnable, Comparable<Job> {
        override fun compareTo(other: Job): Int {
            val byPriority = other.entry.request.priority.value.compareTo(entry.request.priority.value)
            return if (byPriority != 0) byPriority else order.compareTo(other.order)
        }

        override fun run() = download(entry)
    }

    private val lock = Any()
    private val listeners = LinkedHashSet<FetchListener>()
    private val entries = LinkedHashMap<Int, Entry>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val order = AtomicLong()
    private val executor: ThreadPoolExecutor by lazy {
        val threads = config.concurrentLimit.coerceAtLeast(1)
        ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, PriorityBlockingQueue<Runnable>()) { runnable ->
            Thread(runnable, "fetch-$namespace").apply { isDaemon = true }
        }.apply { allowCoreThreadTimeOut(true) }
    }

    override fun enqueue(request: Request): Fetch {
        val entry = Entry(request, namespace)
        synchronized(lock) {
            val existing = entries[request.id]
            if (existing != null) {
                if (existing.state == State.QUEUED || existing.state == State.DOWNLOADING) return this
                if (existing.state == State.COMPLETED && File(existing.request.file).exists()) {
                    val snapshot = existing.snapshot()
                    post { it.onCompleted(snapshot) }
                    return this
                }
            }
            entries[request.id] = entry
        }
        executor.execute(Job(entry, order.incrementAndGet()))
        return this
    }

    override fun addListener(listener: FetchListener): Fetch = addListener(listener, false)

    override fun addListener(listener: FetchListener, notify: Boolean): Fetch {
        val current = synchronized(lock) {
            listeners.add(listener)
            if (notify) entries.values.toList() else emptyList()
        }
        for (entry in current) {
            val snapshot = entry.snapshot()
            when (entry.state) {
                State.COMPLETED -> mainHandler.post { listener.onCompleted(snapshot) }
                State.DOWNLOADING -> mainHandler.post { listener.onProgress(snapshot, -1, -1) }
                State.FAILED -> {
                    val error = entry.error
                    mainHandler.post { listener.onError(snapshot, error, null) }
                }
                State.QUEUED -> {}
            }
        }
        return this
    }

    override fun removeListener(listener: FetchListener): Fetch {
        synchronized(lock) { listeners.remove(listener) }
        return this
    }

    override fun getListenerSet(): Set<FetchListener> = synchronized(lock) { LinkedHashSet(listeners) }

    override fun remove(id: Int): Fetch {
        // Dropping the entry only marks it removed: a running attempt stops at its next progress
        // check and reports nothing. No listener hears of the removal, whereas Fetch2 calls
        // onRemoved.
        synchronized(lock) { entries.remove(id)?.removed = true }
        return this
    }

    override fun removeGroup(id: Int): Fetch {
        synchronized(lock) {
            val iterator = entries.values.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.request.groupId == id) {
                    entry.removed = true
                    iterator.remove()
                }
            }
        }
        return this
    }

    /** Runs on a worker: tries the download once plus the configured retries. */
    private fun download(entry: Entry) {
        var attempt = 0
        while (!entry.removed) {
            entry.state = State.DOWNLOADING
            entry.downloaded = 0
            entry.total = -1
            val started = entry.snapshot()
            post { it.onStarted(started, listOf(Block(started.id, 0, 0)), 1) }
            val (error, failure) = try {
                val status = runDownload(entry)
                if (entry.removed) return
                if (status in 200..299) {
                    entry.state = State.COMPLETED
                    val done = entry.snapshot()
                    post { it.onCompleted(done) }
                    return
                }
                Error.REQUEST_NOT_SUCCESSFUL to IOException("HTTP $status")
            } catch (e: Exception) {
                if (entry.removed) return
                val reason = when (e) {
                    is UnknownHostException -> Error.UNKNOWN_HOST
                    is SocketTimeoutException -> Error.CONNECTION_TIMED_OUT
                    is FileNotFoundException -> Error.FILE_NOT_CREATED
                    is IOException -> Error.UNKNOWN_IO_ERROR
                    else -> Error.UNKNOWN
                }
                reason to e
            }
            if (attempt++ < config.maxAutoRetryAttempts) continue
            entry.state = State.FAILED
            entry.error = error
            val failed = entry.snapshot()
            post { it.onError(failed, error, failure) }
            return
        }
    }

    /** One attempt; progress is reported at most once per reporting interval. */
    private fun runDownload(entry: Entry): Int {
        val startedAt = SystemClock.uptimeMillis()
        var lastReport = startedAt
        return config.httpDownloader.execute(entry.request.url, File(entry.request.file)) { downloaded, total ->
            entry.downloaded = downloaded
            entry.total = total
            val now = SystemClock.uptimeMillis()
            if (now - lastReport >= config.progressReportingIntervalMillis) {
                lastReport = now
                val elapsed = (now - startedAt).coerceAtLeast(1)
                val perSecond = downloaded * 1000 / elapsed
                val eta = if (total > 0 && perSecond > 0) (total - downloaded) * 1000 / perSecond else -1
                val snapshot = entry.snapshot()
                post {
                    it.onProgress(snapshot, eta, perSecond)
                    it.onDownloadBlockUpdated(snapshot, Block(snapshot.id, 0, downloaded), 1)
                }
            }
            !entry.removed
        }
    }

    /** Calls every listener registered when the main thread runs the report. */
    private fun post(event: (FetchListener) -> Unit) {
        mainHandler.post {
            val current = synchronized(lock) { listeners.toList() }
            current.forEach(event)
        }
    }
}
