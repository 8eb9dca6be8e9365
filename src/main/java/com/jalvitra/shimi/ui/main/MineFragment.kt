/*
 * Shows the signed-in user's own profile page. It asks MineViewModel for the user detail, observes
 * the resulting LiveData, and uses loadData to fill the avatar, nickname, VIP card, sign-in strip,
 * ad banner, visitor count and service entries. Reloads all go through mViewModel.requestData;
 * they come from pull-to-refresh, the first lazy load, EventBus events for login, payment,
 * verification and profile change, and onResume after a click set mNeedRefresh. Click handlers
 * read the last cached user detail from the LiveData instead of asking the server, so URL-based
 * entries do nothing until a load has succeeded. Activity-scoped view models pass the visitor red
 * dot out of this fragment and bring invite-code bind results in.
 */
package com.jalvitra.shimi.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.BaseVMFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.UserDetailInfo
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.events.RHVerifyResult
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult
import com.jalvitra.shimi.comn.bean.events.UserInfoChangeEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.ui.dialog.SignInDialog
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity
import com.jalvitra.shimi.core.ui.message.viewmodel.MessageTabViewModel
import com.jalvitra.shimi.core.ui.task.TaskCenterActivity
import com.jalvitra.shimi.ui.dialog.InviteCodeFragment
import com.jalvitra.shimi.ui.safe.AccountAndSecurityActivity
import com.jalvitra.shimi.ui.setting.SettingActivity
import com.jalvitra.shimi.viewmodel.InviteCodeViewModel
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * Fragment driven by MineViewModel. mViewModel and logger are used here without being declared, so
 * they come from BaseVMFragment, as do the lifecycle hooks overridden below.
 */
class MineFragment : BaseVMFragment<MineViewModel>() {
    /**
     * Scoped to the host activity, so the visitRedDot value set in judgeRedPoint is shared with
     * every holder of that activity's MainViewModel.
     */
    private val mMainViewModel: MainViewModel by activityViewModels()

    /**
     * Activity-scoped as well, so its bind result LiveData is shared with other holders of the
     * same activity's InviteCodeViewModel.
     */
    private val mInviteViewModel: InviteCodeViewModel by activityViewModels()

    /**
     * One dialog instance is reused for every tap on iv_invite. isAdded is checked before dismiss
     * because a bind result can arrive while the dialog is not attached.
     */
    private val mInviteCodeFragment by lazy {
        InviteCodeFragment()
    }

    private val mTabViewModel: MessageTabViewModel by viewModels()

    /**
     * Binds AdInfoBean items into banner pages; loadAd pushes the list into it.
     */
    private val bannerAdapter by lazy {
        BannerAdapter()
    }

