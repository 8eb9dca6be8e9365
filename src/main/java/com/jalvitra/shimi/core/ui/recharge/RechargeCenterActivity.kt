/*
 * Lists coin recharge templates in a RecyclerView whose header shows the balance and an ad banner
 * and whose footer links to customer help, then turns the user's choice of template and payment
 * channel into an order request on RechargeCenterViewModel. View model LiveData, observed in
 * initViewModel, fills the list, header text, banner and help URL. Payment parameters come back
 * through payValue, and dispatchPayResult hands them to a web page, the WeChat service or
 * AlipayHelper. Final outcomes arrive as PayResultEvent on the event bus, and a success is
 * remembered so finish can return result code 20000.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.AdBannerAdapter
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.UserIdListBean
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.MinePayInfo
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.RechargeJinBiAdapter
import com.jalvitra.shimi.core.pay.AlipayHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jalvitra.shimi.comn.utils.UserSession

/**
 * 充值中心
 */
@Route(path = "/core/activity/RechargeCenterActivity")
class RechargeCenterActivity : BaseActivity() {

    private val viewModel by viewModels<RechargeCenterViewModel>()
    private var headerView: View? = null
    private var footerView: View? = null
    private var helpUrl = ""
    /**
     * Starts at -1; the payPosition observer only overwrites it with values other than -1.
     */
    private var payPosition: Int = -1
    /**
     * Resolved through ARouter on first use; the safe cast yields null if the service is missing
     * or of another type, so every wxService call then silently does nothing.
     */
    private val wxService: LoginAndShareService? by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService")
            .navigation() as? LoginAndShareService
    }
    private val adapter = RechargeJinBiAdapter()
    /**
     * Returns the one lazily built dialog, so each item click reuses the same instance and its
     * stored amounts.
     */
    private fun getRechargeTypeFragment(): RechargeTypeFragment {
        return rechargeTypeFragment
    }
    /**
     * Set by paySuccess and read only in finish to decide the activity result.
     */
    private var isPaySuccess = false

    override fun initEvents(rootView: View) {
        //返回
        findViewById<HeaderPageView>(R.id.headerPageView).imageViewBack.clickHandler {
            onBackPressed()
        }
        //查看充值余额
        headerView?.findViewById<View>(R.id.view_top)?.clickHandler {
            // Does nothing until basic info has loaded, because the dialog needs all three bean
            // counts.
            val data = viewModel.basicInfoData.value ?: return@clickHandler
            BalanceDetailFragment.newInstance(
                data.beans, data.rechargeBeans, data.platformBeans
            ).show(supportFragmentManager, "BalanceDetailFragment")
        }
        //充值问题
        footerView?.clickHandler {
            // helpUrl stays empty until the getHelpUrl observer receives a non-null value.
            if (TextUtils.isEmpty(helpUrl)) {
                ToastUtils.show("客服信息获取失败~！")
                return@clickHandler
            }
            val bundle = Bundle()
            bundle.putString("web_url", helpUrl)
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setTransparent(this)
        val params = findViewById<HeaderPageView>(R.id.headerPageView).layoutParams as ConstraintLayout.LayoutParams
        // The status bar is made transparent above, so the header is pushed down by the status bar
        // height to avoid drawing under it.
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        findViewById<HeaderPageView>(R.id.headerPageView).background = null
        val headerPageView = findViewById<HeaderPageView>(R.id.headerPageView)
        headerPageView.initHeader(title = "金币充值")
        initRecyclerView()
        // A received user id list is treated like a completed payment: the info is reloaded and
        // paySuccess sets isPaySuccess.
        MessageProcessor.register(this, object : MessageProcessor.UserIdMessageListener {
            override fun onUserIdListReceived(data: UserIdListBean) {
                viewModel.getRechargeInfo()
                paySuccess()
            }
        })
        initViewModel()
        // Runs after the observers are attached, so the loaded data reaches the list, header and
        // banner through them.
        viewModel.getRechargeInfo()
    }

    private fun initRecyclerView() {
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent; the adapter attaches it as a header view.
        headerView = inflater.inflate(R.layout.recharge_header_view, null)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        run {
            headerView?.apply {
                val tvSelectRechargeType = findViewById<TextView>(R.id.tv_select_recharge)
                tvSelectRechargeType.strokeWidthRatio()
                adapter.addHeaderView(this)
            }
        }
        footerView =
            LayoutInflater.from(this).inflate(R.layout.recharge_footer_view, null)
        run {
            footerView?.apply {
                val tvProblem = findViewById<TextView>(R.id.recharge_problem)
                tvProblem?.text = Html.fromHtml(
                    "<font color='#AAAAAA'>充值遇到问题？点击联系</font><font color='#4C94FE'>在线客服</font>"
                )
                adapter.addFooterView(this)
            }
        }
        // Positions include the header, so a tap on the header or footer yields a null item and is
        // ignored. With both channels the picker dialog opens. With one channel the order is
        // created at once, and that branch returns before the click event is reported. For
        // example, payTypes ["WXPayApp"] calls saveAppPay("WXPayApp") and reports nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            //处理点击事件的逻辑
            val item = (adapter as RechargeJinBiAdapter).getItemOrNull(position) ?: return@setOnItemClickListener //点击是头部或者底部
            //保存当前选中的充值配置
            viewModel.currentSelRechargeTpl = item
            val info = viewModel.basicInfoData.value ?: return@setOnItemClickListener
            val payTypes = info.payTypes ?: return@setOnItemClickListener
            // The amounts are set before the dialog is shown so it displays the tapped item's
            // values.
            getRechargeTypeFragment().setMoney(item.beans, item.money)
            getRechargeTypeFragment().setGivenBeansForAliPay(item.givenBeansForAlipay)
            if (payTypes.contains("WXPayApp") && payTypes.contains("AlipayApp")) {
                getRechargeTypeFragment().show(supportFragmentManager, "RechargeTypeFragment")
            } else if (payTypes.contains("WXPayApp")) {
                //微信支付
                saveAppPay("WXPayApp")
                return@setOnItemClickListener
            } else if (payTypes.contains("AlipayApp")) {
                //支付宝支付
                saveAppPay("AlipayApp")
                return@setOnItemClickListener
            }
            // Reached only when both channels are offered or neither is; in the second case no
            // dialog or order follows.
            val map = HashMap<String, Any>()
            map["recharge_amount"] = item.money
            (ARouter.getInstance().build("/app/service/AppCommonService")
                .navigation() as? AppCommonService)?.reportEvent("recharge_click", map)
        }
    }


    private fun initViewModel() {
        viewModel.getHelpUrl.observe(this) {
            if (it != null) {
                helpUrl = it
            }
        }

        viewModel.balance.observe(this) {
            if (it != null) {
                headerView?.findViewById<TextView>(R.id.tv_jiubi_num)?.text = it.toString()
            }
        }

        // Clearing the value after dispatch keeps a re-activated observer from launching the same
        // payment again; the null it triggers is skipped by the check.
        viewModel.payValue.observe(this) {
            if (it != null) {
                dispatchPayResult(it)
                viewModel.payValue.value = null
            }
        }

        // Reset to null for the same reason as payValue, so a stale loading state is not replayed.
        viewModel.isShowPayLoading.observe(this) {
            if (it != null) {
                isShowPayLoading(it)
                viewModel.isShowPayLoading.value = null
            }
        }

        viewModel.payPosition.observe(this) {
            if (it != null && it != -1) {
                payPosition = it
            }
        }

        // Each load replaces the whole template list and rebuilds the banner from the new ad list.
        viewModel.basicInfoData.observe(this) {
            if (it != null) {
                adapter.setList(it.tplList)
                loadAd(it.adList)
            }
        }
    }

    private var loadingDialog: LoadingDialog? = null
    /**
     * The dialog is created once and cannot be cancelled by the user; it is only shown when not
     * already showing, so repeated true values do not stack dialogs.
     */
    private fun isShowPayLoading(show: Boolean) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this).also {
                    it.setCancelable(false)
                }
            }
            if (loadingDialog != null && loadingDialog?.isShowing == false) {
                loadingDialog?.showResMessage(R.string.query_order_info)
            }
        } else {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Branches on the type chosen in saveAppPay. LianAPPAlipay opens gateway_url in WebActivity
     * and does nothing if the URL is empty. WXPayApp prefers a web page when contentString is set,
     * otherwise it calls the WeChat service with wxOrderInfo. Any other type is ignored.
     */
    private fun dispatchPayResult(it: PayResultInfo) {
        when (it.payType) {
            "LianAPPAlipay" -> {
                val url = it.payloadInfo?.gateway_url
                if (!url.isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("web_url", url)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    jump(WebActivity::class.java, bundle = bundle)
                }
            }
            "WXPayApp" -> {
                if (it.contentString.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("web_url", it.contentString)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                    jump(WebActivity::class.java, bundle = bundle)
                } else {
                    wxService?.startWxPay(this, it.wxOrderInfo)
                }
            }
            "AlipayApp" -> {
                // 优先使用当前栈顶的页面拉起支付宝
                AlipayHelper.startPay(CommonInit.instance.currentActivity ?: this, it.alipayOrderInfo)
            }
        }
    }

    /**
     * Returns at once if the header has no banner. A null list hides it. An empty list also stops
     * autoplay and scrolling and clears its data, but only if it was visible. Otherwise it shows
     * the ads and autoplays only when there is more than one; for example, one ad is shown still
     * and setCurrentItem is skipped.
     */
    private fun loadAd(list: MutableList<AdInfoBean>?) {
        val banner = headerView?.findViewById<BGABanner>(R.id.banner)
            ?: return
        if (list == null) {
            //隐藏组件
            banner.setGone()
            return
        }
        if (list.isEmpty()) {
            if (banner.isVisible) {
                //隐藏组件
                banner.setAutoPlayAble(false)
                banner.setAllowUserScrollable(false)
                banner.setData(list, null)
                banner.setGone()
            }
            return
        }
        banner.setVisible()
        banner.apply {
            setAdapter(bannerAdapter)
            setDelegate(bannerItemClick)
            setData(list, null)
            setAutoPlayAble(list.size > 1)
            this.getViewPager()?.let {
                it.pageMargin = this@RechargeCenterActivity.dp2px(10)
            }
            if (list.size > 1) {
                setCurrentItem(0)
            }
        }
    }


    private val bannerAdapter by lazy { AdBannerAdapter() }
    /**
     * Taps on an ad are ignored when its touchType is null; otherwise touchType and touchValue
     * decide where NavigationHelper goes.
     */
    private val bannerItemClick by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { banner, itemView, model, position ->
            model?.let { info ->
                NavigationHelper.handleTouchJump(
                    info.touchType ?: return@Delegate,
                    info.touchValue,
                    this@RechargeCenterActivity
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_mj
    }

    //充值方式选择逻辑
    // 传入充值方式字符串
    fun saveAppPay(payType: String) {
        // Returns with a toast when no template has been tapped yet. AlipayApp is sent as
        // LianAPPAlipay when alipayAggregationType says so. WXPayApp with LianAPPWXPay aggregation
        // opens the mini program's pages/pay/pay with the template as JSON. That skips the network
        // and login checks and the order request. All other cases check network and session, then
        // build a PayForm for queryNewCreateAppPay.
        val currentTpl =
            viewModel.currentSelRechargeTpl ?: return ToastUtils.show("请先选择充值对象")
        var currentPayType = payType
        if (payType == "AlipayApp") {
            val lianAppAlipay =
                (viewModel.basicInfoData.value?.alipayAggregationType
                    ?: "") == "LianAPPAlipay"
            currentPayType =
                if (lianAppAlipay) "LianAPPAlipay" else "AlipayApp"
        }
        if (payType == "WXPayApp") {
            val lianAppWXPay =
                (viewModel.basicInfoData.value?.wxPayAggregationType ?: "") == "LianAPPWXPay"
            if (lianAppWXPay) {
                val tpl = MinePayInfo()
                tpl.money = currentTpl.money
                tpl.tplId = currentTpl.tplId
                tpl.rechargeEntry = "My"
                tpl.money = currentTpl.money
                wxService?.launchMiniProgram(
                    this,
                    viewModel.basicInfoData.value?.miniProgramId ?: "",
                    "pages/pay/pay",
                    JsonUtils.toJson(tpl)
                )
                return
            }
        }
        // These checks come after the mini program branch, so they guard only orders created
        // through the view model.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }
        if (TextUtils.isEmpty(UserSession.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }
        val formData = PayForm()
        formData.payType = currentPayType
        formData.tplId = currentTpl.tplId
        formData.rechargeEntry = "My"
        viewModel.queryNewCreateAppPay(formData)
    }

    //支付取消
    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    //支付失败
    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    //支付完成
    private fun paySuccess() {
        // Besides the toast, the flag makes finish report a result code.
        ToastUtils.show(getString(R.string.pay_success))
        isPaySuccess = true
    }

    /**
     * Without a different JVM name, this property's getter would clash with the private
     * getRechargeTypeFragment function's signature.
     */
    @get:JvmName("rechargeTypeFragmentLazy")
    private val rechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                // Only the two known types are forwarded; any other string is ignored.
                override fun onPaySelected(payType: String) {
                    if (payType == "AlipayApp") {
                        saveAppPay("AlipayApp")
                    } else if (payType == "WXPayApp") {
                        saveAppPay("WXPayApp")
                    }
                }

                override fun dismiss() {

                }

            }

        }
    }

    /**
     * Runs on the main thread because it shows toasts and triggers the view model reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                //刷新金币
                //刷新充值信息
                viewModel.getRechargeInfo()
                paySuccess()
            }
            PayResult.PAY_CANCEL -> {
                payCancel()
            }
            PayResult.PAY_FAIL -> {
                payFail()
            }
            PayResult.PAY_REPETITION -> {
                ToastUtils.show(R.string.pay_repetition)
            }
        }
    }

    /**
     * receivePayResult can only receive PayResultEvent while the activity is registered with the
     * event bus.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun finish() {
        // The result is set before super.finish so it is delivered to the caller; with no success
        // the default result is left unchanged.
        if (isPaySuccess) {
            setResult(20000)
        }
        super.finish()
    }
}
