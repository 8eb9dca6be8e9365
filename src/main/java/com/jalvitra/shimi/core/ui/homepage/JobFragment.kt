/*
 * A bottom sheet that shows the profession section of the homepage held by the activity-scoped
 * HomePageViewModel. initViews sets up a three-column grid of features, and onStart sets the
 * window animation, starts observing homePageInfo and clears the container background. Each
 * homePageInfo value refills the industry, profession and income texts and replaces the adapter's
 * list.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.graphics.Color
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.bean.beans.ProfessionInfo
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.helper.ViewHelper
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.ProfessionPeculiarityAdapter
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.frag_job.*

/**
 * 职业特点弹出框界面
 */
class JobFragment : BaseBottomSheetFragment() {

    private val homePageViewModel by activityViewModels<HomePageViewModel>()

    // One adapter instance is kept for the fragment, and each data update swaps its list instead
    // of creating a new adapter.
    private val adapter: ProfessionPeculiarityAdapter = ProfessionPeculiarityAdapter()

    /**
     * 初始化职业特点列表及其空视图
     */
    private fun initRecyclerView() {
        recycler_view_peculiarity.layoutManager =
            GridLayoutManager(requireContext(), 3)
        recycler_view_peculiarity.adapter = adapter

        // The adapter shows this placeholder while the feature list passed to setList has no
        // items.
        adapter.setEmptyView(
            ViewHelper.createEmptyView(
                requireContext(),
                "TA\u8fd8\u6ca1\u6709\u586b\u5199\u804c\u4e1a\u7279\u70b9\u54e6",
                true
            )
        )
    }

    private fun observeProfessionInfo() {
        homePageViewModel.homePageInfo.observe(this) {
            // A null homePageInfo is ignored, so the views keep whatever they last showed.
            it?.let {
                showViewByData(it.profession)
            }
        }
    }

    private fun showViewByData(professionInfo: ProfessionInfo) {
        tv_industry.text = professionInfo.getProfessionTypeText()
        tv_profession.text = professionInfo.professionName
        val incomeText = professionInfo.getIncomeText()
        // If the income text is empty, "-" is shown so the field is never blank.
        if (incomeText.isNotEmpty()) {
            tv_income.text = incomeText
        } else {
            tv_income.text = "-"
        }

        adapter.setList(professionInfo.myFeatureList)
    }

    override fun getHeight(): Int {
        // A fixed sheet height of 423dp, converted to pixels.
        return dp2px(423)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_job
    }

    override fun onStart() {
        super.onStart()

        // Without a dialog window this returns early, so neither the observer nor the transparent
        // background is set up.
        val window = dialog?.window ?: return
        //设置弹出动画
        window.setWindowAnimations(R.style.dialog_bottom_bottom_style)

        //监听主页信息
        observeProfessionInfo()

        //设置透明背景
        val background = view?.parent
        // The sheet's parent container is made transparent so only the layout's own background
        // shows.
        if (background is View) {
            background.setBackgroundColor(Color.TRANSPARENT)
        }

    }

    override fun initViews() {
        initRecyclerView()
    }
}
