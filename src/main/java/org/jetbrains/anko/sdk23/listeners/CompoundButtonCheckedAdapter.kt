/*
 * Turns a lambda into a CompoundButton checked-change listener, forwarding the button and its new
 * checked state as given.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.CompoundButton

public class CompoundButtonCheckedAdapter(private val function: (CompoundButton?, Boolean) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        function.invoke(button, isChecked)
    }
}
