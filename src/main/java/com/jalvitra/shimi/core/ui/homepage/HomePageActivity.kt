/*
 * Shows one user's home page from HomePageViewModel and routes the page's buttons either to it or
 * to the shared ViewModelManager.banNiViewModel. initViews reads the user id from the intent, sets
 * up the banner, the three-page pager and the observers, then requests the page info, which
 * showInfo and showHead draw. Follow, block and chat-up states arrive as strings where only "True"
 * counts, and they rewrite their buttons. One-shot values such as invites and navigation paths are
 * reset to null after use. EventBus events move the banner or reload the page, as does a restart
 * with needRefresh set.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.beans.OpenGuardResult
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent
import com.jalvitra.shimi.comn.constant.RoutePaths
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicTabFragment
import com.jalvitra.shimi.core.ui.main.dynamic_square.PhotoAlbumFragment
import com.jalvitra.shimi.core.viewmodel.InviteFillViewModel
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Another user's home page (or the signed-in user's own): pictures, the user's info, and the
 * actions on the user: say hello, chat, follow, block, see the WeChat number.
 */
@Route(path = RoutePaths.HOME_PAGE_ACTIVITY)
class HomePageActivity : BaseActivity() {

    /**
     * Created lazily on first access, with its ViewModelStore and factory taken from the two
     * provider objects.
     */
    val viewModel: HomePageViewModel by ViewModelLazy(
        HomePageViewModel::class, ActivityStoreProvider(this), ActivityFactoryProvider(this)
    )

    /**
     * lazy builds each sheet once, so later taps reuse the same fragment, and the isAdded checks
     * keep it from being shown twice.
     */
    private val wxInfoFragment by lazy(UserWxInfoFragmentFactory)
    private val intimacyFragment by lazy(IntimacyFragmentFactory)
    /**
     * Scoped to this activity; its userId has to be copied from viewModel after init.
     */
    private val inviteFillViewModel: InviteFillViewModel by viewModels()

    companion object {
        // Intent extra keys: USER_ID holds a Long and IM_USER_ID a String, and both are read in
        // initViews.
        const val USER_ID = "UserId"
        const val IM_USER_ID = "ImUserId"

        fun start(context: Context, userId: Long) = startHomePage(context, HomePageActivity::class.java, userId)

        /** Opens [page], one skin's home page, on [userId]. */
        internal fun startHomePage(context: Context, page: Class<out Activity>, userId: Long) {
            val intent = Intent(context, page)
            // If IntentUtils.isSafe rejects the intent, nothing starts and nothing is reported.
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra(USER_ID, userId)
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.act_home_page

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing USER_ID extra becomes 0. init must run first, because the next line and the
        // pager's getItem read viewModel.userId.
        viewModel.init(intent.getLongExtra(USER_ID, 0L), intent.getStringExtra(IM_USER_ID))
        inviteFillViewModel.userId = viewModel.userId
        findViewById<BGABanner>(R.id.banner_pics).setAdapter(BannerBinder())
        initTabs()
        initViewModel()
        // Called last, after every observer is attached.
        viewModel.loadHomeInfo()
    }

    private fun initViewModel() {
        // Null info is ignored, so the page keeps what it showed.
        viewModel.homeInfo.observe(this) { info -> info?.let { showInfo(it) } }
        // Only "True" shows 已关注; any other value, null included, shows 关注.
        viewModel.followFlag.observe(this) { follow ->
            findViewById<TextView>(R.id.tv_follow).text = if (follow == "True") "已关注" else "关注"
        }
        viewModel.blackFlag.observe(this) { black ->
            findViewById<TextView>(R.id.tv_block).text = if (black == "True") "取消拉黑" else "拉黑"
        }
        // Skipped when enableAction is true, so con_accost and tv_chat keep their visibility.
        // Otherwise "True" hides the accost bar and shows chat, and any other value does the
        // reverse.
        viewModel.chatUpFlag.observe(this) { chatUp ->
            if (viewModel.enableAction) return@observe
            if (chatUp == "True") {
                findViewById<ConstraintLayout>(R.id.con_accost).setGone()
                findViewById<TextView>(R.id.tv_chat).setVisible()
            } else {
                findViewById<ConstraintLayout>(R.id.con_accost).setVisible()
                findViewById<TextView>(R.id.tv_chat).setGone()
            }
        }
        viewModel.chatUpResult.observe(this) { result ->
            if (result.isSuccess) {
                // The accost bar gives way to the chat entry.
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 300L
                    // The animator only times the change over 300 ms; the view changes themselves
                    // are left to AccostAnimatorListener.
                    addListener(AccostAnimatorListener(this@HomePageActivity, this@HomePageActivity))
                }.start()
            } else {
                // A non-empty busiMessage is toasted first, then any error goes to
                // AvatarChangeErrorHandler.
                result.error?.busiMessage?.takeIf { it.isNotEmpty() }?.let { ToastUtils.show(it) }
                result.error?.let { AvatarChangeErrorHandler(this)(it) }
            }
        }
        // Position 1 is the DynamicTabFragment page in initTabs.
        viewModel.showDynamicList.observe(this) { show ->
            if (show == true) findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        }
        viewModel.inviteRequest.observe(this) { invite ->
            if (invite != true) return@observe
            // Cleared before sending, because LiveData hands its latest value to a new observer,
            // which would send the invite again.
            viewModel.inviteRequest.value = null
            ViewModelManager.banNiViewModel.sendInviteMessage(viewModel.userId, "RealPeople")
        }
        // Only changes for this page's user apply. The follow button's taps go through
        // banNiViewModel, and the result comes back here into followFlag and so onto the button.
        ViewModelManager.banNiViewModel.userInfoChange.observe(this) { change ->
            if (change.isSuccess && change.requireT().userId == viewModel.userId) {
                viewModel.followFlag.value = change.requireT().follow
            }
        }
        viewModel.getNavigateEvent().observe(this) { path ->
            path ?: return@observe
            // Cleared before navigating, for the same reason as inviteRequest, so one path opens
            // one screen.
            viewModel.getNavigateEvent().value = null
            val bundle = Bundle()
            bundle.putLong("TargetUserId", viewModel.userId)
            ARouter.getInstance().build(path).with(bundle).navigation(this)
        }
    }

