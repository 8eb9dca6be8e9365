/*
 * Handles the copy dialog's action: "copy" puts the text held in the shared ObjectRef on the
 * clipboard.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.ui.message.fragment.CopyDialogFragment
import kotlin.jvm.internal.Ref

/** 复制弹窗回调 */
private class CopyActionListener(
    private val fragment: CopyDialogFragment,
    private val ref: Ref.ObjectRef<String>
) : CopyDialogFragment.Callback {
    override fun onCopy(action: String) {
        when (action) {
            "copy" -> {
                // The text is read from ref.element at click time, so the latest value set is the
                // one copied.
                ChatUtils.copyToClipboard(fragment.requireActivity(), ref.element, "")
            }
            "recall" -> {}
        }
    }
}
