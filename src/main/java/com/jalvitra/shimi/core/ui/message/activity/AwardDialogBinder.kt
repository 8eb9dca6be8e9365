/*
 * Binds the reward dialog's root view: it shows the award amount and makes the receive image close
 * the dialog when clicked.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

/** 绑定领取弹窗视图 */
private class AwardDialogBinder(private val awardNum: String) : (BaseDialogFragment, View) -> Unit {
    override fun invoke(dialog: BaseDialogFragment, root: View) {
        root.findViewById<TextView>(R.id.tv_award_num).text = awardNum
        // The click handler holds the dialog passed in, so dismiss acts on that same dialog.
        root.findViewById<ImageView>(R.id.iv_receive).clickHandler(DismissOnClick(dialog))
    }
}
