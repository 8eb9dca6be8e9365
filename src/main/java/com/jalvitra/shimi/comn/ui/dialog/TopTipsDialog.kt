/*
 * Shows a title and content tip as a non-focusable, undimmed dialog at the top of the screen that
 * closes itself after 6 seconds. newInstance puts both strings in the arguments, and initViews
 * reads them back into cached views. The view cache is cleared in onDestroyView.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jalvitra.shimi.comn.ext.setDialogPosition

class TopTipsDialog : BaseDialogFragment() {

    override fun configDialog() {
        // As in the message banner, assigning flags leaves only FLAG_NOT_FOCUSABLE set, so touches
        // outside the tip reach the screen behind.
        setDialogPosition(Gravity.TOP)
        dialog?.window?.let { window ->
            window.attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 去掉默认背景
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_top_permission_tips

    override fun initViews() {
        val title = arguments?.getString(IntentParamKey.TITLE.name)
        val content = arguments?.getString(IntentParamKey.CONTENT.name)
        // The dialog closes only when both strings are absent; if just one is present, the other
        // TextView receives null text.
        if (title == null && content == null){
            dismiss()
            return
        }
        findCachedView<TextView>(R.id.tv_title)!!.text = title
        findCachedView<TextView>(R.id.tv_content)!!.text = content
        // Launched in lifecycleScope, so the 6000 ms timer is cancelled if the fragment is
        // destroyed first.
        lifecycleScope.launch {
            delay(6000L)
            dismiss()
        }
    }

    /**
     * Cached lookups are dropped in onDestroyView, so a recreated view is looked up afresh instead
     * of reusing views from the old hierarchy.
     */
    val viewCache = mutableMapOf<Int, View?>()
    fun clearViews() {
        viewCache.clear()
    }
    fun <V : View> findCachedView(id: Int): V? =
        viewCache.getOrPut(id) { view?.findViewById(id) } as V?

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        /**
         * Both strings go in under TITLE and CONTENT, the keys initViews reads.
         */
        fun newInstance(title: String, content: String) = TopTipsDialog().apply {
            val args = Bundle().apply {
                putString(IntentParamKey.TITLE.name, title)
                putString(IntentParamKey.CONTENT.name, content)
            }
            arguments = args
        }
    }
}
