/*
 * Forwards NumberPicker value changes to a lambda with the picker, then the previous value, then
 * the new one.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.NumberPicker

public class NumberPickerValueChangeAdapter(private val function: (NumberPicker?, Int, Int) -> Unit) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        function.invoke(picker, oldVal, newVal)
    }
}
