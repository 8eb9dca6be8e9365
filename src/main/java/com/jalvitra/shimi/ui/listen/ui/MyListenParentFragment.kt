package com.jalvitra.shimi.ui.listen.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.ListenTabBean

/**
 * My audios (NavigationHelper "AudioMy"): published ones (category 0, "Up") and the others ("Down"),
 * one MyListenTabFragment each. The route the code names is an activity path, so this host is a screen.
 */
@Route(path = "/app/activity/MyListenParentFragment")
class MyListenParentFragment : BaseActivity() {

    private val tabs = listOf(ListenTabBean("已发布", 0), ListenTabBean("未发布", 1))

    override fun getLayoutId(): Int = R.layout.activity_my_listen_parent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val viewPager = findViewById<ViewPager2>(R.id.vp_my_listen)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment = MyListenTabFragment.newInstance(tabs[position])
        }
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_my_listen), viewPager) { tab, position ->
            tab.text = tabs[position].categoryName
        }.attach()
    }
}
