/*
 * Bottom sheet listing the circle groups from its own GroupListViewModel, queried each time the
 * views are set up. A tap hands the tapped CircleGroup to the listener, or null when the position
 * has no item, and closes the sheet. Every dismissal calls onDismiss, picked or not, so a pick
 * gives onChoose and then onDismiss.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.content.DialogInterface
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.publish.TopicAdapter
import com.jalvitra.shimi.core.viewmodel.GroupListViewModel

/**
 * The publish screen's topic chooser: the circles offered by the server; a tap picks one.
 */
class ChooseTopicFragment : BaseBottomSheetFragment() {

    /**
     * onMore is part of the contract but is never called from this sheet.
     */
    interface ChooseListener {
        fun onChoose(data: CircleGroup?)

        fun onMore()

        fun onDismiss()
    }

    private var chooseListener: ChooseListener? = null
    /**
     * Scoped to this fragment by viewModels(), so the list is fetched for this sheet alone.
     */
    private val groupListViewModel: GroupListViewModel by viewModels()
    private val topicAdapter by lazy { TopicAdapter(R.layout.item_publish_add_type) }

    fun setChooseListener(listener: ChooseListener) {
        chooseListener = listener
    }

    override fun getLayoutId() = R.layout.fragment_choose_topic

    override fun initViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_topic_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = topicAdapter
        // getItemOrNull yields null for an out-of-range position, and the listener must accept it.
        topicAdapter.setOnItemClickListener { _, _, position ->
            chooseListener?.onChoose(topicAdapter.getItemOrNull(position))
            dismiss()
        }
        // Only successful results replace the list; a failure keeps the rows already shown.
        groupListViewModel.groupList.observe(viewLifecycleOwner) { result ->
            if (result.isSuccess) topicAdapter.setNewInstance(result.requireT().list.toMutableList())
        }
        groupListViewModel.queryList()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the framework's own dismiss handling, for taps, back presses and outside
        // touches alike.
        chooseListener?.onDismiss()
    }
}
