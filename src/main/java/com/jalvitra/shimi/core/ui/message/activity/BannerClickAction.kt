/*
 * Handles a tap on the chat input banner: it hides the tips image, then routes to the touch target
 * stored in the banner info.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.ChatInputBannerInfo
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.core.R

class BannerClickAction(
    private val activity: PrivateConversationActivity,
    private val info: ChatInputBannerInfo
) : (View) -> Unit {
    fun onBannerClick(clickedView: View) {
        // The view is looked up by id on every click; the clicked view passed in is not used.
        activity.findViewById<SimpleDraweeView>(R.id.sdv_input_tips).setGone()
        NavigationHelper.handleTouchJump(info.touchType, info.touchValue, activity)
    }

    override fun invoke(clickedView: View) {
        onBannerClick(clickedView)
    }
}
