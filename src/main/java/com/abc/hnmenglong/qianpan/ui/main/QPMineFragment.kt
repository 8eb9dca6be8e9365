/*
 * Renders the signed-in user's profile tab from a single user-detail result that MineViewModel
 * loads and publishes through LiveData. The first load comes from lazyLoadData. Reloads come from
 * swipe-to-refresh, from onResume after a click that left for another screen, from
 * onHiddenChanged, and from EventBus events such as login, payment, verification, withdrawal and
 * profile changes. showUserInfo redraws every section from scratch on each successful result.
 * Several click handlers read their target URL from the last loaded value of that same LiveData
 * rather than from stored fields. A separate error LiveData turns business error codes into
 * navigation to the screen that can resolve them.
 */
package com.abc.hnmenglong.qianpan.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abc.hnmenglong.qianpan.core.ui.dialog.QPSignInDialog
import com.abc.hnmenglong.qianpan.core.ui.homepage.QPHomePageActivity
import com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square.MyDynamicActivity
import com.abc.hnmenglong.qianpan.core.ui.recharge.QPRechargeCenterActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.MineFunction
import com.jalvitra.shimi.comn.bean.beans.UserDetailInfo
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.events.RHVerifyResult
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult
import com.jalvitra.shimi.comn.bean.events.UserInfoChangeEvent
import com.jalvitra.shimi.comn.bean.events.WithdrawSuccessEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.ui.homepage.EditInfoActivity
import com.jalvitra.shimi.core.ui.message.viewmodel.MessageTabViewModel
import com.jalvitra.shimi.core.ui.report.ReportCenterActivity
import com.jalvitra.shimi.ui.dialog.InviteCodeFragment
import com.jalvitra.shimi.ui.main.MainViewModel
import com.jalvitra.shimi.ui.main.MineViewModel
import com.jalvitra.shimi.ui.main.UpdateInfoFragment
import com.jalvitra.shimi.ui.safe.AccountAndSecurityActivity
import com.jalvitra.shimi.ui.setting.SettingActivity
import com.jalvitra.shimi.viewmodel.InviteCodeViewModel
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import com.jalvitra.shimi.comn.utils.SharedPrefs

/**
 * Gets mViewModel and logger from BaseVMFragment and overrides its hooks initViews, initEvents,
 * lazyLoadData and showLoadState.
 */
class QPMineFragment : BaseVMFragment<MineViewModel>() {
    private var updateInfoFragment: UpdateInfoFragment? = null
    /**
     * Mirrors info.firstRecharge from the most recently rendered profile.
     */
    private var firstRecharge: Boolean = false
    /**
     * Set by clicks that open editing, home page, recharge or report screens. onResume consumes it
     * once, so returning from one of those screens triggers exactly one REFRESH query.
     */
    private var needRefresh: Boolean = false // 是否需要刷新

    companion object {
        fun newInstance() = QPMineFragment()
    }

    override fun getLayoutId() = R.layout.fragment_mine
    override fun isRegisterEventBus() = true // 是否开启 EventBus
    /**
     * Scoped to the host activity, so the visitRedDot flag written by updateVisitRedDot is shared
     * with anything else using that activity's MainViewModel.
     */
    private val mainViewModel: MainViewModel by activityViewModels<MainViewModel>()
    /**
     * Activity-scoped; its bind result is observed to close the invite dialog and recheck the
     * invite entry.
     */
    private val inviteCodeViewModel by activityViewModels<InviteCodeViewModel>()
    /**
     * A single lazily created dialog instance is reused for every tap on iv_invite, which is why
     * dismissal first checks isAdded.
     */
    private val inviteCodeFragment: InviteCodeFragment by lazy {
        InviteCodeFragment()
    }
    private val messageTabViewModel: MessageTabViewModel by viewModels()