    /**
     * Click delegate for banner pages. A null bean is ignored; otherwise the ad's touchType and
     * touchValue go to NavigationHelper, which performs the jump.
     */
    private val bannerItemClick by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { banner, headDraweeView, bannerBean, position ->
            bannerBean?.let {
                NavigationHelper.handleTouchJump(
                    it.touchType, it.touchValue, requireActivity()
                )
            }

        }
    }

    /**
     * Set by clicks that open screens that can change the profile, such as home page, edit,
     * recharge, report, dress and visitor list. onResume consumes it once and reloads.
     */
    private var mNeedRefresh = false

    /**
     * Kept so the prompt shown from loadData stays reachable. Every load that meets the preference
     * condition replaces it with a new instance.
     */
    private var mUpdateInfoFragment: UpdateInfoFragment? = null

    // Width of one sign-in day item: screen width minus margins, split into 7 days
    internal var itemWidth: Int = ((ScreenUtils2.getScreenWidth() - dp2px(52)) / 7).toInt()

    /**
     * Built with the fragment itself; loadData fills it with signDetailList.
     */
    private val mSignInAdapter by lazy {
        SignInAdapter(this@MineFragment)
    }

    companion object {
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_mine

    /**
     * Registers the LiveData observers, then wires the sign-in list and the banner. Stroke
     * widening is applied to the three sign-in labels.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        ViewHelper.setupSwipeRefresh(refreshView)

        initViewModel()

        tv_visitor_count.tfMiSansBold()
        // the shared layout's 动态 and 等级中心 belong to the second skin's tab
        fl_dynamic.setGone()
        con_level_center.setGone()


        // Horizontal, so the day items sit in one row.
        rv_sign_in.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rv_sign_in.adapter = mSignInAdapter

        bannerAD.adapter = bannerAdapter

        bannerAD.setDelegate(bannerItemClick)

        tv_sign_in_title.strokeWidthRatio()
        tv_signIn_days.strokeWidthRatio()
        tv_day.strokeWidthRatio()
    }

    override fun isRegisterEventBus() = true

    /**
     * Any profile change reported elsewhere triggers a REFRESH reload, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun informationChange(event: UserInfoChangeEvent) {
        mViewModel.requestData(QueryType.REFRESH)
    }

    private fun initViewModel() {
        // The refresh spinner stops on every result, failed or not. The page is redrawn only from
        // a successful one, so a failed refresh keeps the old data on screen.
        mViewModel.getUserDetailLiveData().observe(this) { userDetailInfo ->
            refreshView.isRefreshing = false
            if (userDetailInfo.isSuccess) {
                loadData(userDetailInfo.requireT())
            }
        }

        // Acts only on a real error. The business message is toasted first, then three business
        // codes each open a screen. Any other code shows only the toast.
        mViewModel.getCheckErrorLiveData().observe(this) {
            if (!it.isSuccess && it.state == NetStateType.ERROR && it.error != null) {
                it.error?.also { error ->
                    ToastUtils.show(error.busiMessage)
                    when (error.busiCode) {
                        1128 -> {
                            ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation(requireActivity())
                        }

                        1129 -> {
                            // Started only if IntentUtils.isSafe accepts the intent; otherwise the
                            // toast is the only visible effect.
                            val intent = Intent(requireActivity(), AccountAndSecurityActivity::class.java)
                            if (IntentUtils.isSafe(intent)) {
                                startActivity(intent)
                            }
                        }

                        1130 -> {
                            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                        }
                    }
                }
            }

        }

        // A null value counts as false and hides the invite icon.
        mViewModel.getShowInviteLiveData().observe(this) {
            if (it == true) {
                iv_invite.setVisible()
            } else {
                iv_invite.setGone()
            }
        }

        // Only a true result acts: the shared dialog is dismissed if attached, and the invite
        // entry is checked again.
        mInviteViewModel.getBindResultLiveData().observe(this) {
            if (it == true) {
                if (mInviteCodeFragment.isAdded) {
                    mInviteCodeFragment.dismiss()
                }
                mViewModel.checkInviteEntry()
            }
        }
    }

    /**
     * SUCCESS shows content and the refresh layout, and LOADING shows only the loading view. Both
     * error types hide the refresh layout and offer a retry that calls requestData with its
     * default query type. Any other state changes nothing.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
                refreshView.setVisible()
            }

            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                refreshView.setGone()
                state_pager_view.showError(showRetry = true, onRetry = {
                    mViewModel.requestData()
                })
            }

            else -> {
            }
        }
    }

    override fun initEvents(rootView: View) {
        // Forwards to the certificate icon, so both open the same screen.
        ll_real_man.clickHandler {
            iv_certificate.performClick()
        }

        iv_certificate.clickHandler {
            ARouter.getInstance().build("/realname/activity/RealCenterActivity").navigation(activity)
        }

        refreshView.setOnRefreshListener {
            mViewModel.requestData(QueryType.REFRESH)
        }

        // This and the other URL entries below read the cached detail. If no detail has loaded or
        // the URL is null, the click returns without opening anything.
        fl_withdraw.clickHandler {
            WebActivity.start(
                requireActivity(),
                mViewModel.getUserDetailLiveData().value?.t?.withdrawUrl ?: return@clickHandler
            )
        }

        tv_test.setGone()

        // Opens the home page for the session's own user id and asks for a reload on return.
        clHeadRoot.clickHandler {
            HomePageActivity.start(requireActivity(), UserSession.getUserId())
            mNeedRefresh = true
        }

        // anchorLevel falls back to 0 when no detail has loaded yet.
        con_setting.clickHandler {
            SettingActivity.start(
                requireActivity(),
                mViewModel.getUserDetailLiveData().value?.t?.userBasic?.anchorLevel ?: 0
            )
        }

        con_invite_friend.clickHandler {
            WebActivity.start(requireActivity(), WebUrls.inviteFriendShareUrl)
        }


        con_service.clickHandler {
            WebActivity.start(
                requireActivity(),
                mViewModel.getUserDetailLiveData().value?.t?.customerUrl ?: return@clickHandler
            )
        }

        con_operation_custom.clickHandler {
            val operationCustomInfo = mViewModel.getUserDetailLiveData().value?.t?.operationCustomInfo
            WebActivity.start(
                requireActivity(), operationCustomInfo?.operationCustomUrl ?: return@clickHandler
            )
        }

        con_help_center.clickHandler {
            WebActivity.start(requireActivity(), WebUrls.helpCenterUrl)
        }

        con_report_center.clickHandler {
            mNeedRefresh = true
            ARouter.getInstance().build("/core/activity/ReportCenterActivity").navigation(requireActivity())
        }

        con_user_seal.clickHandler {
            ARouter.getInstance().build("/app/activity/SealListActivity")
                .withBoolean("EnableAction", true).navigation(requireActivity())
        }

        iv_invite.clickHandler {
            mInviteCodeFragment.show(childFragmentManager, "InviteCodeFragment")
        }

        tv_edit.clickHandler {
            ARouter.getInstance().build("/core/activity/EditInfoActivity").navigation(requireActivity())
            mNeedRefresh = true
        }

        // Shown on the activity's fragment manager rather than on this fragment's child manager.
        view_holder_click.clickHandler {
            SignInDialog.create().showPositive(requireActivity().supportFragmentManager, "SignInDialog")
        }

        // VIP users go straight to the visitor list, which is started by class name only if
        // IntentUtils.isSafe accepts the intent. Other users get the VIP center dialog aimed at
        // the visitor target. If the route does not yield a BaseDialogFragment, nothing opens.
        // With no cached detail, the click does nothing.
        fl_visitor.clickHandler {

            val userDetailInfo = mViewModel.getUserDetailLiveData().value?.t ?: return@clickHandler
            if (userDetailInfo.vip) {
                activity?.let { hostActivity ->
                    val intent = Intent().setClassName(hostActivity, "com.jalvitra.shimi.core.ui.message.activity.VisitorActivity")
                    if (IntentUtils.isSafe(intent)) {
                        mNeedRefresh = true
                        hostActivity.startActivity(intent)
                    }
                }

            } else {
                val dialog = ARouter.getInstance().build("/core/activity/VipCenterDialogFragment")
                    .withString(IntentParamKey.TARGET_INDEX.name, "VipVisitor")
                    .withString(IntentParamKey.TYPE.name, "MyVisitor").navigation() as? BaseDialogFragment
                dialog?.showDialog(requireActivity(), "VipCenterDialogFragment")
            }
        }

        // Opens the family square, then reports the entry event if the common service route
        // resolves. A failed lookup skips only the report.
        fl_my_family.clickHandler {
            ARouter.getInstance().build("/message/activity/FamilySquareActivity").navigation(requireActivity())
            (ARouter.getInstance().build("/app/service/AppCommonService").navigation() as? AppCommonService)
                ?.reportEvent("family_mine_enter")
        }

        con_task.clickHandler {
            requireActivity().startActivity<TaskCenterActivity>()
        }

        con_user_score.clickHandler {
            val uerData = mViewModel.getUserDetailLiveData().value?.t
            WebActivity.start(
                requireActivity(), uerData?.userScoreUrl ?: return@clickHandler
            )
        }

        // Sets mNeedRefresh so the profile reloads when the user comes back.
        con_user_dress.clickHandler {
            ARouter.getInstance().build("/core/activity/OrnamentCenterActivity").navigation()
            mNeedRefresh = true
        }

        con_user_level.clickHandler {
            ARouter.getInstance().build("/core/activity/LevelCenterActivity").navigation(activity)
        }

        con_user_seal.clickHandler {
            ARouter.getInstance().build("/app/activity/SealListActivity")
                .withBoolean("EnableAction", true).navigation(requireActivity())
        }

        fl_recharge.clickHandler {
            ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation(requireActivity())
            mNeedRefresh = true
        }

        cl_vip_info.clickHandler {
            ARouter.getInstance().build("/core/activity/VipCenterActivity")
                .withString(IntentParamKey.TYPE.name, "Center").navigation(requireActivity())
        }

        // Forwards to the first VIP card, so both open the same center. loadData decides which of
        // the two is shown.
        cl_vip_info_2.clickHandler {
            cl_vip_info.performClick()
        }
    }

    /**
     * The first load uses the default query type; every later reload in this fragment passes
     * QueryType.REFRESH.
     */
    override fun lazyLoadData() {
        mViewModel.requestData()
    }

    /**
     * Only a successful login reloads; a failed one is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginCode(event: LoginEvent) {
        logger.info("登录事件:${event.result}")
        if (event.result) {
            mViewModel.requestData(QueryType.REFRESH)
        }
    }

    /**
     * Only PAY_SUCCESS reloads; any other result is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        logger.info("收到支付结果：${result.payResult} type=${result.payType}")
        if (result.payResult == PayResult.PAY_SUCCESS) {
            mViewModel.requestData(QueryType.REFRESH)
        }
    }

    /**
     * The toast appears for every result. Only the exact string success reloads, so any other
     * value, in any letter case, leaves the page unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRH(event: RHVerifyResult) {
        ToastUtils.show("收到真人头像认证结果：${event.result}")
        if (event.result == "success") {
            mViewModel.requestData(QueryType.REFRESH)
        }
    }

    /**
     * Same pattern as receiveRH, for the real-name result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        ToastUtils.show("收到实名认证结果：${event.result}")
        if (event.result == "success") {
            mViewModel.requestData(QueryType.REFRESH)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadData(userDetailInfo: UserDetailInfo) {
        if (userDetailInfo.newReport) {
            view_red_dot_report.setVisible()
        } else {
            view_red_dot_report.setGone()
        }
        if (userDetailInfo.showInvite) {
            con_invite_friend.setVisible()
        } else {
            con_invite_friend.setGone()
        }
        // Both flags are read from preferences as strings. The prompt opens when either one equals
        // True exactly, and it receives both values.
        val defHeader = SharedPrefs.loadString("DefaultHeader", "")
        val defNickname = SharedPrefs.loadString("DefaultNickname", "")

        if (defHeader == "True" || defNickname == "True") {
            mUpdateInfoFragment = UpdateInfoFragment.newInstance(defNickname, defHeader)
            mUpdateInfoFragment?.show(childFragmentManager, "UpdateInfoFragment")
        }

        // judgeRedPoint reads the LiveData rather than this parameter. It runs inside the
        // observer, so the LiveData already holds the result being drawn.
        judgeRedPoint()

        // The suffix !160 is appended to the avatar URL before it is loaded together with the
        // frame.
        headImage.loadHead(
            userDetailInfo.userBasic.headPic + "!160", userDetailInfo.userBasic.headFrame, 50, 68
        )

        tvNickName.text = userDetailInfo.userBasic.nickname
        tvNickName.textColor = ChatUtils.parseColorOrRes(
            userDetailInfo.userBasic.nickColor, R.color.black_333
        )
        tv_user_id.text = "ID ${userDetailInfo.userBasic.userId}"

        val headRealPeople = userDetailInfo.userBasic.headRealPeople
        // realName arrives as a string and counts only when it is exactly True. The certificate
        // icon is hidden only when both checks pass.
        val realName = userDetailInfo.userBasic.realName == "True"

        if (headRealPeople && realName) {
            iv_certificate.setGone()
        } else {
            iv_certificate.setVisible()
        }
        // Male: the report center and real-person row are hidden, and the VIP card variant follows
        // vipInfo.opened, with null counting as not opened. Female: the report center is shown;
        // without a real-person head, the row is shown and both VIP cards are hidden. Any other
        // sex value leaves these views as they were.
        when (userDetailInfo.userBasic.sex) {
            "Male" -> {
                con_report_center.setGone()
                ll_real_man.setGone()
                if (userDetailInfo.vipInfo?.opened == true) {
                    cl_vip_info.setGone()
                    cl_vip_info_2.setVisible()
                } else {
                    cl_vip_info.setVisible()
                    cl_vip_info_2.setGone()
                }
            }

            "Female" -> {
                con_report_center.setVisible()
                if (headRealPeople) {
                    ll_real_man.setGone()
                    if (userDetailInfo.vipInfo?.opened == true) {
                        cl_vip_info.setGone()
                        cl_vip_info_2.setVisible()
                    } else {
                        cl_vip_info.setVisible()
                        cl_vip_info_2.setGone()
                    }
                } else {
                    ll_real_man.setVisible()
                    cl_vip_info.setGone()
                    cl_vip_info_2.setGone()
                }
            }
        }
        tv_vip_dsc.text = userDetailInfo.vipInfo?.detail
        tv_vip_dsc_2.text = userDetailInfo.vipInfo?.detail
        if (userDetailInfo.waitReward) {
            iv_award_wait.setVisible()
        } else {
            iv_award_wait.setGone()
        }

        if (userDetailInfo.userBasic.sealCount > 0) {
            tv_user_seal.setVisible()
            tv_user_seal.text = userDetailInfo.userBasic.sealCount.toString()
        } else {
            tv_user_seal.setGone()
        }

        userDetailInfo.signInInfo.let {
            if (it != null) {
                ctl_sign_in.setVisible()
                mSignInAdapter.setList(it.signDetailList)

                // Example: nowDayIndex 3 with today unsigned shows 2 days; after signing, the same
                // index shows 3.
                var days = it.nowDayIndex
                if (!it.nowDaySigned) {
                    days -= 1
                }
                tv_signIn_days.text = days.toString()
                if (!it.nowDaySigned) {
                    tv_signIn.textColor = ChatUtils.getColorRes(R.color.white)
                    tv_signIn.backgroundResource = R.drawable.bg_solid_yellow_13
                    tv_signIn.text = "签到"
                } else {
                    tv_signIn.textColor = ChatUtils.getColorRes(R.color.black_999)
                    tv_signIn.backgroundResource = R.drawable.bg_solid_grey_btn10
                    tv_signIn.text = "已签到"
                }
            } else {
                ctl_sign_in.setGone()
            }
        }

        // Stores userType in the session on every load, so the session follows the latest server
        // value.
        UserSession.setUserType(userDetailInfo.userBasic.userType)

        loadAd(userDetailInfo.adList)

        linearBannerView.setActivityList(userDetailInfo.activityList)

        // Counts above 99 are capped, so 150 shows 99+ and 42 shows 42. A zero count or no visit
        // info shows the default icon and hides the count.
        if (userDetailInfo.visitInfo != null && userDetailInfo.visitInfo!!.visitCnt > 0) {
            val str = if (userDetailInfo.visitInfo!!.visitCnt > 99) "99+"
            else userDetailInfo.visitInfo!!.visitCnt.toString()
            ImageLoader2.loadBlur(iv_visitor, userDetailInfo.visitInfo!!.headPic, 2, 20)
            tv_visitor_count.setVisible()
            tv_visitor_count.text = str
        } else {
            iv_visitor.loadResImage(R.mipmap.icon_mine_visitor)
            tv_visitor_count.setGone()
        }

        if (userDetailInfo.firstRecharge) {
            tv_first_recharge_tips.setVisible()
        } else {
            tv_first_recharge_tips.setGone()
        }

        // Guild shows the operation entry with its own icon and label and hides the ordinary
        // service row. Manager shows both. Any other value, including null info, hides the
        // operation entry and shows the service row.
        when (userDetailInfo.operationCustomInfo?.userType) {
            "Guild" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_mine_service)
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "客服中心"
                con_operation_custom.setVisible()
                con_service.setGone()
            }

            "Manager" -> {
                val drawable = resources.getDrawable(R.mipmap.icon_mine_operation_custom)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_operation_custom.setCompoundDrawables(drawable, null, null, null)
                tv_operation_custom.text = "推荐人消息"
                con_operation_custom.setVisible()
                con_service.setVisible()
            }

            else -> {
                con_operation_custom.setGone()
                con_service.setVisible()
            }
        }

        // A msgCnt above zero marks new messages on the operation entry. Null info or a zero count
        // hides the mark.
        if (userDetailInfo.operationCustomInfo != null && userDetailInfo.operationCustomInfo!!.msgCnt > 0) {
            tv_operation_custom_new.setVisible()
        } else {
            tv_operation_custom_new.setGone()
        }

        // Both a null and an empty URL hide the score entry, so its click only ever sees a usable
        // URL.
        if (userDetailInfo.userScoreUrl.isNullOrEmpty()) {
            con_user_score.setGone()
        } else {
            con_user_score.setVisible()
        }
    }

    /**
     * A null list hides the banner. An empty list stops autoplay and scrolling, clears the data
     * and hides the banner, but only if it was visible. A non-empty list shows the banner,
     * autoplays only with more than one ad, and sets a 10 dp page margin.
     */
    private fun loadAd(list: List<AdInfoBean>?) {
        list?.let {
            if (it.isEmpty()) {
                if (bannerAD.isVisible) {
                    bannerAD?.setAutoPlayAble(false)
                    bannerAD?.setAllowUserScrollable(false)
                    bannerAD?.setData(it, null)
                    bannerAD.setGone()
                }
                return
            }
            bannerAD.setVisible()
            bannerAD?.setData(it, null)
            bannerAD?.setAutoPlayAble(it.size > 1)
            bannerAD.viewPager?.apply {
                pageMargin = this@MineFragment.dp2px(10)
            }
            // With several ads, each load resets the banner to the first page.
            if (it.size > 1) {
                bannerAD?.setCurrentItem(0)
            }
        } ?: run {
            bannerAD?.setGone()
        }
    }

    /**
     * The last tab entry of type Visit decides the shared red dot: it is on when that entry's
     * addCount is above 0. No detail, no list or no Visit entry gives 0 and turns it off. Example:
     * addCount 3 turns it on, and 0 turns it off.
     */
    private fun judgeRedPoint() {
        mMainViewModel.visitRedDot.value =
            (mViewModel.getUserDetailLiveData().value?.t?.userDataTabList?.lastOrNull { it.userDataTabType == "Visit" }?.addCount
                ?: 0) > 0
    }

    /**
     * Only becoming visible calls refreshOnVisible; being hidden does nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mViewModel.refreshOnVisible()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the request, so one return to this fragment triggers exactly
        // one reload.
        if (mNeedRefresh) {
            mNeedRefresh = false
            mViewModel.requestData(QueryType.REFRESH)
        }
    }
}
