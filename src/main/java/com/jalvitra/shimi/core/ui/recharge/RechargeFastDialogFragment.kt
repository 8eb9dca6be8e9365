/*
 * A bottom sheet that lists coin packages in a three-column grid and pays for the one picked. It
 * first loads either packages recommended for a missing amount or the plain recharge info. Picking
 * a package stores it in the view model. Depending on the allowed pay types, it then opens the
 * pay-type chooser or creates an order directly. The order that comes back in payValue starts
 * WeChat or Alipay, and the PayResultEvent from the bus ends the flow. payValue and
 * isShowPayLoading are set back to null after use, so a value that LiveData delivers again to a
 * new observer is ignored.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.RechargeGridAdapter
import com.jalvitra.shimi.core.pay.AlipayHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 快速充值: the short-balance sheet (NavigationHelper.showRechargeFastDialog, "Missing_Amount"): the recharge
 * center's coin packages, its pay-type chooser and the payment result.
 */
@Route(path = "/core/fragment/RechargeFastDialogFragment")
class RechargeFastDialogFragment : BaseDialogFragment() {

    private val viewModel by viewModels<RechargeCenterViewModel>()
    private val adapter = RechargeGridAdapter()
    private var loadingDialog: LoadingDialog? = null

    /**
     * Null when the route gives nothing of this type; a WeChat payment then starts nothing.
     */
    private val wxService: LoginAndShareService? by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    /**
     * Built once and shown again for each choice; the pay type picked in it goes to saveAppPay for
     * the stored package.
     */
    private val rechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun onPaySelected(payType: String) = saveAppPay(payType)
            }
        }
    }

    /**
     * Needed for receivePayResult to get the payment events.
     */
    override fun isRegisterEventBus() = true

    override fun getLayoutId() = R.layout.fragment_recharge_fast

    override fun configDialog() {
        setupWindow(Gravity.BOTTOM)
    }

    override fun initViews() {
        requireView().findViewById<android.view.View>(R.id.iv_close).clicks { dismiss() }
        val list = requireView().findViewById<RecyclerView>(R.id.rv_recharge)
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
        // A tap on the item or on a child view both choose the same package.
        adapter.setOnItemClickListener { _, _, position -> choose(adapter.getItem(position)) }
        adapter.setOnItemChildClickListener { _, _, position -> choose(adapter.getItem(position)) }

        viewModel.balance.observe(this) {
            requireView().findViewById<TextView>(R.id.tv_balance).text = "当前余额：${it ?: 0}金币"
        }
        viewModel.basicInfoData.observe(this) { if (it != null) adapter.setList(it.tplList) }
        viewModel.payValue.observe(this) {
            if (it == null) return@observe
            callPay(it)
            viewModel.payValue.value = null
        }
        viewModel.isShowPayLoading.observe(this) {
            if (it == null) return@observe
            if (it) {
                // The loading dialog is made once, not cancelable, and kept for later shows.
                val dialog = loadingDialog ?: LoadingDialog(requireActivity()).also { d ->
                    d.setCancelable(false)
                    loadingDialog = d
                }
                if (!dialog.isShowing) dialog.showResMessage(R.string.query_order_info)
            } else {
                loadingDialog?.dismiss()
            }
            viewModel.isShowPayLoading.value = null
        }

        // A missing argument reads as 0. For example, 120 loads packages recommended to cover 120
        // coins, while 0 loads the full list.
        val missingAmount = arguments?.getLong("Missing_Amount") ?: 0
        if (missingAmount > 0) viewModel.getRecomRechargeInfo(missingAmount) else viewModel.getRechargeInfo()
    }

    // 选中充值档位：两种支付方式时由用户选择
    private fun choose(item: RechargeTpl) {
        // The package is stored before the pay-type check, so saveAppPay can read it later from
        // the chooser.
        viewModel.currentSelRechargeTpl = item
        val payTypes = viewModel.basicInfoData.value?.payTypes ?: return
        // With both types allowed, the user chooses. With one, that type is used directly. With
        // neither, the tap does nothing.
        if (payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp")) {
            rechargeTypeFragment.setMoney(item.beans, item.money)
            rechargeTypeFragment.setGivenBeansForAliPay(item.givenBeansForAlipay)
            rechargeTypeFragment.show(childFragmentManager, "RechargeTypeFragment")
        } else if (payTypes.contains("WXPayApp")) {
            saveAppPay("WXPayApp")
        } else if (payTypes.contains("AlipayApp")) {
            saveAppPay("AlipayApp")
        }
    }

    private fun saveAppPay(payType: String) {
        // Without a selected package, only a toast is shown and no order is created.
        val tpl = viewModel.currentSelRechargeTpl ?: return ToastUtils.show("请先选择充值对象")
        viewModel.queryNewCreateAppPay(PayForm().apply {
            this.payType = payType
            tplId = tpl.tplId
            rechargeEntry = "RechargeFast"
        })
    }

    private fun callPay(info: PayResultInfo) {
        // Any other pay type starts no payment.
        when (info.payType) {
            "WXPayApp" -> wxService?.startWxPay(requireActivity(), info.wxOrderInfo)
            "AlipayApp" -> AlipayHelper.startPay(CommonInit.instance.currentActivity ?: requireActivity(), info.alipayOrderInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        // Only success reloads the info and closes the sheet; the other results just show their
        // message.
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                viewModel.getRechargeInfo(true)
                ToastUtils.show(R.string.pay_success)
                dismiss()
            }
            PayResult.PAY_CANCEL -> ToastUtils.show(R.string.pay_cancel)
            PayResult.PAY_FAIL -> ToastUtils.show(R.string.pay_fail)
            PayResult.PAY_REPETITION -> ToastUtils.show(R.string.pay_repetition)
        }
    }
}
