/*
 * Forwards TimePicker changes to a lambda with the picker, the hour of day (0 to 23) and minute.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.TimePicker

public class TimePickerTimeChangedAdapter(private val function: (TimePicker?, Int, Int) -> Unit) : TimePicker.OnTimeChangedListener {
    override fun onTimeChanged(picker: TimePicker?, hourOfDay: Int, minute: Int) {
        function.invoke(picker, hourOfDay, minute)
    }
}
