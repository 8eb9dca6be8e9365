/*
 * Shows a bottom sheet that lists the wish entries from the activity-scoped HomePageViewModel's
 * homePageInfo. getHeight reads the "Count" argument and stores the pixel height in sheetHeight.
 * initViews then uses sheetHeight to size the recycler view, so it depends on getHeight having run
 * first; otherwise sheetHeight stays 0.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.SocialDetailAdapter
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.frag_social_wish.*

class SocialWishFragment : BaseBottomSheetFragment() {
    private val homePageViewModel by activityViewModels<HomePageViewModel>()
    private val adapter = SocialDetailAdapter()
    private var count: Int = 1

    private var sheetHeight: Int = 0
    private fun initRecyclerView(){
        recycler_view.layoutManager = LinearLayoutManager(requireContext())
        recycler_view.adapter=adapter
    }
    companion object{
        fun newInstance(count: Int)=SocialWishFragment().apply {
            arguments= Bundle().apply {
                putInt("Count",count)
            }
        }
    }
    // Sheet height in px: 90dp per item plus 61dp for the header
    override fun getHeight(): Int=(arguments?.getInt("Count")?:1).let {
        count=it
        // For example, a count of 3 gives dp2px(331).
        sheetHeight=dp2px(it*90+61)
        sheetHeight
    }
    override fun getLayoutId(): Int=R.layout.frag_social_wish

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setWindowAnimations(R.style.dialog_bottom_bottom_style)
        }?:return
        initViewModel()
        (view?.parent as? View)?.setBackgroundColor(0)
    }
    override fun initViews() {
      initRecyclerView()
       (recycler_view.layoutParams as? ConstraintLayout.LayoutParams).apply {
          // The recycler gets the sheet height less 46dp. A 3-item sheet leaves roughly 285dp.
          this?.height=sheetHeight- this@SocialWishFragment.dp2px(46)
      }.let {
          recycler_view.layoutParams=it
      }
    }
    private fun initViewModel() {
        // onStart can run more than once, so removing old observers first keeps setList from
        // firing twice.
        homePageViewModel.homePageInfo.removeObservers(this)
        homePageViewModel.homePageInfo.observe(this){ homePageInfo->
            homePageInfo?.let {
                adapter.setList(it.wishList)
            }
        }
    }
}
