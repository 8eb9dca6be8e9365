/*
 * Adapts a lambda to RadioGroup check changes, passing the group and checked button id, or -1 when
 * cleared.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.RadioGroup

public class RadioGroupCheckedAdapter(private val function: (RadioGroup?, Int) -> Unit) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        function.invoke(group, checkedId)
    }
}
