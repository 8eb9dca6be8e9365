/*
 * Renders QuickVoiceBean rows: the playback second counter, a play or pause icon with a Lottie
 * animation, a review status line and a remark hint. Taps on the voice area, the action icon and
 * the remark text are registered as child clicks for the hosting screen to handle. The playback UI
 * follows `item.play`. A tag stored on the row view records that the animation was already
 * started, so rebinding a playing row, for example to refresh the counter, does not restart it.
 */
package com.jalvitra.shimi.core.adapter

import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceBean
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

import org.jetbrains.anko.textColor

class QuickVoiceSubAdapter : BaseQuickAdapter<QuickVoiceBean, BaseViewHolder>(
    R.layout.item_quick_voice_sub_list
) {
    init {
        // These three ids are reported through the adapter's child click listener, not the row
        // click.
        addChildClickViewIds(R.id.fl_voice,R.id.iv_action,R.id.tv_edit_tips)
    }

    override fun convert(holder: BaseViewHolder, item: QuickVoiceBean) {
   
        val tvEditTips = holder.getView<TextView>(R.id.tv_edit_tips)
        val ivVoice = holder.getView<ImageView>(R.id.iv_voice)
        val ltaAni = holder.getView<LottieAnimationView>(R.id.lta_ani)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        val ivAction = holder.getView<ImageView>(R.id.iv_action)

            // currentPlayProcess is shown with an "s" suffix, for example 3 gives "3s".
            holder.setText(R.id.tv_time_count, item.currentPlayProcess.toString() + "s")
            if (item.play) {
                ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_pause)
                // The animation starts only when the row is not already tagged as playing and is
                // not animating. The start is posted 10 ms later on the view.
                if (holder.itemView.getTag(R.id.play_tag_key) != "isAudioPlay" && !ltaAni.isAnimating() ){
                    log("开始播放 ${item.voiceId}")
                    ltaAni.postDelayed({ ltaAni.playAnimation() }, 10)
                }
                // The tag is set after the check above, so only the first bind of a play session
                // can start the animation.
                holder.itemView.setTag(R.id.play_tag_key,"isAudioPlay")
            } else {
                // Clearing the tag lets the next play start the animation again. The posted cancel
                // also resets progress to 0, so the stopped row shows the first frame.
                holder.itemView.setTag(R.id.play_tag_key,null)
                ivVoice.setImageResource(R.mipmap.icon_quick_voice_list_play)
                log("取消播放 ${item.voiceId}")
                ltaAni.postDelayed({
                    ltaAni.cancelAnimation()
                    ltaAni.progress = 0.0f
                }, 10)
            }

            // Only these four status values are handled. Any other value leaves tvStatus and
            // ivAction as they were from a previous bind of this holder.
            when (item.status) {
                "Pass" -> {
                    // Both branches show the same text. Only the color changes: #FF3B30 when no
                    // uses remain, #333333 otherwise.
                    if (item.remainTimes == 0) {
                        tvStatus.textColor = ChatUtils.parseColorSafe("#FF3B30")
                        tvStatus.text = "剩余可用" + item.remainTimes + "次"
                    } else {
                        tvStatus.textColor = ChatUtils.parseColorSafe("#333333")
                        tvStatus.text = "剩余可用" + item.remainTimes + "次"
                    }
                    ivAction.visible()
                }
                "Reject" -> {
                    tvStatus.textColor = ChatUtils.parseColorSafe("#FF3B30")
                    // The rejection reason is appended in parentheses after two spaces, for
                    // example statusText "A" and refuseReason "B" give "A  (B)".
                    tvStatus.text = item.statusText + "  (" + item.refuseReason + ")"
                    ivAction.visible()
                }
                "" -> {
                    tvStatus.textColor = ChatUtils.parseColorSafe("#999999")
                    tvStatus.text = item.statusText
                    ivAction.gone()
                }
                "Wait" -> {
                    tvStatus.textColor = ChatUtils.parseColorSafe("#999999")
                    tvStatus.text = item.statusText
                    ivAction.gone()
                }
            }
            // A non-empty remark is shown in dark text. Otherwise a grey placeholder invites
            // editing.
            if (item.remark.isNotEmpty()) {
                tvEditTips.textColor = ChatUtils.parseColorSafe("#333333")
                tvEditTips.text = item.remark
            } else {
                tvEditTips.textColor = ChatUtils.parseColorSafe("#999999")
                tvEditTips.text = "编辑语音备注"
            }

    }
}
