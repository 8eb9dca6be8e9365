/*
 * Opens the video call price sheet from the home page only when invoked with true. Its userId
 * comes from the view model's getTogetherType.
 */
package com.jalvitra.shimi.core.ui.homepage

import com.jalvitra.shimi.comn.ui.fragment.CallPriceFragment

class CallPriceDialogCallback(private val activity: HomePageActivity) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show) {
            CallPriceFragment.newInstance(
                type = "Video",
                userId = activity.viewModel.getTogetherType(),
                from = "Home"
            ).show(activity.getSupportFragmentManager(), "FemaleCallFragment")
        }
    }
}
