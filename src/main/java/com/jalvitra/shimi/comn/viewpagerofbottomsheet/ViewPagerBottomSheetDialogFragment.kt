package com.jalvitra.shimi.comn.viewpagerofbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.core.view.ScrollingView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * Bottom sheet whose content holds a ViewPager with a scrolling list on each page.
 *
 * BottomSheetBehavior drags along with the first nested-scrolling view it finds, which would be a
 * page that is not on screen. bindViewPager leaves nested scrolling on only inside the current
 * page and lays the sheet out again, so the behavior picks that page's list.
 */
abstract class ViewPagerBottomSheetDialogFragment : BottomSheetDialogFragment() {

    abstract fun setLayoutId(): Int

    // ui初始化
    abstract fun initView()

    // 事件监听，在 initView 之后调用
    open fun setListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setListener()
    }

    /**
     * Points the sheet's drag handling at the scrolling view of viewPager's current page.
     */
    fun bindViewPager(viewPager: ViewPager) {
        val current = currentPage(viewPager) ?: return
        for (i in 0 until viewPager.childCount) {
            val page = viewPager.getChildAt(i)
            setNestedScrolling(page, page === current)
        }
        // onLayoutChild looks the scrolling child up again.
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        sheet?.requestLayout()
    }

    /**
     * The page shown now is the non-decor child whose left edge is at the pager's scroll offset.
     */
    private fun currentPage(viewPager: ViewPager): View? {
        val scrollX = viewPager.scrollX + viewPager.paddingLeft
        var best: View? = null
        var bestDistance = Int.MAX_VALUE
        for (i in 0 until viewPager.childCount) {
            val child = viewPager.getChildAt(i)
            val lp = child.layoutParams as? ViewPager.LayoutParams ?: continue
            if (lp.isDecor) continue
            val distance = Math.abs(child.left - scrollX)
            if (distance < bestDistance) {
                bestDistance = distance
                best = child
            }
        }
        return best
    }

    private fun setNestedScrolling(view: View, enabled: Boolean) {
        if (view is ViewPager) return
        // Lists and scroll views are the only views the sheet can pick as its scrolling child.
        if (view is ScrollingView || view is AbsListView || view is ScrollView) {
            ViewCompat.setNestedScrollingEnabled(view, enabled)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setNestedScrolling(view.getChildAt(i), enabled)
            }
        }
    }

    /**
     * Ignored while already added or after the host saved its state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded || manager.isStateSaved) return
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            LogUtils.error("显示BottomSheet失败", e)
        }
    }
}
