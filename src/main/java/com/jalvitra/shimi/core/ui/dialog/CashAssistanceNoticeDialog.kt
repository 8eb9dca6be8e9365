/*
 * Pop-up built from the CashAssistancePopBean that newInstance stores in its arguments. The title
 * goes into msgText, okText runs the bean's touch jump and then closes, and cancelText only
 * closes.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.CashAssistancePopBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.core.R

/** A cash red packet notice: its title; okText follows the touch command. */
class CashAssistanceNoticeDialog : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(17, 30)
    }

    override fun getLayoutId(): Int = R.layout.dialog_cash_assistance

    override fun initViews() {
        // With no bean, or one of another type, initViews stops here and no click handler is set.
        val bean = arguments?.getSerializable(IntentParamKey.BEAN.name) as? CashAssistancePopBean ?: return
        requireView().findViewById<TextView>(R.id.msgText).text = bean.title
        requireView().findViewById<TextView>(R.id.okText).clickHandler {
            // A null touchValue is passed as an empty string. The jump runs before dismiss, while
            // the dialog is still attached to its activity.
            NavigationHelper.handleTouchJump(bean.touchType, bean.touchValue ?: "", activity)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.cancelText).clickHandler { dismiss() }
    }

    companion object {
        /**
         * The bean is stored under the BEAN key name, the same key initViews reads.
         */
        fun newInstance(bean: CashAssistancePopBean): CashAssistanceNoticeDialog = CashAssistanceNoticeDialog().apply {
            arguments = Bundle().apply { putSerializable(IntentParamKey.BEAN.name, bean) }
        }
    }
}
