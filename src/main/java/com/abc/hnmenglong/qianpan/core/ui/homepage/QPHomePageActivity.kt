/*
 * Reads the user ids from the intent into HomePageViewModel, builds the picture banner and the
 * three-page pager, and then starts the home-info load. From then on the view model's LiveData
 * drives the screen: homePageInfo fills the header and picks edit or actions, dynamicClickEvent
 * jumps to the posts page, and chatUpResult reports failures. The action clicks either call view
 * model methods or show dialog fragments that are built once per activity. An EventBus subscriber
 * on the main thread keeps the banner on the picture where the preview closed.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.viewpager.widget.ViewPager
import com.abc.hnmenglong.qianpan.core.adapter.HomePageAdapter
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.HomePageInfo
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.homepage.HomePageActivity
import com.jalvitra.shimi.core.ui.homepage.showHead
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The second skin's user home page: pictures, name and the tabs (info, posts, album). */
class QPHomePageActivity : BaseActivity() {

    /**
     * Built on first access, which is init in initViews, so every later use sees the user set
     * there.
     */
    val homePageViewModel: HomePageViewModel by ViewModelLazy(
        HomePageViewModel::class, ViewModelStoreProvider(this), ViewModelFactoryProvider(this)
    )

    /**
     * Both dialogs are created once and reused, so the isAdded checks below keep a second tap from
     * showing the same instance again.
     */
    private val wxInfoFragment by lazy(WxInfoFragmentSupplier)
    private val intimacyFragment by lazy(IntimacyFragmentFactory)

    companion object {
        fun start2(context: Context, userId: Long) =
            HomePageActivity.startHomePage(context, QPHomePageActivity::class.java, userId)
    }

    override fun getLayoutId(): Int = R.layout.act_home_page_qp

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing UserId becomes 0L and a missing ImUserId null. This must run before the pager
        // adapter is built, since that reads homePageViewModel.userId.
        homePageViewModel.init(intent.getLongExtra("UserId", 0L), intent.getStringExtra("ImUserId"))
        findViewById<BGABanner>(R.id.banner_pics).setAdapter(BannerCoverBinder())
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = HomePageAdapter(supportFragmentManager, homePageViewModel.userId)
        // The list order is the page index: info 0, posts 1, album 2, so tapping tv_tab_album sets
        // currentItem to 2.
        listOf(R.id.tv_tab_info, R.id.tv_tab_dynamic, R.id.tv_tab_album).forEachIndexed { index, id ->
            findViewById<TextView>(id).clickHandler { pager.currentItem = index }
        }
        // A null info is ignored and leaves the screen as it was.
        homePageViewModel.homePageInfo.observe(this) { info -> info?.let { showInfo(it) } }
        // Page 1 is the posts page, matching tv_tab_dynamic's index above.
        homePageViewModel.dynamicClickEvent.observe(this) { if (it == true) pager.currentItem = 1 }
        // Only failures that carry an error are handled; a success needs nothing here.
        homePageViewModel.chatUpResult.observe(this) { result ->
            if (!result.isSuccess) result.error?.let { ResponseErrorHandler(this)(it) }
        }
        // Called last, after every observer is registered.
        homePageViewModel.loadHomeInfo()
    }

    private fun showInfo(info: HomePageInfo) {
        showHead(info)
        // Own page: edit entry; another user's page: the actions on that user.
        if (homePageViewModel.enableAction) {
            findViewById<View>(R.id.tv_edit).setVisible()
            findViewById<View>(R.id.con_actions).setGone()
        } else {
            findViewById<View>(R.id.tv_edit).setGone()
            findViewById<View>(R.id.con_actions).setVisible()
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<View>(R.id.iv_back).clickHandler { finish() }
        findViewById<View>(R.id.tv_edit).clickHandler { EditInfoJumpAction(this)() }
        findViewById<View>(R.id.tv_accost).clickHandler { homePageViewModel.sayHello() }
        findViewById<View>(R.id.tv_wechat).clickHandler {
            // The WeChat info is reloaded on every tap, even while the dialog is already showing.
            homePageViewModel.loadUserWxInfo()
            if (!wxInfoFragment.isAdded) wxInfoFragment.show(supportFragmentManager, "UserWxInfoFragment")
        }
        findViewById<View>(R.id.tv_intimacy).clickHandler {
            if (!intimacyFragment.isAdded) intimacyFragment.show(supportFragmentManager, "IntimacyFragment")
        }
    }

    /** The picture preview closed on [event]'s position: the banner follows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveImagePosition(event: ImagePositionEvent) {
        // The event's position indexes the banner's pages.
        findViewById<BGABanner>(R.id.banner_pics).setCurrentItem(event.position)
    }
}
