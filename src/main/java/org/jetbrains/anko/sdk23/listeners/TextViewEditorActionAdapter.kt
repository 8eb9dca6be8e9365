/*
 * Adapts a lambda to TextView editor actions, passing view, action id and key event, which can be
 * null; returning true consumes the action.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.KeyEvent
import android.widget.TextView

public class TextViewEditorActionAdapter(private val function: (TextView?, Int, KeyEvent?) -> Boolean) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return function.invoke(view, actionId, event)
    }
}
