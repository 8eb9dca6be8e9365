/*
 * Feeds a ViewPager its page fragments, creating each on first request and afterwards returning
 * the copy kept in the host's fragmentCache. The page count follows the host's pages list.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Parcelable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.jalvitra.shimi.comn.base.BaseFragment

class PagerFragmentAdapter(
    private val host: LoverSpaceFragment,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {
    // Creates the page for the position and caches it in the host
    private fun getFragment(position: Int): Fragment {
        // Any position other than 0 or 1, such as 2 or 5, falls through to
        // LoverSpaceAnniversaryFragment.
        val fragment: BaseFragment = when (position) {
            0 -> LoverSpaceTaskFragment()
            1 -> LoverSpaceDynamicFragment()
            else -> LoverSpaceAnniversaryFragment()
        }
        host.fragmentCache.put(position, fragment)
        return fragment
    }

    override fun getCount(): Int =  host.pages.size
    override fun getItem(pos: Int): Fragment {
        // A cache hit avoids building a second fragment for the same position.
        val fragment = host.fragmentCache[pos]
        if (fragment != null) {
            return fragment
        }
        return getFragment(pos)
    }

    override fun saveState(): Parcelable? {
        // No adapter state is saved
        return null
    }
}
