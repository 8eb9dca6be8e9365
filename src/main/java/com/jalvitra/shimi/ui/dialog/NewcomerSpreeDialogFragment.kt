/*
 * Shows a newcomer task reward dialog built from a NewcomerTaskInfo. newInstance stores the info
 * in the arguments under IntentParamKey.BEAN, and initViews reads it back from there. initViews
 * fills the total reward text, hands taskList to a lazily built horizontal adapter and wires the
 * two buttons. The confirm button dismisses and then navigates with the info's touch type and
 * value; the cancel button only dismisses.
 */
package com.jalvitra.shimi.ui.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.NewcomerTask
import com.jalvitra.shimi.comn.bean.beans.NewcomerTaskInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration
import kotlinx.android.synthetic.main.dialog_newcomer_spree.*

class NewcomerSpreeDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Use this factory instead of the constructor: initViews reads the info back under the
         * same key, and without it the confirm button gets no click handler.
         */
        fun newInstance(info: NewcomerTaskInfo): NewcomerSpreeDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name, info)
            val fragment = NewcomerSpreeDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // 新人任务列表
    private val mAdapter by lazy {
        // Created on first access in initViews; each row binds one NewcomerTask to
        // item_newcomer_task.
        object : BaseQuickAdapter<NewcomerTask, BaseViewHolder>(R.layout.item_newcomer_task) {

            override fun convert(holder: BaseViewHolder, item: NewcomerTask) {
                holder.setText(R.id.tv_task_name, item.taskDesc)
                val tvAwardCash = holder.getView<TextView>(com.hnmenglong.qianpan.R.id.tv_award_cash)
                // Exact string match; any other status, null included, takes the unfinished branch
                // and shows the cash amount with a money icon.
                if (item.status == "Finish") {//已完成
                    tvAwardCash.text = "已完成"
                    // The icon is cleared explicitly because a recycled row may still carry the
                    // drawable set by the unfinished branch.
                    tvAwardCash.setCompoundDrawables(null,null, null, null)
                } else {
                    tvAwardCash.text = item.awardCash
                    val drawableRight = ContextCompat.getDrawable(context, R.mipmap.icon_money_01)
                    if (drawableRight != null) {
                        // setCompoundDrawables draws nothing without bounds, so they are set to
                        // the drawable's minimum size first.
                        drawableRight.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
                        tvAwardCash.setCompoundDrawables(null,null, drawableRight, null)
                    }
                }
            }
        }
    }

    /*
     * 配置弹窗
     */
    override fun configDialog() {
        setDialogSize(17, 30)
    }

    /*
     * 加载View
     */
    override fun initViews() {
        // 初始化rv
        rv_task.layoutManager= LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // 20dp is converted to pixels for the gap between horizontally laid items.
        rv_task.addItemDecoration(HorizontalItemDecoration(dp2px(20)))
        rv_task.adapter = mAdapter
        // 设置数据
        val info = arguments?.getParcelable<NewcomerTaskInfo>(IntentParamKey.BEAN.name)
        // With no info the list stays empty and only the cancel button responds.
        if (info != null) {
            tv_award_cash.text = info.totalAwardCash
            mAdapter.setList(info.taskList)
            tv_got_it.clickHandler {
                // The dialog is dismissed first, and navigation then runs with the info's touch
                // type and value.
                dismiss()
                NavigationHelper.handleTouchJump(info.touchType, info.touchValue)
            }
        }
        tv_no_got.clickHandler {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Layout资源Id
     */
    override fun getLayoutId(): Int = R.layout.dialog_newcomer_spree

    //显示层级顺序
    override fun order(): Int   = 5
}
