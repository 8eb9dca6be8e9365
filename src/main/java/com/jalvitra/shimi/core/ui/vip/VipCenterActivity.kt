/*
 * Shows the VIP privileges and plans and buys the selected plan, either as a one-off order or,
 * with the auto-renew check on, as a pay agreement. vipInfo drives render, which fills the
 * privilege grid, picks the one-off or auto-renew plan list from the check state, and shows or
 * hides the check. purchase stores the plan in RechargeCenterViewModel and then picks a route. If
 * both WXPayApp and AlipayApp are offered it opens the chooser dialog; otherwise it uses the one
 * offered. The recharge view model's order, agreement and loading values come back through
 * observers that clear each value after use, and a PayResultEvent refreshes the info after a
 * success.
 */
package com.jalvitra.shimi.core.ui.vip

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.AgreementCirclePayInfo
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.bean.beans.VipCenterInfo
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.PayAgreementForm
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.pay.AlipayHelper
import com.jalvitra.shimi.core.ui.recharge.RechargeCenterViewModel
import com.jalvitra.shimi.core.ui.recharge.RechargeTypeFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * VIP center page: privileges, plans, one-off or auto-renew purchase. Opened with the trigger type
 * under [IntentParamKey.TYPE].
 */
@Route(path = "/core/activity/VipCenterActivity")
class VipCenterActivity : BaseActivity() {

