/*
 * Click callback that dismisses the fragment it was built with, whatever view was clicked.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View
import com.jalvitra.shimi.comn.base.BaseDialogFragment

/** 点击关闭弹窗 */
internal class DismissOnClick(private val fragment: BaseDialogFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        fragment.dismiss()
    }
}
