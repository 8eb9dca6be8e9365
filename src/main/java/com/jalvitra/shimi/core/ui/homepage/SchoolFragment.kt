/*
 * A bottom sheet that shows the user's school, education and start year from homePageInfo in the
 * activity-scoped HomePageViewModel. Once the sheet starts, it observes that LiveData and redraws
 * the three text views whenever a non-null value arrives, so its content follows later updates.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.graphics.Color
import android.view.View
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.bean.beans.SchoolInfo
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.frag_school.*

class SchoolFragment : BaseBottomSheetFragment() {
    // Shared with the activity, so this sheet reads the same homePageInfo already loaded for the
    // home page.
    private val mHomePageViewModel: HomePageViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.frag_school

    override fun initViews() {

    }

    override fun getHeight(): Int = dp2px(480)

    override fun onStart() {
        super.onStart()
        // Without a dialog window the method returns early, so neither the animation nor the data
        // observation is set up.
        val window = dialog?.window ?: return
        window.setWindowAnimations(R.style.dialog_bottom_bottom_style)
        observeHomePageInfo()
        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun observeHomePageInfo() {
        mHomePageViewModel.homePageInfo.observe(
            this
        ) { info -> info?.let { showViewByData(it.schoolInfo) } }
    }

    // Blank education or start year shows "-" instead of an empty field, while the school text is
    // shown as given.
    private fun showViewByData(info: SchoolInfo) {
        tv_school.text = info.school
        if (info.education.isNotEmpty()) {
            tv_education.text = info.education
        } else {
            tv_education.text = "-"
        }
        if (info.startYear.isNotEmpty()) {
            tv_start_year.text = info.startYear
        } else {
            tv_start_year.text = "-"
        }
    }

}
