/*
 * Hosts a web page in a dialog fragment and bridges named page actions to native behaviour.
 * newInstance puts the URL and an optional user into the arguments. onCreate then appends a
 * timestamp to the URL, and initViews reads that URL to size the web view, register observers and
 * web callbacks, and load the page. The page's actions post events, send gifts through the view
 * model, open routed screens or close the dialog. Gift results return through the view model's
 * observers and call back into the page, and a successful payment event reloads it.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.events.StartRedEnvelopeRainGame
import com.jalvitra.shimi.comn.bean.forms.SendChatGiftForm
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.viewmodel.H5ViewModel
import com.jalvitra.shimi.comn.widgets.ActionBean
import com.jalvitra.shimi.comn.widgets.BaseWebView
import com.jalvitra.shimi.comn.widgets.WebCallbackAdapter
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 游戏H5页面
 */
class WebH5Fragment : BaseDialogFragment() {

    companion object {

        /**
         * The user is stored only when non-null; without it targetUser stays null and
         * doLotteryDraw returns early. No "source_type" is written here, so sourceType stays empty
         * unless the caller adds that argument.
         */
        fun newInstance(url: String, user: ChatUser? = null): WebH5Fragment {
            val fragment = WebH5Fragment()
            val args = Bundle()
            args.putString("web_url", url)
            if (user != null) {
                args.putParcelable("USER", user)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * page_url
     */
    private var mUrl: String = ""

    /**
     * Disposed in onDestroyView when it has been set.
     */
    private var mCloseDisposable: Disposable? = null

    private val mViewModel by viewModels<H5ViewModel>()

    /**
     * Lazy, so the alert is built only on the first close attempt for a URL containing "hcxj".
     */
    private val mCloseDialog by lazy {
        MessageAlertDialog(requireActivity())
    }

    private var targetUser: ChatUser? = null

    /**
     * Public and overwritten in initViews from the "source_type" argument. It is passed into every
     * gift form.
     */
    var sourceType: String = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_game_h5
    }

    override fun configDialog() {
        setDialogSize(80, -1, -1)
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // The timestamp makes each opening request a distinct URL, e.g. "a/game" becomes
        // "a/game?_t=<millis>", while "a/game?w=1" becomes "a/game?w=1&_t=<millis>".
        mUrl = arguments?.getString("web_url", "") ?: ""
        if (mUrl.contains("?")) {
            mUrl += "&_t=${System.currentTimeMillis()}"
        } else {
            mUrl += "?_t=${System.currentTimeMillis()}"
        }
    }

    /**
     * Tears down the web view after the base class and then releases the close subscription.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<BaseWebView>(R.id.webView).reload()
        requireView().findViewById<BaseWebView>(R.id.webView).removeAllViews()
        requireView().findViewById<BaseWebView>(R.id.webView).destroy()
        mCloseDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun initViews() {
        // Back presses are routed through onDialogKeyDown, so they follow the same close rules as
        // tapping the root layout.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            onDialogKeyDown(dialog, keyCode, event)
        }
        val params = ChatUtils.parseQueryParams(mUrl)
        // A missing, non-numeric or zero "w" or "h" falls back to a fixed 527dp height.
        val width = params["w"]?.toIntOrNull() ?: 0
        val height = params["h"]?.toIntOrNull() ?: 0
        val layoutParams = requireView().findViewById<BaseWebView>(R.id.webView).layoutParams
        if (width == 0 || height == 0) {
            layoutParams.height = dp2px(527)
        } else {
            // Keeps the page's aspect ratio at full screen width with integer arithmetic. For
            // example, w=750, h=1000 on a 1080px screen gives 1080*1000/750 = 1440px. Multiplying
            // first avoids truncating the ratio.
            layoutParams.height = (ScreenUtils2.getScreenWidth() * height / width)
        }
        requireView().findViewById<BaseWebView>(R.id.webView).layoutParams = layoutParams
        sourceType = arguments?.getString("source_type") ?: ""
        targetUser = arguments?.getParcelable<ChatUser>("USER")
        // userInfo on the view model is filled only when a target user was passed, pairing it with
        // the current user.
        targetUser?.let {
            val user = ConversationConverter.getCurrentUser()
            mViewModel.userInfo = TotalUserInfo(user, it)
        }
        // Observers are registered before the page loads, so gift results triggered by the page
        // are not missed.
        initViewModel()
        // 设置 WebView 背景透明
        requireView().findViewById<BaseWebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<BaseWebView>(R.id.webView).background?.alpha = 0
        // 关闭滚动容器与滚动条
        requireView().findViewById<BaseWebView>(R.id.webView).setScrollContainer(false)
        requireView().findViewById<BaseWebView>(R.id.webView).isVerticalScrollBarEnabled = false
        requireView().findViewById<BaseWebView>(R.id.webView).isHorizontalScrollBarEnabled = false
        initEvents()
        loadUrl(NavigationHelper.buildApiUrl(mUrl))
    }

    /**
     * Reloads the same timestamped URL, passed through buildApiUrl as on first load.
     */
    override fun reCoverView() {
        loadUrl(NavigationHelper.buildApiUrl(mUrl))
    }

    override fun isRegisterEventBus(): Boolean {
        // Returning true lets receivePayResult receive payment events.
        return true
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        // Only a successful payment reloads the page. The view lookup is null-safe because the
        // event can arrive after the view is gone.
        if (result.payResult == PayResult.PAY_SUCCESS) {
            val view = view?.findViewById<BaseWebView>(R.id.webView)
            view?.reload()
        }
    }

    private fun initEvents() {
        requireView().findViewById<BaseWebView>(R.id.webView).setWebViewListener(object :
            WebCallbackAdapter() {
            // Dispatches on the action name sent by the page. Any name not matched here goes to
            // NavigationHelper.
            override fun handleAction(actionBean: ActionBean) {
                when (actionBean.action) {
                    "startRedEnvelopeRainGame" -> {
                        // inviteId must arrive as a numeric string; anything else yields null, and
                        // the event is still posted before the dialog closes.
                        val inviteId: Long? =
                            (actionBean.param?.get("inviteId") as? String)?.toLongOrNull()
                        EventBus.getDefault().post(StartRedEnvelopeRainGame(inviteId))
                        dismiss()
                    }

                    "doLotteryDraw" -> {
                        if (actionBean.param.isNullOrEmpty()) return
                        try {
                            // times must be an Int or the action is ignored. A missing or
                            // non-string giftInfo throws inside the try and is only printed. No
                            // gift is sent without a target user.
                            val times = actionBean.param!!["times"] as? Int ?: return
                            val giftJson = actionBean.param!!["giftInfo"] as String
                            val gift = JsonUtils.fromJson(giftJson, LiveGiftDto::class.java)
                            val user = targetUser?.userId ?: return
                            val form = SendChatGiftForm(
                                friendId = user,
                                chatGiftId = gift.chatGiftId,
                                count = times,
                                fromBag = "False",
                                prodType = gift.prodType,
                                sourceType = sourceType,
                            )
                            mViewModel.sendGift(form, gift)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    "openRedEnvelopeRainGameSetting" -> {
                        // Returns quietly if the route does not resolve to a bottom sheet.
                        // Otherwise the sheet is shown as a child of this dialog.
                        val fragment = ARouter.getInstance().build("/core/activity/RedPacketRainSetDialog").navigation() as? BaseBottomSheetFragment
                            ?: return
                        fragment.show(childFragmentManager, "RedPacketRainSetDialog")
                    }

                    "closeWebView" -> {
                        dismiss()
                    }

                    "jumpToRecharge" -> {
                        // Opens the recharge screen with request code 1. A successful payment
                        // later comes back as PayResultEvent and reloads the page.
                        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation(requireActivity(), 1)
                    }

                    "inviteUser" -> {
                        if (actionBean.param.isNullOrEmpty()) return
                        // The "users" value is turned into a string and parsed as a list of Longs.
                        // Each id is sent a "Game" invite, and an unparseable list stops the
                        // action.
                        val userIds = JsonUtils.parseList(actionBean.param!!["users"]?.toString(), Long::class.java) ?: return
                        userIds.forEach {
                            ViewModelManager.banNiViewModel.sendInviteMessage(it, "Game")
                        }
                    }

                    "openUserHomepage" -> {
                        // userId must arrive as an Int; it is widened to Long under "UserId" for
                        // the home page route.
                        val userId = actionBean.param?.get("userId") as? Int ?: return
                        val bundle = Bundle()
                        bundle.putLong("UserId", userId.toLong())
                        ARouter.getInstance().build("/core/activity/HomePageActivity").with(bundle).navigation()
                    }

                    else -> {
                        NavigationHelper.handleAction(actionBean, requireActivity())
                    }
                }
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rl_root).clickHandler {
            // 若地址有hcxj则弹框提醒
            if (mUrl.contains("hcxj")) {
                mCloseDialog.showConfirm(
                    "关闭游戏将结束本局，确认关闭吗？",
                    callbacks = MessageAlertDialog.ActionCallbacks(
                        {
                            mCloseDialog.dismiss()
                        },
                        {
                            dismiss()
                        },
                    ),
                    title = "温馨提示",
                    okText = "继续玩",
                    noText = "关闭"
                )
            } else {
                dismiss()
            }
        }
    }

    private fun initViewModel() {
        // Each successful gift send goes to showEggResult. sendGiftError is nullable on the view
        // model, so it is observed only when present.
        mViewModel.sendGiftSuccess.observe(this) {
            showEggResult(it)
        }
        mViewModel.sendGiftError?.observe(this) {
            onSendGiftErrorChanged(it)
        }
    }

    /**
     * 砸蛋结果弹窗
     */
    private fun showEggResult(result: SendGiftResult) {
        // The page callback runs on every success, before the prize check, so the page is told
        // even when no popup follows.
        requireView().findViewById<BaseWebView>(R.id.webView).loadUrl("javascript:__onGetSendGiftResult__()")
        // No result popup when no prize beans were won or the prize list is empty.
        if (result.prizeBeans <= 0 || result.prizeList.isEmpty()) return
        val fragment = ARouter.getInstance()
            .build("/message/fragment/EggResultFragment")
            .with(Bundle().apply {
                putSerializable("EggHitSumResult", result)
            })
            .navigation() as? BaseDialogFragment
            ?: return
        fragment.show(childFragmentManager, "EggResultFragment")
    }

    /**
     * 砸蛋接口异常
     */
    private fun onSendGiftErrorChanged(e: Throwable?) {
        // Null errors are ignored.
        e ?: return
        sendGiftError(e)
    }

    private fun onDialogKeyDown(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-up of Back is consumed and turned into a root click. The key-down returns
        // false and is left to default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            requireView().findViewById<RelativeLayout>(R.id.rl_root).performClick()
            true
        } else false
    }

    private fun loadUrl(url: String) {
        requireView().findViewById<BaseWebView>(R.id.webView).loadUrl(url)
    }

    /** 送礼接口异常 */
    private fun sendGiftError(e: Throwable) {
        // Only ResponseError is passed on for business handling; other throwables are dropped.
        if (e is ResponseError) {
            NavigationHelper.handleBusiError(e)
        }
    }
}
