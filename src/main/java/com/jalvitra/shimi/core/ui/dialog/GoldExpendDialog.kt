/*
 * Pop-up built from the GoldExpendPopBean that newInstance stores in its arguments. bgPic loads
 * into sdv_bg, content fills msgText, okText jumps by the bean's source and closes, and cancelText
 * only closes.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.GoldExpendPopBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.core.R

/** Spend coins to unlock more: the message on its picture; okText goes where [GoldExpendPopBean.source] points. */
class GoldExpendDialog : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(17, 30)
    }

    override fun getLayoutId(): Int = R.layout.dialog_gold_expend

    override fun initViews() {
        // With no bean, or one of another type, initViews stops here and no click handler is set.
        val bean = arguments?.getSerializable(IntentParamKey.BEAN.name) as? GoldExpendPopBean ?: return
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_bg).loadImage(bean.bgPic)
        requireView().findViewById<TextView>(R.id.msgText).text = bean.content
        requireView().findViewById<TextView>(R.id.okText).clickHandler {
            // Only source and the activity are given; touchValue and sourceType are left to the
            // helper's defaults.
            NavigationHelper.handleTouchJump(bean.source, activity = activity)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancelText).clickHandler { dismiss() }
    }

    companion object {
        /**
         * The bean is stored under the BEAN key name, the same key initViews reads.
         */
        fun newInstance(bean: GoldExpendPopBean): GoldExpendDialog = GoldExpendDialog().apply {
            arguments = Bundle().apply { putSerializable(IntentParamKey.BEAN.name, bean) }
        }
    }
}
