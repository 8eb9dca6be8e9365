/*
 * Shows a VIP purchase dialog: it lists the VIP plans and the privilege banner, lets the user
 * toggle auto-renewal, and starts an Alipay or WeChat payment for the selected plan. Data arrives
 * through VipCenterViewModel's vipInfo, which renderData turns into the plan list, banner, theater
 * section and renewal toggle. Payment requests go through the activity-scoped
 * RechargeCenterViewModel; its order, agreement and loading LiveData are observed here and handed
 * to the payment SDK helpers. The selected plan moves from this adapter into that view model's
 * currentSelRechargeTpl before saveAppPay reads it. Final payment outcomes come back as EventBus
 * PayResultEvent messages.
 */
package com.jalvitra.shimi.core.ui.vip

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.AgreementCirclePayInfo
import com.jalvitra.shimi.comn.bean.beans.OpenVipEventBean
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.bean.beans.VipCenterInfo
import com.jalvitra.shimi.comn.bean.beans.VipPrivilege
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.PayAgreementForm
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.svga.SvgaHelper
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration2
import com.jalvitra.shimi.comn.widgets.svgaView.SVGAPlayerView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.VipRechargeTypeAdapter
import com.jalvitra.shimi.core.pay.AlipayHelper
import com.jalvitra.shimi.core.ui.recharge.RechargeCenterViewModel
import com.jalvitra.shimi.core.ui.recharge.RechargeTypeFragment

import kotlinx.android.synthetic.main.fragment_vip_center.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sp
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * <p> 类说明 vip弹窗
 */
//VIP弹窗
@Route(path = "/core/activity/VipCenterDialogFragment")
class VipCenterDialogFragment : BaseVMDialogFragment<VipCenterViewModel>() {

    /**
     * Scoped to the host activity, so its LiveData values can outlive this dialog; each observer
     * below clears the value after handling it.
     */
    private val mRechargeViewModel by activityViewModels<RechargeCenterViewModel>()
    /**
     * Created on first use and reused; showPayLoading both shows and hides it.
     */
    private var mLoadingDialog: LoadingDialog? = null

    private var indexType: String? = null// 首先展示的特权类型
    private var triggerType: String? = null
    /**
     * When non-empty, renderData shows the theater section in place of the banner, and saveAppPay
     * reports the entry as "EpisodeBottom" instead of "VipCenter".
     */
    private var mTheaterId: String? = null// 小剧场id

    /**
     * Payment-method chooser that purchase shows only when both WeChat and Alipay are offered.
     * Alipay goes straight to saveAppPay, which still follows the auto-renew toggle. WeChat goes
     * through startAgreementPay, which first warns when auto-renew is on.
     */
    private val mRechargeTypeFragment: RechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun onPaySelected(payType: String) {
                    when (payType) {
                        "AlipayApp" -> {
                            saveAppPay("AlipayApp")
                        }

                        "WXPayApp" -> {
                            startAgreementPay()
                        }
                    }
                    mRechargeTypeFragment.dismiss()
                }

