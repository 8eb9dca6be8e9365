/*
 * Shows a centred first-recharge gift-bag dialog and drives its purchase flow. On start it asks
 * the fragment-scoped GiftBagRechargeViewModel for bag info, and its observer fills the views from
 * the first bag. A purchase click stores a RechargeTpl in the activity-scoped
 * RechargeCenterViewModel. It then either opens the pay-type picker or calls saveAppPay directly,
 * which asks that view model to create the order. The payValue observer then launches WeChat (web
 * page or SDK) or Alipay, and results come back over EventBus. On success both view models are
 * refreshed, and one-shot LiveData values are reset to null after use.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.bean.beans.BagInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.PayResultInfo
import com.jalvitra.shimi.comn.bean.beans.RechargeTpl
import com.jalvitra.shimi.comn.bean.beans.SingleGiftBag
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.PayForm
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.PaySuccessAdapter
import com.jalvitra.shimi.core.pay.AlipayHelper
import com.jalvitra.shimi.core.viewmodel.GiftBagRechargeViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.jalvitra.shimi.comn.utils.UserSession

/**
 * Registered with ARouter under this path, so callers can build the dialog by path rather than by
 * class.
 */
@Route(path = "/core/fragment/GiftBagRechargeFragment")
class FirstRechargeFragment : BaseDialogFragment() {

    //所有礼包信息
    private var mBagList = mutableListOf<SingleGiftBag>()

    //加载Dialog
    private var mLoadingDialog: LoadingDialog? = null

    //礼包服务接口 使用by viewModels()创建一个以Fragment为作用域的ViewModel
    private val mGiftBagRechargeViewModel by viewModels<GiftBagRechargeViewModel>()

    //充值中心对象 使用by activityViewModels()获取到以Activity为作用域的同一个ViewModel对象
    private val mRechargeViewModel: RechargeCenterViewModel by activityViewModels()

    // 充值方式
    private val mRechargeTypeFragment: RechargeTypeFragment by lazy {
        RechargeTypeFragment.newInstance().apply {
            listener = object : RechargeTypeFragment.OnActionListener {
                override fun onPaySelected(payType: String) = saveAppPay(payType)
            }
        }
    }

    /**
     * Opts in to EventBus registration, which receivePayResult depends on to receive
     * PayResultEvent posts.
     */
    override fun isRegisterEventBus() = true

    override fun getLayoutId() = R.layout.fragment_first_recharge

    /**
     * 配置对话框 居中显示
     */
    override fun configDialog() {
        //设置弹框的位置和大小
        setDialogSize(Gravity.CENTER, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        // The strike-through flag is added alongside the paint's existing flags.
        requireView().findViewById<TextView>(R.id.tv_money).paint.run { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG } //添加中划线

        requireView().findViewById<TextView>(R.id.tv_rush_buy).strokeWidthRatio(0.06f)

        //设置实际支付金额 描边加粗
        requireView().findViewById<TextView>(R.id.tv_currentPrice).paint.apply {
            strokeWidth = 1.0f  // 描边宽度
            style = Paint.Style.FILL_AND_STROKE //内部填充（使用 paint 的内部颜色填充 paint 的文字）+ 轮廓（使用 paint 的内部颜色绘制 paint 的文字轮廓）
        }

        // Listeners and observers are attached before the request below, so the bagInfoData result
        // reaches showViewByData.
        initListener()

        initViewModel()

        //获取首充信息
        mGiftBagRechargeViewModel.getBagInfo()
    }

    /**
     * Dismisses the loading dialog before the view goes away and clears it, so a later
     * isShowPayLoading(true) builds a fresh one.
     */
    override fun onDestroyView() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
        super.onDestroyView()
    }

