package com.jalvitra.shimi.comn.basic

/**
 * A request's outcome for the views: its state, the query it answers, the data or the error.
 */
class ReactiveData<T>(
    val state: NetStateType,
    var queryType: QueryType? = null,
    val response: T? = null,
    val errorResponse: ResponseError? = null
) {
    val t: T? get() = response
    val error: ResponseError? get() = errorResponse
    val isSuccess: Boolean get() = state == NetStateType.SUCCESS
    val isRefresh: Boolean get() = queryType != QueryType.LOAD_MORE

    fun requireT(): T = response!!

    private var handled = false

    /** True the first time it is asked: a result kept by a shared view model is new to one observer only. */
    fun isNew(): Boolean {
        val new = !handled
        handled = true
        return new
    }
}
