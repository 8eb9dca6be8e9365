/*
 * Feeds a view pager a fixed set of three fragments for a user's home page, building each page on
 * first request and reusing it afterwards. Only the visible page is resumed.
 */
package com.abc.hnmenglong.qianpan.core.adapter

import android.annotation.SuppressLint
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.abc.hnmenglong.qianpan.core.ui.homepage.QPHomePageInformationFragment
import com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square.QPDynamicTabFragment
import com.jalvitra.shimi.core.ui.main.dynamic_square.PhotoAlbumFragment

@SuppressLint("WrongConstant")
class HomePageAdapter constructor(
    fm: FragmentManager,
    var userId: Long,
) : FragmentPagerAdapter(
    fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    private val fragmentList = SparseArray<Fragment>()

    /**
     * Builds the fragment for a position and caches it. Positions outside 0..2 get an empty
     * Fragment.
     */
    private fun getFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> QPHomePageInformationFragment.newInstance()
            // userId is read only when this page is first built, so changing it later does not
            // reach an already cached page.
            1 -> QPDynamicTabFragment.newInstance(null, userId = userId, isHome = true)
            2 -> PhotoAlbumFragment.createInstance()
            else -> Fragment()
        }
        fragmentList.put(position, fragment)
        return fragment
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position] ?: getFragment(position)
    }

    override fun getCount(): Int = 3
}
