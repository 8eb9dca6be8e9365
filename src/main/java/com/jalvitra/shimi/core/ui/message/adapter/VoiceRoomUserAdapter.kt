/*
 * Binds each FamilyMember seat of a voice room to a list row showing the head picture, name, mute
 * icon, position number and a Lottie speaking animation. convert splits on userId: non-zero is an
 * occupied seat, zero is an empty or locked one. An occupied seat that is neither muted nor silent
 * gets a looping animation chosen by sex, started after a short post delay. An empty seat hides
 * the animation and has it stopped and reset after a delay. Title text color and the position
 * badge background follow the same occupied or empty split.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * 房间坐席
 *
 */
class VoiceRoomUserAdapter(list: MutableList<FamilyMember>) :
    BaseQuickAdapter<FamilyMember, BaseViewHolder>(R.layout.item_voice_room_user, list) {

    companion object {
        /** 开启语音动画 */
        private fun startAnimation(lav: LottieAnimationView) {
            lav.playAnimation()
        }

        /** 停止语音动画 */
        private fun stopAnimation(lav: LottieAnimationView, adapter: VoiceRoomUserAdapter) {
            // Cancel only runs while the animation is playing.
            if (lav.isAnimating) {
                ToastUtils.show("停止播放")
                lav.cancelAnimation()
            }
            // Progress is reset even when nothing was playing, so a recycled row always shows the
            // first frame.
            lav.progress = 0f
        }
    }

    override fun convert(holder: BaseViewHolder, item: FamilyMember) {
        val voiceRoomShape = holder.getView<PhotoHeadView>(R.id.sdv_header)
        val lottieAnimation = holder.getView<LottieAnimationView>(R.id.lav_voice_ani)

        // A userId of 0 marks an empty seat; any other value is an occupied seat.
        if (item.userId != 0L) {
            voiceRoomShape.loadHead(item.headPic + "!160", item.headFrame, 50, 68)
            //是否语音动画
            if (item.mute || item.muteOther || !item.speak) {
                // A muted or silent member only gets the repeat count dropped to 0, so a running
                // loop ends after its current cycle. Visibility is left unchanged.
                lottieAnimation.setRepeatCount(0)
            } else {
                lottieAnimation.setVisible()
                if (item.sex == "Female")
                    lottieAnimation.setAnimation("json/ani_voice_room_female.json")
                else
                    lottieAnimation.setAnimation("json/ani_voice_room_male.json")
                lottieAnimation.setRepeatCount(LottieDrawable.INFINITE)
                // The start is skipped when already playing, so rebinding a seat that is still
                // speaking does not restart the loop. The 10 ms post runs it after this bind
                // returns.
                if (!lottieAnimation.isAnimating) {
                    lottieAnimation.postDelayed({ startAnimation(lottieAnimation) }, 10)
                }
            }
        } else {
            lottieAnimation.setInvisible()
            lottieAnimation.setRepeatCount(0)
            if (item.lock) {
                voiceRoomShape.loadHeadRes(R.mipmap.icon_voice_room_lock, null, 50, 68)
            } else {
                voiceRoomShape.loadHeadRes(R.mipmap.icon_voice_room_empty, null, 50, 68)
            }
            // The stop is posted 5 ms later, so it runs after this bind returns.
            lottieAnimation.postDelayed({ stopAnimation(lottieAnimation, this) }, 5)
        }

        //空位显示文字
        if (item.userId == 0L) {
            if (item.lock)
                holder.setText(R.id.tv_title, "等待开启")
                    .setTextColor(R.id.tv_title, ChatUtils.getColorRes(R.color.black_999))
            else
                holder.setText(R.id.tv_title, "等待上座")
                    .setTextColor(R.id.tv_title, ChatUtils.getColorRes(R.color.black_999))
        } else {
            var name = item.nickname
            // Names longer than 5 characters are cut, e.g. a 7-character name keeps its first 5
            // characters plus "…".
            if (name.length > 5) {
                name = name.substring(0, 5)
                name += "…"
            }
            holder.setText(
                R.id.tv_title,
                name
            ).setTextColor(R.id.tv_title, ChatUtils.getColorRes(R.color.black_666))
        }

        val mute = holder.getView<ImageView>(R.id.iv_mute_state)
        if (item.mute) {
            mute.setVisible()
            mute.setImageResource(R.mipmap.icon_voice_room_item_mute)
        } else mute.setGone()
        val txtPosition = holder.getView<TextView>(R.id.tv_position)
        // The shown number is one-based, so the first row shows "1".
        txtPosition.text = "${holder.adapterPosition + 1}"
        if (item.userId == 0L) {
            txtPosition.setBackgroundResource(R.drawable.bg_family_position_null)
        } else {
            // Only the exact string "Female" selects the female badge; any other value gets the
            // male one.
            if (item.sex == "Female")
                txtPosition.setBackgroundResource(R.drawable.bg_family_position_female)
            else
                txtPosition.setBackgroundResource(R.drawable.bg_family_position_male)
        }
    }
}