    /**
     * 监听点击事件
     */
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).clicks {
            dismiss()
        }

        /**
         * 立即购买
         */
        requireView().findViewById<LinearLayout>(R.id.ll_recharge_bottom).clicks {
            //判断礼包是否为空
            if (mBagList.isNotEmpty()) {
                //取第一个礼包
                val singleGiftBag = mBagList[0]
                //如果已经充值了 则直接返回
                if (singleGiftBag.received == "True") return@clicks

                //当前充值模板
                val rechargeTpl = RechargeTpl(tplId = singleGiftBag.rechargeTplId)
                // Must be set before the picker or saveAppPay runs, because saveAppPay reads the
                // template from here and aborts when it is null.
                mRechargeViewModel.currentSelRechargeTpl = rechargeTpl //记录充值模板

                //获取礼包支付类型
                val ss = mGiftBagRechargeViewModel.bagInfoData.value?.payTypes ?: return@clicks
                //【弹框提示】存在2种支付类型，则需要用户选择
                if (ss.contains("WXPayApp") && ss.contains("AlipayApp")) {
                    // 如果存在两种支付方式，就显示支付方式选择框
                    mRechargeTypeFragment.show(childFragmentManager, "RechargeTypeFragment")
                } else if (ss.contains("WXPayApp")) {
                    saveAppPay("WXPayApp") //微信支付
                    return@clicks
                } else if (ss.contains("AlipayApp")) {
                    saveAppPay("AlipayApp") //支付宝
                    return@clicks
                }

                //上报充值点击事件
                val map = HashMap<String, Any>()
                // currentPrice is a string: "6" reports 6, while "6.8" or an empty string reports
                // 0, since toIntOrNull gives null for them.
                map["recharge_amount"] = singleGiftBag.currentPrice.toIntOrNull() ?: 0
                (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)?.reportEvent("recharge_click", map)
            }
        }
    }

    /**
     * 初始化ViewModel 实时观察数据变化
     */
    private fun initViewModel() {
        // 显示礼包信息
        mGiftBagRechargeViewModel.bagInfoData.observe(this) {
            // Null emissions are ignored, so the views keep their last content.
            it?.let { bagInfo ->
                showViewByData(bagInfo)
            }
        }

        /**
         * 获取到支付参数后调起支付
         */
        mRechargeViewModel.payValue.observe(this) {
            // Null is the consumed state set below; skipping it stops a payment from being
            // launched twice.
            if (it == null) return@observe
            callPay(it)
            // Resetting after use keeps an observer attached later, for example after the view is
            // recreated, from replaying the last order and starting a second payment.
            mRechargeViewModel.payValue.value = null //消费后置空
        }

        // 显示Loading事件
        mRechargeViewModel.isShowPayLoading.observe(this) {
            // Same one-shot pattern as payValue: null means the last value was already handled.
            if (it == null) return@observe
            isShowPayLoading(it)
            mRechargeViewModel.isShowPayLoading.value = null
        }
    }

    /**
     * 显示Loading
     */
    private fun isShowPayLoading(b: Boolean) {
        if (b) {
            // Built once and made non-cancelable, so the user cannot dismiss it while the order
            // query is running.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog(requireActivity())
                mLoadingDialog!!.setCancelable(false)
            }
            // The isShowing check keeps repeated true values from showing the dialog again.
            if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.showResMessage(R.string.query_order_info)//设置Dialog的文字
            }
        } else {
            mLoadingDialog?.dismiss()
        }
    }

    private fun payCancel() {
        ToastUtils.show(R.string.pay_cancel)
    }

    private fun payFail() {
        ToastUtils.show(R.string.pay_fail)
    }

    private fun paySuccess() {
        ToastUtils.show(getString(R.string.pay_success))
    }

    /**
     * 发起支付
     *
     * @param payType WXPayApp:微信支付 AlipayApp:支付宝
     */
    private fun saveAppPay(payType: String) {
        // Checks run in order (network, session, selected template); each failure shows a toast
        // and aborts before any order is requested.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.show(R.string.net_is_down)
            return
        }

        if (TextUtils.isEmpty(UserSession.getSessionId())) {
            ToastUtils.show(R.string.not_login)
            return
        }

        // 获取当前选择的支付信息
        val rechargeTpl = mRechargeViewModel.currentSelRechargeTpl ?: run {
            ToastUtils.show("请先选择充值对象")
            return
        }

        // Closed only after every check passes, so on failure the picker stays open for another
        // choice.
        mRechargeTypeFragment.dismiss()

        val payForm = PayForm().apply {
            this.payType = payType
            this.tplId = rechargeTpl.tplId
            // Marks the order as coming from the gift-bag entry rather than the normal recharge
            // list.
            rechargeEntry = "RechargeBag" //充值入口
        }
        // The outcome comes back asynchronously through the payValue and isShowPayLoading
        // observers in initViewModel.
        mRechargeViewModel.queryNewCreateAppPay(payForm) //查询支付信息
    }

    /**
     * 接收支付回调的实时通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：" + result.payResult + " type=" + result.payType)
        when (result.payResult) {
            PayResult.PAY_SUCCESS -> {
                // Both refreshes are needed. getBagInfo re-emits bagInfoData, so showViewByData
                // swaps in the grey button once the bag reports "True".
                mRechargeViewModel.getRechargeInfo(true) //更新充值页面数据
                mGiftBagRechargeViewModel.getBagInfo()      //更新礼包信息
                paySuccess()        //支付成功
            }
            PayResult.PAY_CANCEL -> payCancel() //支付取消
            PayResult.PAY_FAIL -> payFail()     //支付失败
            PayResult.PAY_REPETITION -> ToastUtils.show(R.string.pay_repetition) //重复支付
            else -> {}
        }
    }

    /**
     * 显示首充界面
     */
    @SuppressLint("SetTextI18n")
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun showViewByData(it: BagInfo) {
        // The loop acts only at index 0, so later bags are stored but not shown; an empty list
        // leaves every view unchanged.
        mBagList = it.bagList //所有首充礼包信息
        for ((index, t) in mBagList.withIndex()) {
            if (index == 0) {
                //返利百分比
                requireView().findViewById<TextView>(R.id.tv_top).text = "${t.rebate}%"
                //充值金额
                requireView().findViewById<TextView>(R.id.tv_bagName).text = "${t.currentPrice}元购"
                //第一个奖品信息
                val awardList = t.awardList[0]
                //第一个奖品的数量
                requireView().findViewById<TextView>(R.id.tv_get_gold_first).text = awardList.count.toString()
                //第一个奖品的名称
                requireView().findViewById<TextView>(R.id.tv_get_gold_first_market).text = awardList.awardName

                //奖品图片
                val mIvGold = requireView().findViewById<SimpleDraweeView>(R.id.iv_gold)
                mIvGold.loadImage(awardList.awardPic)

                // 取除索引为0之外的元素（不修改列表对象本身） 剩余的显示在下方
                val listWithoutFirst = t.awardList.drop(1)

                // 剩余奖品 显示在底部列表
                val elseAwardList = mutableListOf<MultiBean>()
                listWithoutFirst.forEach {
                    //有数量的奖品用类型2 否则用类型3
                    val i = if (it.count != 0) 2 else 3
                    elseAwardList.add(MultiBean(i, it))
                }

                // Horizontal layout, so the remaining awards scroll sideways in one row.
                requireView().findViewById<RecyclerView>(R.id.rv_main).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                val paySuccessAdapter = PaySuccessAdapter()
                paySuccessAdapter.data = elseAwardList
                requireView().findViewById<RecyclerView>(R.id.rv_main).adapter = paySuccessAdapter

                requireView().findViewById<TextView>(R.id.tv_money).text = "原价${t.originalPrice}元"  //原价需要划掉
                requireView().findViewById<TextView>(R.id.tv_currentPrice).text = t.currentPrice           //实际支付的金额

                //已领取则隐藏购买按钮 显示置灰按钮
                if (t.received == "True") {
                    requireView().findViewById<LinearLayout>(R.id.ll_recharge_bottom).setGone()
                    requireView().findViewById<ImageView>(R.id.ll_recharge_bottom_grey).setVisible()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_recharge_bottom).setVisible()
                    requireView().findViewById<ImageView>(R.id.ll_recharge_bottom_grey).setGone()
                }
            }
        }
    }

    /**
     * 根据支付类型调起支付
     */
    private fun callPay(it: PayResultInfo) {
        // Pay types other than these two are ignored.
        when (it.payType) {
            "WXPayApp" -> {
                // A non-empty contentString is treated as a URL and opened in WebActivity instead
                // of the WeChat SDK; the intent is started only when IntentUtils.isSafe accepts
                // it.
                if (it.contentString.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("web_url", it.contentString)
                    bundle.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)

                    val intent = Intent(requireActivity(), WebActivity::class.java)
                    if (IntentUtils.isSafe(intent)) {
                        intent.putExtras(bundle)
                        requireActivity().startActivity(intent)
                    }
                } else {
                    // Nothing happens if the WeChat service could not be resolved.
                    wxService?.startWxPay(requireActivity(), it.wxOrderInfo)
                }
            }
            "AlipayApp" -> {
                // Prefers the activity tracked by CommonInit and falls back to this dialog's host
                // activity when none is tracked.
                val activity = CommonInit.instance.currentActivity ?: requireActivity()
                AlipayHelper.startPay(activity, it.alipayOrderInfo)
            }
        }
    }

    /**
     * 微信支付服务
     */
    private val wxService: LoginAndShareService? by lazy {
        // Resolved once on first use; the safe cast leaves it null when the route gives no
        // LoginAndShareService.
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

}
