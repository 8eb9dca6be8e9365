/*
 * Runs a bottom dialog with two modes that share one grid, rv_main: a recharge mode (mStatus
 * false, the default) listing paid packages from mGameBeanInfo and an exchange mode listing
 * options from mGameBeanExchangeInfo, switched by btn_change. Each mode's LiveData feeds a bind
 * function that fills the header texts and swaps in that mode's adapter. In recharge mode the
 * picked package becomes the current template, a payment-method sheet calls callPay, and the order
 * request answers through payValue. dispatchPayInfo then starts WeChat, an H5 page or Alipay.
 * Payment outcomes arrive as PayResultEvent and reload the active mode, and a completed exchange
 * reloads through mExchangeSuccess.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.MinePayInfo
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.bean.game.GameBean
import com.jalvitra.shimi.comn.bean.game.GameExchangeBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.RechargeGameAdapter
import com.jalvitra.shimi.core.adapter.RechargeGameExchangeAdapter
import com.jalvitra.shimi.core.pay.AlipayHelper
import com.jalvitra.shimi.core.ui.game.GameHallViewModel
import com.jalvitra.shimi.core.ui.recharge.RechargeCenterViewModel
import com.jalvitra.shimi.core.ui.recharge.RechargeTypeFragment
import com.jalvitra.shimi.core.ui.recharge.RechargeTypeListener

import kotlinx.android.synthetic.main.dialog_game_hall.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jalvitra.shimi.comn.utils.ChatUtils

// 游戏币兑换+充值
class GameHallDialog : BaseDialogFragment() {

    /**
     * Takes no arguments, because all data reaches the dialog through the view models after it is
     * created.
     */
    companion object {
        fun newInstance(): GameHallDialog {
            return GameHallDialog()
        }
    }

    /**
     * Scoped to this dialog, so the selected template and payValue live and die with it; the
     * activity-scoped GameHallViewModel below is shared with the host activity.
     */
    private val mRechargeCenterViewModel: RechargeCenterViewModel by viewModels()
    private val mViewModel: GameHallViewModel by activityViewModels()

    private var mStatus = false   // true：兑换模式，false：充值模式
    /**
     * Selected positions are kept per mode and survive mode switches and reloads, so a reload
     * marks the same position again; each must stay a valid index into the list it is applied to.
     */
    private var mNowSelect = 0
    private var mNowSelectExchange = 0

    /**
     * Created on first access, which also installs a two-column grid on rv_main; the
     * itemDecorationCount check keeps the 14dp spacing from being added twice when the exchange
     * adapter's initializer runs too.
     */
    private val mAdapter: RechargeGameAdapter by lazy {
        val adapter = RechargeGameAdapter()
        rv_main.layoutManager = GridLayoutManager(requireContext(), 2)
        if (rv_main.itemDecorationCount == 0) rv_main.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(14.0f)))
        // Single selection: with position 0 selected, tapping 3 clears item 0, marks item 3 and
        // sets mNowSelect to 3; notifyDataSetChanged then redraws the whole grid.
        adapter.setOnItemClickListener { _, view, position ->
            adapter.data[mNowSelect].isSelect = false
            adapter.data[position].isSelect = true
            mNowSelect = position
            adapter.notifyDataSetChanged()
        }
        adapter
    }

    /**
     * Same setup as mAdapter but tracks mNowSelectExchange, so each mode remembers its own
     * selection.
     */
    private val mExchangeAdapter: RechargeGameExchangeAdapter by lazy {
        val adapter = RechargeGameExchangeAdapter()
        rv_main.layoutManager = GridLayoutManager(requireContext(), 2)
        if (rv_main.itemDecorationCount == 0) rv_main.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(14.0f)))
        adapter.setOnItemClickListener { _, view, position ->
            adapter.data[mNowSelectExchange].isSelect = false
            adapter.data[position].isSelect = true
            mNowSelectExchange = position
            adapter.notifyDataSetChanged()
        }
        adapter
    }

    /** 支付方式对象 */
    private val mRechargeTypeFragment: RechargeTypeFragment by lazy {
        // Built once and reused for every show; both buttons route into callPay with a base pay
        // type that callPay may replace.
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeListener {
                override fun rechargeByWX() {
                    // 微信充值
                    callPay("WXPayApp")
                }

                override fun rechargeByZFB() {
                    // 支付宝充值
                    callPay("AlipayApp")
                }
            }
        }
    }

    /**
     * Turns the created order into a client-side payment: for WeChat, a non-empty content string
     * means an H5 payment page shown in WebActivity, otherwise the WeChat service gets the order
     * info; Alipay orders go to AlipayHelper, and any other pay type is ignored.
     */
    private fun dispatchPayInfo(payResultInfo: PayResultInfo) {
        when (payResultInfo.getPayType()) {
            "WXPayApp" -> {
                if (payResultInfo.getContentString().isNotEmpty()) {
                    // H5支付要跳Web
                    val bundle = Bundle().apply {
                        putString("web_url", payResultInfo.getContentString())
                        putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    }
                    val intent = Intent(requireActivity(), WebActivity::class.java)
                    // The page is only opened when IntentUtils.isSafe accepts the intent;
                    // otherwise nothing happens and no message is shown.
                    if (IntentUtils.isSafe(intent)) {
                        intent.putExtras(bundle)
                        requireActivity().startActivity(intent)
                    }
                } else {
                    // With wxService null the safe call skips the payment without any message.
                    wxService?.startWxPay(requireActivity(), payResultInfo.getWxOrderInfo())
                }
            }

            "AlipayApp" -> {
                // Prefers the activity tracked by CommonInit and falls back to this dialog's host
                // activity.
                AlipayHelper.startPay(
                    CommonInit.instance.currentActivity ?: requireActivity(),
                    payResultInfo.getAlipayOrderInfo()
                )
            }
        }
    }

    /**
     * Resolved through ARouter on first use; it is nullable, so every WeChat call through it is
     * skipped when no implementation is returned.
     */
    private val wxService: LoginAndShareService? by lazy {
        ARouter.getInstance().navigation(LoginAndShareService::class.java)
    }

    // 绑定游戏币充值
    private fun bindGameBean(bean: GameBean) {
        tv_m_coin_exchange.text = bean.gameBeans.toString()
        tv_love_points.text = bean.beans.toString()
        btn_change.text = "兑换金币"
        btn_exchange.text = "充值并兑换积分"
        tv_tips.text = bean.tips
        // Re-marks the remembered position on the fresh list before the adapter gets it, so the
        // selection survives a reload; that index must exist in chargeList.
        bean.chargeList[mNowSelect].isSelect = true
        // The first assignment triggers the adapter's lazy initializer, which sets up the grid
        // layout.
        rv_main.adapter = mAdapter
        mAdapter.setNewInstance(bean.chargeList)
    }

    // 绑定游戏币兑换
    private fun bindExchangeBean(bean: GameExchangeBean) {
        tv_m_coin_exchange.text = bean.gameBeans.toString()
        tv_love_points.text = bean.beans.toString()
        btn_change.text = "充值金币"
        btn_exchange.text = "立即兑换"
        tv_tips.text = bean.tips
        // Mirrors bindGameBean for exchange mode, reusing mNowSelectExchange on exchangeList.
        bean.exchangeList[mNowSelectExchange].isSelect = true
        rv_main.adapter = mExchangeAdapter
        mExchangeAdapter.setNewInstance(bean.exchangeList)
    }

    // 兑换成功后刷新界面
    private fun refreshGameBeans(success: Boolean?) {
        // Whatever status is delivered, this reloads exchange info so the balances and the list
        // reflect the exchange.
        mViewModel.gameBeanExchangeInfo()
    }

    private fun onPayResultInfo(payResultInfo: PayResultInfo?) {
        if (payResultInfo == null) return
        dispatchPayInfo(payResultInfo)
        // Clearing payValue stops LiveData from replaying the same order to an observer that
        // becomes active again, which would start the payment twice; the null that reaches the
        // observer is dropped by the check above.
        mRechargeCenterViewModel.payValue.value = null
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    private fun paySuccess() {
        // mNeedRefresh lives in the activity-scoped view model, so observers in the host activity
        // see the success as well.
        mViewModel.mNeedRefresh.value = true
        ToastUtils.show(getString(R.string.pay_success))
    }

    /**
     * Needs a template stored by btn_exchange; its tplId goes either into a mini-program launch or
     * into a PayForm sent to queryNewCreateAppPay, whose answer comes back through payValue.
     */
    private fun callPay(payType: String) {
        val tpl = mRechargeCenterViewModel.currentSelRechargeTpl ?: kotlin.run {
            ToastUtils.show("请先选择充值对象")
            return
        }
        // Shadows the parameter so the aggregation type can replace it: AlipayApp with
        // alipayAggregationType LianAPPAlipay is sent as LianAPPAlipay, while a missing
        // basicInfoData yields an empty string, matches nothing and keeps AlipayApp.
        var payType = payType
        if (payType == "AlipayApp") {
            val alipayType =
                mRechargeCenterViewModel.basicInfoData.value?.alipayAggregationType.orEmpty()
            when (alipayType) {
                "LianAPPAlipay" -> {
                    payType = "LianAPPAlipay"
                }
            }

        } else if (payType == "WXPayApp") {
            val wxType =
                mRechargeCenterViewModel.basicInfoData.value?.wxPayAggregationType.orEmpty()
            when (wxType) {
                "LianAPPWXPay" -> {
                    // 微信小程序支付
                    val minePayInfo = MinePayInfo()
                    minePayInfo.setMoney(tpl.money)
                    minePayInfo.tplId = tpl.tplId
                    minePayInfo.rechargeEntry = "GameBean"
                    // Payment is handed to a WeChat mini program at pages/pay/pay, with the
                    // amount, template and entry serialized as JSON.
                    wxService?.launchMiniProgram(
                        requireActivity(),
                        mRechargeCenterViewModel.basicInfoData.value?.miniProgramId
                            .orEmpty(),
                        "pages/pay/pay",
                        JsonUtils.toJson(minePayInfo)
                    )
                    // Returning here skips the network and login checks and the PayForm request,
                    // so payValue never fires on this path.
                    return
                }
            }
        }
        // These checks guard only the server-order path; failing either one shows a toast and
        // sends nothing.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(UserSession.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        val payForm = PayForm()
        payForm.payType = payType
        payForm.tplId = tpl.tplId
        payForm.rechargeEntry = "GameBean"
        mRechargeCenterViewModel.queryNewCreateAppPay(payForm)
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_game_hall
    }

    /**
     * Loads recharge-mode data first to match mStatus starting false; the observers use the
     * fragment as their lifecycle owner.
     */
    override fun initViews() {
        mViewModel.gameBeanInfo()
        mViewModel.mGameBeanInfo.observe(this) { bean ->
            bindGameBean(bean)
        }
        mViewModel.mGameBeanExchangeInfo.observe(this) { bean ->
            bindExchangeBean(bean)
        }
        mViewModel.mExchangeSuccess.observe(this) { status ->
            refreshGameBeans(status)
        }
        mRechargeCenterViewModel.payValue.observe(this) { bean ->
            onPayResultInfo(bean)
        }

        // Flips the mode and requests that mode's data; the screen only changes once the matching
        // LiveData delivers and its bind function swaps the adapter.
        btn_change.clickHandler {
            mStatus = !mStatus
            if (!mStatus) {
                mViewModel.gameBeanInfo()
            } else {
                mViewModel.gameBeanExchangeInfo()
            }
        }

        btn_exchange.clickHandler {
            if (!mStatus) {
                val item = mAdapter.getItemOrNull(mNowSelect)
                if (item != null) {
                    // Only the tplId is carried into the template; callPay reads it back from the
                    // view model once the user picks a payment method.
                    mRechargeCenterViewModel.currentSelRechargeTpl = RechargeTpl(tplId = item.tplId)
                    mRechargeTypeFragment.show(
                        requireActivity().supportFragmentManager,
                        "RechargeTypeFragment"
                    )
                }
            } else {
                // Without a selected item nothing is sent; the result comes back through
                // mExchangeSuccess.
                mExchangeAdapter.getItemOrNull(mNowSelectExchange)?.let { mViewModel.gameBeanExchange(it.tplId) }
            }
        }

        val str = "我已详细阅读"
        val str1 = "《游戏积分协议》"
        // The span starts right after the 6-character lead text and covers the 8 characters of the
        // bracketed title, so it runs from position 6 to 14.
        val index = str.length
        val sPContent = "$str$str1"
        val e1 =
            object : ClickableSpan() {
                override fun onClick(p0: View) {
                    var url: String? = null
                    // The URL opened depends on the mode at click time; if that mode's data has
                    // not loaded, it is null and the toast below is shown.
                    if (mStatus) {
                        url = mViewModel.mGameBeanExchangeInfo.value?.protocolUrl
                    } else {
                        url = mViewModel.mGameBeanInfo.value?.protocolUrl
                    }
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.show("协议信息获取失败~！")
                        return
                    }
                    val bundle = Bundle().apply {
                        putString(
                            "web_url",
                            url
                        )
                    }
                    val intent =
                        Intent(requireActivity(), WebActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Draws the title in the link colour with no underline.
                    ds.color = ChatUtils.getColorRes(R.color.click_blue)
                    ds.isUnderlineText = false
                }
            }
        val content = SpannableString(sPContent)
        content.setSpan(
            e1,
            index,
            index + str1.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what lets the ClickableSpan react to taps; highlightColor 0
        // removes the pressed highlight.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = content
        tv_agreement.highlightColor = 0
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * 接收支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：" + result.payResult + " type=" + result.payType)


        // Success reloads the active mode so the balances update, then sets the refresh flag and
        // shows a toast; cancel, failure and repeated payments only show a message.
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                onResume()
                if (mStatus) {
                    mViewModel.gameBeanExchangeInfo()
                } else {
                    mViewModel.gameBeanInfo()
                }
                paySuccess()
            }

            PayResult.PAY_CANCEL -> payCancel()
            PayResult.PAY_FAIL -> payFail()
            PayResult.PAY_REPETITION -> {
                ToastUtils.show(R.string.pay_repetition)
            }
        }
    }

    /**
     * -1 and -2 are the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the
     * dialog spans the full width.
     */
    override fun configDialog() {
        // 底部显示，高度自适应
        setDialogSizeWithPadding(80, width = -1, height = -2)
    }


}
