/*
 * Renders the figure part of the home page data from the activity-scoped HomePageViewModel in a
 * bottom sheet. On start it sets the window animation, subscribes to homePageInfo and clears the
 * container background. Each non-null value then fills the image and texts and sets three views'
 * selected state by sex.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.graphics.Color
import android.view.View
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.bean.beans.FigureBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.frag_figure.*

class FigureFragment : BaseBottomSheetFragment() {

    // Scoped to the host activity, so this sheet reads the same instance and data as the activity.
    private val homeViewModel by activityViewModels<HomePageViewModel>()

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            // Subscription happens only when the dialog has a window.
            observeHomePageInfo()
            // 透明背景
            (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun observeHomePageInfo() {
        homeViewModel.homePageInfo.observe(this) {
            it?.let { data ->
                showViewByData(data.figure)
                // Exact, case-sensitive match; any other value clears the selected state.
                val womenSelected = data.sex == "Female"
                tv_height_title.isSelected = womenSelected
                tv_weight_title.isSelected = womenSelected
                ll_figure.isSelected = womenSelected
            }
        }
    }

    private fun showViewByData(bean: FigureBean) {

        sdv_figure.loadScaledImage(bean.figurePic, 90f, 275f)

        tv_height.text = "${bean.height}cm"

        tv_weight.text = "${bean.weight}kg"

        tv_suggest.text = with(StringBuilder()) {
            bean.suggest.forEach {
                // Separator goes only before later items, so ["a","b"] becomes "a\nb".
                if (isNotEmpty()) append("\n")
                append(it)
            }
            toString()
        }

        tv_figure.text = bean.figure
    }

    override fun getHeight(): Int {
        // Fixed sheet height of 453 dp, converted to pixels.
        return dp2px(453)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_figure
    }

    override fun initViews() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
