/*
 * Shows a centered payment-success dialog with the count and name of one SingleBagAward, passed
 * under the key "Bean"; the close icon dismisses it.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.SingleBagAward
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

class PaySuccessDialogFragment : BaseDialogFragment(){

    override fun getLayoutId(): Int = R.layout.fragment_pay_success
    override fun initViews() {
        val bean = arguments?.getParcelable<SingleBagAward>("Bean")
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
        // Without a bean, the two labels keep their layout text, but the close button has already
        // been wired above.
        bean?.let {
            requireView().findViewById<TextView>(R.id.tv_get_gold).text = it.count.toString()
            requireView().findViewById<TextView>(R.id.tv_get_gold_mark).text = it.awardName
        }
    }

    companion object{
        fun newInstance(singleBagAward: SingleBagAward) = PaySuccessDialogFragment().apply {
          arguments = Bundle().apply {
              putParcelable("Bean", singleBagAward)
          }
        }
    }

    /**
     * Overrides BaseDialogFragment's order hook with the fixed value 9999.
     */
    override fun order(): Int {
        return 9999
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER)

    }
}
