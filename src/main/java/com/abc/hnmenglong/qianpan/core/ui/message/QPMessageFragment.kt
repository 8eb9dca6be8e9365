/*
 * Shows the message tab: a conversation list topped by two header views, one with an ad banner and
 * one with a visitor summary, pinned conversations and a flip strip of activity items. Data comes
 * from a shared message view model and two activity-scoped view models through LiveData, and each
 * handler redraws its part of the list. Many handlers set their LiveData back to null once they
 * have handled a value, so a value is acted on once. EventBus events for login, payment and
 * chat-room refresh trigger reloads, and a flag defers a reload until the fragment is resumed.
 * onResume decides between an overlay-permission prompt and a notification prompt.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.abc.hnmenglong.qianpan.core.adapter.ConversationListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.bean.beans.AIChatRechargeGuideBean
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.ChatRoomBean
import com.jalvitra.shimi.comn.bean.beans.ChatUpStatusClosedBean
import com.jalvitra.shimi.comn.bean.beans.TopActInfo
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent
import com.jalvitra.shimi.comn.bean.events.LoginEvent
import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.events.RefreshAupStrikeUpEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.constant.RequestCodes
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.limit
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.NotificationUtils
import com.jalvitra.shimi.comn.utils.RomUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserIdUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.flip.FlipAdapter
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity
import com.jalvitra.shimi.core.ui.message.activity.StrangerActivity
import com.jalvitra.shimi.core.ui.message.activity.SysMsgActivity
import com.jalvitra.shimi.core.ui.message.adapter.ConversationTopListAdapter
import com.jalvitra.shimi.core.ui.message.fragment.ConversationActionFragment
import com.jalvitra.shimi.core.ui.message.viewmodel.ConversationActionViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.MessageTabViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.fragment_message_bn.*
import kotlinx.android.synthetic.main.view_header_visitor.view.*
import kotlinx.android.synthetic.main.view_message_header_action.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit
import com.jalvitra.shimi.comn.utils.LogUtils

@Route(path = "/message/fragment/MessageFragment")
class QPMessageFragment : BaseFragment() {
    /**
     * Counts retries from the error page; onErrorRetryClick increases it and nothing in this class
     * resets it.
     */
    private var errorClickCount = 0
    private var userClose = false //用户手动关闭通知设置
    /**
     * Holds the 500 ms timer that animates the auto strike-up text; it is disposed before a new
     * one starts and in onDestroyView, so at most one runs.
     */
    private var mDisposable: Disposable? = null
    /**
     * Set by refreshChatRoom when an event arrives while the fragment is not resumed; onResume
     * reloads the chat room once and clears it.
     */
    private var mNeedRefresh = false   //是否需要刷新首页
    /**
     * Taken from ViewModelManager rather than from the fragment, so the same instance and its
     * conversation lists can outlive this fragment.
     */
    private val mMessageViewModel = ViewModelManager.getMessageViewModel()
    /**
     * Read from the STRANGER argument set by newInstance; a missing bundle or key gives false, and
     * it picks which conversation list getConversationList returns.
     */
    private val stranger by lazy { arguments?.getBoolean("STRANGER") == true }
    /**
     * Stays false until the first onResume, so the first resume does not reload conversations a
     * second time after initViews has loaded them.
     */
    private var resumedBefore = false
    /**
     * Both view models are activity-scoped: other fragments of the same activity that ask for them
     * get the same instances and the same events.
     */
    private val mMessageTabViewModel by activityViewModels<MessageTabViewModel>()
    private val mConversationActionViewModel by activityViewModels<ConversationActionViewModel>()

    private var mAdapter = ConversationListAdapter()  //默认的消息列表
    private val mTopAdapter by lazy { ConversationTopListAdapter() }   //置顶的消息列表
    private val mFlipAdapter: FlipAdapter<TopActInfo> by lazy { TopActFlipAdapter() }

    override fun getLayoutId() = R.layout.fragment_message_bn
    /**
     * Inflated once without a parent and added as the first list header in initRecyclerView; it
     * holds the ad banner.
     */
    private val headView by lazy {  //头部区域
        LayoutInflater.from(context).inflate(R.layout.view_message_header_action, null)
    }
    /**
     * Added as the second list header, so headerLayoutCount is 2 once both are added.
     */
    private val mVisitorView by lazy {  //访客骚扰提示地区
        LayoutInflater.from(context).inflate(R.layout.view_header_visitor, null)
    }

    /**
     * Only touches the banner when notifications are off; the "notify" tag tells the banner's
     * click handler to open notification settings.
     */
    private fun checkoutNotify() {
        if (NotificationUtils.isNotificationEnabled(requireContext())) {
            view_notification.setGone()
        } else {
            view_notification.tag = "notify"
            tv_open_notice_tips.text = "开启通知，别错过TA的任何消息"
            view_notification.setVisible()
        }
    }

    /**
     * A null list hides the banner. An empty list also clears its data and stops autoplay and
     * scrolling, but only if it is still visible. A non-empty list is shown, autoplays only when
     * there are two or more items, and starts at the first page. Example: 1 ad gives no autoplay;
     * 3 ads give autoplay from item 0.
     */
    private fun loadAd(list: List<AdInfoBean>?) {
        headView.bannerAD.apply {
            if (list != null) {
                if (list.isEmpty()) {
                    if (this.isVisible) {
                        setAutoPlayAble(false)
                        setAllowUserScrollable(false)
                        setData(list, null)
                        setGone()
                    }
                    return
                }
                setVisible()
                setData(list, null)
                setAutoPlayAble(list.size > 1)
                viewPager?.pageMargin = dp2px(10)
                if (list.size > 1) {
                    setCurrentItem(0)
                }
            } else {
                this?.setGone()
            }
        }
    }

    /**
     * Hides the flip strip for an empty list but still clears and refills the adapter, so old
     * items never remain behind an empty result.
     */
    private fun refreshFlipViewData(list: List<TopActInfo>) {
        val view = mVisitorView.fl_flip_act ?: return
        if (list.isEmpty()) {
            view.setGone()
        } else {
            view.setVisible()
        }
        mFlipAdapter.clear()
        mFlipAdapter.submitItems(list)
    }

    /**
     * Rebuilds the pinned grid from the conversations marked isTop. With more than five, a
     * placeholder whose targetId is "Action_Open" is put at index 4 as the expand button. When the
     * grid is closed, the list goes through limit(5). Example: 7 pinned gives 8 items; closed
     * shows 4 pinned plus the button, open shows all 7 with the button fifth. setTopList gets the
     * list before the placeholder is added.
     */
    private fun refreshTopsData() {
        val recyclerView = mVisitorView.rv_top_users   //更新置顶列表
        val tvTitle = mVisitorView.tv_top_user_title
        var list = mMessageViewModel.getConversationList(stranger).filter { it.conversation.isTop }.toMutableList()
        mTopAdapter.setTopList(list)
        if (list.isEmpty()) {
            tvTitle?.setGone()
            recyclerView?.setGone()
        } else {
            tvTitle?.setVisible()
            recyclerView?.setVisible()
            if (list.size > 5) {
                list.add(4, LocalConversation(conversation = Conversation().apply {
                    targetId = "Action_Open"
                }))
                if (!mTopAdapter.open) {
                    list = list.limit(5)
                }
            }
            mTopAdapter.setList(list)
        }
    }

    /**
     * Position is an index into the main adapter's data. The same item is found in the pinned grid
     * by indexOf, which uses equality, and only that cell is redrawn. Index 4 is redrawn too
     * because it may hold the expand button. Example: an item found at grid index 2 in a 6-item
     * grid redraws cells 2 and 4.
     */
    private fun refreshTopsDataOne(position: Int) {
        val item = mAdapter.getItemOrNull(position) ?: return
        val index = mTopAdapter.data.indexOf(item)
        if (index >= 0) {
            mTopAdapter.notifyItemChanged(index)
            if (mTopAdapter.data.size >= 5) {
                mTopAdapter.notifyItemChanged(4)  //更新展开按钮
            }
        }
    }

    /**
     * A negative position means the whole list changed: the page content is shown and both lists
     * are rebuilt. Otherwise only one row is redrawn, shifted by the header count. Example:
     * position 3 with 2 headers redraws adapter row 5. The value is set back to null afterwards,
     * and null is ignored here, so clearing it does not start another refresh.
     */
    private val changePositionObserver by lazy {
        Observer<Int?> { position -> //消息刷新
            position?.let {
                logger.info("刷新位置=$position")
                if (it < 0) {
                    pageView.showContent()
                    mAdapter.notifyDataSetChanged()
                    refreshTopsData()
                } else {
                    mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount)
                    refreshTopsDataOne(position)
                }
                mMessageViewModel.getChangePosition().value = null
            }
        }
    }

    /**
     * When the server reports that auto strike-up was closed, the explanation banner is shown and
     * the stored state is set to "False", which makes updateStrikeUpState stop the timer.
     */
    private fun registerMessage() {
        MessageProcessor.register(this, object : MessageProcessor.ChatUpStatusClosedListener {
            override fun onChatUpStatusClosed(data: ChatUpStatusClosedBean) {
                ll_strike_up_switch.setVisible()
                mMessageTabViewModel.setAutoStrikeUp("False")
            }
        })
    }

    private val bannerAdapter by lazy {
        AdBannerAdapterFactory()
    }

    /**
     * Clicking a banner page passes that ad's touchType and touchValue to NavigationHelper; a null
     * model does nothing.
     */
    private val bannerItemClick by lazy {
        BGABanner.Delegate<SimpleDraweeView, AdInfoBean> { _, _, model, _ ->
            model?.let {
                NavigationHelper.handleTouchJump(
                    it.touchType, it.touchValue, requireActivity()
                )
            }
        }
    }

    private fun initAdView() {
        // The banner is as wide as the screen minus 10 dp on each side, and its height keeps a
        // 60:355 ratio. Example: 1080 px wide with 10 dp = 30 px gives 1020 px, so the height is
        // (1020 × 60 / 355).toInt() = 172 px.
        val screenWidth = ScreenUtils2.getScreenWidth() - dp2px(10) * 2
        headView.bannerAD.layoutParams.height = (screenWidth * 60f / 355f).toInt()
        //banner广告数据
        headView.bannerAD.setAdapter(bannerAdapter)
        headView.bannerAD.setDelegate(bannerItemClick)
    }

    /**
     * The swipe-to-refresh and error-retry paths both use this. The spinner stops when
     * onRefreshFinished or a non-loading net state arrives.
     */
    private fun refreshAll() {
        mMessageTabViewModel.loadChatRoom()
        mMessageViewModel.loadConversations()
        mMessageViewModel.refreshConversationList()
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.adapter = mAdapter
        (recyclerview.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Data is set before the headers are added, with headView first and mVisitorView second;
        // row offsets elsewhere depend on headerLayoutCount matching this.
        mAdapter.setNewInstance(mMessageViewModel.getConversationList(stranger))
        mAdapter.addHeaderView(headView)
        initAdView()
        mAdapter.addHeaderView(mVisitorView)
        // Keeps both headers visible when there are no conversations.
        mAdapter.headerWithEmptyEnable = true
        initTopListView()
        initTopFlipView()
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            jumpItemFunction(item)
        }
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val targetId = mAdapter.getItem(position).conversation.targetId
            try {
                when (view.id) {
                    R.id.sdv_header -> {  //点击头像
                        val isImTargetAccountId = targetId.contains("_")
                        val userId = if (isImTargetAccountId) 0L else (targetId.toLong())
                        val bundle = Bundle().apply {
                            putLong("UserId", userId)
                            putString("ImUserId", if (isImTargetAccountId) targetId else null)
                        }
                        if (!UserIdUtils.isAiUserId(targetId)) {
                            ARouter.getInstance().build("/core/activity/HomePageActivity")
                                .with(bundle).navigation()
                        }
                    }
                    else -> {
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            val localConversations = mAdapter.data
            if (IntentUtils.isValidIndex(position, localConversations)) {
                val localConversation = localConversations[position]
                val targetId = localConversation.conversation.targetId ?: return@setOnItemLongClickListener false
                when (targetId) {
                    "commentNoticeSender",
                    "praiseNoticeSender",
                    "systemNoticeSender",
                    "friendNoticeSender" -> {
                        return@setOnItemLongClickListener false
                    }
                    else -> {
                        val isTop = localConversations[position].conversation.isTop
                        ConversationActionFragment.newInstance(targetId, !isTop)
                            .show(childFragmentManager, "ConversationActionFragment")
                        return@setOnItemLongClickListener true
                    }
                }
            }
            true
        }
    }

    /**
     * Fails quietly when the visitor header has no flip view.
     */
    private fun initTopFlipView() {
        val flipView = mVisitorView.flip_view ?: return
        flipView.setAdapter(mFlipAdapter)
    }

    private fun initTopListView() {
        val recyclerView = mVisitorView.rv_top_users ?: return
        // Five columns match the five cells shown while the pinned grid is closed.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        recyclerView.adapter = mTopAdapter
        mTopAdapter.onItemClickListener { _, _, position ->
            val item = mTopAdapter.getItemOrNull(position) ?: return@onItemClickListener
            // The placeholder cell only flips open and rebuilds the grid; it is never opened as a
            // conversation.
            if (item.targetId == "Action_Open") {  //展开真实置顶数据
                mTopAdapter.open = !mTopAdapter.open
                refreshTopsData()
            } else {
                jumpItemFunction(item)
            }
        }
        // Same action sheet as the main list, but the expand-button placeholder returns false so
        // the press is not consumed.
        mTopAdapter.setOnItemLongClickListener { _, _, position ->
            val localConversations = mTopAdapter.data
            if (IntentUtils.isValidIndex(position, localConversations)) {
                val localConversation = localConversations[position]
                val targetId = localConversation.conversation.targetId ?: return@setOnItemLongClickListener false
                if (targetId == "Action_Open") {   //点击了展开按钮
                    return@setOnItemLongClickListener false
                }
                val isTop = localConversations[position].conversation.isTop
                ConversationActionFragment.newInstance(targetId, !isTop)
                    .show(childFragmentManager, "ConversationActionFragment")
            }
            true
        }
    }

    private fun initViewModel() {
        // This observer is not tied to the view lifecycle, so onDestroyView must remove it or it
        // would keep calling into a destroyed view.
        mMessageViewModel.getChangePosition().observeForever(changePositionObserver)

        mMessageTabViewModel.getRechargeGuide().observe(viewLifecycleOwner) {
            onRechargeGuide(it)
        }
        mMessageTabViewModel.getChatRoom().observe(viewLifecycleOwner) {
            refreshVisitorView(it)
        }
        mMessageTabViewModel.getAutoStrikeUpState().observe(viewLifecycleOwner) {
            updateStrikeUpState(it)
        }
        mMessageViewModel.getNetState().observe(viewLifecycleOwner) {
            onNetStateChanged(it)
        }
        mMessageViewModel.getTargetPosition().observe(viewLifecycleOwner) {
            scrollToTarget(it)
        }
        mMessageViewModel.getBlockList().observe(viewLifecycleOwner) {
            updateConversationList(it)
        }
        ViewModelManager.banNiViewModel.userInfoChange.observe(viewLifecycleOwner) {
            onUserInfoChanged(it)
        }
        mMessageTabViewModel.getRefreshFinished().observe(viewLifecycleOwner) {
            onRefreshFinished(it)
        }
        mConversationActionViewModel.deleteEvent.observe(viewLifecycleOwner) {
            onDeleteConversationResult(it)
        }
        mConversationActionViewModel.topEvent.observe(viewLifecycleOwner) {
            onTopConversationResult(it)
        }
        mConversationActionViewModel.deleteRedEvent.observe(viewLifecycleOwner) {
            confirmRedPacketDelete(it)
        }
        mMessageViewModel.getInvalidMessage().observe(viewLifecycleOwner, InvalidMessageObserver())
    }

    private fun refreshVisitorView(bean: ChatRoomBean?) {
        bean?.apply {
            // Opens the guide screen only for non-VIP users when the server asks for it, and only
            // if IntentUtils.isSafe accepts the intent.
            if (needChatGuide && !SessionStore.vip) {   //跳转筛选引导
                // GuideFemaleActivity (the guide screens) is not in this tree yet: opened by name.
                val guide = Intent().setClassName(requireContext(), "com.jalvitra.shimi.core.ui.guide.GuideFemaleActivity")
                if (IntentUtils.isSafe(guide)) startActivity(guide)
            }
            val tvUnReadCount = mVisitorView.tv_unread_count
            val tvTitle = mVisitorView.tv_title
            val tvContent = mVisitorView.tv_content
            val sdvVisitor = mVisitorView.iv_visitor
            tvTitle?.strokeWidthRatio()
            if (visitCnt > 0) {
                // Caps the badge text. Example: 42 shows "42" and 150 shows "99+"; a count of 0 or
                // less hides the badge.
                val count = if (visitCnt > 99) "99+" else visitCnt.toString()
                tvUnReadCount?.let {
                    it.text = count
                    it.setVisible()
                }
            } else {
                tvUnReadCount?.setGone()
            }
            val visitInfo = this.visitInfo
            if (visitInfo != null) {
                val ageString = visitInfo.age.toString()
                val content = if (visitInfo.distance.isEmpty()) {
                    "其中一人${ageString}岁，对你很感兴趣"
                } else {
                    "其中一人${ageString}岁，离你${visitInfo.distance}"
                }
                // 創建一個 SpannableString 對象
                val startOne = content.indexOf(ageString)
                val endOne = startOne + ageString.length
                val colorSpanToOne =
                    ForegroundColorSpan(ChatUtils.getColorRes(R.color.app_main))
                val startTwo = content.indexOf(visitInfo.distance)
                val endTow = startTwo + visitInfo.distance.length
                val colorSpanToTwo =
                    ForegroundColorSpan(ChatUtils.getColorRes(R.color.app_main))
                SpannableString(content).apply {
                    setSpan(colorSpanToOne, startOne, endOne, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(colorSpanToTwo, startTwo, endTow, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    tvContent?.text = this
                }
                sdvVisitor?.let {
                    ImageLoader2.loadBlur(it, visitInfo.headPic, 2, 13, dp2px(50), dp2px(50))
                }
            } else {
                // Without a visitor, a local icon and a generic line stand in for the blurred head
                // picture.
                sdvVisitor?.loadResImage(R.mipmap.icon_msg_visitor_message)
                tvContent?.text = "对你感兴趣的人一直默默关注着你"
            }
            // Ads and the flip items ride on the same chat-room result, so every chat-room reload
            // refreshes them too.
            loadAd(adList)
            refreshFlipViewData(actReceiveMessages)
        }
    }

    private fun updateStrikeUpState(s: String?) {
        // A null state hides the control. Only the exact string "True" counts as on; any other
        // value counts as off.
        if (s == null) {
            con_auto_strike_up.setGone()
        } else {
            con_auto_strike_up.setVisible()
            // count starts at 4, so the first tick makes it 5, and 5 % 4 = 1 shows one dot. The
            // text then cycles through 2, 3 and 0 dots every 500 ms, with the first tick after 500
            // ms.
            var count = 4
            if (s == "True") {
                con_auto_strike_up.isSelected = true
                // The old timer is disposed first, so a repeated "True" does not leave two timers
                // running.
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.interval(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        updateMatchingText(++count)
                    }, ::ignoreError)
                tv_match.setGone()
                tv_match_2.setGone()
                tv_matching.setVisible()
            } else {
                mDisposable?.dispose()
                mDisposable = null
                con_auto_strike_up.isSelected = false
                tv_match.setVisible()
                tv_match_2.setVisible()
                tv_matching.setGone()
            }
        }
    }

    /**
     * Indexes 0 to 3 give zero to three trailing dots; count only grows, so the remainder cycles.
     */
    private fun updateMatchingText(index: Int) {
        when (index % 4) {
            0 -> tv_matching.text = "自动搭讪中"
            1 -> tv_matching.text = "自动搭讪中."
            2 -> tv_matching.text = "自动搭讪中.."
            3 -> tv_matching.text = "自动搭讪中..."
        }
    }

    private fun onNetStateChanged(state: NetState?) {
        state?.let { it ->
            when (it.state) {
                NetStateType.SUCCESS -> {
                    pageView.showContent()
                    recyclerview.setVisible()
                }
                NetStateType.ERROR -> {
                    // The retry callback receives the clicked view; onErrorRetryClick does not use
                    // it.
                    pageView.showError(message = it.message, onRetry = {
                        onErrorRetryClick(it)
                    })
                    recyclerview.setGone()
                    ToastUtils.show(it.message)
                }
                NetStateType.LOADING -> {
                    pageView.showLoading()
                    recyclerview.setGone()
                }
                else -> {}
            }
            // The swipe spinner stays on while loading and stops for success, error and any other
            // state.
            if (it.state != NetStateType.LOADING) {
                swipe_refresh.isRefreshing = false
            }
            // Cleared so the same state is not handled again when a new view lifecycle starts
            // observing.
            mMessageViewModel.getNetState().value = null
        }
    }

    private fun onErrorRetryClick(v: View) {
        refreshAll()
        errorClickCount++
        if (errorClickCount >= 3) {
            ToastUtils.show("由于一直无法连接，尝试重启app!")
            (ARouter.getInstance().build("/app/service/AppCommonService")
                .navigation() as? AppCommonService)?.restartApp()
        }
    }

    private fun scrollToTarget(integer: Int?) {
        integer?.let {
            logger.info("TargetPosition = ${integer}")
            //滚动到指定位置最近的会话
            if (recyclerview.childCount <= 0) return
            val linearLayoutManager = recyclerview.layoutManager as? LinearLayoutManager ?: return
            linearLayoutManager.scrollToPositionWithOffset(integer + mAdapter.headerLayoutCount, 0)
            mMessageViewModel.getTargetPosition().value = null
        }
    }

    private fun updateConversationList(list: MutableList<String>?) {
        list?.let {
            // The block list is handed to the adapter as-is and the whole list is redrawn.
            mAdapter.blockList = it
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun onUserInfoChanged(event: ReactiveData<*>?) {   //用户信息修改
        event?.apply {
            if (isSuccess) {
                // A successful event is expected to carry a UserInfoChangeResult; any other
                // payload makes the cast throw.
                val result = event.requireT() as UserInfoChangeResult
                mMessageViewModel.updateUserInfo(result)
            }
        }
    }

    private fun onRefreshFinished(b: Boolean?) {
        b?.let {
            swipe_refresh.isRefreshing = false
            mMessageTabViewModel.getRefreshFinished().value = null
        }
    }

    private fun onDeleteConversationResult(b: Boolean?) {   //删除会话
        // The event is cleared before acting. The four system senders only get a toast; other ids
        // are removed as PRIVATE conversations and the list is reloaded.
        if (b == true) {
            mConversationActionViewModel.deleteEvent.value = null
            val targetId = mConversationActionViewModel.targetUserId
            when (targetId) {
                "commentNoticeSender",
                "praiseNoticeSender",
                "systemNoticeSender",
                "friendNoticeSender" -> {
                    ToastUtils.show("该消息无法删除")
                }
                else -> {
                    mMessageViewModel.removeConversation(targetId, Conversation.ConversationType.PRIVATE)
                    mMessageViewModel.refreshConversationList()  //刷新会话列表
                }
            }
        }
    }

    private fun onTopConversationResult(b: Boolean?) {       //会话置顶
        // The Boolean is the pin state to apply, which the action sheet set from !isTop.
        b?.let {
            mConversationActionViewModel.topEvent.value = null
            val targetId = mConversationActionViewModel.targetUserId
            when (targetId) {
                "commentNoticeSender",
                "praiseNoticeSender",
                "systemNoticeSender",
                "friendNoticeSender" -> {
                    ToastUtils.show("该消息无法置顶")
                }
                else -> {
                    mMessageViewModel.setConversationTop(targetId, it)
                }
            }
        }
    }

    private fun confirmRedPacketDelete(b: Boolean?) {      // 删除 已过期过滤
        if (b == true) {
            mConversationActionViewModel.deleteRedEvent.value = null
            val activity = activity ?: return
            // The right-hand button deletes expired red-packet messages across the conversations
            // currently in the adapter; closing the dialog otherwise deletes nothing.
            val callbacks = MessageAlertDialog.ActionCallbacks(onRight = {
                mMessageViewModel.deleteInvalidRedPacketMessages(mAdapter.data)
            })
            MessageAlertDialog(activity).showConfirm("执行该操作将删除已失效的红包消息（聊过天的人不会删除），删除后，数据无法恢复。确定删除吗？", callbacks)
        }
    }

    private fun onRechargeGuide(bean: AIChatRechargeGuideBean?) {    //AI聊天完成充值引导
        if (bean != null) {
            // Only a positive robotId triggers the guide handling.
            if (bean.robotId > 0) {
                mMessageTabViewModel.handleRechargeGuide()
            }
        }
    }

    private fun jumpItemFunction(conversation: LocalConversation) {
        // The four system senders open SysMsgActivity with request code 10000. A null targetId
        // opens the stranger list. Any other id opens a private chat.
        when (conversation.conversation.targetId) {
            "commentNoticeSender",
            "praiseNoticeSender",
            "systemNoticeSender",
            "friendNoticeSender" -> {
                val intent = Intent(activity, SysMsgActivity::class.java)
                intent.putExtra(IntentParamKey.SYS_MSG_ID.name, conversation.conversation.targetId)
                startActivityForResult(intent, 10000)
            }
            null -> {     //跳转到陌生人页面
                requireActivity().startActivity<StrangerActivity>()
            }
            else -> {  //跳转到指定用户
                try {
                    val activity = activity ?: return
                    // The Elvis operator runs targetId.toLong() only when showUserInfo has no
                    // userId; a non-numeric id then throws, and the catch below logs it instead of
                    // opening the chat.
                    PrivateConversationActivity.start(
                        activity,
                        // An IM account id ("<key>_<id>") is no number: the user shown is who is opened.
                        conversation.showUserInfo?.userId ?: conversation.conversation.targetId.toLong(),
                        conversation.showUserInfo?.nickname ?: "",
                        headPic = conversation.showUserInfo?.headPic ?: "",
                        imUserId = conversation.conversation.targetId.takeIf { it.contains("_") }
                    )
                    if (UserIdUtils.isAiUserId(conversation.conversation.targetId)) {
                        trackEvent("AIChatAction", "Conversation")
                    }
                } catch (e: Exception) {
                    LogUtils.error("targetId异常" + conversation.conversation.targetId, e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 定位到第一条未读消息
     */
    fun checkFirstUnReadMessage() {
        // Public entry point for callers outside this fragment; the view model does the work.
        mMessageViewModel.scrollToFirstUnread()
    }

    override fun initEvents(rootView: View) {
        // Both controls only ask the view model for the opposite state. isSelected, the timer and
        // the texts change later, in updateStrikeUpState, when the state LiveData emits.
        con_auto_strike_up.clickHandler {
            ll_strike_up_switch.setGone()
            val targetSelected = !con_auto_strike_up.isSelected
            mMessageTabViewModel.setAutoStrikeUp(if (targetSelected) "True" else "False")
        }
        tv_chat.clickHandler {
            ll_strike_up_switch.setGone()
            val targetSelected = !con_auto_strike_up.isSelected
            mMessageTabViewModel.setAutoStrikeUp(if (targetSelected) "True" else "False")
        }
        iv_close_strike_up.clickHandler { ll_strike_up_switch.setGone() }
        swipe_refresh.setOnRefreshListener {
            refreshAll()
        }
        mVisitorView.clickHandler {   //跳转访问我的用户列表
            mMessageTabViewModel.navigateVisitorHome()
        }
        //开启通知/悬浮窗
        view_notification.clickHandler {
            // The tag, set by checkoutNotify or onResume, picks which settings screen opens. The
            // notification screen opens only for an intent with a non-empty action that
            // IntentUtils.isSafe accepts.
            if (view_notification.tag == "notify") {
                val activity = requireActivity()
                val intent = NotificationUtils.getNotificationSettingsIntent(activity)
                if (intent.action.isNullOrEmpty().not() && IntentUtils.isSafe(intent)) try {
                    startActivityForResult(intent, RequestCodes.getNotificationRequestCode())
                } catch (e: Exception) {
                    LogUtils.error("跳转通知页失败", e)
                }
            } else if (view_notification.tag == "float") {   //跳转悬浮窗
                try {
                    // OPPO devices on API 22 get the vendor floating-window list; every other
                    // device opens the system overlay permission page for this package.
                    if (RomUtils.isOppo() && Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                        val intent = Intent("android.intent.action.MAIN")
                        val comp = ComponentName(
                            "com.coloros.safecenter",
                            "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity"
                        )
                        intent.component = comp
                        startActivity(intent)
                    } else {
                        val intent =
                            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).setData(Uri.parse("package:" + requireContext().packageName))
                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        iv_notification_close.clickHandler {
            // Once set, onResume shows neither prompt again for the life of this fragment
            // instance.
            userClose = true
            view_notification.setGone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginEvent) {      //注销 删除 会话列表
        // A false result is a logout: the list returned by getConversationList is cleared and the
        // adapter redrawn.
        if (!event.result) { //Logout
            mMessageViewModel.getConversationList(stranger).clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        ViewHelper.setupSwipeRefresh(swipe_refresh)
        // Observers are attached before the adapter and headers are set up, and the first loads
        // run after both.
        initViewModel()
        initRecyclerView()
        registerMessage()
        mMessageViewModel.loadConversations()  //会话刷新
        mMessageTabViewModel.loadChatRoom()
        val fullText = "未及时回复，\n系统 已关闭自动搭讪"
        val spannableString2 = SpannableString(fullText)
        val normalColor = Color.parseColor("#1A1A1A")
        val normalSpan = ForegroundColorSpan(normalColor)
        // The first six characters (indices 0–5, "未及时回复，") get the dark color. Indices 6–8, the
        // line break and "系统", get no span. From index 9, the space, to the end is highlighted.
        spannableString2.setSpan(normalSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val highlightColor = Color.parseColor("#FF719A")
        val highlightSpan2 = ForegroundColorSpan(highlightColor)
        spannableString2.setSpan(highlightSpan2, 9, spannableString2.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_strike_up.text = spannableString2
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the dots timer and removes the forever observer, so neither touches the destroyed
        // view.
        mDisposable?.dispose()
        mDisposable = null
        mMessageViewModel.getChangePosition().removeObserver(changePositionObserver)
    }

    override fun onResume() {
        super.onResume()
        // Back from a chat or a notice list, which read its messages: the rows take their unread count and last message again.
        if (resumedBefore) mMessageViewModel.loadConversations()
        resumedBefore = true
        // The overlay permission is checked first; only once it is granted does checkoutNotify
        // check notifications. When it is missing, it is checked again after 500 ms while still
        // resumed, so returning from the settings page can hide the prompt.
        if (userClose.not()) {
            var floatOpen = PermissionRequester.canDrawOverlays(requireContext())
            if (floatOpen.not()) {
                view_notification.setVisible()
                view_notification.tag = "float"
                tv_open_notice_tips.text = "开启站外通知，不漏掉任何消息"
                view_notification.postDelayed({
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        floatOpen = PermissionRequester.canDrawOverlays(requireContext())
                        if (floatOpen) {
                            view_notification.setGone()
                            checkoutNotify()      //检查推送
                        }
                    }
                }, 500)
            } else {
                view_notification.setGone()
                checkoutNotify()   //检查推送
            }
        }
        // Runs a chat-room reload that refreshChatRoom deferred while the fragment was not
        // resumed.
        if (mNeedRefresh) {
            mMessageTabViewModel.loadChatRoom()
            mNeedRefresh = false
        }
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePayResult(result: PayResultEvent) {
        // Only a successful payment reloads the chat room.
        if (result.payResult == PayResult.PAY_SUCCESS) {
            mMessageTabViewModel.loadChatRoom()
        }
    }

    /**
     * Ai自动搭讪准备完毕
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshAupStrikeUpEvent(result: RefreshAupStrikeUpEvent) {
        mMessageTabViewModel.loadChatRoom()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshChatRoom(bean: ChatRoomRefreshEvent) {  //刷新聊天首页,有新的访客信息
        logger.info("MessageFragment currentState = ${lifecycle.currentState}")
        // Reloads at once when resumed; otherwise it only sets mNeedRefresh, so several events
        // while paused lead to one reload.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            mMessageTabViewModel.loadChatRoom()
        } else {
            mNeedRefresh = true
        }
    }

    // 轮询出错时忽略
    private fun ignoreError(throwable: Throwable?) {
    }

    override fun isRegisterEventBus() = true

    companion object {
        /**
         * The flag is stored in the arguments, so it survives re-creation and is read lazily by
         * stranger.
         */
        fun newInstance(stranger: Boolean = false): QPMessageFragment {
            return QPMessageFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("STRANGER", stranger)
                }
            }
        }
    }
}