                override fun dismiss() {
                }
            }

        }
    }
    /**
     * Binds one privilege to a banner page. The model is stored in the view's tag, so rebinding a
     * page to the same model skips the SVGA reload and the text updates.
     */
    private val bannerAdapter by lazy {
        BGABanner.Adapter<View, VipPrivilege> { banner, itemView, model, position ->
            if (model != null) {
                if (itemView.tag != model) {
                    logger.info("填充数据中 $model 位置=$position  ")
                    model.svgInfo?.let {
                        val iconSvg = itemView.findViewById<SVGAPlayerView>(R.id.svga_icon)
                        SvgaHelper.loadSvga(iconSvg, it)
                    }
                    itemView.findViewById<TextView>(R.id.tv_name).text = model.title
                    itemView.findViewById<TextView>(R.id.tv_dsc).text = model.remark
                    itemView.tag = model
                }
            }
        }
    }

    private val mVipTypeAdapter by lazy { VipRechargeTypeAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_vip_center

    override fun onDismiss(dialog: DialogInterface) {
        logger.info("onDismiss")
        super.onDismiss(dialog)
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                mViewModel.queryVipInfo(QueryType.INIT)
                ToastUtils.show(getString(R.string.pay_success))
            }

            PayResult.PAY_CANCEL -> {
                ToastUtils.show(R.string.pay_cancel)
            }

            PayResult.PAY_FAIL -> {
                ToastUtils.show(R.string.pay_fail)
            }

            PayResult.PAY_REPETITION -> {
                ToastUtils.show(R.string.pay_repetition)
            }

            else -> {
            }
        }
    }

    override fun initViews() {
        // Arguments must be read before initViewModel, because that method copies triggerType and
        // indexType into the view model.
        indexType = arguments?.getString(IntentParamKey.TARGET_INDEX.name, null)
        triggerType = arguments?.getString(IntentParamKey.TYPE.name, null)
        mTheaterId = arguments?.getString(IntentParamKey.VIDEO_ID.name, null)
        tv_apply.setViewAlpha()

        initEvents()
        initViewModel()

        rv_vip_types.adapter = mVipTypeAdapter
        rv_vip_types.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_vip_types.addItemDecoration(HorizontalItemDecoration2(dp2px(10), dp2px(5)))
        bga_banner.adapter = bannerAdapter
        // The span start comes from indexOf, and its length of 8 is the length of the bracketed
        // agreement title in this string. Changing the text means changing both.
        val str = "开通会员代表接受《增值服务协议》"
        val span = SpannableString(str)
        val start = str.indexOf("《增值服务协议》")
        val protocolClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Does nothing until VIP info has loaded, because the URL comes from that
                // response.
                val protocolUrl = mViewModel.vipInfo.value?.t?.protocolUrl ?: return
                WebActivity.start(requireActivity(), protocolUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ChatUtils.getColorRes(R.color.click_blue)
                ds.isUnderlineText = false
            }
        }
        span.setSpan(protocolClick, start, start + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        tv_agreement.text = span
        // A highlight color of 0 is fully transparent, so tapping the link leaves no colored
        // background.
        tv_agreement.setHighlightColor(0)

        // Queried last, after all observers are registered, so the first result is rendered.
        mViewModel.queryVipInfo(QueryType.INIT)
    }

    private fun initViewModel() {
        mViewModel.triggerType = triggerType
        mViewModel.type = indexType
        // Failed results are ignored here; showLoadState handles the error page.
        mViewModel.vipInfo.observe(this) { it ->
            if (it.isSuccess)
                it.requireT().let { renderData(it) }

        }

        mRechargeViewModel.payValue.observe(this) {
            it ?: return@observe
            handlePayResult(it)
            // Cleared after handling. A later observer of this activity-scoped LiveData, such as a
            // reopened dialog, would otherwise receive the same order again and start a duplicate
            // payment.
            mRechargeViewModel.payValue.value = null
        }

        mRechargeViewModel.circlePayValue.observe(this) {
            it ?: return@observe
            handleAgreementPay(it)
            mRechargeViewModel.circlePayValue.value = null
        }

        mRechargeViewModel.isShowPayLoading.observe(this) {
            it ?: return@observe
            showPayLoading(it)
            mRechargeViewModel.isShowPayLoading.value = null
        }
    }


    /**
     * Creates the non-cancelable loading dialog once. It calls show only when the dialog is not
     * already showing, so repeated true values do not stack it.
     */
    private fun showPayLoading(show: Boolean) {
        if (show) {
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(requireActivity()).apply {
                    setCancelable(false)
                }
            }
            if (mLoadingDialog?.isShowing != true) {
                mLoadingDialog?.showResMessage(R.string.query_order_info)
            }
        } else {
            mLoadingDialog?.dismiss()
        }
    }

    private fun renderData(data: VipCenterInfo) {
        mVipTypeAdapter.setList(data.tplList)
        convertTopBanner(data.privilegeList)
        // The theater section and the banner are mutually exclusive. Which one is visible depends
        // only on whether a theater id was passed in.
        bga_banner.visibility = if (mTheaterId.isNullOrEmpty()) View.VISIBLE else View.GONE
        ll_theater.visibility = if (mTheaterId.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_theater_sub.text = "同享社交${data.privilegeList.size}大会员特权"
        // The server marks the default plan with selected. If no plan is marked, the adapter keeps
        // its current selection and the apply text is not rebuilt here.
        val tpl = data.tplList.indexOfFirst {
            it.selected
        }
        if (tpl != -1) {
            mVipTypeAdapter.selectedPosition = tpl
            mVipTypeAdapter.notifyDataSetChanged()
            setApplyText()
        }
        // The renewal toggle appears only when the user has no active auto-renew order. If the
        // server asks for it, the toggle is switched on automatically, but only from the off
        // state, so a re-render does not flip it back off.
        if (!data.hasCyclePay) {//没有自动续费订单
            ll_vip_check.setVisible()
            if (data.autoChooseAgreement && !iv_agreement_check.isSelected) {
                switchCycleMode()
            }
        } else {
            ll_vip_check.setGone()
        }

    }

    private fun convertTopBanner(list: List<VipPrivilege>) {
        // Replaces all banner pages. When an indexType was passed, the banner jumps to the first
        // privilege of that type.
        bga_banner.setData(R.layout.item_vip_banner_privilege, list, null)
        if (indexType != null) {
            bga_banner.currentItem = list.indexOfFirst {
                it.type == indexType
            }
        }
        // Auto-play is enabled only when there are at least two pages to rotate through.
        if (list.size > 1) {
            bga_banner.setAutoPlayAble(true)
            bga_banner.startAutoPlay()
        } else {
            bga_banner.setAutoPlayAble(false)
        }
    }

    override fun configDialog() {
        setDialogSize(80, 0, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    //交易支付
    private fun saveAppPay(payType: String) {
        // Checks run in order: network, login session, then a selected plan. The first failing
        // check shows a toast and stops.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(UserSession.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        // Set by purchase, or by startAgreementPay when the user switches back to the one-off
        // price.
        val tpl = mRechargeViewModel.currentSelRechargeTpl
        if (tpl == null) {
            ToastUtils.show("请先选择充值对象")
            return
        }
        // With auto-renew checked, a signing or agreement payment is requested; its response comes
        // back through circlePayValue. Otherwise a one-off order is created and comes back through
        // payValue.
        if (iv_agreement_check.isSelected) {
            mRechargeViewModel.cyclePay(
                PayAgreementForm(
                    UserSession.getUserId(),
                    payType,
                    tpl.tplId
                )
            )
        } else {
            val payForm = PayForm()
            payForm.payType = payType
            payForm.tplId = tpl.tplId
            payForm.rechargeEntry = if (mTheaterId.isNullOrEmpty()) "VipCenter" else "EpisodeBottom"
            payForm.triggerType = triggerType
            mRechargeViewModel.queryNewCreateAppPay(payForm)
        }
    }


    /**
     * WeChat orders carrying contentString open that URL in WebActivity. Otherwise the native
     * WeChat pay flow starts through wxService; if that service cannot be resolved, nothing
     * happens.
     */
    private fun handlePayResult(data: PayResultInfo) {
        when (data.payType) {
            "WXPayApp" -> {
                if (data.contentString.isNotEmpty()) {
                    val run = Bundle().apply {
                        putString("web_url", data.contentString)
                        putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    }
                    val intent = Intent(requireActivity(), WebActivity::class.java)
                    if (IntentUtils.isSafe(intent)) {
                        intent.putExtras(run)
                        startActivity(intent)
                    }
                } else
                    wxService?.startWxPay(requireActivity(), data.wxOrderInfo)
            }

            "AlipayApp" -> {
                // Prefers the foreground activity tracked by CommonInit and falls back to this
                // dialog's activity.
                val activity = CommonInit.instance.currentActivity ?: requireActivity()
                AlipayHelper.startPay(activity, data.alipayOrderInfo)
            }
        }
    }


    private val wxService by lazy {
        // Resolved lazily through ARouter. The as? cast gives null when the route returns
        // something else.
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }


    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
            }

            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                // Retrying repeats the initial query, so a recovered load renders as on first
                // open.
                state_pager_view.showError(showRetry = true, onRetry = { mViewModel.queryVipInfo(QueryType.INIT) })
            }

            else -> {}
        }
    }

    private fun initEvents() {
        // Another part of the app reports that VIP was opened through an OpenVipEventBean; the
        // info is then refreshed with REFRESH.
        MessageProcessor.register(this, object : MessageProcessor.EventMessageListener {
            override fun onEvent(data: OpenVipEventBean) {
                mViewModel.queryVipInfo(QueryType.REFRESH)
            }
        })

        mVipTypeAdapter.onItemClickListener { adapter, view, position ->
            if (mVipTypeAdapter.selectedPosition != position) {
                mVipTypeAdapter.selectedPosition = position
                mVipTypeAdapter.notifyDataSetChanged()
                setApplyText()
            }
        }

        ll_vip_check.clickHandler {
            // Saves the toggle state as it was before switching, since switchCycleMode has not yet
            // run.
            SharedPrefs.saveBoolean("VipCyclePayProtocol", iv_agreement_check.isSelected)
            switchCycleMode()
        }

        tv_service_rule.clickHandler {
            val protocolUrl = mViewModel.vipInfo.value?.t?.cyclePayProtocolUrl ?: return@clickHandler
            WebActivity.start(requireActivity(), protocolUrl)
        }

        tv_apply.clickHandler {
            purchase()
        }
    }

    private fun setApplyText() {
        // Indexes the adapter's current list directly, so selectedPosition must be in range. When
        // the list is swapped between normal and auto-renew plans, the position must still fit the
        // new list.
        val vipTpl = mVipTypeAdapter.data[mVipTypeAdapter.selectedPosition]
        val hasOpen = mViewModel.vipInfo.value?.t?.opened ?: false
        val money = vipTpl.money.toString()
        // Example: money 30 with opened false gives "￥30 立即开通". indexOf("30") is 1 and end is 3,
        // so only "30" is drawn at 20sp. The same toString is used for the search and the text, so
        // the price is always found.
        val amount = if (hasOpen) "￥${vipTpl.money} 立即续费" else "￥${vipTpl.money} 立即开通"
        val start = amount.indexOf(money)
        val end = start + money.length

        val sizePx = requireContext().sp(20)
        val sizeSpan = AbsoluteSizeSpan(sizePx)

        val spannable = SpannableString(amount)
        spannable.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_apply.text = spannable

        // Example: originalMoney 45 and money 30 give "立减15元".
        tv_presenter_tips.text = "立减${vipTpl.originalMoney - vipTpl.money}元"
    }

    /**
     * Stores the chosen plan in the shared view model, then routes by the payment types the server
     * offers: both show the chooser, one type pays directly, and no payTypes stops here.
     */
    private fun purchase() {
        val vipType = mVipTypeAdapter.getItemOrNull(mVipTypeAdapter.selectedPosition) ?: return
        mRechargeViewModel.currentSelRechargeTpl = RechargeTpl(tplId = vipType.tplId, money = vipType.money)

        val payTypes = mViewModel.vipInfo.value?.t?.payTypes ?: return
        // The single-type branches return early. The recharge_click event is therefore reported
        // only when the chooser is shown or when neither known type is offered.
        if (payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp")) {
            mRechargeTypeFragment.showDialog(requireActivity(), "RechargeTypeFragment")
        } else if (payTypes.contains("WXPayApp")) {
            startAgreementPay()
            return
        } else if (payTypes.contains("AlipayApp")) {
            saveAppPay("AlipayApp")
            return
        }
        val params = HashMap<String, Any>()
        params["recharge_amount"] = vipType.money
        ARouter.getInstance().build("/app/service/AppCommonService").navigation().let {
            if (it is AppCommonService) {
                it.reportEvent("recharge_click", params)
            }
        }
    }

    /**
     * Turning auto-renew off needs confirmation. The dialog quotes the saving of the selected
     * auto-renew plan, or 0 when the position has no such plan. Confirming switches the list back
     * to normal plans. Turning it on happens at once and swaps in the auto-renew plans. Both paths
     * keep the adapter's selected position.
     */
    private fun switchCycleMode() {
        val vipInfo = mViewModel.vipInfo.value?.t ?: return
        if (iv_agreement_check.isSelected) {
            val diff = vipInfo.cyclePayTplList.getOrNull(mVipTypeAdapter.selectedPosition)?.let {
                it.originalMoney - it.money
            } ?: 0
            MessageAlertDialog(requireActivity()).showWithOptions(
                "取消会员自动续费将不能享受立省${diff}元优惠，确定取消？",
                MessageAlertDialog.ActionCallbacks(onRight = {
                    iv_agreement_check.isSelected = false
                    mVipTypeAdapter.setList(vipInfo.tplList)
                    setApplyText()
                }, onCancel = {}),
                noText = "享受优惠", okText = "取消优惠", cancelable = false
            )
        } else {
            iv_agreement_check.isSelected = true
            mVipTypeAdapter.setList(vipInfo.cyclePayTplList)
            setApplyText()
        }
    }


    /**
     * With auto-renew on, WeChat cannot sign a renewal agreement, so the user is offered a choice.
     * The right button pays with Alipay and keeps auto-renew, so it goes through cyclePay. The
     * other button turns auto-renew off, switches to normal plans, re-selects the plan at the same
     * position and pays once with WeChat. With auto-renew off, WeChat pays once directly.
     */
    private fun startAgreementPay() {
        if (iv_agreement_check.isSelected) {
            val vipInfo = mViewModel.vipInfo.value?.t ?: return
            val tpl = vipInfo.tplList.getOrNull(mVipTypeAdapter.selectedPosition) ?: return
            MessageAlertDialog(requireActivity()).showWithOptions(
                "微信购买会员暂不提供自动续费服务且无法享受续费优惠，购买价格为${tpl.money}元。",
                MessageAlertDialog.ActionCallbacks(onRight = {
                    saveAppPay("AlipayApp")
                }, onCancel = {
                    iv_agreement_check.isSelected = false
                    mVipTypeAdapter.setList(vipInfo.tplList)
                    setApplyText()
                    mRechargeViewModel.currentSelRechargeTpl = RechargeTpl(tplId = tpl.tplId, money = tpl.money)
                    saveAppPay("WXPayApp")
                }),
                noText = "继续购买", okText = "支付宝支付", cancelable = false
            )
        } else {
            saveAppPay("WXPayApp")
        }
    }

    //处理免密支付结果
    private fun handleAgreementPay(info: AgreementCirclePayInfo) {

        // The agreement type and the flow type together choose the Alipay call. "PayAndSign" goes
        // through startPay and "SignAndPay" through payWithAlipayApp, both with the
        // server-supplied content.
        when (info.agreementType) {
            "AlipayApp" -> {
                when (info.type) {
                    "PayAndSign" -> {//支付并签约
                        val activity = CommonInit.instance.currentActivity ?: requireActivity()
                        AlipayHelper.startPay(activity, info.content)
                    }

                    "SignAndPay" -> {//签约并支付
                        val activity = CommonInit.instance.currentActivity ?: requireActivity()
                        AlipayHelper.payWithAlipayApp(activity, info.content)
                    }
                }
            }

            "WXPayApp" -> {

            }
        }
    }


}
