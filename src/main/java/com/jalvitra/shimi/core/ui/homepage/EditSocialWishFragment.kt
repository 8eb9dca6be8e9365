/*
 * A bottom sheet that lets the user pick social wish options and saves them only if the choice
 * changed. The activity-scoped basicInfo feeds the list: each config is marked "True" or "False"
 * by whether its wishType is in wishList. Taps flip an item's flag and keep at least one selected.
 * Save compares sorted, comma-joined type strings and calls saveSocialWish when they differ. The
 * sheet closes once coverOrderSaveFlag turns true.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.bean.beans.SocialWishBean
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.EditSocialWishAdapter
import com.jalvitra.shimi.core.viewmodel.EditInfoViewModel

/**
 * 社交意愿
 */
class EditSocialWishFragment : BaseBottomSheetFragment() {

    private val mEditInfoViewModel: EditInfoViewModel by activityViewModels()

    private val wishAdapter = EditSocialWishAdapter()

    /**
     * Counts items whose flag is exactly the string "True"; any other value counts as unselected.
     */
    private fun getSelectCount(): Int {
        var count = 0
        wishAdapter.data.forEach {
            if (it.selected == "True") {
                count += 1
            }
        }
        return count
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = wishAdapter
        wishAdapter.setOnItemClickListener { adapter, view, position ->
            val wishBean = adapter.getItemOrNull(position) as? SocialWishBean ?: return@setOnItemClickListener
            if (wishBean.selected == "True") {
                /** 至少选择一个 */
                if (getSelectCount() <= 1) {
                    ToastUtils.show("最少选择一个社交意愿")
                    return@setOnItemClickListener
                }
                wishBean.selected = "False"
            } else {
                wishBean.selected = "True"
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Sheet height is 306 dp, converted to pixels.
     */
    override fun getHeight(): Int = dp2px(306)

    override fun getLayoutId(): Int = R.layout.frag_edit_social_wish

    private fun initViewModel() {
        mEditInfoViewModel.basicInfo.observe(this) {
            if (it == null) return@observe
            val selectTypes = arrayListOf<String>()
            it.wishList.forEach { wish ->
                selectTypes.add(wish.wishType)
            }
            // Every config gets an explicit flag, so flags left over from an earlier emission are
            // overwritten; a null config list skips this step.
            it.wishConfigList?.forEach { config ->
                config.selected = if (selectTypes.contains(config.wishType)) "True" else "False"
            }
            wishAdapter.setList(it.wishConfigList)
        }
        mEditInfoViewModel.coverOrderSaveFlag.observe(this) {
            if (it == true) {
                // The flag is reset to null before dismissing, so a later observer does not
                // receive the stale true and close straight away.
                mEditInfoViewModel.coverOrderSaveFlag.value = null
                dismiss()
            }
        }
    }

    override fun initViews() {
        initRecyclerView()
        initViewModel()
        val saveView = requireView().findViewById<TextView>(R.id.tv_save)
        saveView.clicks {
            val oldList = arrayListOf<String>()
            // forEach returns Unit, so the early return fires only when basicInfo or wishList is
            // null; an empty list continues and yields an empty string.
            mEditInfoViewModel.basicInfo.value?.wishList?.forEach {
                oldList.add(it.wishType)
            } ?: return@clicks
            // Sorting makes order irrelevant: old [b, a] and selected [a, b] both become "a,b", so
            // nothing is saved.
            oldList.sort()
            val old = StringBuilder()
            oldList.forEach {
                if (old.isNotEmpty()) {
                    old.append(",")
                }
                old.append(it)
            }
            val selectList = arrayListOf<String>()
            // Selection is read from basicInfo's wishConfigList flags, not from the adapter's
            // data.
            mEditInfoViewModel.basicInfo.value?.wishConfigList?.forEach {
                if (it.selected == "True") {
                    selectList.add(it.wishType)
                }
            } ?: return@clicks
            selectList.sort()
            val selects = StringBuilder()
            selectList.forEach {
                if (selects.isNotEmpty()) {
                    selects.append(",")
                }
                selects.append(it)
            }
            if (old.toString() != selects.toString()) {
                // The sheet stays open after saving; it is dismissed by the coverOrderSaveFlag
                // observer.
                mEditInfoViewModel.saveSocialWish(selects.toString())
            } else {
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(): EditSocialWishFragment = EditSocialWishFragment()
    }
}
