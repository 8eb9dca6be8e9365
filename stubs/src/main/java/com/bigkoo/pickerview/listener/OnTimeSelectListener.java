// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** The picked time, given on returnData; v is the submit view, or null when returnData is called directly. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
