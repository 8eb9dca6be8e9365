/*
 * Shows a web page in a bottom dialog over a chat or call. newInstance packs the URL, the optional
 * partner and the source type into arguments, and initViews reads them back, sizes and loads the
 * web view, and wires the page callbacks. onPageAction routes the page's actions: closing,
 * recharge, gift sending through H5ViewModel, and anything else to NavigationHelper. The view
 * model's gift result is observed and handed back to the page by a JavaScript call. The web view
 * is destroyed together with the fragment's view.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.constant.AppConstants
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.viewmodel.H5ViewModel
import com.jalvitra.shimi.comn.widgets.ActionBean
import com.jalvitra.shimi.comn.widgets.BaseWebView
import com.jalvitra.shimi.comn.widgets.WebCallbackAdapter

/**
 * 聊天/通话页内弹出的 H5 页面(底部弹窗)。
 * user is the other side of the chat or call: gifts the page sends go to them, tagged with
 * sourceType ("Chat", "Video").
 */
class H5Fragment : BaseDialogFragment() {

    companion object {
        private const val KEY_USER = "USER"
        private const val KEY_SOURCE_TYPE = "source_type"

        /**
         * Everything goes into arguments, so initViews can read it back after the fragment is
         * recreated. Without a user the page cannot send gifts, because sendGift returns early.
         */
        fun newInstance(url: String, user: ChatUser? = null, sourceType: String = ""): H5Fragment {
            val fragment = H5Fragment()
            fragment.arguments = Bundle().apply {
                putString(AppConstants.webUrlKey, url)
                if (user != null) putParcelable(KEY_USER, user)
                putString(KEY_SOURCE_TYPE, sourceType)
            }
            return fragment
        }
    }

    /**
     * Filled from arguments in initViews and empty until then.
     */
    private var mUrl: String = ""

    /**
     * Null when no user was passed, and sendGift then does nothing.
     */
    private var targetUser: ChatUser? = null

    private var sourceType: String = ""

    private val mViewModel by viewModels<H5ViewModel>()

    override fun getLayoutId(): Int = R.layout.fragment_h5

    /**
     * Full width and height at bottom gravity; the page inside is sized separately in initViews.
     */
    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun initViews() {
        mUrl = arguments?.getString(AppConstants.webUrlKey).orEmpty()
        sourceType = arguments?.getString(KEY_SOURCE_TYPE).orEmpty()
        targetUser = arguments?.getParcelable(KEY_USER)
        targetUser?.let {
            // Set only when there is a partner; it pairs the current user with that partner.
            mViewModel.userInfo = TotalUserInfo(ConversationConverter.getCurrentUser(), it)
        }

        val webView = ViewCompat.requireViewById<BaseWebView>(requireView(), R.id.web_view)
        // The page height follows the w/h query parameters as an aspect ratio, else 527dp.
        val params = ChatUtils.parseQueryParams(mUrl)
        val width = params["w"]?.toIntOrNull() ?: 0
        val height = params["h"]?.toIntOrNull() ?: 0
        webView.layoutParams = webView.layoutParams.apply {
            // For example, a 1080px screen with w=750 and h=1000 gives 1080*1000/750 = 1440px. The
            // math is integer, and a missing, zero or non-numeric w or h falls back to 527dp.
            this.height = if (width == 0 || height == 0) dp2px(527) else ScreenUtils2.getScreenWidth() * height / width
        }
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setWebViewListener(object : WebCallbackAdapter() {
            override fun handleAction(actionBean: ActionBean) {
                onPageAction(actionBean)
            }

            // The page asked for another page: it opens full screen.
            override fun loadUrl(url: String) {
                WebActivity.start(requireActivity(), url)
            }
        })
        // Tapping above the page closes it.
        ViewCompat.requireViewById<View>(requireView(), R.id.fl_root).clickHandler { dismiss() }

        mViewModel.sendGiftSuccess.observe(this) {
            // Lets the page refresh after its gift went out.
            view?.findViewById<BaseWebView>(R.id.web_view)?.loadUrl("javascript:__onGetSendGiftResult__()")
        }
        mViewModel.sendGiftError.observe(this) { e ->
            if (e is ResponseError) NavigationHelper.handleBusiError(e)
        }

        // An empty URL leaves the page blank.
        if (mUrl.isNotEmpty()) webView.loadUrl(NavigationHelper.buildApiUrl(mUrl))
    }

    private fun onPageAction(actionBean: ActionBean) {
        when (actionBean.action) {
            "closeWebView" -> dismiss()
            "jumpToRecharge" -> {
                // Opened for a result with request code 1 on the host activity, not on this
                // fragment.
                ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation(requireActivity(), 1)
            }
            "doLotteryDraw" -> sendGift(actionBean)
            else -> NavigationHelper.handleAction(actionBean, requireActivity())
        }
    }

    /**
     * The page asks to send "times" of the gift in "giftInfo" (JSON) to the chat partner.
     */
    private fun sendGift(actionBean: ActionBean) {
        // The call ends silently when param or the partner is missing, when times is not an Int,
        // or when giftInfo is not a String.
        val param = actionBean.param ?: return
        val user = targetUser ?: return
        try {
            val times = param["times"] as? Int ?: return
            val giftJson = param["giftInfo"] as? String ?: return
            val gift = JsonUtils.fromJson(giftJson, LiveGiftDto::class.java)
            val form = SendChatGiftForm(
                friendId = user.userId,
                chatGiftId = gift.chatGiftId,
                count = times,
                fromBag = "False",
                prodType = gift.prodType,
                sourceType = sourceType,
            )
            // The page hears back only through the sendGiftSuccess observer set up in initViews.
            mViewModel.sendGift(form, gift)
        } catch (e: Exception) {
            // A giftInfo that fails to parse lands here and is only printed.
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        // Torn down before super, while the web view can still be reached through view.
        view?.findViewById<BaseWebView>(R.id.web_view)?.let {
            it.removeAllViews()
            it.destroy()
        }
        super.onDestroyView()
    }
}
