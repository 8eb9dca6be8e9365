/*
 * Shows a centered dialog with a chat partner's avatar, nickname and a fixed message whose closing
 * sentence is colored orange. The bean goes into the fragment arguments in newInstance and is read
 * back in initViews when the views are built. Tapping the chat view passes that same bean to
 * mChatListener and then dismisses the dialog. If no listener is set, the tap only closes the
 * dialog.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.AIChatRechargeGuideBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

class AIChatRechargeGuideDialog : BaseDialogFragment() {

    companion object {
        /**
         * Keeping the bean in the arguments Bundle rather than a field means it comes back when
         * the fragment is recreated from saved state.
         */
        fun newInstance(data: AIChatRechargeGuideBean): AIChatRechargeGuideDialog {
            val bundle = Bundle().apply {
                putParcelable(IntentParamKey.BEAN.name, data)
            }
            val fragment = AIChatRechargeGuideDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    interface AIGuideChatListener {
        fun onChatClick(bean: AIChatRechargeGuideBean)
    }

    /**
     * Set this after newInstance and before the user taps chat, because it is read only at click
     * time.
     */
    var mChatListener: AIGuideChatListener? = null

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 280)
    }

    override fun getLayoutId() = R.layout.dialog_ai_recharge_guide

    override fun onStart() {
        super.onStart()
    }

    override fun initViews() {
        // If the argument is missing, the method returns here, so the views keep their layout
        // defaults and the chat view gets no click handler.
        val bean = arguments?.getParcelable<AIChatRechargeGuideBean>(IntentParamKey.BEAN.name) ?: return

        // A null headPic becomes an empty string, so a null is never passed to the loader.
        requireView().findViewById<SimpleDraweeView>(R.id.ivHeader).loadScaledImage(bean.headPic ?: "", 80f, 80f)
        requireView().findViewById<TextView>(R.id.tvName).text = bean.nickName

        val content = "正在焦急的等待你的回复。续开畅聊卡，与ta免费聊天、免费通话。"
        val contentSpannable = SpannableStringBuilder(content)
        // Highlight the 19-character call to action at the end of the message
        val highLightIndex = content.indexOf("续开畅聊卡，与ta免费聊天、免费通话。")
        // The prefix before the highlighted text is 12 characters, so the span covers 12 to 31,
        // which is the end of the 31-character string. The end offset is written by hand, so the
        // searched text and the 19 must be changed together.
        contentSpannable.setSpan(ForegroundColorSpan(ChatUtils.parseColorSafe("#FF8000")), highLightIndex, highLightIndex + 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tvContent).text = contentSpannable

        requireView().findViewById<TextView>(R.id.tvChat).clickHandler {
            mChatListener?.onChatClick(bean)
            dismiss()
        }
    }
}
