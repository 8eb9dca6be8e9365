/*
 * The kind of list load; ReactiveData treats any type except LOAD_MORE as a refresh.
 */
package com.jalvitra.shimi.comn.basic

enum class QueryType {
    INIT, REFRESH, LOAD_MORE
}
