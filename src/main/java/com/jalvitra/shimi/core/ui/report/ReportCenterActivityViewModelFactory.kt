/*
 * Exposes the activity's default ViewModelProvider.Factory as a no-argument function, reading it
 * from the activity only when invoked rather than at construction.
 */
package com.jalvitra.shimi.core.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ReportCenterActivityViewModelFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
