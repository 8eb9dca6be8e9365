/*
 * Shows a centered dialog listing the awards of one gift bag, passed as a Parcelable under the key
 * "Bean". Each of the first four awards fills and reveals its own GiftBagAwardView slot, and the
 * dialog background then depends on how many awards there are. Without a bean, no slot or
 * background is changed, but the close button is still wired.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.SingleGiftBag
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.widgets.GiftBagAwardView
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.backgroundResource

class GiftBagAwardFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_gift_bag_award

    override fun initViews() {
        val bean = arguments?.getParcelable<SingleGiftBag>("Bean")
        bean?.let { singleGiftBag ->
            val awardList = singleGiftBag.awardList
            // Only indexes 0 to 3 have a slot, so a fifth or later award matches no branch and is
            // not shown. Slots without an award keep the visibility the layout gives them.
            awardList.forEachIndexed { index, singleBagAward ->
                //给每个奖励元素赋值
                when(index){
                    0 -> {
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_0).setVisible()
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_0).showView(singleBagAward)
                    }
                    1 -> {
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_1).setVisible()
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_1).showView(singleBagAward)
                    }
                    2 -> {
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_2).setVisible()
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_2).showView(singleBagAward)
                    }
                    3 -> {
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_3).setVisible()
                        requireView().findViewById<GiftBagAwardView>(R.id.gift_award_3).showView(singleBagAward)
                    }
                }

            }
            // Four or more awards use the larger background, while one to three use the single
            // style; an empty list also gets the single style.
            if (awardList.size > 3){
                requireView().findViewById<ConstraintLayout>(R.id.con_award).backgroundResource = R.drawable.bg_gift_bag_award_dialog
            }else{
                requireView().findViewById<ConstraintLayout>(R.id.con_award).backgroundResource = R.drawable.bg_gift_bag_award_dialog_single

            }

        }

        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
    }

    companion object{
        /**
         * The key must match the "Bean" key read in initViews.
         */
        fun newInstance(bean : SingleGiftBag) = GiftBagAwardFragment().apply {
            arguments = Bundle().apply {
               putParcelable("Bean", bean)
            }
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
