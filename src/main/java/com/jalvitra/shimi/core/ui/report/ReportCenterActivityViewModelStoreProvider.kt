/*
 * Wraps the activity's ViewModelStore in a no-argument function, fetching it from the activity on
 * each invoke call instead of at construction.
 */
package com.jalvitra.shimi.core.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ReportCenterActivityViewModelStoreProvider(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
