package com.jalvitra.shimi.comn.ext

import androidx.lifecycle.viewModelScope
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The blocks of one BaseViewModel.launch call: onRequest holds the request, onError gets what it
 * throws.
 */
class ViewModelRequestScope {
    internal var request: (suspend () -> Unit)? = null
    internal var error: (suspend (Throwable) -> Unit)? = null

    fun onRequest(block: suspend () -> Unit) {
        request = block
    }

    fun onError(block: suspend (Throwable) -> Unit) {
        error = block
    }
}

/**
 * Runs the onRequest block in viewModelScope (main thread) through requestForViewModel, so a
 * throw goes to the onError block instead of the caller.
 */
fun BaseViewModel.launch(block: ViewModelRequestScope.() -> Unit): Job {
    val scope = ViewModelRequestScope().apply(block)
    return viewModelScope.launch {
        val request = scope.request ?: return@launch
        requestForViewModel(request, scope.error)
    }
}