    private val viewModel: VipCenterViewModel by ViewModelLazy(
        VipCenterViewModel::class, VipCenterActivityViewModelStore(this), VipCenterActivityDefaultViewModelFactory(this)
    )
    private val rechargeViewModel: RechargeCenterViewModel by ViewModelLazy(
        RechargeCenterViewModel::class, VipCenterActivityViewModelStore(this), VipCenterActivityDefaultViewModelFactory(this)
    )
    private val wxService by lazy(LoginAndShareServiceProvider)
    private val privilegeAdapter by lazy(PrivilegeAdapterFactory)
    private val typeAdapter by lazy(RechargeTypeAdapterFactory)
    /**
     * Created on the first show and then reused. It is not cancelable, so back cannot close it
     * while an order is being queried.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Created on first use and reused for every later purchase.
     */
    val payDialog: RechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply { listener = PayTypeSelectListener(this@VipCenterActivity) }
    }

    /**
     * Its selected state is the auto-renew switch. The plan list, the pay route and the order form
     * all read it.
     */
    private val agreementCheck: ImageView get() = findViewById(R.id.iv_agreement_check)

    override fun getLayoutId(): Int = R.layout.activity_vip_center

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.headerPageView).initHeader(title = "会员中心")
        findViewById<RecyclerView>(R.id.rv_privileges).apply {
            layoutManager = GridLayoutManager(this@VipCenterActivity, 4)
            adapter = privilegeAdapter
        }
        findViewById<RecyclerView>(R.id.rv_vip_types).apply {
            layoutManager = LinearLayoutManager(this@VipCenterActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = typeAdapter
        }
        // Set before the first query, and later copied into each one-off order form.
        viewModel.triggerType = intent.getStringExtra(IntentParamKey.TYPE.name)
        initViewModel()
        viewModel.queryVipInfo(QueryType.INIT)
    }

    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.headerPageView).imageViewBack.clickHandler { onBackPressed() }
        // Tapping the plan already selected does nothing. Another plan redraws the list and the
        // price on the button.
        typeAdapter.onItemClickListener { _, _, position ->
            if (typeAdapter.selectedPosition != position) {
                typeAdapter.selectedPosition = position
                typeAdapter.notifyDataSetChanged()
                setApplyText()
            }
        }
        findViewById<View>(R.id.ll_vip_check).clickHandler { switchCycleMode() }
        findViewById<View>(R.id.tv_apply).clickHandler { purchase() }
    }

    private fun initViewModel() {
        viewModel.vipInfo.observe(this) {
            if (it.isSuccess) render(it.requireT())
        }
        // Each pay value is consumed once, so an old order is not launched again.
        rechargeViewModel.payValue.observe(this) {
            it ?: return@observe
            handlePayResult(it)
            rechargeViewModel.payValue.value = null
        }
        rechargeViewModel.circlePayValue.observe(this) {
            it ?: return@observe
            handleAgreementPay(it)
            rechargeViewModel.circlePayValue.value = null
        }
        // The loading flag is consumed the same way, so an old true value does not reopen the
        // dialog when a new observer attaches.
        rechargeViewModel.isShowPayLoading.observe(this) {
            it ?: return@observe
            showPayLoading(it)
            rechargeViewModel.isShowPayLoading.value = null
        }
    }

    private fun render(data: VipCenterInfo) {
        // With 8 privileges and no open membership, the label offers 8 privileges.
        findViewById<TextView>(R.id.tv_vip_state).text = if (data.opened) "会员生效中" else "开通会员，尊享${data.privilegeList.size}大特权"
        privilegeAdapter.setList(data.privilegeList)
        // On a refresh the list follows the current check state instead of resetting it.
        val list = if (agreementCheck.isSelected) data.cyclePayTplList else data.tplList
        // The preselected index comes from the one-off list. It is applied to whichever list is
        // shown, and the old selection stays when no plan is marked.
        val selected = data.tplList.indexOfFirst { it.selected }
        if (selected != -1) typeAdapter.selectedPosition = selected
        typeAdapter.setList(list)
        // When hasCyclePay is true the check row is hidden. Otherwise autoChooseAgreement can turn
        // the check on, but only while it is off.
        if (data.hasCyclePay) {
            findViewById<View>(R.id.ll_vip_check).setGone()
        } else {
            findViewById<View>(R.id.ll_vip_check).setVisible()
            if (data.autoChooseAgreement && !agreementCheck.isSelected) switchCycleMode()
        }
        setApplyText()
    }

    private fun setApplyText() {
        // Without a plan at the selected index the button keeps its text. A plan with money 30
        // reads ￥30 plus the renew or open label, depending on opened.
        val tpl = typeAdapter.getItemOrNull(typeAdapter.selectedPosition) ?: return
        val opened = viewModel.vipInfo.value?.t?.opened ?: false
        findViewById<TextView>(R.id.tv_apply).text = if (opened) "￥${tpl.money} 立即续费" else "￥${tpl.money} 立即开通"
    }

    private fun switchCycleMode() {
        // Does nothing before the VIP info has loaded. selectedPosition is kept, so the same index
        // then selects from the other list.
        val vipInfo = viewModel.vipInfo.value?.t ?: return
        agreementCheck.isSelected = !agreementCheck.isSelected
        typeAdapter.setList(if (agreementCheck.isSelected) vipInfo.cyclePayTplList else vipInfo.tplList)
        setApplyText()
    }

    private fun purchase() {
        val tpl = typeAdapter.getItemOrNull(typeAdapter.selectedPosition) ?: return
        // Stored first because pay and payWeChat read the plan from the view model. If payTypes is
        // missing, the plan stays stored but nothing is paid.
        rechargeViewModel.currentSelRechargeTpl = RechargeTpl(tplId = tpl.tplId, money = tpl.money)
        val payTypes = viewModel.vipInfo.value?.t?.payTypes ?: return
        // When neither type is offered, nothing happens.
        if (payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp")) {
            payDialog.show(supportFragmentManager, "RechargeTypeFragment")
        } else if (payTypes.contains("WXPayApp")) {
            payWeChat()
        } else if (payTypes.contains("AlipayApp")) {
            pay("AlipayApp")
        }
    }

    /** WeChat has no auto-renew: with it checked, the user picks Alipay or a one-off WeChat order. */
    fun payWeChat() {
        if (!agreementCheck.isSelected) {
            pay("WXPayApp")
            return
        }
        val vipInfo = viewModel.vipInfo.value?.t ?: return
        // The price in the prompt comes from the one-off list at the same index.
        val tpl = vipInfo.tplList.getOrNull(typeAdapter.selectedPosition) ?: return
        // The dialog cannot be cancelled. The right button pays the agreement by Alipay. The other
        // choice turns the check off, stores the one-off plan again and pays by WeChat.
        MessageAlertDialog(this).showWithOptions(
            "微信购买会员暂不提供自动续费服务且无法享受续费优惠，购买价格为${tpl.money}元。",
            MessageAlertDialog.ActionCallbacks(onRight = { pay("AlipayApp") }, onCancel = {
                switchCycleMode()
                rechargeViewModel.currentSelRechargeTpl = RechargeTpl(tplId = tpl.tplId, money = tpl.money)
                pay("WXPayApp")
            }, onDismiss = EmptyAction),
            noText = "继续购买", okText = "支付宝支付", cancelable = false
        )
    }

    /** A one-off order, or with auto-renew checked a sign-and-pay agreement. */
    fun pay(payType: String) {
        // Checks run in order: network, session, then the chosen plan. Each failure only shows a
        // toast and returns.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(UserSession.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        val tpl = rechargeViewModel.currentSelRechargeTpl ?: return ToastUtils.show("请先选择充值对象")
        if (agreementCheck.isSelected) {
            // The agreement form carries the user id, pay type and plan id. The one-off form adds
            // the entry name and triggerType.
            rechargeViewModel.cyclePay(PayAgreementForm(UserSession.getUserId(), payType, tpl.tplId))
        } else {
            val payForm = PayForm()
            payForm.payType = payType
            payForm.tplId = tpl.tplId
            payForm.rechargeEntry = "VipCenter"
            payForm.triggerType = viewModel.triggerType
            rechargeViewModel.queryNewCreateAppPay(payForm)
        }
    }

    private fun handlePayResult(data: PayResultInfo) {
        when (data.payType) {
            "WXPayApp" -> {
                // A non-empty contentString opens a web page instead of starting the app payment.
                // With a null wxService nothing starts.
                if (data.contentString.isNotEmpty()) {
                    WebActivity.start(this, data.contentString)
                } else {
                    wxService?.startWxPay(this, data.wxOrderInfo)
                }
            }
            "AlipayApp" -> AlipayHelper.startPay(CommonInit.instance.currentActivity ?: this, data.alipayOrderInfo)
        }
    }

    /**
     * Only AlipayApp agreements are handled. PayAndSign goes through startPay and SignAndPay
     * through payWithAlipayApp; any other type is ignored. The current foreground activity is
     * preferred over this one.
     */
    private fun handleAgreementPay(info: AgreementCirclePayInfo) {
        if (info.agreementType != "AlipayApp") return
        val activity = CommonInit.instance.currentActivity ?: this
        when (info.type) {
            "PayAndSign" -> AlipayHelper.startPay(activity, info.content)
            "SignAndPay" -> AlipayHelper.payWithAlipayApp(activity, info.content)
        }
    }

    private fun showPayLoading(show: Boolean) {
        if (show) {
            val dialog = loadingDialog ?: LoadingDialog(this).also {
                it.setCancelable(false)
                loadingDialog = it
            }
            // If the dialog is already showing, it is not shown again.
            if (!dialog.isShowing) dialog.showResMessage(R.string.query_order_info)
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Only a success refreshes the page, using REFRESH. Cancel, failure and repeat only show a
     * toast, and any other result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                viewModel.queryVipInfo(QueryType.REFRESH)
                ToastUtils.show(getString(R.string.pay_success))
            }
            PayResult.PAY_CANCEL -> ToastUtils.show(R.string.pay_cancel)
            PayResult.PAY_FAIL -> ToastUtils.show(R.string.pay_fail)
            PayResult.PAY_REPETITION -> ToastUtils.show(R.string.pay_repetition)
            else -> {}
        }
    }
}
