/*
 * Shows a dialog that summarises prizes from an egg hit: a coin total plus a three-column grid of
 * prize items. The result travels in the fragment arguments as a Serializable under RESULT_KEY.
 * initViews sets up the grid, resets the view to its empty state and wires the close buttons. Only
 * then does it fill in the result, so a fragment built without one stays in the empty state.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.EggHitSumResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.adapter.EggResultItemAdapter

@Route(path = "/message/fragment/EggResultFragment")
class EggResultFragment : BaseDialogFragment() {
    /**
     * One adapter lives as long as the fragment; setDefaultView empties it and showView refills
     * it.
     */
    private val adapter = EggResultItemAdapter()

    companion object {
        const val RESULT_KEY = "EggHitSumResult"

        fun createInstance(): EggResultFragment {
            return EggResultFragment()
        }

        // Only this factory puts a result in the arguments; an instance from createInstance shows
        // only the empty state.
        fun createInstanceWithResult(bean: EggHitSumResult): EggResultFragment {
            val fragment = EggResultFragment()
            val bundle = Bundle()
            bundle.putSerializable(RESULT_KEY, bean)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_game_result_style)
    }

    private fun initListeners(){
        // Both the confirm text and the close icon just dismiss, and outside taps are disabled in
        // initViews, so these are the ways to close it.
        requireView().findViewById<TextView>(R.id.tv_certain).clickHandler {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
    }

    private fun initRecyclerView(){
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_prize)
        // Three columns, so the item count sets the row count: 9 items make 3 rows.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
    }
    private fun setDefaultView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView_prize)
        // The grid is scrolled back to the top before the list is cleared, and only when it still
        // holds items.
        if (adapter.itemCount > 0) {
            recyclerView.scrollToPosition(0)
        }
        requireView().findViewById<TextView>(R.id.tv_mengdou).setGone()
        adapter.setList(null)
    }
    /**
     * 中奖据显示
     */
    @SuppressLint("SetTextI18n")
    private fun showView(result: EggHitSumResult) {
        requireView().findViewById<TextView>(R.id.tv_mengdou).setVisible()
        val prizeBeans = result.prizeBeans
        requireView().findViewById<TextView>(R.id.tv_mengdou).text =
            "${prizeBeans}金币"
        adapter.setList(result.prizeList)
        val layoutParams = requireView().findViewById<FrameLayout>(R.id.con_gift).layoutParams
        // More than 8 prizes means at least a third row of three, so the container is given 258dp
        // instead of 239dp. For example, 9 prizes give 258dp and 8 prizes give 239dp.
        if (result.prizeList.size > 8) {
            layoutParams.height = dp2px(258)
        } else {
            layoutParams.height = dp2px(239)
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_eggresult_mj
    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        initRecyclerView()
        setDefaultView()
        initListeners()
        // Because of the as? cast, a missing argument or one of another type returns here and
        // leaves the default view.
        val result = arguments?.getSerializable(RESULT_KEY) as? EggHitSumResult ?: return
        showView(result)


    }

}
