/*
 * Sets up a three-page pager with a tab indicator bound to it, then links the lover space to the
 * private chat. Both view models are scoped to the activity, so the friend's userId is read from
 * the conversation's view model. It is copied to the lover space view model before that model's
 * first refresh. Action clicks are turned into an invite or an acceptance, depending on the status
 * on cpStatusLiveData.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.LoverSpaceViewModel
import com.jalvitra.shimi.core.ui.message.viewmodel.PrivateConversationViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The lover space with the private chat's friend: pages of tasks, moments and anniversaries. A page's
 * action button invites the friend or accepts the friend's invite, by the space's status.
 */
class LoverSpaceFragment : BaseFragment() {

    private val loveSpaceViewModel by activityViewModels<LoverSpaceViewModel>()
    private val privateConversationViewModel by activityViewModels<PrivateConversationViewModel>()

    /** The page titles, one a page. */
    val pages = listOf("任务", "动态", "纪念日")

    /** The pages made so far, by position. */
    val fragmentCache = SparseArray<BaseFragment>()

    override fun getLayoutId(): Int = R.layout.fragment_lover_space

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val viewPager = rootView.findViewById<ViewPager>(R.id.viewpager)
        val pagerAdapter = PagerFragmentAdapter(this, childFragmentManager)
        viewPager.adapter = pagerAdapter
        // The limit equals the page count, so with three pages all stay alive once created and
        // none is destroyed by swiping.
        viewPager.offscreenPageLimit = pages.size
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = TabAdapter(pagerAdapter, this)
        val indicator = rootView.findViewById<MagicIndicator>(R.id.magic_indicator)
        indicator.navigator = navigator
        ViewPagerHelper.bind(indicator, viewPager)

        // Must come before refresh() below so that the refresh is for this friend.
        loveSpaceViewModel.targetUserId = privateConversationViewModel.userId
        loveSpaceViewModel.actionClickEvent.observe(this) { clicked ->
            if (clicked != true) return@observe
            // Any other status, or none loaded yet, makes the click do nothing.
            when (loveSpaceViewModel.cpStatusLiveData.value) {
                "WaitInvite" -> loveSpaceViewModel.invite()
                "WaitAccept" -> loveSpaceViewModel.acceptInvite()
            }
        }
        loveSpaceViewModel.refresh()
    }
}
