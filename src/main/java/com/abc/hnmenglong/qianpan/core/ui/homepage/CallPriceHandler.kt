/*
 * When invoked with true, shows the video call price dialog for the user on the home page; when
 * invoked with false, it does nothing.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ui.fragment.CallPriceFragment

class CallPriceHandler(
    private val activity: QPHomePageActivity
) : (Boolean) -> Unit {
    override fun invoke(supportFullPrivateVideo: Boolean) {
        showCallPrice(supportFullPrivateVideo)
    }

    private fun showCallPrice(supportFullPrivateVideo: Boolean) {
        if (supportFullPrivateVideo) {
            // The fragment gets the fixed "Video" and "Home" arguments and the user id from the
            // activity's view model.
            val newFragment: BaseDialogFragment = CallPriceFragment.newInstance(
                "Video", activity.homePageViewModel.userId, "Home"
            )
            newFragment.show(activity.supportFragmentManager, "FemaleCallFragment")
        }
    }
}