    /**
     * SUCCESS shows content. LOADING only swaps the pager and leaves refreshView as it was. Both
     * error types hide refreshView and offer a retry that calls queryInfo with its default query
     * type. Any other state changes nothing.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
                refreshView.visible()
            }

            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                refreshView.gone()
                state_pager_view.showError(showRetry = true, onRetry = { mViewModel.queryInfo() })
            }

            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun informationChange(event: UserInfoChangeEvent) {
        mViewModel.queryInfo(QueryType.REFRESH)
    }

    /**
     * Wires the swipe-refresh spinner, the LiveData observers, the ad banner and the sign-in
     * strip; click handling is set up separately in initEvents.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        ViewHelper.setupSwipeRefresh(refreshView)
        observeViewModel()

        bannerAD.setAdapter(bannerAdapter)
        bannerAD.setDelegate(bannerItemClick)


        // Horizontal list, so the sign-in days form a single scrolling row.
        rv_sign_in.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_sign_in.adapter = mSignInAdapter
        // Tapping any day, whichever one, opens the same sign-in dialog as the con_sign_in button.
        mSignInAdapter.setOnItemClickListener { _, _, _ ->
            QPSignInDialog.create().showPositive(requireActivity().supportFragmentManager, "ZASignInDialog")
        }
    }

    // 监听 Fragment 显示状态变化
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reacts only when the fragment becomes visible again; hiding it triggers no work.
        if (!hidden) {
            // 当 fragment 重新显示时
            mViewModel.refreshOnVisible()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before querying, so a second resume without a new navigating click
        // does not reload.
        if (needRefresh) {
            needRefresh = false
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }


    /**
     * The initial load uses queryInfo's default query type, while every other trigger in this file
     * passes QueryType.REFRESH.
     */
    override fun lazyLoadData() {
        mViewModel.queryInfo()      // 请求数据
    }


    private fun observeViewModel() {
        // Stops the refresh spinner on every result, including failures, but renders only
        // successful ones, so the previous profile stays on screen after a failed refresh.
        mViewModel.getUserDetailLiveData().observe(this) {
            refreshView.isRefreshing = false
            if (it.isSuccess) {
                showUserInfo(it.requireT())
            }
        }

        // Acts only on failed results in ERROR state that carry an error object. The message is
        // always toasted. Codes 1128, 1129 and 1130 additionally open the matching screen; any
        // other code shows only the toast.
        mViewModel.getCheckErrorLiveData().observe(this) {
            if (it.isSuccess || it.state != NetStateType.ERROR) return@observe
            val requestError = it.error ?: return@observe

            ToastUtils.show(requestError.busiMessage)

            when (requestError.busiCode) {
                1128 -> {
                    requireActivity().startActivity<EditInfoActivity>()
                }

                1129 -> {
                    val phoneIntent = Intent(requireActivity(), AccountAndSecurityActivity::class.java)
                    // The account-and-security screen is started only when IntentUtils.isSafe
                    // accepts the intent; otherwise the tap does nothing beyond the toast.
                    if (IntentUtils.isSafe(phoneIntent)) {
                        startActivity(phoneIntent)
                    }
                }

                1130 -> {
                    ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                }
            }
        }

        // Any value other than true, including null, hides the invite entry.
        mViewModel.getShowInviteLiveData().observe(this) {
            if (it == true) {
                iv_invite.visible()
            } else {
                iv_invite.gone()
            }
        }

        // On a successful bind, closes the invite dialog if it is still attached, then asks the
        // view model to recheck the invite entry. The result comes back through the show-invite
        // observer above.
        inviteCodeViewModel.getBindResultLiveData().observe(this) {
            if (it == true) {
                if (inviteCodeFragment.isAdded) {
                    inviteCodeFragment.dismiss()
                }
                mViewModel.checkInviteEntry()
            }
        }
    }