    /** The page's tabs: the info, the user's posts and the album. */
    private fun initTabs() {
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // With three pages, a limit of 2 keeps all of them alive once created.
        pager.offscreenPageLimit = 2
        // Only the shown page is resumed, and getItem runs only for a page whose fragment does not
        // exist yet.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = when (position) {
                0 -> HomePageInformationFragment.newInstance()
                1 -> DynamicTabFragment.newInstance(null, userId = viewModel.userId, isHome = true)
                else -> PhotoAlbumFragment.createInstance()
            }

            override fun getCount(): Int = 3
        }
        // The tab views are listed in pager order, so indexes 0, 1 and 2 match the getItem
        // positions.
        listOf(R.id.tv_tab_info, R.id.tv_tab_dynamic, R.id.tv_tab_album).forEachIndexed { index, id ->
            findViewById<TextView>(id).clickHandler { pager.currentItem = index }
        }
    }

    private fun showInfo(info: HomePageInfo) {
        showHead(info)
        // Any sex value other than "Female" shows 男.
        val basics = arrayListOf(if (info.sex == "Female") "女" else "男", "${info.age}岁")
        if (info.currentCity.isNotEmpty()) basics.add(info.currentCity)
        // For example, "Female", age 24 and an empty city give "女 · 24岁"; a city adds a third
        // part.
        findViewById<TextView>(R.id.tv_basic).text = basics.joinToString(" · ")
        // The "ID:" prefix is the same one PersonalAdapter uses to decide when to show its copy
        // icon.
        findViewById<TextView>(R.id.tv_user_id).text = "ID:${info.userId}"
        findViewById<TextView>(R.id.tv_sign).text = info.mySign

        // The actions are for other users' pages only.
        if (viewModel.enableAction) {
            // When enableAction is true, the action and bottom bars hide and the edit entry shows;
            // when false, the reverse.
            findViewById<View>(R.id.con_actions).setGone()
            findViewById<View>(R.id.con_bottom).setGone()
            findViewById<View>(R.id.tv_edit).setVisible()
        } else {
            findViewById<View>(R.id.con_actions).setVisible()
            findViewById<View>(R.id.con_bottom).setVisible()
            findViewById<View>(R.id.tv_edit).setGone()
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.iv_back).clickHandler { finish() }
        findViewById<ConstraintLayout>(R.id.con_accost).clickHandler { viewModel.sayHello() }
        findViewById<TextView>(R.id.tv_chat).clickHandler {
            // Does nothing until the page info has loaded. The conversation screen gets the target
            // id, nickname and head picture.
            val info = viewModel.homeInfo.value ?: return@clickHandler
            val bundle = Bundle()
            bundle.putLong("TargetUserId", info.userId)
            bundle.putString("NICKNAME", info.nickname)
            bundle.putString("HeaderPic", info.headPic)
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(this)
        }
        findViewById<TextView>(R.id.tv_follow).clickHandler {
            // The button only sends the request; followFlag changes when banNiViewModel reports
            // back through userInfoChange.
            if (viewModel.followFlag.value == "True") {
                ViewModelManager.banNiViewModel.unfollow(viewModel.userId)
            } else {
                ViewModelManager.banNiViewModel.follow(viewModel.userId)
            }
        }
        findViewById<TextView>(R.id.tv_block).clickHandler {
            // Chooses by the current blackFlag; the flag itself is not changed here.
            if (viewModel.blackFlag.value == "True") viewModel.unblock() else viewModel.blockFriend()
        }
        findViewById<TextView>(R.id.tv_wechat).clickHandler {
            // The WeChat info is requested on every tap, even while the sheet is already showing.
            viewModel.loadUserWxInfo()
            if (!wxInfoFragment.isAdded) wxInfoFragment.show(supportFragmentManager, "UserWxInfoFragment")
        }
        findViewById<TextView>(R.id.tv_intimacy).clickHandler {
            if (!intimacyFragment.isAdded) intimacyFragment.show(supportFragmentManager, "IntimacyFragment")
        }
        findViewById<TextView>(R.id.tv_edit).clickHandler { EditInfoJumpAction(this)() }
        // The sheets read the loaded page from the shared view model.
        findViewById<TextView>(R.id.tv_home_town).clickHandler {
            // Without loaded info, the tap does nothing.
            viewModel.homeInfo.value ?: return@clickHandler
            HomeTownFragment().show(supportFragmentManager, "HomeTownFragment")
        }
        findViewById<TextView>(R.id.tv_job).clickHandler {
            viewModel.homeInfo.value ?: return@clickHandler
            JobFragment().show(supportFragmentManager, "JobFragment")
        }
        findViewById<TextView>(R.id.tv_social_wish).clickHandler {
            val info = viewModel.homeInfo.value ?: return@clickHandler
            // The count never drops below 1; for example, 3 wishes give 3 and an empty list gives
            // 1.
            SocialWishFragment.newInstance(maxOf(info.wishList.size, 1)).show(supportFragmentManager, "SocialWishFragment")
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (viewModel.needRefresh) {
            // Cleared before the reload, so one restart uses up one refresh request.
            viewModel.needRefresh = false
            viewModel.loadHomeInfo()
        }
    }

    /** The picture preview closed on [event]'s position: the banner follows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        // ThreadMode.MAIN keeps this banner call on the main thread.
        findViewById<BGABanner>(R.id.banner_pics).setCurrentItem(event.position)
    }

    /** A guard was opened for the shown user: the page changes. */
    @Subscribe
    fun receiveOpenGuard(result: OpenGuardResult) {
        // Declared without a thread mode, so EventBus calls it on the posting thread. Any
        // OpenGuardResult reloads the page, whatever it contains.
        viewModel.loadHomeInfo()
    }
}

/** The head, name and pictures of a home page, alike in both skins. */
internal fun Activity.showHead(info: HomePageInfo) {
    // Needs an activity whose layout holds sdv_head, tv_nickname and banner_pics.
    ImageLoader2.load(findViewById<SimpleDraweeView>(R.id.sdv_head), info.headPic)
    findViewById<TextView>(R.id.tv_nickname).text = info.nickname
    val banner = findViewById<BGABanner>(R.id.banner_pics)
    // An empty picList hides the banner. Otherwise each picture gets the banner item layout, with
    // no tips (null).
    if (info.picList.isEmpty()) {
        banner.setGone()
    } else {
        banner.setVisible()
        banner.setData(R.layout.item_home_page_banner, info.picList, null)
    }
}
