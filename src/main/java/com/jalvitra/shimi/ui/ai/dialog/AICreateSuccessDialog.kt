/*
 * Shows a dialog after a character is created that cannot be dismissed by back press or an outside
 * tap. Its close icon and OK button do the same thing: they notify the optional callback and then
 * dismiss. The explanation text gets one coloured phrase, applied as a span.
 */
package com.jalvitra.shimi.ui.ai.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.ui.ai.AIViewModel
import kotlinx.android.synthetic.main.dialog_ai_create_success.*

class AICreateSuccessDialog : BaseVMDialogFragment<AIViewModel>() {

    // Optional listener. When it is null, both buttons only dismiss the dialog.
    var callback : AIToChatCallback? = null

    override fun getLayoutId(): Int = R.layout.dialog_ai_create_success

    override fun configDialog() {
        setDialogSizeWithPadding(17, 280)
    }

    override fun initViews() {
        // Both buttons call the callback before dismissing, so with cancel turned off the callback
        // always runs before the dialog closes.
        isCancelable = false
        ivClose.clickHandler {
            callback?.onAction()
            dismiss()
        }
        tv_ok.clickHandler {
            callback?.onAction()
            dismiss()
        }
        val privateState = "私密状态"
        val txt = "人物未经过审核将处于${privateState}，仅创建者可聊天。" +
                "审核通过后，别的用户也可与ta进行聊天"
        // Highlight the private-state words in the explanation
        val start = txt.indexOf(privateState)
        // The template inserts privateState into txt, so indexOf never returns -1 here. The span
        // range start to start + privateState.length therefore always lies inside the text.
        val style = SpannableString(txt)
        val color = ForegroundColorSpan(Color.parseColor("#FF8000"))
        style.setSpan(color, start,
            start + privateState.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_explain.text = style
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoadState(state: NetState) {
    }

}
