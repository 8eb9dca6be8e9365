// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a time within the range, one column per shown field (year to seconds); the result goes to
 * the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final ColumnList[] columns = new ColumnList[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        initViews();
        start = pickerOptions.startDate != null ? (Calendar) pickerOptions.startDate.clone() : boundary(1900, 0, 1, 0, 0, 0);
        end = pickerOptions.endDate != null ? (Calendar) pickerOptions.endDate.clone() : boundary(2100, 11, 31, 23, 59, 59);
        current.setTimeInMillis(pickerOptions.date != null ? pickerOptions.date.getTimeInMillis() : System.currentTimeMillis());
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(pickerOptions.bgColorWheel);
        int minHeight = 0;
        for (int f = 0; f < FIELDS.length; f++) {
            // In this stub a null type shows all six columns and a type array shorter than six
            // hides the fields it lacks, while the library reads type as exactly six flags, year
            // to seconds.
            boolean shown = pickerOptions.type == null || (f < pickerOptions.type.length && pickerOptions.type[f]);
            if (!shown) {
                continue;
            }
            final int field = f;
            ColumnList column = new ColumnList(context, pickerOptions);
            column.setOnSelectListener(index -> onColumnSelected(field, index));
            columns[f] = column;
            row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            minHeight = column.visibleHeight();
        }
        setContent(row, minHeight, this::returnData);
        refreshColumns();
    }

    private static Calendar boundary(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    /** Lowest value field f may take, given the fields above it. */
    private int min(int f) {
        for (int i = 0; i < f; i++) {
            if (current.get(FIELDS[i]) != start.get(FIELDS[i])) {
                return current.getActualMinimum(FIELDS[f]);
            }
        }
        return start.get(FIELDS[f]);
    }

    /** Highest value field f may take, given the fields above it. */
    private int max(int f) {
        for (int i = 0; i < f; i++) {
            if (current.get(FIELDS[i]) != end.get(FIELDS[i])) {
                return current.getActualMaximum(FIELDS[f]);
            }
        }
        return end.get(FIELDS[f]);
    }

    /** Sets one field; a year or month change keeps the day within the new month. */
    private void put(int f, int value) {
        if (FIELDS[f] == Calendar.YEAR || FIELDS[f] == Calendar.MONTH) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[f], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[f], value);
        }
    }

    private void onColumnSelected(int f, int index) {
        put(f, min(f) + index);
        // Lower fields are pulled back into the range the new value allows.
        for (int g = f + 1; g < FIELDS.length; g++) {
            int value = current.get(FIELDS[g]);
            if (value < min(g)) {
                put(g, min(g));
            } else if (value > max(g)) {
                put(g, max(g));
            }
        }
        refreshColumns();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void refreshColumns() {
        for (int f = 0; f < FIELDS.length; f++) {
            ColumnList column = columns[f];
            if (column == null) {
                continue;
            }
            int lo = min(f);
            int hi = max(f);
            List<String> items = new ArrayList<>();
            for (int v = lo; v <= hi; v++) {
                // Calendar months count from 0 and are shown from 1.
                int shown = FIELDS[f] == Calendar.MONTH ? v + 1 : v;
                items.add((f >= 3 && shown < 10 ? "0" + shown : String.valueOf(shown)) + LABELS[f]);
            }
            column.setItems(items);
            column.select(current.get(FIELDS[f]) - lo);
        }
    }

    /** Hands the selected time to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }
}
