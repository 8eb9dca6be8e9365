/*
 * Shows one page of the hometown sheet as a three-column grid of the config items for a single
 * culture type. The type comes from the fragment arguments set by newInstance. HomeTownViewModel
 * is scoped to the host activity, so every page observes the same homeTownInfo. Each page then
 * picks out its own type's entry.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.HomeTownCircumListAdapter
import com.jalvitra.shimi.core.viewmodel.HomeTownViewModel

/** One page of the hometown sheet: the items of one culture type the user chose. */
class HomeTownCircumFragment : BaseFragment() {
    /**
     * Scoped to the activity, not to this fragment, so one load of homeTownInfo feeds every page
     * of the sheet.
     */
    private val homeTownViewModel: HomeTownViewModel by activityViewModels()
    private val adapter = HomeTownCircumListAdapter()

    companion object {
        private const val CULTURE_TYPE = "CultureType"

        // Build pages only through this method so CULTURE_TYPE is always in the arguments that
        // initViews reads.
        fun newInstance(cultureType: String) = HomeTownCircumFragment().apply {
            arguments = Bundle().apply { putString(CULTURE_TYPE, cultureType) }
        }
    }

    override fun getLayoutId(): Int = R.layout.frag_home_town_circum

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val list = rootView.findViewById<RecyclerView>(R.id.recycler_view_circum)
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        // A missing argument becomes an empty string, so the page matches only an entry whose
        // cultureType is empty.
        val type = arguments?.getString(CULTURE_TYPE).orEmpty()
        // Each new homeTownInfo refills the grid. A null info, a null cultureList or no entry of
        // this type passes null to setList.
        homeTownViewModel.homeTownInfo.observe(viewLifecycleOwner) { info ->
            adapter.setList(info?.cultureList?.firstOrNull { it.cultureType == type }?.cultureConfigList)
        }
    }

    override fun initEvents(rootView: View) {}
}
