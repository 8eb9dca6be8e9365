/*
 * Wraps a no-argument lambda as an AutoCompleteTextView listener, calling it each time the
 * dropdown is dismissed.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.AutoCompleteTextView

public class AutoCompleteTextViewDismissAdapter(private val function: () -> Unit) : AutoCompleteTextView.OnDismissListener {
    override fun onDismiss() {
        function.invoke()
    }
}
