/*
 * Wraps a lambda as ViewStub.OnInflateListener, passing the stub and the view it was inflated
 * into.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View
import android.view.ViewStub

class ViewStubOnInflateListener(private val function: (ViewStub?, View?) -> Unit) : ViewStub.OnInflateListener {
    override fun onInflate(stub: ViewStub?, inflated: View?) {
        return function(stub, inflated)
    }
}
