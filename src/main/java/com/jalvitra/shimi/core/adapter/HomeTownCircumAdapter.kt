/*
 * Creates a new HomeTownCircumFragment for each type string by index. The page count follows
 * typeList's size.
 */
package com.jalvitra.shimi.core.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.jalvitra.shimi.core.ui.homepage.HomeTownCircumFragment

/** One page per culture type of a hometown card. */
class HomeTownCircumAdapter(fm: FragmentManager, private val typeList: List<String>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page in view is resumed; the others
     * stay started.
     */
    override fun getItem(position: Int): Fragment = HomeTownCircumFragment.newInstance(typeList[position])

    override fun getCount(): Int = typeList.size
}
