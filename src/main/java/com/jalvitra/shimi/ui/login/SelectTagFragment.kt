/*
 * Shows one category's tags in a two-column staggered grid, taking them from a view model shared
 * with the host activity. The type string picks which entry of the loaded tag info is shown, and
 * it survives recreation through the saved state. Tapping a tile flips its selected flag, redraws
 * the list and sets tagSelectChanged to true on the shared view model.
 */
package com.jalvitra.shimi.ui.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalvitra.shimi.R
import com.jalvitra.shimi.adapter.TagPicAdapter
import com.jalvitra.shimi.comn.base.BaseFragment
import com.jalvitra.shimi.viewmodel.SelectTagViewModel
import kotlinx.android.synthetic.main.frag_choose_tag.*

class SelectTagFragment(
  var type: String = "",
) : BaseFragment() {
  // Scoped to the activity, so every fragment in that activity sees the same loginTagInfo and
  // tagSelectChanged.
  private val tagViewModel by activityViewModels<SelectTagViewModel>()
  private val tagAdapter = TagPicAdapter()

  override fun getLayoutId(): Int {
    return R.layout.frag_choose_tag
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs only when restoring, so on first creation the constructor value of type stands.
    savedInstanceState?.getString(KEY_TYPE)?.let { type = it }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(KEY_TYPE, type)
  }

  private companion object {
    const val KEY_TYPE = "type"
  }

  override fun initViews(
    rootView: View,
    savedInstanceState: Bundle?,
  ) {

    initRecyclerView()

    initViewModel()
  }

  private fun initRecyclerView() {
    recycler_view.adapter = tagAdapter
    recycler_view.layoutManager =
      StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    recycler_view.start()

    // The list scrolls endlessly, so the position is wrapped onto the real data size
    tagAdapter.setOnItemClickListener { _, _, position ->
      val realSize = tagAdapter.data.size
      // Also keeps the modulo below from dividing by zero while the list is empty.
      if (realSize <= 0) return@setOnItemClickListener
      // With 5 tags, position 7 maps to tag 7 % 5 = 2.
      val bean = tagAdapter.getItemOrNull(position % realSize) ?: return@setOnItemClickListener
      bean.selected = !bean.selected
      tagAdapter.notifyDataSetChanged()
      tagViewModel.tagSelectChanged.value = true
    }
  }

  private fun initViewModel() {
    // Shows the tags of the first tab whose type matches this fragment's type
    tagViewModel.loginTagInfo.observe(this) {
      it ?: return@observe
      it.tagTypeList.forEach {
        if (it.tagType == type) {
          tagAdapter.setList(it.tagList)
          // If no entry matches, the adapter keeps whatever list it already had.
          return@observe
        }
      }
    }
  }
}
