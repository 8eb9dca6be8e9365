/*
 * Binds each SocialUserInfo row of a contacts list that supports load-more paging, switching its
 * layout on the adapter's type and action strings. The type string picks the mode: "invite" shows
 * an invite button with no online dot, empty turns on a family voice animation, and any other
 * value shows the chat or family view. Independently, action "Intimate" swaps the signature line
 * for an intimacy count with a signed change. Set type and action before the list binds, because
 * convert reads them on every bind and never resets them.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SocialUserInfo
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.core.R
import kotlin.math.abs

class ContactsAdapter : BaseQuickAdapter<SocialUserInfo, BaseViewHolder>(R.layout.recycler_item_contacts), LoadMoreModule {
    /**
     * Mode switch read on every bind: "invite" is invite mode, and an empty string enables the
     * family voice animation block.
     */
    var type: String = ""
    /**
     * When equal to "Intimate", rows show intimacy numbers instead of the user's signature.
     */
    var action: String = ""
    override fun convert(helper: BaseViewHolder, item: SocialUserInfo) {
        val pairs = helper.getView<PhotoHeadView>(R.id.sdv_header)
        pairs.loadHead(item.headPic, item.headFrame, 50, 67)
        //设置昵称
        var name: String = item.nickname
        // Caps the shown nickname at 8 characters plus an ellipsis, so a 10-character name becomes
        // 9 characters.
        if (name.length > 8) {
            name = name.substring(0, 8) + "…"
        }
        //设置在线状态
        val viewStatus = helper.getView<View>(R.id.view_status)
        // Invite mode hides both the chat entry and the family label and shows only the action
        // button, whose text is set near the end of convert.
        if (type == "invite"){
            helper.setGone(R.id.tv_action_chat, true)
                .setVisible(R.id.tv_action, true)
                .setGone(R.id.tv_content_family, true)
            viewStatus.setGone()
        }else{
            // A familyId of 0 means no family: the chat entry shows; otherwise the family label
            // replaces it.
            if (item.action.familyId == 0L) {
                helper.setVisible(R.id.tv_action_chat, true)
                    .setGone(R.id.tv_action, true)
                    .setGone(R.id.tv_content_family, true)
            } else {
                helper.setGone(R.id.tv_action_chat, true)
                    .setGone(R.id.tv_action, true)
                    .setVisible(R.id.tv_content_family, true)
            }
            viewStatus.setVisible()
            // The selected state drives the dot's look and is true only for the exact string
            // "Online".
            viewStatus.isSelected = item.onlineStatus == "Online"
        }
        //家族语音
        if (type.isEmpty()){
            val aniStatus = helper.getView<LottieAnimationView>(R.id.lav_status)
            val bgAni = helper.getView<View>(R.id.bg_ani)
            // Rows are recycled, so both branches set the animation's visibility and state,
            // keeping a reused row from showing a previous user's animation.
            if (item.action.familyId != 0L) { //设置语音动画
                aniStatus.setVisible()
                aniStatus.setAnimation("json/ani_family_voice.json")
                // Only starts the loop when it is not already running; the short post delay runs
                // it after the view is laid out.
                if (!aniStatus.isAnimating) {
                    aniStatus.postDelayed(
                        {
                            loopAnimation(aniStatus)
                        }, 10L
                    )
                }
                // Color parsing or drawable setup failures are only logged, leaving the overlay as
                // it was.
                try {
                    // An empty theme color hides the gradient overlay.
                    if (item.action.themeColor.isNotEmpty()) {
                        bgAni.setVisible()
                        val colors = ArrayList<Int>()
                        // Inserting an alpha byte after "#" turns "#FF0000" into "#00FF0000"
                        // (fully transparent) for the top stop and "#E6FF0000" (mostly opaque) for
                        // the bottom stop.
                        colors.add(
                            ChatUtils.parseColorOrRes(
                                item.action.themeColor.replace("#", "#00"),
                                R.color.colorPrimary_lib
                            )
                        )
                        colors.add(
                            ChatUtils.parseColorOrRes(
                                item.action.themeColor.replace("#", "#E6"),
                                R.color.colorPrimary_lib
                            )
                        )
                        val drawable =
                            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray())
                        drawable.cornerRadii = DimenHelper.cornerRadii(0, 0, 8, 8)
                        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                        bgAni.background = drawable
                    } else {
                        bgAni.setGone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                aniStatus.setInvisible()
                // Hides the animation but keeps its space, then rewinds it shortly after so a
                // recycled row starts from frame 0.
                aniStatus.postDelayed(
                    {
                        resetAnimation(aniStatus)
                    }, 5L
                )
                bgAni.setGone()
            }
        }
        //亲密度等级
        val ivIntimate = helper.getView<ImageView>(R.id.iv_intimate)
        val intimateImg = IntimateLevelHelper.getLevelIcon(item.intimateLevel)
        // getLevelIcon returns a drawable resource id; a value of 0 or below means there is no
        // icon for this level, so the image is removed.
        if (intimateImg > 0) {
            ivIntimate.setVisible()
            ivIntimate.setImageResource(intimateImg)
        } else {
            ivIntimate.setGone()
        }
        helper.setText(R.id.tv_nickname, name)
        helper.getView<TextView>(R.id.tv_nickname).strokeWidthRatio()
         //设置签名
        val tvNum = helper.getView<TextView>(R.id.tv_intimate_number)
        val tvChangeNum = helper.getView<TextView>(R.id.tv_change_number)
        // Caps the text width at the screen width minus 201 dp, leaving room for the other views
        // in the row.
        tvNum.maxWidth = ScreenUtils2.getScreenWidth() - dp2px(201)
        if (action == "Intimate") { //用户签名状态不显示变化
            tvNum.text = "亲密度" + item.num
            tvChangeNum.setVisible()
            // The sign picks the arrow and color: a positive change gets the up icon in red, a
            // negative one the down icon in green, and zero hides the view.
            if (item.changeNum > 0L) { //增加
                tvChangeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_intimate_up, 0, 0, 0)
                tvChangeNum.setTextColor(ChatUtils.parseColorSafe("#FF4949"))
            } else if (item.changeNum < 0L) { //减少
                tvChangeNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_intimate_down, 0, 0, 0)
                tvChangeNum.setTextColor(ChatUtils.parseColorSafe("#00C45B"))
            } else {
                tvChangeNum.setGone()
            }
            // Shows only the magnitude, so a change of -5 displays "5" with the down arrow.
            tvChangeNum.text = abs(item.changeNum).toString()
        }else{
            tvChangeNum.setGone()
            tvNum.text = item.mySign
        }
        // The divider is hidden only at position itemCount - 2. With itemCount 6, the row at
        // position 4 has none.
        helper.setVisible(
            R.id.view_divider,
            helper.layoutPosition != itemCount - 1 - 1
        )

        // This local shadows the action property for the rest of convert.
        val action = helper.getView<TextView>(R.id.tv_action)
        if(type  == "invite"){
            // hasInvite decides between the greyed "已邀请" style and the active "邀请" style.
            if(item.hasInvite){
                action.text = "已邀请"
                action.setTextColor(ChatUtils.parseColorSafe("#C5C5C5"))
                action.setBackgroundResource(R.drawable.bg_grey_stroke_8)
            }else{
                action.text = "邀请"
                action.setTextColor(ChatUtils.parseColorSafe("#9636EF"))
                action.setBackgroundResource(R.drawable.bg_stroke_btn2)
            }
        }else{
            action.text = "私聊"
            action.setTextColor(ChatUtils.parseColorSafe("#9636EF"))
            action.setBackgroundResource(R.drawable.bg_stroke_btn2)
        }
    }

    private fun loopAnimation(aniStatus: LottieAnimationView) {
        // A repeat count of -1 makes Lottie loop without end, until resetAnimation cancels it.
        aniStatus.repeatCount = -1
        aniStatus.playAnimation()
    }

    private fun resetAnimation(aniStatus: LottieAnimationView) {
        // Cancels only a running animation, then always rewinds to progress 0 so the first frame
        // shows.
        if (aniStatus.isAnimating) {
            aniStatus.cancelAnimation()
        }
        aniStatus.setProgress(0f)
    }
}