    /**
     * Reads the current LiveData value instead of taking a parameter, so it must run after a
     * result has been published, as it does from showUserInfo. If several tabs have type "Visit",
     * the last one wins. With no such tab or no data the count stays 0 and the dot is cleared; an
     * addCount of 3 turns it on.
     */
    private fun updateVisitRedDot() {
        var visitCount = 0
        mViewModel.getUserDetailLiveData().value?.t?.userDataTabList?.forEach {
            if (it.userDataTabType == "Visit") {
                visitCount = it.addCount
            }
        }

        mainViewModel.visitRedDot.value = visitCount > 0
    }


    private val bannerAdapter: BannerAdapter by lazy {
        BannerAdapter()
    }

    /**
     * Taps on entries with a null model are ignored; otherwise the ad's touch type and value
     * decide the jump.
     */
    private val bannerItemClick: BGABanner.Delegate<SimpleDraweeView, AdInfoBean> by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { _, _, model, _ ->
            model?.also {
                NavigationHelper.handleTouchJump(it.touchType, it.touchValue, requireActivity())
            }
        }
    }

    /**
     * A null list hides the banner at once. An empty list is handled only if the banner is
     * visible: autoplay and swiping are stopped, the data is cleared, and the banner is hidden. A
     * non-empty list shows the banner and sets the data. Autoplay and the reset to page 0 happen
     * only with more than one ad, so a single ad stays still. Pages get a 10dp margin.
     */
    private fun loadAd(list: List<AdInfoBean>?) {
        if (list == null) {
            bannerAD?.gone()
            return
        }

        if (list.isEmpty()) {
            if (bannerAD.isVisible) {
                bannerAD?.setAutoPlayAble(false)
                bannerAD?.setAllowUserScrollable(false)

                bannerAD?.setData(list, null)
                bannerAD.gone()
            }
        } else {
            bannerAD.visible()
            bannerAD?.setData(list, null)

            bannerAD?.setAutoPlayAble(list.size > 1)

            val vp = bannerAD.viewPager
            vp?.pageMargin = dp2px(10)
            if (list.size > 1) {
                bannerAD?.setCurrentItem(0)
            }
        }
    }


    /**
     * Redraws every profile section from one UserDetailInfo. It also has side effects beyond the
     * views: it stores the user type in UserSession, updates the shared visit red dot, and may
     * open the update-info dialog.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_SETTER")
    @SuppressLint("SetTextI18n")
    private fun showUserInfo(info: UserDetailInfo) {
        if (info.newReport) {
            view_red_dot_report.visible()
        } else {
            view_red_dot_report.gone()
        }

        // The flags are compared with the string "True". While either one stays "True", every
        // render creates and shows a new UpdateInfoFragment, including renders caused by
        // refreshes.
        val showHeader = SharedPrefs.loadString("DefaultHeader", "")
        val showNickName = SharedPrefs.loadString("DefaultNickname", "")
        if (showHeader == "True" || showNickName == "True") {
            updateInfoFragment = UpdateInfoFragment.newInstance(showNickName, showHeader)
            updateInfoFragment?.show(childFragmentManager, "UpdateInfoFragment")
        }

        // 访客
        updateVisitRedDot()

        // "!160" is appended to the avatar URL before it is passed to loadHead together with the
        // frame and size arguments.
        headImage.loadHead(
            "${info.userBasic.headPic}!160",
            info.userBasic.headFrame, 76, 80, 40
        )

        tvNickName.text = info.userBasic.nickname
        tv_user_id.text = "ID " + info.userBasic.userId

        // Falls back to white when nickColor cannot be used.
        tvNickName.textColor = ChatUtils.parseColorOrRes(info.userBasic.nickColor, R.color.white)

        // Pushes the loaded user type into UserSession so code outside this fragment sees the
        // latest value.
        UserSession.setUserType(info.userBasic.userType)

        // vip信息
        if (info.vipInfo?.opened == true) {
            // A null vipInfo is treated the same as a VIP that is not open.
            tv_vip_open.text = "查看特权"
        } else {
            tv_vip_open.text = "立即开通"
        }
        tv_vip_dsc.text = info.vipInfo?.detail

        loadAd(info.adList)

        linearBannerView.setActivityList(info.activityList)

        // header_bg is shown in both branches. The count label and the blurred last-visitor avatar
        // appear only when visitCnt is above 0; otherwise the default visitor icon is loaded.
        val visitInfo = info.visitInfo
        if (visitInfo != null && visitInfo.visitCnt > 0) {
            ImageLoader2.loadBlur(iv_visitor, visitInfo.headPic, 2, 12, dp2px(24), dp2px(24))
            header_bg.visible()
            tv_visitor_count.text = visitInfo.visitCnt.toString()
            tv_visitor_count.visible()
        } else {
            iv_visitor.loadResImage(R.mipmap.icon_msg_visitor)
            header_bg.visible()
            tv_visitor_count.gone()
        }

        firstRecharge = info.firstRecharge
        if (info.firstRecharge) {
            tv_first_recharge_tips.visible()
        } else {
            tv_first_recharge_tips.gone()
        }

        // Guild users get a customer-service entry in place of con_service. Manager users get a
        // referrer-message entry shown alongside con_service. Any other or missing type hides the
        // custom entry and keeps con_service.
        when (info.operationCustomInfo?.userType) {
            "Guild" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_mine_service)
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to its intrinsic minimum size first; without this the icon would not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "客服中心"
                con_operation_custom.visible()
                con_service.gone()
            }

            "Manager" -> {
                // 推荐人
                val drawable = resources.getDrawable(R.mipmap.icon_mine_operation_custom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "推荐人消息"
                con_operation_custom.visible()
                con_service.visible()
            }

            else -> {
                con_operation_custom.gone()
                con_service.visible()
            }
        }

        // The new-message badge requires custom info with msgCnt above 0.
        if (info.operationCustomInfo != null && info.operationCustomInfo!!.msgCnt > 0) {
            tv_operation_custom_new.visible()
        } else {
            tv_operation_custom_new.gone()
        }

        val headRealPeople = info.userBasic.headRealPeople
        // realName is a string flag compared with "True", while headRealPeople is already a
        // Boolean.
        val realName = info.userBasic.realName == "True"

        // 真人认证，已经真人，已经实名，隐藏图标
        if (headRealPeople && realName) {
            // The certificate entry is hidden only when both the real-person avatar and the
            // real-name check are done; if either is missing it stays visible.
            iv_certificate.gone()
        } else {
            iv_certificate.visible()
        }

        // Only "Male" and "Female" are handled. Any other value leaves the report, real-person and
        // VIP views as the last render set them.
        when (info.userBasic.sex) {
            "Male" -> {
                con_report_center.gone()
                ll_real_man.gone()

                if (info.vipInfo?.opened == true) {
                    cl_vip_info.gone()
                    cl_vip_info_2.visible()
                } else {
                    cl_vip_info.visible()
                    cl_vip_info_2.gone()

                }
            }

            "Female" -> {
                con_report_center.visible()

                // A female user without a real-person avatar sees the real-person prompt, and both
                // VIP cards are hidden regardless of VIP status.
                if (headRealPeople) {
                    ll_real_man.gone()
                    if (info.vipInfo?.opened == true) {
                        cl_vip_info.gone()
                        cl_vip_info_2.visible()
                    } else {
                        cl_vip_info.visible()
                        cl_vip_info_2.gone()

                    }
                } else {
                    ll_real_man.visible()
                    cl_vip_info.gone()
                    cl_vip_info_2.gone()
                }
            }
        }

        // The displayed streak counts today only once today is signed. For example, nowDayIndex 3
        // shows 3 after signing and 2 before signing.
        info.signInInfo?.let {
            ll_sign_in.visible()
            rv_sign_in.visible()
            mSignInAdapter.setList(it.signDetailList)
            val days = if (it.nowDaySigned) {
                it.nowDayIndex
            } else {
                it.nowDayIndex - 1
            }

            tv_signIn_days.text = days.toString()

            if (!it.nowDaySigned) {
                con_sign_in.textColor = ChatUtils.getColorRes(R.color.white) // 字色
                con_sign_in.backgroundResource = R.drawable.bg_mine_sign_in // 背景
                con_sign_in.text = "签到"
            } else {
                con_sign_in.textColor = ChatUtils.getColorRes(R.color.color_aaa) // 字色
                con_sign_in.backgroundResource = R.drawable.bg_mine_sign_in_ready // 背景
                con_sign_in.text = "已签到"
            }
        } ?: apply {
            // Runs only when signInInfo is null, because the let block above always yields a
            // non-null Unit.
            ll_sign_in.gone()
            rv_sign_in.gone()
        }

        // Two or fewer functions use a short vertical grid; more than two use a taller horizontal
        // grid, which with 2 spans scrolls sideways in two rows. With itemWidthMine 441, the
        // height is 441*60/158 = 167 or 441*127/158 = 354.
        val layoutParams = rv_mine.layoutParams
        if (info.functionList.size <= 2) {
            layoutParams.height = itemWidthMine * 60 / 158
            gridLayoutManager.orientation = RecyclerView.VERTICAL
        } else {
            layoutParams.height = itemWidthMine * 127 / 158
            gridLayoutManager.orientation = RecyclerView.HORIZONTAL
        }
        rv_mine.layoutParams = layoutParams
        rv_mine.layoutManager = gridLayoutManager
        // The first access to mineAdapter runs its lazy initializer, which attaches the decoration
        // and the adapter to rv_mine. Later renders only swap the data.
        mineAdapter.data = info.functionList
        mineAdapter.notifyDataSetChanged()

        // The points entry appears only when there is a non-empty URL, which the con_user_score
        // click handler then opens.
        if (info.userScoreUrl.isNullOrEmpty()) {
            con_user_score.gone()
        } else {
            con_user_score.visible()
        }
    }

    /**
     * Two spans; showUserInfo switches the orientation on every render.
     */
    private val gridLayoutManager = GridLayoutManager(context, 2)
    /**
     * Computed once when the fragment is constructed: screen height minus 52dp, divided by 7.
     */
    internal val itemFunctionWidth: Int =
        ((ScreenUtils2.getScreenHeight() - dp2px(52)) / 7).toInt()
    private val mSignInAdapter: SignInAdapter by lazy {
        SignInAdapter(this)
    }
    private val mineAdapter: MineAdapter by lazy {
        MineAdapter(this).apply {
            val divider = GridLayoutSpaceItemDecoration2(dp2px(10))
            rv_mine.addItemDecoration(divider)
            rv_mine.adapter = this
            // Items are assumed to be MineFunction; each one jumps according to its own touch type
            // and value.
            setOnItemClickListener { adapter, _, position ->
                val data = adapter.data[position] as MineFunction
                NavigationHelper.handleTouchJump(data.touchType, data.touchValue)
            }
        }
    }

    /**
     * Screen width minus 66dp, split in two. For example, 1080px at 3x density gives (1080 - 198)
     * / 2 = 441.
     */
    internal val itemWidthMine: Int = (ScreenUtils2.getScreenWidth() - dp2px(66)) / 2

    /**
     * The swipe refresh always passes REFRESH. The URL-based entries do nothing until a profile
     * has loaded, because they return early when the LiveData has no value.
     */
    override fun initEvents(rootView: View) {
        refreshView.setOnRefreshListener { mViewModel.queryInfo(QueryType.REFRESH) }

        // The test view is hidden unconditionally.
        tv_test.gone()

        con_level_center.clickHandler {
            ARouter.getInstance().build("/core/activity/LevelCenterActivity").navigation(activity)
        }

        // 真人认证
        ll_real_man.clickHandler {
            // The real-person prompt reuses the certificate entry's handler, so both open the same
            // screen.
            iv_certificate.performClick()
        }
        iv_certificate.clickHandler {
            ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation(activity)
        }
        // 头像、昵称
        clHeadRoot.clickHandler {
            QPHomePageActivity.start2(requireActivity(), UserSession.getUserId())
            // The flag is set after launching, so the profile reloads when the user comes back.
            needRefresh = true
        }

        // 邀请码
        iv_invite.clickHandler {
            inviteCodeFragment.show(childFragmentManager, "InviteCodeFragment")
        }
        // 编辑资料
        tv_edit.clickHandler {
            val intent = Intent(requireActivity(), EditInfoActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                startActivity(intent)
            }
            needRefresh = true
        }

        // vip信息
        cl_vip_info.clickHandler {
            ARouter.getInstance().build("/core/activity/VipCenterActivity").withString(IntentParamKey.TYPE.name, "Center").navigation(activity)
        }
        cl_vip_info_2.clickHandler {
            // Both VIP cards open the VIP center through a single handler.
            cl_vip_info.performClick()
        }


        // 访客
        fl_visitor.clickHandler {
            // Navigation to the visitor screen is delegated to the fragment-scoped message view
            // model.
            messageTabViewModel.navigateVisitorHome()
        }

        // 我的动态
        fl_dynamic.clickHandler {
            requireActivity().startActivity<MyDynamicActivity>()
        }

        // 提现
        fl_withdraw.clickHandler {
            val url = mViewModel.getUserDetailLiveData().value?.t?.withdrawUrl ?: return@clickHandler
            WebActivity.start(requireActivity(), url)
        }

        // 充值
        fl_recharge.clickHandler {
            requireActivity().startActivity<QPRechargeCenterActivity>()
            needRefresh = true
        }

        // 积分
        con_user_score.clickHandler {
            val pointsUrl = mViewModel.getUserDetailLiveData().value?.t?.userScoreUrl ?: return@clickHandler
            WebActivity.start(requireActivity(), pointsUrl)
        }

        con_sign_in.clickHandler {
            // Opens the same dialog as a tap in the sign-in list, but under a different tag.
            QPSignInDialog.create().showPositive(requireActivity().supportFragmentManager, "XYSignInDialog")
        }

        // 个人举报
        con_report_center.clickHandler {
            needRefresh = true
            requireActivity().startActivity<ReportCenterActivity>()
        }

        con_operation_custom.clickHandler {
            val url = mViewModel.getUserDetailLiveData().value?.t?.operationCustomInfo?.operationCustomUrl ?: return@clickHandler
            WebActivity.start(requireActivity(), url)
        }
        con_service.clickHandler {
            val url = mViewModel.getUserDetailLiveData().value?.t?.customerUrl ?: return@clickHandler
            WebActivity.start(requireActivity(), url)
        }

        con_setting.clickHandler {
            // Falls back to level 0 when no profile is loaded.
            val level = mViewModel.getUserDetailLiveData().value?.t?.userBasic?.anchorLevel ?: 0
            SettingActivity.start(requireActivity(), level)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        logger.info("登录事件:" + event.result)
        // Reloads only on a successful login; the result is logged either way.
        if (event.result) {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：" + result.payResult + " type=" + result.payType)
        // Only PAY_SUCCESS triggers a reload; other payment results are only logged.
        if (result.payResult == PayResult.PAY_SUCCESS) {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRH(event: RHVerifyResult) {
        ToastUtils.show("收到真人头像认证结果：" + event.result)
        // Reloads only when the result equals exactly "success"; any other value is only toasted.
        if (event.result == "success") {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        ToastUtils.show("收到实名认证结果：" + event.result)
        if (event.result == "success") {
            mViewModel.queryInfo(QueryType.REFRESH)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWithdrawSuccess(event: WithdrawSuccessEvent) {
        ToastUtils.show("收到提现结果：" + event.cash)
        // Every withdrawal event reloads the profile, whatever amount it carries.
        mViewModel.queryInfo(QueryType.REFRESH)
    }

}
