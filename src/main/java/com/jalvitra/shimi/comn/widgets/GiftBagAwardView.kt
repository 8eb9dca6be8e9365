/*
 * Card showing one gift bag award: its picture, its name and its price followed by 元, using views
 * inflated in the constructor.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.SingleBagAward

import com.jalvitra.shimi.comn.ext.loadScaledImage
import kotlinx.android.synthetic.main.view_gift_bag_award.view.*

class GiftBagAwardView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_gift_bag_award, this)
    }

    fun showView(bean: SingleBagAward) {
        // The picture is loaded through loadScaledImage with the sizes 66f and 54f.
        sdv_pic.loadScaledImage(bean.awardPic, 66f, 54f)
        tv_name.text = bean.awardName
        tv_money.text = "${bean.price}元"
    }
}
