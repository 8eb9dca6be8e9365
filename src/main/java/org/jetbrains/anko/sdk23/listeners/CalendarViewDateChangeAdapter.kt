/*
 * Forwards CalendarView date changes to a lambda, passing the view, year, month and day unchanged;
 * Android's month is zero-based.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.CalendarView

public class CalendarViewDateChangeAdapter(private val function: (CalendarView?, Int, Int, Int) -> Unit) : CalendarView.OnDateChangeListener {
    override fun onSelectedDayChange(view: CalendarView?, year: Int, month: Int, dayOfMonth: Int) {
        function.invoke(view, year, month, dayOfMonth)
    }
}
