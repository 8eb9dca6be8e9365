/*
 * Shows one family's home page. It reads the family id from the launching intent and asks
 * FamilyPagerViewModel to load the home info. On each successful familyInfo emission it redraws
 * the header, level progress, contribution figures, member strip and management actions. A join
 * tap calls familyApply and disables the button until familyApplyResult arrives, and the outcome
 * picks a toast or a dialog. needRefresh is set before opening sub-pages that can change this data
 * and is consumed in onResume to reload. EventBus events for disbanding or quitting close the
 * page.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyApplyResult
import com.jalvitra.shimi.comn.bean.beans.FamilyHomeInfo
import com.jalvitra.shimi.comn.bean.events.DisbandFamilyEvent
import com.jalvitra.shimi.comn.bean.events.QuitFamilyEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FamilyPagerViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals
import com.jalvitra.shimi.comn.helper.UrlHelper

@Route(path = "/message/activity/FamilyPagerActivity")
class FamilyPagerActivity : BaseVMActivity<FamilyPagerViewModel>() {

    /**
     * Taken from the intent in initViews, where 0 means missing and closes the page. Every request
     * and every navigation from this page passes this value.
     */
    private var familyId: Long = 0
    /**
     * One-shot flag: it is set just before leaving for a sub-page, then cleared in onResume, which
     * reloads once.
     */
    private var needRefresh = false
    /**
     * Both adapters exist from construction so click listeners can be attached in initEvents.
     * initViews attaches them to their RecyclerViews and renderUi fills them.
     */
    private val mMemberAdapter = MemberListAdapter(R.layout.item_family_member_pre)
    private val mActionAdapter = ActionListAdapter(R.layout.item_family_manager)

    /**
     * The status bar is made transparent, so the header would sit under it. Pushing the header's
     * top margin down by the status bar height keeps it visible.
     */
    override fun setHeader() {
        StatusBarUtils.setTransparent(this)
        val headerHolder = findViewById<View>(R.id.header_holder)
        (headerHolder.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = StatusBarUtils.getStatusBarHeight(this@FamilyPagerActivity)
        }
    }

    /**
     * Maps the view model's load state onto the state page; a retry from the error view runs
     * queryData again through onRetryClick. Any other state type leaves the page as it is.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                findViewById<StatePageView>(R.id.state_pager_view).showContent()
            }

            NetStateType.LOADING -> {
                findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            }

            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                findViewById<StatePageView>(R.id.state_pager_view).showError(showRetry = true, onRetry = ::onRetryClick)
            }
            else -> {}
        }
    }


    /**
     * The page closes only when the event's roomId equals this page's familyId, so disbanding a
     * different family leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: DisbandFamilyEvent) {
        //解散家族
        if (event.roomId == familyId) {
            finish()
        }

    }

    override fun initEvents(rootView: View) {
        // The member count comes from the last loaded info and falls back to 0 when nothing has
        // loaded yet.
        findViewById<TextView>(R.id.tv_total_count).clickHandler {
            AnkoInternals.internalStartActivity(this, FamilyMembersActivity::class.java,
                arrayOf(
                    IntentParamKey.ID.name to familyId,
                    IntentParamKey.USER_COUNT.name to (mViewModel.familyInfo.value?.t?.memberNum
                        ?: 0)
                ))
        }
        findViewById<ImageView>(R.id.ivBack).clickHandler {
            finish()
        }

        findViewById<TextView>(R.id.tv_enter_chat_room).clickHandler {
            GroupConversationActivity.start(this, familyId, sourceType = "FamilyHome")
        }

        findViewById<ImageView>(R.id.ivOperation).clickHandler {
            AnkoInternals.internalStartActivity(this, FamilySettingActivity::class.java,
                arrayOf(
                    IntentParamKey.ID.name to familyId
                ))
        }

        // The button is disabled right after the request so repeated taps cannot send duplicate
        // applications; onJoinResult turns it back on.
        findViewById<TextView>(R.id.tv_join_family).clickHandler {
            mViewModel.familyApply(familyId)
            findViewById<TextView>(R.id.tv_join_family).isEnabled = false
        }

        // Nothing happens if the info has not loaded or has no ruleUrl.
        findViewById<ImageView>(R.id.iv_family_help).clickHandler {
            mViewModel.familyInfo.value?.t?.ruleUrl?.also {
                WebActivity.start(this, url = it)
            }
        }
        mActionAdapter.onItemClickListener { adapter, view, position ->
            val item = mActionAdapter.getItemOrNull(position) ?: return@onItemClickListener
            if (item.messageNum != 0) {
                //返回页面时刷新红点
                needRefresh = true
            }
            // Each known manageAuthType opens its page and returns early, so the upgrade toast
            // below is reached only for types not listed here. For example, "MuteList" opens the
            // mute list, while any unlisted type just shows the toast.
            when (item.manageAuthType) {
                "UpdateInfo" -> {
                    ARouter.getInstance()
                        .build("/core/activity/FamilyCreateActivity")
                        .withLong(IntentParamKey.ID.name, familyId)
                        .navigation()
                    return@onItemClickListener
                }
                "MemberList" -> {
                    // Kicks on the management page change the member grid, so it is reloaded on return.
                    needRefresh = true
                    AnkoInternals.internalStartActivity(this, FamilyManagerActivity::class.java,
                        arrayOf(
                            IntentParamKey.ID.name to familyId,
                            IntentParamKey.USER_COUNT.name to (mViewModel.familyInfo.value?.t?.memberNum
                                ?: 0)
                        ))
                    return@onItemClickListener
                }
                "MuteList" -> {
                    FamilyMuteListActivity.start(this@FamilyPagerActivity, familyId)
                    return@onItemClickListener
                }
                "RoleSettings" -> {
                    AnkoInternals.internalStartActivity(this, FamilyAppointActivity::class.java,
                        arrayOf(IntentParamKey.ID.name to familyId))
                    return@onItemClickListener
                }
            }
            ToastUtils.show("使用该功能 请升级最新版本")
        }
        mMemberAdapter.onItemClickListener { adapter, view, position ->
            val item = mMemberAdapter.getItemOrNull(position) ?: return@onItemClickListener
            // userId 0 is the invite placeholder that MemberListAdapter draws as an add cell.
            // Tapping the current user's own entry does nothing.
            if (item.userId == 0L) {
                AnkoInternals.internalStartActivity(this, FamilyInviteActivity::class.java, arrayOf())
            } else if (item.userId != UserSession.getUserId()) {
                NavigationHelper.handleTouchJump("OtherHomePage", item.userId.toString())
            }

        }
    }

    /**
     * A null value is ignored. On success, "Wait" only confirms that the application was sent,
     * while "Success" restyles the page as a member without reloading. On failure, busiCode 1021
     * asks for confirmation and then calls familySwitch, 1601 and 1602 show an acknowledge-only
     * dialog, and other codes show nothing.
     */
    private fun onJoinResult(data: ReactiveData<FamilyApplyResult>?) {
        if (data == null) return
        // Kept as a lambda so the dialog's right button can run the follow-up familySwitch request
        // for this family.
        val retry = {
            mViewModel.familySwitch(familyId)
        }

        if (data.isSuccess) {
            val joinStatus = data.requireT().joinStatus
            if (joinStatus == "Wait") {
                ToastUtils.show("已提交加入申请")
            } else if (joinStatus == "Success") {
                ToastUtils.show("加入家族成功")
                //设置ui
                findViewById<TextView>(R.id.tv_join_family).setGone()
                findViewById<TextView>(R.id.tv_enter_chat_room).setTextColor(ChatUtils.getColorRes(R.color.white))
                findViewById<TextView>(R.id.tv_enter_chat_room).setBackgroundResource(R.drawable.bg_solid_btn1)
            }
        } else {
            data.error?.also { err ->
                when (err.busiCode) {
                    1021 -> {
                        MessageAlertDialog(this, false)
                            .showWithOptions(err.busiMessage.toString(),
                                MessageAlertDialog.ActionCallbacks(
                                    onRight = {
                                        //继续二次请求
                                        retry()
                                    }
                                ),
                                title = "确定",
                            )
                    }
                    1601, 1602 -> {
                        MessageAlertDialog(this, false).showOk(
                            message = err.busiMessage.toString(),
                            okText = "我知道了"
                        )
                    }
                }
            }


        }
        // Reached for every non-null result, success or failure, so the join button is usable
        // again.
        findViewById<TextView>(R.id.tv_join_family).isEnabled = true
    }

    /**
     * The id is checked before anything else, so an invalid id never registers observers or sends
     * a query. The observers are registered before queryData so the first result is handled.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        familyId = intent.getLongExtra(IntentParamKey.ID.name, 0)
        if (familyId == 0L) {
            ToastUtils.show("无效的家族id")
            finish()
            return
        }
        initViewModel()
        //member list
        findViewById<RecyclerView>(R.id.rv_member).adapter = mMemberAdapter
        // Both strips scroll horizontally with an 11dp gap between items.
        findViewById<RecyclerView>(R.id.rv_member).addItemDecoration(HorizontalItemDecoration(dp2px(11)))
        findViewById<RecyclerView>(R.id.rv_member).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        findViewById<RecyclerView>(R.id.rv_manager).adapter = mActionAdapter
        findViewById<RecyclerView>(R.id.rv_manager).addItemDecoration(HorizontalItemDecoration(dp2px(11)))
        findViewById<RecyclerView>(R.id.rv_manager).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mViewModel.queryData(familyId)
    }

    private fun initViewModel() {
        mViewModel.familyInfo.observe(this) { data ->
            onHomeInfoChanged(data)
        }
        mViewModel.familyApplyResult.observe(this) {
            onJoinResult(it)
        }
    }

    /**
     * Failed loads leave the current UI unchanged here.
     */
    private fun onHomeInfoChanged(data: ReactiveData<FamilyHomeInfo>) {
        if (data.isSuccess) {
            renderUi(data.requireT())
        }

    }

    /**
     * Pushes every field of the loaded info into the views. It runs again on each reload, so each
     * toggled view is set explicitly in both branches.
     */
    private fun renderUi(info: FamilyHomeInfo) {
        findViewById<TextView>(R.id.tvTitle).text = info.familyName
        findViewById<TextView>(R.id.tvFamilyId).text = "ID: ${info.familyId}"

        findViewById<SimpleDraweeView>(R.id.sdv_family_logo).loadScaledImage(info.coverPic, 80f, 80f)
        findViewById<SimpleDraweeView>(R.id.sdv_top_bg).apply {
            ImageLoader2.loadBlur(this, info.coverPic, 2, 50)
        }
        findViewById<TextView>(R.id.family_description).text = info.familyDesc
        findViewById<TextView>(R.id.tv_total_count).text = "${info.memberNum}/${info.maxMemberNum}"

        // The location label is hidden entirely when the city is empty.
        if (info.city.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_family_location).setVisible()
            findViewById<TextView>(R.id.tv_family_location).text = info.city
        } else {
            findViewById<TextView>(R.id.tv_family_location).setGone()
        }
        findViewById<TextView>(R.id.tv_family_level).text = "Lv.${info.familyLevel}"
        // A remaining requirement of 0 means max level. The label becomes invisible rather than
        // gone, so it keeps its space.
        if (info.levelUpNeedContribution == 0L) {
            //已满级
            findViewById<TextView>(R.id.tv_family_level_des).setInvisible()
        } else {
            findViewById<TextView>(R.id.tv_family_level_des).setVisible()
            findViewById<TextView>(R.id.tv_family_level_des).text = "距离升级还差：${info.levelUpNeedContribution}"
        }
        //progress
        val max = (info.totalContribution + info.levelUpNeedContribution).toFloat()
        val progress = (info.totalContribution / max * 100).run {
            // When both values are 0, max is 0 and the division yields NaN, so the guard reports 0
            // instead.
            if (max != 0f) toInt() else 0
        }
        findViewById<ProgressBar>(R.id.pb_level).progress = progress
        findViewById<TextView>(R.id.family_contribution_day).text = "日贡献值：${UrlHelper.formatCount(info.dayContribution)}"
        findViewById<TextView>(R.id.family_contribution_week).text = "周贡献值：${UrlHelper.formatCount(info.weekContribution)}"
        findViewById<TextView>(R.id.family_contribution_total).text = "总贡献值：${UrlHelper.formatCount(info.totalContribution)}"

        //用户list
        mMemberAdapter.setList(info.memberList)
        //用户管理
        if (info.manageAuthList.isEmpty()) {
            //没有管理权限，不显示管理相关
            findViewById<TextView>(R.id.tv_family_manager).setGone()
            findViewById<RecyclerView>(R.id.rv_manager).setGone()
        } else {
            findViewById<TextView>(R.id.tv_family_manager).setVisible()
            findViewById<RecyclerView>(R.id.rv_manager).setVisible()
            mActionAdapter.setList(info.manageAuthList)
        }

        // Members get the solid chat-entry button and the settings icon. Non-members get the
        // outlined button and a visible join button.
        if (info.hasJoin) {
            findViewById<TextView>(R.id.tv_join_family).setGone()
            findViewById<TextView>(R.id.tv_enter_chat_room).setTextColor(ChatUtils.getColorRes(R.color.white))
            findViewById<TextView>(R.id.tv_enter_chat_room).setBackgroundResource(R.drawable.bg_solid_btn1)
            findViewById<ImageView>(R.id.ivOperation).setVisible()
        } else {
            findViewById<TextView>(R.id.tv_join_family).setVisible()
            findViewById<TextView>(R.id.tv_enter_chat_room).setTextColor(ChatUtils.getColorRes(R.color.colorAccent_lib))
            findViewById<TextView>(R.id.tv_enter_chat_room).setBackgroundResource(R.drawable.bg_stroke_btn2)
            findViewById<ImageView>(R.id.ivOperation).setGone()
        }
    }

    private fun onRetryClick(view: View) {
        mViewModel.queryData(familyId)
    }

    override fun getLayoutId(): Int = R.layout.act_family_pager

    /**
     * Reloads only once per return from a page that set needRefresh, not on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            needRefresh = false
            mViewModel.queryData(familyId)
        }
    }

    /**
     * Closes on any QuitFamilyEvent without comparing ids, unlike disbandFamily.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        //退出家族后直接关闭当前页面
        finish()
    }

    override fun isRegisterEventBus(): Boolean = true
}
