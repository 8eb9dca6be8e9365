/*
 * Forwards NumberPicker scroll-state changes to a lambda, passing the picker and the scroll-state
 * constant unchanged.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.NumberPicker

public class NumberPickerScrollAdapter(private val function: (NumberPicker?, Int) -> Unit) : NumberPicker.OnScrollListener {
    override fun onScrollStateChange(picker: NumberPicker?, scrollState: Int) {
        function.invoke(picker, scrollState)
    }
}
