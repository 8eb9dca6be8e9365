/*
 * Shows a centered dialog with a total, a recharged and a sent balance, passed as Longs in the
 * arguments by newInstance and shown as plain numbers in initViews; the confirm button only
 * dismisses.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.core.R

class BalanceDetailFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_balance_detail

    override fun initViews() {
        // Falls back to 0 when the fragment has no arguments; a key that is missing from a present
        // Bundle also reads as 0 through getLong.
        requireView().findViewById<TextView>(R.id.tv_balance_total).text =
            (arguments?.getLong(KEY_TOTAL_BALANCE) ?:0L).toString()
        requireView().findViewById<TextView>(R.id.tv_balance_recharge).text =
            (arguments?.getLong(KEY_RECHARGE_BALANCE) ?:0L).toString()
        requireView().findViewById<TextView>(R.id.tv_balance_send).text =
            (arguments?.getLong(KEY_SEND_BALANCE) ?:0L).toString()

        //知道了
        requireView().findViewById<TextView>(R.id.tv_know).apply {
            setViewAlpha()
            clickHandler {
                dismiss()
            }
        }
    }

    companion object {
        const val KEY_TOTAL_BALANCE = "totalBalance"
        const val KEY_RECHARGE_BALANCE = "rechargeBalance"
        const val KEY_SEND_BALANCE = "sendBalance"

        /**
         * Use this factory rather than the constructor, so the three values are carried in the
         * arguments Bundle that the framework restores when it recreates the fragment.
         */
        fun newInstance(totalBalance: Long, rechargeBalance: Long, sendBalance: Long) =
            BalanceDetailFragment().apply {
                arguments = Bundle().apply {
                    putLong(KEY_TOTAL_BALANCE, totalBalance)
                    putLong(KEY_RECHARGE_BALANCE, rechargeBalance)
                    putLong(KEY_SEND_BALANCE, sendBalance)
                }
            }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
