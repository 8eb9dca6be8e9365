/*
 * Fills a flip-view item from a TopActInfo, choosing the layout state by its type: help progress
 * with a colored percentage and a progress bar, plain tip text, or a rotating friend-help message.
 * Tapping an item hands its touch type and value to navigation. The text case writes
 * currentPosition back into the data object, so each bind of the same TopActInfo moves to the next
 * message.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.TopActInfo
import com.jalvitra.shimi.comn.ext.boldText
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.flip.FlipAdapter
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.comn.utils.ChatUtils

/**顶部-获取Adapter*/
class TopActFlipAdapter : FlipAdapter<TopActInfo>() {

    override val itemCount: Int get() {
        return R.layout.view_home_flip_coin_pig
    }

    override fun bindView(data: TopActInfo, view: View) {
        // If any of the four cached views is missing, binding stops and the view keeps whatever it
        // showed before.
        val titleTv = findCachedView(view, R.id.tv_top_act_title) as TextView? ?: return
        val contentTv = findCachedView(view, R.id.dst_top_act_content) as DraweeSpanTextView?
                ?: return
        val imgSdv = findCachedView(view, R.id.sdv_top_act_img) as SimpleDraweeView? ?: return
        val pb = findCachedView(view, R.id.pb_top_act_progress) as ProgressBar? ?: return

        titleTv.boldText()
        imgSdv.loadImage(data.iconUrl)
        // Types other than these three get only the bold title and the icon.
        when (data.type) {
            "RBHEALPER_PACE" -> {
                /*助力进度*/
                pb.setVisible()
                // Invisible rather than gone, so the content view keeps its space while the bar
                // shows.
                contentTv.setInvisible()

                val msg = "${data.helperPace}%"
                val content = "已助力${msg},马上就成功了"

                // content always starts with three characters before msg, so helperPace 50 gives
                // pos 3 and end 6, coloring "50%".
                val pos = content.indexOf(msg)
                val end = pos + msg.length

                val colorSpan = ForegroundColorSpan(ChatUtils.parseColorSafe("#FFFE4335"))
                val span = SpannableString(content)
                span.setSpan(colorSpan, pos, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                titleTv.text = span
                // Dividing by 100 then multiplying by 100 leaves helperPace, e.g. 50 becomes 50,
                // with any fraction dropped by toInt.
                pb.progress = (data.helperPace / 100f * 100f).toInt()
            }

            "PBBANK_TEXT" -> {
                pb.setGone()
                contentTv.setVisible()

                titleTv.text = data.title
                // With no tipsInfo the content view keeps its previous text.
                if (null != data.tipsInfo) {
                    contentTv.setTemplateText(data.tipsInfo!!.preProcess())
                }
            }

            "RBHEALPER_TEXT" -> {
                /*可接受的好友助力多条消息*/
                pb.setGone()
                contentTv.setVisible()
                /*未标记为可见时轮换到下一条消息*/
                if (view.getTag(com.jalvitra.shimi.comn.R.id.view_visible) as? Boolean != true) {
                    if (data.receiveMessages.isNotEmpty()) {
                        data.currentPosition++
                        if (data.currentPosition >= data.receiveMessages.size) data.currentPosition = 0
                        val index = data.currentPosition
                        val item = data.receiveMessages.getOrNull(index) ?: return
                        // A message without tipsInfo ends binding before the title is set, leaving
                        // both views unchanged.
                        val tipsModel = item.tipsInfo?.preProcess() ?: return
                        contentTv.setTemplateText(tipsModel)
                        titleTv.text = item.title
                    }
                }
            }
        }
    }

    override fun onItemClick(view: View, data: TopActInfo) {
        NavigationHelper.navigate(data.touchType, data.touchValue)
    }

}
