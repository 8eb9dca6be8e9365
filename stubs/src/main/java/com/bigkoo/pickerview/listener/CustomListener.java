// Replacement of Android-PickerView's called members (com.bigkoo.pickerview is served by no registry here).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the inflated custom layout (setLayoutRes) so its own views can be bound. */
public interface CustomListener {
    void customLayout(View v);
}
