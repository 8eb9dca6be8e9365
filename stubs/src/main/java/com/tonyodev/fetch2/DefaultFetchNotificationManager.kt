package com.tonyodev.fetch2

import android.content.Context

// Stand-in for Fetch2's DefaultFetchNotificationManager (the SDK is served by no registry here):
// the called members only. The stand-in posts no download notifications.

/** Base of an app's notification manager; the app says which Fetch serves a namespace. */
abstract class DefaultFetchNotificationManager(context: Context) : FetchNotificationManager {
    protected val context: Context = context.applicationContext ?: context

    abstract override fun getFetchInstanceForNamespace(namespace: String): Fetch
}
