/*
 * Tracks NetRequest objects, grouped by caller id, so that all of one caller's requests can be
 * disposed together. Every method is synchronized on the object, so the map is only read or
 * changed under that single lock.
 */
package com.jalvitra.shimi.comn.locator

object SubscriptionRegistry {
    private val subscribers: MutableMap<String, MutableList<NetRequest<*>>> = hashMapOf()

    @Synchronized
    fun register(subscriber: NetRequest<*>) {
        // A request with no caller id is not tracked, so cancelAll can never dispose it.
        val callerId = subscriber.callerId ?: return
            addSubscriber(callerId, subscriber)
    }
    @Synchronized
    fun addSubscriber(callerId: String, subscriber: NetRequest<*>) {
        // Duplicates are kept: a request registered twice appears twice in the list.
        val subscribers = subscribers[callerId] ?: mutableListOf()
        subscribers.add(subscriber)
        this.subscribers[callerId] = subscribers
    }
    @Synchronized
    fun cancelAll(callerId: String) {
        // Disposes every tracked request for the caller, then drops the caller's entry.
        subscribers[callerId]?.forEach{
            it.dispose()
        }
        subscribers.remove(callerId)
    }
    @Synchronized
    fun unregister(callerId: String, subscriber: NetRequest<*>?) {
        if (subscriber == null)
            return
        var subscribers = subscribers[callerId]
        subscribers?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()){
                val sub = iterator.next()
               // Only the first equal entry is disposed and removed. If no entry is equal, nothing
               // is disposed, though the caller's key is still dropped if its list is empty.
               if (subscriber.equals(sub)){
                   subscriber.dispose()
                   iterator.remove()
                   break
               }
            }
            if (it.isEmpty()){
                this.subscribers.remove(callerId)
            }
        }
    }


}
