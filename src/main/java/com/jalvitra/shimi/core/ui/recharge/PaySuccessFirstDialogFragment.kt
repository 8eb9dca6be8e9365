/*
 * Shows a dialog with a horizontal list of award items handed in through its arguments.
 * newInstance stores the list under the key "Bean", and initViews reads it back. initViews tags
 * each item by whether its count is zero and hands the wrapped items to PaySuccessAdapter. The
 * close button only dismisses the dialog.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.SingleBagAward
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.PaySuccessAdapter

class PaySuccessFirstDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * The list goes into the arguments bundle under "Bean", the key initViews reads, so the
         * fragment must be created through this method for the list to appear.
         */
        fun newInstance(mutableListOf: ArrayList<SingleBagAward>): PaySuccessFirstDialogFragment {
            return PaySuccessFirstDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("Bean", mutableListOf)
                }
            }
        }
    }

    override fun configDialog() {
        setDialogSize(17)
    }

    // BaseQuickAdapter.data only has an internal setter
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    override fun initViews() {
        // This is null when there are no arguments or the key is absent; the list then stays empty
        // and the dialog shows an empty row.
        val singleBagAwards = arguments?.getParcelableArrayList<SingleBagAward>("Bean")
        val list = arrayListOf<MultiBean>()
        singleBagAwards?.forEach {
            // A nonzero count gives type 0 and a zero count gives type 1. For example, count 3
            // becomes MultiBean(0, it) and count 0 becomes MultiBean(1, it); PaySuccessAdapter
            // receives this tag with each item.
            if (it.count != 0) {
                list.add(MultiBean(0, it))
            } else {
                list.add(MultiBean(1, it))
            }
        }
        val adapter: BaseQuickAdapter<MultiBean, BaseViewHolder> = PaySuccessAdapter()
        adapter.setList(list)
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            // The list scrolls horizontally in normal, not reversed, order.
            layoutManager = LinearLayoutManager(this@PaySuccessFirstDialogFragment.context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
        requireView().findViewById<View>(R.id.iv_close).clicks {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pay_success_first
    }

    override fun order(): Int {
        return 9999
    }
}
