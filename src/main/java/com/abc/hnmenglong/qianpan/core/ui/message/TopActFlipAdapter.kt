/*
 * Binds top-activity cards inside a flipping view. Each bind looks up cached child views and loads
 * a 55x55 icon. It then switches on the item's type string to show template text, a title with a
 * highlighted percentage plus a progress bar, or one message from a rotating list. The rotating
 * case stores its index in the item's currentPosition, so the rotation carries over between binds
 * of the same item. A click passes the item's touch type and value to NavigationHelper.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.TopActInfo
import com.jalvitra.shimi.comn.ext.boldText
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.flip.FlipAdapter
import com.jalvitra.shimi.core.R

class TopActFlipAdapter : FlipAdapter<TopActInfo>() {
    override val itemCount: Int get() {
        return R.layout.view_home_flip_coin_pig
    }

    override fun bindView(item: TopActInfo, view: View) {
        // If any of the four child views is missing, the bind stops early and the view keeps
        // whatever it showed before.
        val titleTv = findCachedView(view, R.id.tv_top_act_title) as TextView? ?: return
        val contentListTv =
            findCachedView(view, R.id.dst_top_act_content) as DraweeSpanTextView? ?: return
        val imgSdv = findCachedView(view, R.id.sdv_top_act_img) as SimpleDraweeView? ?: return
        val progressBarCarve =
            findCachedView(view, R.id.pb_top_act_progress) as ProgressBar? ?: return
        titleTv.boldText()
        val topActTitle = item.title
        val iconUrl = item.iconUrl
        imgSdv.loadScaledImage(iconUrl, 55f, 55f)
        // Unknown type strings get only the icon and the bold title style; the title text is left
        // unchanged.
        when (item.type) {
            "PBBANK_TEXT" -> {
                progressBarCarve.setGone()
                contentListTv.setVisible()
                titleTv.text = topActTitle
                val tipsInfo = item.tipsInfo
                // Content is set only when preProcess yields a template; otherwise the previous
                // text stays.
                tipsInfo?.preProcess()?.also {
                    contentListTv.setTemplateText(it)
                }
            }

            "RBHEALPER_PACE" -> {
                progressBarCarve.setVisible()
                contentListTv.setInvisible()
                val title =
                    "已助力${item.helperPace.toString() + "%"},马上就成功了"
                // Finds the percentage so that only it is coloured; e.g. pace 45 gives "45%", and
                // the end index is start + 2 + 1, which covers the percent sign.
                val startIndex = title.indexOf(item.helperPace.toString() + "%")
                val endIndex =
                    startIndex + item.helperPace.toString().length + 1
                val colorSpan =
                    ForegroundColorSpan(
                        ChatUtils.parseColorSafe("#FFFE4335")
                    )
                val spannableString = SpannableString(title)
                spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                titleTv.text = spannableString
                progressBarCarve.progress =
                    (item.helperPace.toFloat() / 100F * 100F).toInt()
            }

            "RBHEALPER_TEXT" -> {
                progressBarCarve.setGone()
                contentListTv.setVisible()
                // Rotation advances only while the view is not tagged visible and there is at
                // least one message; otherwise the title and content keep their earlier values.
                if (view.getTag(com.jalvitra.shimi.comn.R.id.view_visible) != true && item.receiveMessages.isNotEmpty()) {
                    // Advance to the next message, showing the first one once past the end
                    item.currentPosition++
                    if (item.currentPosition >= item.receiveMessages.size) item.currentPosition = 0
                    val position = item.currentPosition
                    // getOrNull guards the read, although the wrap above already keeps the index
                    // in range.
                    item.receiveMessages.getOrNull(position)?.also {
                        val tipsInfo = it.tipsInfo
                        // The title is updated together with the content, and only when the
                        // message's template preprocesses to a non-null value.
                        tipsInfo?.preProcess()?.also { tpl ->
                            contentListTv.setTemplateText(tpl)
                            titleTv.text = it.title
                        }
                    }
                }
            }
        }
    }

    override fun onItemClick(v: View, item: TopActInfo) {
        // Navigation is driven entirely by the item's touchType and touchValue; the clicked view
        // is not used.
        NavigationHelper.handleTouchJump(item.touchType, item.touchValue)
    }
}
