// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** The picked row of each column, given on returnData; v is the submit view, or null when returnData is called directly. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
