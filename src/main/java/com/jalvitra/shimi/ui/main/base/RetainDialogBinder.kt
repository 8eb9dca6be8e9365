/*
 * Binds a RetainInfo into the retain dialog's root view and wires its three buttons. It loads the
 * avatar, sets the name and button text, and builds a content sentence for "PrivateChat" or
 * "EnterFamily" with keywords in the accent color. OK runs RetainStayClickAction (jump, then
 * dismiss), the close icon runs RetainCloseClickAction (dismiss only), and the no button runs
 * RetainQuitClickAction (dismiss and finish all activities).
 */
package com.jalvitra.shimi.ui.main.base

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.RetainInfo
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage

class RetainDialogBinder(
    private val info: RetainInfo,
    private val activity: BaseAppMainActivity
) : (BaseDialogFragment, android.view.View) -> Unit {
    /**
     * Called with the dialog and its inflated root. A touchType other than the two handled values
     * leaves tv_content as the layout set it.
     */
    override fun invoke(dialog: BaseDialogFragment, rootView: android.view.View) {
        // 绑定头像
        rootView.findViewById<SimpleDraweeView>(R.id.sdv_gift).apply {
            loadScaledImage(info.headPic, 100f, 100f)
        }

        // 绑定名称
        rootView.findViewById<TextView>(R.id.tv_name).text = info.nickName

        // 绑定内容
        when (info.touchType) {
            "PrivateChat" -> {
                val content = "${"她是个"}${"温柔顾家"}${"的女人，就在你"}${"附近"}${"，找她聊聊吧！"}"
                val ssb = SpannableStringBuilder(content)
                // Both keywords share one color, but each gets its own span object, because
                // setting the same span instance again would move it rather than add a second one.
                val color = ContextCompat.getColor(activity, R.color.colorAccent_lib)
                val gt = ForegroundColorSpan(color)
                val gt3 = ForegroundColorSpan(color)
                val startIndexAd = content.indexOf("温柔顾家")
                val startIndexNum = content.indexOf("附近")
                // Span lengths match the keywords, 4 characters and 2 characters. With this fixed
                // text, 温柔顾家 starts at 3, giving span 3..7, and 附近 starts at 14, giving span
                // 14..16.
                ssb.setSpan(gt, startIndexAd, startIndexAd + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(gt3, startIndexNum, startIndexNum + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                rootView.findViewById<TextView>(R.id.tv_content).text = ssb
            }
            "EnterFamily" -> {
                val city = info.city
                val content = "这是个${city}的群聊，免费带你认识更多同城好友~"
                val ssb = SpannableStringBuilder(content)
                val color = ContextCompat.getColor(activity, R.color.colorAccent_lib)
                val gt = ForegroundColorSpan(color)
                val gt3 = ForegroundColorSpan(color)
                val startIndexAd = content.indexOf(city)
                val startIndexNum = content.indexOf("免费")
                // The city sits after the 3-character prefix, so a 2-character city is colored
                // over 3..5. The span length follows city.length for any size.
                ssb.setSpan(gt, startIndexAd, startIndexAd + city.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                ssb.setSpan(gt3, startIndexNum, startIndexNum + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                rootView.findViewById<TextView>(R.id.tv_content).text = ssb
            }
        }

        // 绑定按钮
        rootView.findViewById<TextView>(R.id.okText).text = info.touchText

        // Ok按钮点击
        rootView.findViewById<TextView>(R.id.okText).clickHandler(
            RetainStayClickAction(info, activity, dialog)
        )

        // 关闭按钮
        rootView.findViewById<ImageView>(R.id.ivClose).clickHandler(
            RetainCloseClickAction(dialog)
        )

        // 退出按钮
        rootView.findViewById<TextView>(R.id.noText).clickHandler(
            RetainQuitClickAction(dialog, activity)
        )
    }
}
