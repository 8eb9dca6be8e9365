/*
 * Loads the saved search config when the sheet opens and shows its sex field in a three-way radio
 * group. On confirm, the chosen sex is written back into the same config object and saved. Load
 * and save results arrive through the view model's LiveData, observed on the view's lifecycle. A
 * successful save raises the activity-scoped refresh flag and closes the sheet; a failed one goes
 * to the shared business-error handler. Confirm does nothing until a config has loaded.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.HomeFilterData
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.MainConnectViewModel

/**
 * The home tab's search filter: shows the saved search config and saves it back; once saved, the
 * current page reloads through [MainConnectViewModel.refreshFlag].
 */
class NearbyFilterDialog : BaseBottomSheetFragment() {

    /**
     * Scoped to this sheet, so each new instance of the dialog gets its own load and save state.
     */
    private val viewModel: NearbyFilterModel by viewModels()
    /**
     * Activity-scoped, so the page observing refreshFlag sees the write made here after a save.
     */
    private val mainConnectViewModel: MainConnectViewModel by activityViewModels()
    /**
     * Null until the first successful load; the confirm handler returns early while it is null.
     */
    private var filterData: HomeFilterData? = null

    override fun getLayoutId(): Int = R.layout.dialog_nearby_filter

    override fun initViews() {
        val confirm = requireView().findViewById<TextView>(R.id.tv_filter_confirm)
        val sexes = requireView().findViewById<RadioGroup>(R.id.rg_filter_sex)
        // Two-way table between sex values and buttons; for example "Male" checks rb_sex_male,
        // while a value not in the table, including null, checks rb_sex_all.
        val sexButtons = mapOf("" to R.id.rb_sex_all, "Male" to R.id.rb_sex_male, "Female" to R.id.rb_sex_female)
        viewModel.infoData.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                filterData = it.requireT()
                sexes.check(sexButtons[filterData?.sex] ?: R.id.rb_sex_all)
            }
        }
        viewModel.saveResult.observe(viewLifecycleOwner) {
            if (it.isSuccess) {
                mainConnectViewModel.refreshFlag.value = true
                dismissAllowingStateLoss()
            } else {
                it.error?.let { error -> NavigationHelper.handleBusiError(error) }
            }
        }
        confirm.clickHandler {
            val data = filterData ?: return@clickHandler
            // Reverse lookup from the checked button id; an id missing from the table, such as -1
            // when nothing is checked, gives null, and orEmpty turns that into the all-button's
            // value.
            data.sex = sexButtons.entries.firstOrNull { it.value == sexes.checkedRadioButtonId }?.key.orEmpty()
            viewModel.saveConfig(data)
        }
        // A single INIT query per initViews; the observers above are already attached when it is
        // made.
        viewModel.searchConfig(QueryType.INIT)
    }
}
