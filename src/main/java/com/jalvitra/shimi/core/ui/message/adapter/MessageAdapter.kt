/*
 * Binds chat messages of type ChatParseMessage into a RecyclerView through a multi-type adapter
 * with four view types: the other party's bubble, the user's own bubble, a centred system line and
 * a custom card. convert first sets up the frame for the row's view type (avatar, flag, send
 * status) and returns early for system and card rows. For the other rows it then switches on
 * msgType and calls helper methods that choose which content view is visible and fill it. After
 * that, shared steps run in a fixed order for bubble rows: time header, bottom padding, tips line,
 * quote, text colour and bubble background. Fee lines scan forward through the adapter's data for
 * the other side's reply time, so their output depends on neighbouring messages, and the actions
 * behind system and tip lines go out through mSystemMessageClickListener.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.AIChatTipsBean
import com.jalvitra.shimi.comn.bean.beans.ChatInviteBean
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.FateMatchBean
import com.jalvitra.shimi.comn.bean.beans.IntimateTouchBean
import com.jalvitra.shimi.comn.bean.beans.MsgStyle
import com.jalvitra.shimi.comn.bean.beans.RedPackageRainInviteBean
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.OnCompleteListener
import com.jalvitra.shimi.comn.interfaces.OnTextClickListener
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.MessageTextBinder
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.comn.widgets.RoundOutlineProvider
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.core.R
import com.trello.rxlifecycle4.kotlin.bindToLifecycle

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.rong.imlib.model.Message

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.imageResource
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2

/**
 * Holds ChatParseMessage items and implements UpFetchModule, which adds the adapter library's
 * up-fetch support without further code here.
 */
class MessageAdapter : BaseDelegateMultiAdapter<ChatParseMessage, BaseViewHolder>(), UpFetchModule {
    /**
     * Profile of the other party. Only view type 1 reads it, for the avatar, head frame and cp
     * flag. A null value gives an avatar path made of an empty string plus the "!160" suffix.
     */
    var otherUserInfo: ChatUser? = null
    /**
     * Receives the touch type and value of tapped system messages and tip lines, and "VoiceCall"
     * from the intimate voice-call link. While it is null those taps do nothing.
     */
    var mSystemMessageClickListener: OnTextClickListener? = null
    /**
     * Notified from showFee every time a plain fee line (neither free nor expired) is built, so it
     * fires again on each rebind of such a row.
     */
    var mMessageRedPacketListener: OnCompleteListener? = null
    /**
     * Flag image for bubble rows other than view type 1; an empty string hides the flag. View type
     * 1 ignores this field and reads otherUserInfo.cpIcon instead.
     */
    var cpIcon: String = ""
    /**
     * Pixel width given to a 60-second voice clip; showAudioView scales it linearly by the clip's
     * duration.
     */
    private val voiceWidthUnit = dp2px(121)

    init {
        // View types 1 to 4 registered here are the same numbers that convert and the show helpers
        // branch on (1 other side, 2 own side, 3 system, 4 card). A new type needs both a layout
        // here and a branch there.
        setMultiTypeDelegate(ItemTypeDelegate())
        getMultiTypeDelegate()?.apply {
            addItemType(1, R.layout.recycler_item_other_private)
                ?.addItemType(2, R.layout.recycler_item_mine_private)
                ?.addItemType(3, R.layout.recycler_item_message_system_bn)
                ?.addItemType(4, R.layout.recycler_item_message_custom)
        }

        // Taps on any of these child ids go to the adapter's item-child click listener set by the
        // owner, including the three AI tip lines and the gift action button.
        addChildClickViewIds(
            R.id.sdv_header,
            R.id.iv_send_fail,
            R.id.sdv_image,
            R.id.tv_content,
            R.id.view_bg_gift,
            R.id.ll_voice,
            R.id.tv_tips_info,
            R.id.con_invite,
            R.id.tv_family_join,
            R.id.tv_quebi,
            R.id.cl_quote_layout,
            R.id.cl_dynamic_cell,
            R.id.cl_red_packet_rain_invite,
            R.id.tv_gift_action_btn,
            R.id.tv_ai_chat_tips_001,
            R.id.tv_ai_chat_tips_002,
            R.id.tv_ai_chat_tips_003
        )

        // Long presses are reported only for the text, image and voice content views.
        addChildLongClickViewIds(R.id.tv_content, R.id.sdv_image, R.id.ll_voice)
    }

    companion object {
        /**
         * Computed once, when the class is first loaded, from the screen width at that moment; it
         * is the screen width minus 180dp.
         */
        val maxBubbleWidth = ScreenUtils2.getScreenWidth() - dp2px(180)
        val picSize = dp2px(200)
        /**
         * Side of the square that convert gives to internet meme images.
         */
        val memeSize = dp2px(135)
        val thumbSize = dp2px(100)
    }

    /**
     * Plays a rock-paper-scissors reveal on view. When the message has not been played yet, it
     * cycles the three hand images for ten ticks and then settles on the result; otherwise it
     * shows the result at once. position is not read.
     */
    private fun showGuessAnimation(
        msg: Message,
        view: SimpleDraweeView,
        result: String,
        played: Boolean,
        position: Int
    ) {
        // Frame order for the cycling phase. Tick n shows list[n % 3], so ticks 0 to 9 run
        // scissors, rock, paper repeatedly and end on scissors at tick 9, before the final image
        // replaces it.
        val list = arrayListOf<Int>(
            R.drawable.pic_guessing_scissors,
            R.drawable.pic_guessing_rock,
            R.drawable.pic_guessing_paper,
        )
        // Any result other than rock or paper, including an empty string, ends on scissors.
        val key = when (result) {
            "rock" -> R.drawable.pic_guessing_rock
            "paper" -> R.drawable.pic_guessing_paper
            else -> R.drawable.pic_guessing_scissors
        }
        if (!played) {
            // Emits 0 to 9 at 200ms spacing, starting immediately, for about 1.8 seconds in all.
            // bindToLifecycle ties the stream to the view's lifecycle.
            Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .take(10)
                .bindToLifecycle(view)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        ImageLoader2.loadResource(
                            view,
                            list[it.toInt() % list.size]
                        )
                    },
                    {
                        // Both the error handler and the completion handler show the final hand
                        // and mark the message read, so an interrupted stream still ends on the
                        // result.
                        ImageLoader2.loadResource(view, key)
                        ConversationConverter.markAsRead(msg)
                        log("Message 猜拳 结果1")
                    },
                    {
                        ImageLoader2.loadResource(view, key)
                        ConversationConverter.markAsRead(msg)
                        log("Message 猜拳 结果2")
                    })
        } else {
            // Already played: the result is shown without the animation and the message is not
            // marked read again.
            ImageLoader2.loadResource(view, key)
            log("Message 猜拳 结果3")
        }
    }

    /**
     * Loads a picture into sdv. Once the image info arrives, it resizes the view to 30% of the
     * screen width, with the height keeping the image's aspect ratio. An empty url loads nothing
     * and leaves the previous size in place.
     */
    private fun showImageView(url: String, isLocal: Boolean, sdv: SimpleDraweeView) {
        if (url.isEmpty()) return
        val uri = if (isLocal) {
            if (url.startsWith("file://")) Uri.parse(url) else Uri.parse("file://$url")
        } else
            Uri.parse(UrlHelper.resolveUrl(url))
        ImageLoader2.loadUri(sdv, uri) { _, info ->
            val layoutParams =
                sdv.layoutParams as FrameLayout.LayoutParams
            // Scale factor from image pixels to view pixels. Example: a 1080 screen and a 600x800
            // image give multiple 0.54, width 324 and height 432. The cast requires sdv to sit in
            // a FrameLayout.
            val multiple = ScreenUtils2.getScreenWidth() * 0.3f / info.width

            layoutParams.width = ScreenUtils2.getScreenWidth() * 3 / 10
            layoutParams.height = (info.height * multiple).toInt()
            sdv.layoutParams = layoutParams
        }
    }

    /**
     * Fills the invite card. The icon follows inviteType, or touchType when inviteType is empty,
     * and unknown kinds fall back to the real-name icon.
     */
    private fun showInviteView(holder: BaseViewHolder, bean: ChatInviteBean) {
        val res = if (bean.inviteType.isNotEmpty()) bean.inviteType else bean.touchType
        val key = when (res) {
            "VideoCall" -> R.mipmap.icon_msg_video_invite
            "RealHead" -> R.mipmap.icon_msg_realhead_invite
            "RealName" -> R.mipmap.icon_msg_realname_invite
            "Game" -> R.mipmap.icon_msg_game_invite
            "VoiceCall" -> R.mipmap.icon_msg_voice_invite
            "AdGift" -> R.mipmap.icon_msg_gift_invite
            else -> R.mipmap.icon_msg_realname_invite
        }
        // The content is parsed for emoticons; the action label comes straight from touchText.
        holder.setText(
            R.id.tv_invite_content,
            EmotionParser.parse(context, bean.content, false)
        )
            .setText(R.id.tv_action, bean.touchText)
            .setImageResource(R.id.iv_action, key)
    }

    /**
     * Chooses the bubble background and the optional animated overlay from msgType, msgDisplayType
     * and msgStyle. Cards and media get fixed backgrounds or none. Only normal text and unlisted
     * types get the styled nine-patch, and only they may show the overlay.
     */
    private fun showItemBg(holder: BaseViewHolder, model: ChatParseMessage) {
        val bubble = holder.getView<View>(R.id.fl_content)
        val animation = holder.getView<SimpleDraweeView>(R.id.sdv_bubble_ani)
        // Styled background name: bg plus a side suffix. For example, bg "star" with display type
        // 1 gives "star_left_9.png". Any other display type, or no style, gives an empty name,
        // which setBubbleBackground receives together with the default resource.
        val bgRes = model.msgStyle?.bg?.let {
            if (model.msgDisplayType == 1)
                "${it}_left_9.png"
            else if (model.msgDisplayType == 2) "${it}_right_9.png"
            else ""
        } ?: ""

        // needShow records whether this message type may carry the animated decoration. It is true
        // only in the two branches that use the styled background.
        val needShow = when (model.msgType) {
            "MessageInvite", "Gift", "FamilyInvite" -> {
                // Invite, gift and family cards always use the plain side bubble and ignore
                // msgStyle.
                if (model.msgDisplayType == 1) bubble.backgroundResource = R.mipmap.bg_chat_left
                else bubble.backgroundResource = R.mipmap.bg_chat_right
                false
            }

            "Expression_Image", "Pic", "Expression_Animation" -> {
                // Images and expressions draw without a bubble. The background is removed and the
                // padding zeroed so the picture fills the frame.
                bubble.backgroundResource = 0
                bubble.setPadding(0, 0, 0, 0)
                false
            }

            "Text" -> {
                // A text made only of emoji is shown bare, like an image. content must be a String
                // here or the cast throws.
                if (EmotionParser.isEmojiOnly(context, model.content as String)) {
                    bubble.backgroundResource = 0
                    bubble.setPadding(0, 0, 0, 0)
                    false
                } else {
                    if (model.msgDisplayType == 1) ImageLoader2.setBubbleBackground(
                        bubble,
                        bgRes,
                        context,
                        R.mipmap.bg_chat_left
                    )
                    else ImageLoader2.setBubbleBackground(
                        bubble,
                        bgRes,
                        context,
                        R.mipmap.bg_chat_right
                    )
                    true
                }
            }

            "RedPacketRainInvite" -> {
                // Red packet rain invites on the own side use the white right bubble instead of
                // the default right one.
                if (model.msgDisplayType == 1) bubble.backgroundResource = R.mipmap.bg_chat_left
                else bubble.backgroundResource = R.mipmap.bg_chat_right_white
                false
            }

            else -> {
                if (model.msgDisplayType == 1) ImageLoader2.setBubbleBackground(
                    bubble,
                    bgRes,
                    context,
                    R.mipmap.bg_chat_left
                )
                else ImageLoader2.setBubbleBackground(
                    bubble,
                    bgRes,
                    context,
                    R.mipmap.bg_chat_right
                )
                true
            }
        }
        // The overlay shows only for styled types with a non-empty dynamicUrl. Its side suffix
        // mirrors the background ("_left.webp" for display type 1, "_right.webp" otherwise),
        // loaded at 35 by 29. In every other case the overlay is hidden, so a recycled row does
        // not keep an old one.
        if (needShow && !model.msgStyle?.dynamicUrl.isNullOrEmpty()) {
            animation.setVisible()
            if (model.msgDisplayType == 1) {
                animation.loadScaledImage(
                    "${model.msgStyle!!.dynamicUrl}_left.webp",
                    35f,
                    29f
                )
            } else {
                animation.loadScaledImage(
                    "${model.msgStyle!!.dynamicUrl}_right.webp",
                    35f,
                    29f
                )
            }
        } else animation.setGone()
    }

    /**
     * Makes the view for the given kind visible and hides the others. It also hides tv_quebi, so
     * fee lines start hidden on every bind until showTextImageQueBi or showVoiceView reveals them;
     * for that reason this call must come before those helpers. model is the holder's view type,
     * and con_invite is looked up only for type 1, so other types never touch the invite view.
     */
    private fun showMessageView(holder: BaseViewHolder, type: String, model: Int) {
        val conInvite =
            if (model == 1) holder.getView<View>(R.id.con_invite)
            else null
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val sdvImage = holder.getView<View>(R.id.sdv_image)
        // 强制隐藏质币显示
        holder.getView<View>(R.id.tv_quebi).setGone()
        val clGift = holder.getView<View>(R.id.view_bg_gift)
        val llVoice = holder.getView<View>(R.id.ll_voice)
        val clFamilyView = holder.getView<View>(R.id.cl_family_invite)
        val clRedRainView = holder.getView<View>(R.id.cl_red_packet_rain_invite)
        // The gift view is hidden for every kind except GIFT_VIEW, including kinds the when below
        // does not handle.
        if (type != "GIFT_VIEW") {
            clGift.setGone()
        } else {
            clGift.setVisible()
        }
        when (type) {
            "GIFT_VIEW" -> {
                sdvImage.setGone()
                llVoice.setGone()
                tvContent.setGone()
                conInvite?.setGone()
                clFamilyView.setGone()
                clRedRainView.setGone()
            }

            "VOICE_MESSAGE" -> {
                llVoice.setVisible()
                tvContent.setGone()
                sdvImage.setGone()
                conInvite?.setGone()
                clFamilyView.setGone()
                clRedRainView.setGone()
            }

            "TEXT_MESSAGE" -> {
                tvContent.setVisible()
                sdvImage.setGone()
                llVoice.setGone()
                conInvite?.setGone()
                clFamilyView.setGone()
                clRedRainView.setGone()
            }

            "PIC_MESSAGE" -> {
                sdvImage.setVisible()
                tvContent.setGone()
                llVoice.setGone()
                conInvite?.setGone()
                clFamilyView.setGone()
                clRedRainView.setGone()
            }

            "Real_Name_Invite" -> {
                conInvite?.setVisible()
                tvContent.setGone()
                sdvImage.setGone()
                llVoice.setGone()
                clFamilyView.setGone()
                clRedRainView.setGone()
            }

            "Family_Share_View" -> {
                clFamilyView.setVisible()
                tvContent.setGone()
                sdvImage.setGone()
                llVoice.setGone()
                conInvite?.setGone()
                clRedRainView.setGone()
            }

            "Red_Packet_Rain_View" -> {
                clRedRainView.setVisible()
                tvContent.setGone()
                sdvImage.setGone()
                llVoice.setGone()
                conInvite?.setGone()
                clFamilyView.setGone()
            }
        }
    }

    /**
     * Shows the quoted-post strip when quoteInfo is present. Empty content falls back to a default
     * string resource, the thumbnail loads at 20 by 20, and the video tag appears only for
     * postType "Video". A null quote hides the whole strip.
     */
    private fun showQuoteInfo(holder: BaseViewHolder, quoteInfo: ChatQuoteInfo?) {
        if (quoteInfo != null) {
            holder.setVisible(R.id.cl_quote_layout, true)
            if (quoteInfo.content.isEmpty())
                holder.setText(R.id.tv_quote_content, context.getText(R.string.default_quote_text))
            else
                holder.setText(R.id.tv_quote_content, quoteInfo.content)
            holder.getView<SimpleDraweeView>(R.id.sdv_quote_pic)
                .loadScaledImage(quoteInfo.pic, 20f, 20f)
            if (quoteInfo.postType == "Video")
                holder.setGone(R.id.iv_video_tag, false)
            else
                holder.setGone(R.id.iv_video_tag, true)
        } else {
            holder.setGone(R.id.cl_quote_layout, true)
        }
    }

    /**
     * Fills the red packet rain card. The title gets strokeWidthRatio before its text is set, and
     * the logo loads at 50 by 74.
     */
    private fun showRedPacketRainInviteView(holder: BaseViewHolder, bean: RedPackageRainInviteBean) {
        val logo = holder.getView<SimpleDraweeView>(R.id.sdv_red_rain_logo)
        holder.getView<TextView>(R.id.tv_red_rain_title)
            .strokeWidthRatio()

        logo.loadScaledImage(bean.pic, 50f, 74f)
        holder.setText(R.id.tv_red_rain_title, bean.title)
            .setText(R.id.tv_red_rain_text, bean.content)
            .setText(R.id.tv_red_rain_text2, bean.touchText)
    }

    /**
     * Picks a result image for results "2" to "6"; any other value maps to shaizi_1. An unplayed
     * message first plays the animated webp from the app assets, passing 3 and a
     * MessageImageCallback that carries the result image; a played one shows the result image
     * directly. position is not read.
     */
    private fun showShaiziAnimation(
        msg: Message,
        view: SimpleDraweeView,
        result: String,
        played: Boolean,
        position: Int
    ) {
        val iniPath = when (result) {
            "2" -> R.drawable.shaizi_2
            "3" -> R.drawable.shaizi_3
            "4" -> R.drawable.shaizi_4
            "5" -> R.drawable.shaizi_5
            "6" -> R.drawable.shaizi_6
            else -> R.drawable.shaizi_1
        }
        if (!played) {
            ImageLoader2.loadAnimatedWebp(
                view,
                "asset://${CommonInit.instance.application.assets}/webp/shaizi.webp",
                3,
                MessageImageCallback(msg, view, iniPath)
            )
        } else {
            ImageLoader2.loadResource(view, iniPath)
        }
    }

    private fun showTextContent(
        model: ChatParseMessage,
        text: String,
        tvContent: TextView
    ) {
        val gravity = if (text.length <= 3) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        tvContent.gravity = gravity
        // A mention range is used only if start is not negative and end does not pass the text
        // length. For example, in a 10-character text a mention from 4 to 12 is skipped.
        val atList = model.business.mentionUserList
        val containsEmotion = EmotionParser.isEmojiOnly(context, text)
        val end = text.length
        // The emoji-only flag goes to the parser. The spans below are applied only when the result
        // is a SpannableString, because the safe cast yields null otherwise.
        val span = EmotionParser.parse(context, text, containsEmotion)
        val spannableString = span as? SpannableString
        for (mentionInfo in atList) {
            if (mentionInfo.start >= 0 && mentionInfo.end <= end) {
                spannableString?.let {
                    // The mention colour comes from msgStyle.atColor, resolved through
                    // parseColorOrRes with click_blue as the fallback resource.
                    val atColor = model.msgStyle?.atColor
                        ?: ""
                    it.setSpan(
                        ForegroundColorSpan(ChatUtils.parseColorOrRes(atColor, R.color.click_blue)),
                        mentionInfo.start,
                        mentionInfo.end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }

                // The click span covers the same range as the colour span.
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right at the end of the range join
                // the span.
                spannableString?.setSpan(
                    MentionClickSpan(
                        model,
                        this@MessageAdapter,
                        mentionInfo
                    ),
                    mentionInfo.start,
                    mentionInfo.end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }
        // LinkMovementMethod lets clickable spans in the text receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannableString
    }

    /**
     * 展示质币
     */
    private fun showTextImageQueBi(
        view: DraweeSpanTextView,
        model: ChatParseMessage,
        position: Int
    ) {
        // Own messages with receivedCash show that amount through bindReceivedCash and skip the
        // rest. Otherwise the line shows presentCash, or a fixed label when freeChatUp is set, and
        // it hides when that value is empty.
        val innerModel = model.business

        val amountCount = innerModel.receivedCash.length
        if (amountCount > 0 && ConversationConverter.isSelf(model.senderUserId)) {
            view.setVisible()
            MessageTextBinder.bindReceivedCash(view, innerModel.receivedCash)
        } else {
            val presentCash = innerModel.presentCash
            val freeChatUp = innerModel.freeChatUp
            val displayPresentCash = if (freeChatUp) "搭讪卡" else presentCash
            if (displayPresentCash.isEmpty()) {
                view.setGone()
            } else {
                // replayTime is the gap until the other side's next reply. It is 0 when there is
                // no reply, and also when position is -1, which the gift branch in convert passes.
                val replayTime = calculateReplayTime(model, position)
                val expiredText =
                    innerModel.expiredText.ifEmpty { "退回" }
                // Own message: the line stays hidden inside the 24-hour window (86,400,000 ms) and
                // shows in its expired form once the window has passed. Example: no reply and sent
                // 30 hours ago gives replayTime 0, so the inner test fails and showFee runs with
                // isGift true. A reply after 2 hours gives 7,200,000, which is non-zero, so the
                // line hides. A reply after 30 hours fails the first test and shows the expired
                // form.
                if (ConversationConverter.isSelf(model.senderUserId)) {
                    when {
                        replayTime <= 1000 * 60 * 60 * 24 && (replayTime != 0L
                                || model.sentTime == 0L
                                || System.currentTimeMillis() - model.sentTime <= 1000 * 60 * 60 * 24
                                || position == -1) -> {
                            view.setGone()
                        }

                        else -> {
                            showFee(view, displayPresentCash, true, expiredText, isFree = freeChatUp)
                            view.setVisible()
                        }
                    }
                } else {
                    // Other party's message: the line is always visible. It uses the plus-amount
                    // form inside the window and the expired form otherwise. Unlike the own-side
                    // branch, a sentTime of 0 does not count as inside the window.
                    view.setVisible()
                    when {
                        replayTime <= 1000 * 60 * 60 * 24 && (replayTime != 0L
                                || (System.currentTimeMillis() - model.sentTime <= 1000 * 60 * 60 * 24)
                                || position == -1) -> {
                            showFee(view, displayPresentCash, false, isFree = freeChatUp)
                        }

                        else -> {
                            showFee(view, displayPresentCash, true, expiredText, isFree = freeChatUp)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a template line in #999999 from tplBean after preProcess, or hides the view when
     * tplBean is null.
     */
    private fun showTips(view: DraweeSpanTextView, tplBean: TplBean?) {
        if (tplBean == null) {
            view.setGone()
        } else {
            view.setVisible()
            view.setTemplateText(
                tplBean.preProcess(),
                "#999999"
            )
        }
    }

    /**
     * 语音通话记录
     */
    private fun showVoiceView(
        qbTv: TextView,
        view1: SimpleDraweeSpanTextView,
        voiceBean: PhoneCallLog,
        holder: BaseViewHolder,
        iconType: String? = null
    ) {
        // qbTv receives the row's tv_content and view1 its tv_quebi (see the PhoneRecord branch of
        // convert); the first gets the call icon and status, the second the fee. Video calls use
        // side-specific icons, while voice calls use the same icon on both sides. The icon sits at
        // the start for view type 1, at the end for type 2, and other types get none. iconType
        // "Black" and unknown values both pick the default icon.
        val isVideo = voiceBean.callType == "Video"
        if (isVideo) {
            if (holder.itemViewType == 1) {
                qbTv.setCompoundDrawablesWithIntrinsicBounds(
                    if (iconType == "Black") R.mipmap.icon_video_call_other
                    else if (iconType == "White") R.mipmap.icon_video_call_other_white
                    else R.mipmap.icon_video_call_other,
                    0,
                    0,
                    0
                )
            } else if (holder.itemViewType == 2) {
                qbTv.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (iconType == "Black") R.mipmap.icon_video_call_mine
                    else if (iconType == "White") R.mipmap.icon_video_call_mine_white
                    else R.mipmap.icon_video_call_mine,
                    0
                )
            }
        } else {
            if (holder.itemViewType == 1) {
                qbTv.setCompoundDrawablesWithIntrinsicBounds(
                    if (iconType == "Black") R.mipmap.icon_phone_voice
                    else if (iconType == "White") R.mipmap.icon_phone_voice_white
                    else R.mipmap.icon_phone_voice,
                    0,
                    0,
                    0
                )
            } else if (holder.itemViewType == 2) {
                qbTv.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (iconType == "Black") R.mipmap.icon_phone_voice
                    else if (iconType == "White") R.mipmap.icon_phone_voice_white
                    else R.mipmap.icon_phone_voice,
                    0
                )
            }
        }
        // This padding is in raw pixels, not dp.
        qbTv.compoundDrawablePadding = 15
        // Status text depends on the record type. A finished call shows the formatted duration,
        // labelled for video or voice, and unknown types show an empty string.
        val display = when (voiceBean.type) {
            "CONMMUNICATION_FINISH" -> {
                if (voiceBean.callType == "Video") "视频时长 ${
                    TimeFormatter.formatDuration(voiceBean.duration)
                }"
                else "通话时长 ${TimeFormatter.formatDuration(voiceBean.duration)}"
            }

            "MINE_REFUSE" -> {
                "已拒绝"
            }

            "RECEIVE_NOT_ACCEPT" -> {
                "对方未应答"
            }

            "RECEIVE_BUSY" -> {
                "对方忙"
            }

            "RECEIVE_REFUSE" -> {
                "对方已拒绝"
            }

            "CANCEL" -> {
                // The cancel wording depends on whether the current user created the call.
                if (voiceBean.createUserID == UserSession.getUserId()) "已取消" else "对方已取消"
            }

            else -> {
                ""
            }
        }
        qbTv.text = display

        // The fee line appears only for a non-empty presentCash. discountName is wrapped in
        // parentheses and passed as appendText, so presentCash "2" with discountName "x" gives "
        // +2元 (x)" after the icon, with "(x)" drawn smaller.
        if (voiceBean.presentCash.length > 0) {
            val discountName =
                if (voiceBean.discountName.isNotEmpty()) "(${voiceBean.discountName})"
                else ""
            view1.setVisible()
            showFee(view1, voiceBean.presentCash, false, appendText = discountName)
        } else {
            view1.setGone()
        }
    }

    /**
     * Refreshes the row holding this exact Message instance, matched by reference and not by id.
     * position is only logged, and a message no longer in data is ignored.
     */
    private fun updateSingleMessage(message: Message, position: Int) {
        log("Message 数据发生变化 position = $position")
        val index = this.data.indexOfFirst { it.message === message }
        if (index != -1)
            notifyItemChanged(index)
    }

    /**
     * Replaces the first item with the same mUUID by msg so its send-status views rebind. Returns
     * that index, or -1 when there is no match.
     */
    fun updateSentStatus(msg: ChatParseMessage): Int {
        log("updateSentStatus msg=" + msg.sentStatus)
        val index = this.data.indexOfFirst { msg.mUUID == it.mUUID }

        if (index >= 0)
            setData(index, msg)
        return index
    }

    /**
     * Scans data from position onward for the first Text, Pic or Audio item from a different
     * sender, and returns that item's sentTime minus this message's sentTime. Example: a message
     * at index 5 sent at t and the other side's text at index 7 sent at t+1,800,000 give
     * 1,800,000. Other types are skipped; no reply, or position -1, gives 0.
     */
    private fun calculateReplayTime(message: ChatParseMessage, position: Int): Long {
        if (position == -1) return 0
        val sentTime = message.sentTime
        var end = 0L
        for (i in position until this.data.size) {
            val currentMsg = this.data[i]
            when (currentMsg.msgType) {
                "Text", "Pic", "Audio" -> {
                    if (message.senderUserId != currentMsg.senderUserId) {
                        end = currentMsg.sentTime
                        break
                    }
                }
            }
        }
        return if (end != 0L) end - sentTime else 0
    }

    /**
     * Maps the tip's showType to visibility: "Both" shows always, "Sender" only on sent messages,
     * "Receiver" only on received ones, and any other value never.
     */
    private fun needShowTips(showType: String, sender: Boolean): Boolean {
        return when (showType) {
            "Both" -> {
                true
            }

            "Sender" -> {
                sender
            }

            "Receiver" -> {
                !sender
            }

            else -> {
                false
            }
        }
    }

    /**
     * Applies msgStyle.textColor, or a side default (1 other, 2 own, anything else black_333),
     * through parseColorOrRes. The colour goes to the content text for PhoneRecord and Text and to
     * the duration label for Audio; other types are not recoloured.
     */
    private fun parseColorToUi(
        holder: BaseViewHolder,
        style: MsgStyle?,
        type: String,
        displayType: Int
    ) {

        val style = style?.textColor ?: ""
        val defaultColor =
            if (displayType == 1) R.color.msg_other_color else if (displayType == 2) R.color.msg_mine_color else R.color.black_333
        val textColor = ChatUtils.parseColorOrRes(style, defaultColor)
        val id = when (type) {
            "PhoneRecord", "Text" -> R.id.tv_content
            "Audio" -> R.id.tv_voice_time
            else -> -1
        }
        if (id != -1)
            holder.setTextColor(id, textColor)
    }

    /**
     * Shows the voice bubble with its duration and a width that grows with clip length. Marks
     * unheard incoming clips and shows either a running or a still wave icon.
     */
    private fun showAudioView(
        message: ChatParseMessage,
        holder: BaseViewHolder,
        unListenView: View?
    ) {
        val voiceBody = message.content as ChatVoiceBean
        showMessageView(holder, "VOICE_MESSAGE", holder.itemViewType)
        holder.setText(
            R.id.tv_voice_time,
            "${voiceBody.duration}″"
        )
        val holderView = holder.getView<View>(R.id.view_holder)
        val layoutParams = holderView.layoutParams
        // The width is voiceWidthUnit times seconds over 60, so a 30-second clip gets half the
        // unit and a 60-second clip the whole unit. The division happens after the Int conversion,
        // so any fraction is dropped.
        layoutParams.width = (voiceWidthUnit * voiceBody.duration).toInt() / 60
        holderView.layoutParams = layoutParams
        // Only received rows (type 1) carry the unread dot. convert hides it at the start of every
        // bind, and it shows again here only while the clip has not been listened to.
        if (holder.itemViewType == 1) {
            if (!message.receivedStatus.isListened) {
                unListenView?.apply {
                    setVisible()
                }
            }
        }
        val style = if (holder.itemViewType == 2) "White"
        else "Black"
        val ivVoiceAnim = holder.getView<ImageView>(R.id.iv_voice_anim)
        // msgStyle.iconType overrides the side default, which is White for type 2 and Black
        // otherwise.
        val iconType = message.msgStyle?.iconType ?: style
        // A playing clip gets the animation-list drawable, which is started; otherwise the still
        // _3 image is shown.
        if (message.play) {
            val anim =
                if (holder.itemViewType == 1) {
                    if (iconType == "White") R.drawable.anim_voice_play_other_white else R.drawable.anim_voice_play_other
                } else {
                    if (iconType == "White") R.drawable.anim_voice_play_mine_white
                    else R.drawable.anim_voice_play_mine
                }
            ivVoiceAnim.setImageResource(anim)
            (ivVoiceAnim.drawable as? AnimationDrawable)?.start()
        } else {
            if (holder.itemViewType == 1) {
                ivVoiceAnim.imageResource =
                    if (iconType == "White") R.mipmap.anim_voice_other_white_3
                    else R.mipmap.anim_voice_other_3
            } else {
                ivVoiceAnim.imageResource =
                    if (iconType == "White") R.mipmap.anim_voice_mine_white_3
                    else R.mipmap.anim_voice_mine_3
            }
        }
    }

    /**
     * Fills the family invite card: the join label from touchText, a 44 by 44 logo, and the title
     * and content texts.
     */
    private fun showFamilyInviteView(holder: BaseViewHolder, bean: ChatInviteBean) {
        val logo = holder.getView<SimpleDraweeView>(R.id.sdv_family_logo)
        holder.setText(R.id.tv_family_join, bean.touchText)

        logo.loadScaledImage(bean.pic, 44f, 44f)
        holder.setText(R.id.tv_family_nickname, bean.title)
            .setText(R.id.tv_family_text, bean.content)
    }

    /**
     * Builds a fee line with an icon image span at the '#' and the amount coloured after it. Free
     * lines show the icon_chat_up_hi image and the fee. Expired lines (isGift true) use the
     * 24-hour sentence ending in giftText. All other lines show a plus amount followed by
     * appendText.
     */
    private fun showFee(
        view: SimpleDraweeSpanTextView,
        fee: String,
        isGift: Boolean,
        giftText: String = "退回",
        appendText: String = "",
        isFree: Boolean = false,
    ) {
        // 金额文字，着色范围从 "#" 之后开始
        val feeText: String
        val str = if (isFree) {
            feeText = " $fee"
            "#$feeText"
        } else if (isGift) {
            feeText = " ${fee}元"
            "超过24小时未回复，#${feeText}已$giftText"
        } else {
            feeText = " +${fee}元 $appendText"
            "#$feeText"
        }
        val builder = DraweeSpanStringBuilder(str)
        val genericDraweeHierarchy =
            GenericDraweeHierarchyBuilder.newInstance(context.resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build()
        // Every non-free, non-expired build notifies mMessageRedPacketListener, so each rebind of
        // such a row triggers it again.
        val amountUri = if (isFree) {
            Uri.parse("res://${context.packageName}/${R.mipmap.icon_chat_up_hi}")
        } else {
            if (!isGift)
                mMessageRedPacketListener?.onComplete()
            Uri.parse("res://${context.packageName}/${R.mipmap.icon_red_packet_small}")
        }
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(amountUri)
            .setAutoPlayAnimations(true)
            .build()
        // Example for the expired form with fee "5": feeText " 5元" has 3 characters, so the colour
        // span runs from numIndex + 1 to numIndex + 4 and covers the space, the digit and the
        // currency sign. The icon is drawn at the '#' position.
        val numIndex = str.indexOf("#")
        builder.setImageSpan(
            context,
            genericDraweeHierarchy,
            controller,
            numIndex,
            dp2px(15),
            dp2px(17),
            false,
            2
        )
        builder.setSpan(
            ForegroundColorSpan(ChatUtils.getColorRes(R.color.color_coin)),
            numIndex + 1,
            numIndex + feeText.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // appendText is located with indexOf over the whole string, so its first occurrence gets
        // the 10dp size.
        if (appendText.isNotEmpty()) {
            builder.setSpan(
                AbsoluteSizeSpan(dp2px(10)),
                str.indexOf(appendText),
                str.indexOf(appendText) + appendText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        view.setDraweeSpanStringBuilder(builder)
    }

    /**
     * Shows the gift picture at 50 by 50 and the label name*count. The gift action button exists
     * only in type 1 layouts, where it hides when sender and receiver have the same sex.
     */
    private fun showGiftView(
        holder: BaseViewHolder,
        giftBody: ChatGiftBean,
        isSameSex: Boolean
    ) {
        ImageLoader2.loadScaled(holder.getView<SimpleDraweeView>(R.id.sdv_gift_pic), giftBody.giftPic, 50f, 50f)
        holder.setText(R.id.tv_detail, giftBody.giftName + "*" + giftBody.count)
        if (holder.itemViewType == 1) {
            holder.getViewOrNull<TextView>(R.id.tv_gift_action_btn)?.apply {
                if (isSameSex)
                    setGone()
                else
                    setVisible()
            }
        }
    }

    /**
     * Binds one row. Setup for the view type runs first, and types 3 and 4 return after filling
     * their own content. Bubble rows go on to the msgType switch and then to the shared time,
     * padding, tips, quote, colour and background steps.
     */
    @SuppressLint("CheckResult")
    override fun convert(holder: BaseViewHolder, model: ChatParseMessage) {
        // Views that only type 1 layouts carry. They are captured here so the Audio and
        // AIVoiceText branches can reach them, and stay null for other types.
        var audioNotListenedView: View? = null
        var tvTranslationText: TextView? = null
        when (holder.itemViewType) {
            1 -> {
                // The other party's avatar comes from otherUserInfo, with "!160" appended to
                // headPic.
                holder.getView<PhotoHeadView>(R.id.sdv_header)
                    .loadHead(
                        "${(otherUserInfo?.headPic ?: "")}!160", otherUserInfo?.headFrame, 40, 54, 8
                    )
                val flag = holder.getView<SimpleDraweeView>(R.id.sdv_flag)
                // This local cpIcon shadows the field, so type 1 rows take their flag from
                // otherUserInfo and not from the adapter's cpIcon.
                val cpIcon = otherUserInfo?.cpIcon ?: ""
                if (cpIcon.isEmpty()) {
                    flag.setGone()
                } else {
                    flag.setVisible()
                    ImageLoader2.loadImage(flag, cpIcon, dpToPxFloat(16f))
                }
                audioNotListenedView = holder.getViewOrNull<View>(R.id.view_unread)
                tvTranslationText = holder.getViewOrNull<TextView>(R.id.tv_translation_text)
                // Both views are reset on every bind and the audio branches show them again when
                // needed, so recycled rows do not keep a previous message's dot or translation.
                audioNotListenedView?.setGone()
                tvTranslationText?.setGone()
            }

            3 -> {
                val tvContent = holder.getView<DraweeSpanTextView>(R.id.tv_content_system)
                val messageType = model.msgType
                // Clears a click listener left from a previous bind; only SystemMessage sets a new
                // one.
                tvContent.setOnClickListener(null)
                when (messageType) {
                    "RecallMessage" -> {
                        val text = model.content as String
                        tvContent.text = text
                    }

                    "RedPacket" -> {
                        val text = (model.content as FateMatchBean).content
                        tvContent.text = EmotionParser.parse(context, text)
                    }

                    "MessageInvite" -> {
                        val content = model.content as ChatInviteBean
                        // Same inviteType-then-touchType choice as showInviteView; unknown kinds
                        // set no text here.
                        val res = if (content.inviteType.isNotEmpty()) content.inviteType else content.touchType
                        when (res) {
                            "VideoCall" -> {
                                MessageTextBinder.bindInviteText(tvContent, " 已邀请对方视频通话")
                            }

                            "RealHead" -> {
                                MessageTextBinder.bindInviteText(tvContent, " 已邀请对方真人认证")
                            }

                            "RealName" -> {
                                MessageTextBinder.bindInviteText(tvContent, " 已邀请对方实名认证")
                            }

                            "Game" -> {
                                MessageTextBinder.bindInviteText(tvContent, " 已邀请对方玩合成小鸡")
                            }

                            "VoiceCall" -> {
                                MessageTextBinder.bindInviteText(tvContent, " 已邀请对方语音通话")
                            }

                            "AdGift" -> {
                                MessageTextBinder.bindInviteText(tvContent, " 已邀请对方送礼物")
                            }

                        }
                    }

                    "SystemMessage" -> {
                        val tplBean = model.content as TplBean
                        tvContent.setTemplateText(tplBean.preProcess(), "#DEDEDE")
                        // The whole-view click handler is added only when clickSpanTag is false.
                        // It forwards textTouch, or an empty string when that is null, together
                        // with touchValue.
                        if (!tvContent.clickSpanTag) {
                            tvContent.clickHandler {
                                mSystemMessageClickListener?.onClick(
                                    tplBean.textTouch ?: "", tplBean.touchValue
                                )
                            }
                        }
                    }

                    "IntimateAttention" -> {
                        val intimate = model.content as IntimateTouchBean
                        // For NetCall a fixed voice-call label is appended after content. Only
                        // that appended part is coloured and clickable, over the range from
                        // content.length to the builder's end, and a tap sends "VoiceCall" to
                        // mSystemMessageClickListener.
                        if (intimate.touchType == "NetCall") {
                            val intimateContentBuilder = SpannableStringBuilder(
                                "${intimate.content}语音通话"
                            )
                            tvContent.isClickable = false
                            intimateContentBuilder.setSpan(
                                object : ClickableSpan() {
                                    override fun onClick(view: View) {
                                        mSystemMessageClickListener?.onClick("VoiceCall")
                                        log("语音通话")
                                    }

                                    // Keeps the link colour but drops the default underline; the
                                    // ForegroundColorSpan below sets the colour itself.
                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.isUnderlineText = false
                                    }
                                },
                                intimate.content.length,
                                intimateContentBuilder.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            intimateContentBuilder.setSpan(
                                ForegroundColorSpan(ChatUtils.parseColorSafe("#00AAFF")),
                                intimate.content.length,
                                intimateContentBuilder.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            tvContent.movementMethod = LinkMovementMethod.getInstance()
                            tvContent.text = intimateContentBuilder
                        } else {
                            tvContent.setText(intimate.content)
                        }
                    }

                    else -> {
                        tvContent.text = "当前版本不支持该消息类型，请升级版本"
                    }
                }
                // Set for every system row type, this listener forwards span taps with their touch
                // type and value.
                tvContent.setSpanClickListener(object : DraweeSpanTextView.OnSpanClickListener {
                    override fun onSpanClick(touchType: String, touchValue: String) {
                        mSystemMessageClickListener?.onClick(
                            touchType, touchValue
                        )
                    }
                })
                // System rows skip the shared bubble steps below (time, tips, quote, colours,
                // background).
                return
            }

            4 -> {
                // The dynamic cell starts hidden, so a card with an unsupported type shows no
                // stale dynamic content.
                holder.setGone(R.id.cl_dynamic_cell, true)
                val isDynamic = model.msgType == "Dynamic"
                // 对话 动态片段 cl_dynamic_cell
                // AI回复内容建议片段  ll_ai_tips
                val isAIChatTips = model.msgType == "AIChatTips"
                when {
                    isDynamic -> {
                        val body = model.content as DynamicItemBean
                        holder.setGone(R.id.cl_dynamic_cell, false)
                        holder.setGone(R.id.ll_ai_tips, true)
                        val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_dynamic_header)
                        // Video posts use videoCover and show the video tag. Other posts use the
                        // first picture, or an empty url when picList is empty.
                        val (url, isVideo) = if (body.videoUrl.isNotEmpty())
                            body.videoCover to true
                        else
                            body.picList.firstOrNull()?.pic.orEmpty() to false
                        sdv.loadScaledImage(url, 40f, 40f)
                        // Empty post text falls back to a share-video or share-picture label.
                        val content = if (body.content.length > 0) {
                            body.content
                        } else if (isVideo) "分享视频" else "分享图片"
                        holder.setText(R.id.tv_dynamic_title, content)
                            .setText(
                                R.id.tv_dynamic_time,
                                TimeFormatter.formatTime(body.postTime)
                            )
                        holder.setGone(R.id.iv_dy_video_tag, !isVideo)
                    }

                    isAIChatTips -> {
                        val body = model.content as AIChatTipsBean
                        holder.setGone(R.id.cl_dynamic_cell, true)
                        holder.setGone(R.id.ll_ai_tips, false)
                        holder.setText(R.id.tv_ai_chat_tips_title, body.title)
                            .setText(R.id.tv_ai_chat_tips_001, body.tips1)
                            .setText(R.id.tv_ai_chat_tips_002, body.tips2)
                            .setText(R.id.tv_ai_chat_tips_003, body.tips3)
                    }

                    else -> {
                        log("不支持的类型=${model.msgType}")
                    }
                }
                // Card rows also skip the shared bubble steps.
                return
            }

            else -> {
                // With the four registered types this branch serves type 2. It reads the avatar
                // from the message's sender and the flag from the adapter's cpIcon.
                val sender = model.userInfo.sender
                holder.getView<ImageView>(R.id.iv_send_fail).run {
                    val progressBar = holder.getView<ProgressBar>(R.id.send_progress)
                    // Send status: SENT hides both indicators, FAILED shows the failure icon, and
                    // SENDING shows the progress bar. Any other status leaves both as they were.
                    when (model.sentStatus) {
                        Message.SentStatus.SENT -> {
                            setGone()
                            progressBar.setGone()
                        }
                        Message.SentStatus.FAILED -> {
                            setVisible()
                            progressBar.setGone()
                        }
                        Message.SentStatus.SENDING -> {
                            setGone()
                            progressBar.setVisible()
                        }
                        else -> {}
                    }
                }
                val sdvHeader = holder.getView<PhotoHeadView>(R.id.sdv_header)
                sdvHeader.loadHead(sender.headPic, sender.headFrame, 40, 54, 8)
                val flag = holder.getView<SimpleDraweeView>(R.id.sdv_flag)
                if (cpIcon.isEmpty()) {
                    flag.setGone()
                } else {
                    flag.setVisible()
                    ImageLoader2.loadImage(flag, cpIcon, dpToPxFloat(16f))
                }
            }
        }
        // The tip line starts hidden and is shown again further down only when tipsInfo applies.
        holder.setGone(R.id.tv_tips_info, true)
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        // Clears call icons that a previous PhoneRecord bind may have left on tv_content.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        tvContent.setCompoundDrawablePadding(0)
        when (model.msgType) {
            "MessageInvite" -> {
                showMessageView(holder, "Real_Name_Invite", holder.itemViewType)
                val body = model.content as ChatInviteBean
                showInviteView(holder, body)
            }

            "Gift" -> {
                showMessageView(holder, "GIFT_VIEW", holder.itemViewType)
                val body = model.content as ChatGiftBean
                // Compares the sender's and receiver's sex; showGiftView uses the result to hide
                // the gift action button.
                val isSameSex = model.userInfo.sender.sex == model.userInfo.receiver.sex
                showGiftView(holder, body, isSameSex)

                // Gift fees pass position -1, so calculateReplayTime returns 0. The own side then
                // hides the line, while the other side shows the plus amount.
                showTextImageQueBi(
                    holder.getView<DraweeSpanTextView>(R.id.tv_quebi),
                    model,
                    -1
                )
            }

            "Text" -> {
                showMessageView(holder, "TEXT_MESSAGE", holder.itemViewType)
                // For Text, content must be a String.
                showTextContent(model, model.content as String, tvContent)

                showTextImageQueBi(
                    holder.getView<DraweeSpanTextView>(R.id.tv_quebi),
                    model,
                    holder.adapterPosition
                )
            }

            "Audio" -> {
                showAudioView(model, holder, audioNotListenedView)

                showTextImageQueBi(
                    holder.getView<DraweeSpanTextView>(R.id.tv_quebi),
                    model,
                    holder.adapterPosition
                )
            }

            "AIVoiceText" -> {
                // Voice with transcription: the same bubble as Audio, plus the transcribed content
                // in the translation view, which exists only in type 1 layouts.
                showAudioView(model, holder, audioNotListenedView)
                val voiceBody = model.content as ChatVoiceBean
                tvTranslationText?.setVisible()
                tvTranslationText?.text = voiceBody.content
                showTextImageQueBi(
                    holder.getView<DraweeSpanTextView>(R.id.tv_quebi),
                    model,
                    holder.adapterPosition
                )
            }

            "Expression_Animation" -> {
                val body = model.content as ExpressionAnimationBean
                showMessageView(holder, "PIC_MESSAGE", holder.itemViewType)
                val sdvImage = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                val isPlayed = body.played
                val layoutPosition = holder.layoutPosition
                // Only the icon_shaizi and icon_caiquan emotions are animated here; for any other
                // name neither animation helper is called.
                when (EmotionParser.getEmotionRes(body.name)) {
                    R.drawable.icon_shaizi -> {
                        showShaiziAnimation(
                            model.message,
                            sdvImage,
                            body.result,
                            isPlayed,
                            layoutPosition
                        )
                    }

                    R.drawable.icon_caiquan -> {
                        showGuessAnimation(
                            model.message,
                            sdvImage,
                            body.result,
                            isPlayed,
                            layoutPosition
                        )
                    }
                }
                // The item is marked played right after the animation starts, so later binds of it
                // show the final image instead of replaying. The flag lives on the content object.
                body.played = true
                showTextImageQueBi(
                    holder.getView<DraweeSpanTextView>(R.id.tv_quebi),
                    model,
                    holder.adapterPosition
                )
            }

            "PhoneRecord" -> {
                showMessageView(holder, "TEXT_MESSAGE", holder.itemViewType)
                // Default icon colour by side, overridden by msgStyle.iconType. tvContent receives
                // the call text and tv_quebi the fee.
                val iconType =
                    if (holder.itemViewType == 2) "White" else "Black"
                val qbTv = holder.getView<SimpleDraweeSpanTextView>(R.id.tv_quebi)
                val voiceBean = model.content as PhoneCallLog
                showVoiceView(tvContent, qbTv, voiceBean, holder, model.msgStyle?.iconType ?: iconType)
            }

            "Pic", "Expression_Image" -> {
                showMessageView(holder, "PIC_MESSAGE", holder.itemViewType)
                val imageView = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                // 根据内容类型加载图片或网络表情
                when (model.content) {
                    is ChatImageBean -> {
                        val body = model.content
                        // Received images use only remoteUrl. Own images prefer remoteUrl and fall
                        // back to localUrl while that file exists.
                        if (holder.itemViewType == 1) {
                            if (body.remoteUrl.isNotEmpty())
                                showImageView(body.remoteUrl, false, imageView)
                        } else {
                            when {
                                body.remoteUrl.isNotEmpty() -> showImageView(
                                    body.remoteUrl,
                                    false,
                                    imageView
                                )

                                File(body.localUrl).exists() -> showImageView(
                                    body.localUrl,
                                    true,
                                    imageView
                                )
                            }
                        }
                    }

                    is SingleInternetMeme -> {
                        val body = model.content
                        // Memes get a fixed memeSize square, and a webp thumbnail is preferred
                        // over the gif one.
                        val params = imageView.layoutParams as? FrameLayout.LayoutParams
                        params?.height = memeSize
                        params?.width = memeSize

                        imageView.requestLayout()
                        val url = if (body.thumb.webp.isNotEmpty()) {
                            body.thumb.webp
                        } else {
                            body.thumb.gif
                        }
                        // The rounded 10dp outline clip needs API 21 (LOLLIPOP) or newer.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            imageView.outlineProvider = RoundOutlineProvider(dpToPxFloat(10))
                            imageView.clipToOutline = true
                        }

                        ImageLoader2.load(imageView, url)
                    }

                    else -> {
                    }
                }
                showTextImageQueBi(
                    holder.getView<DraweeSpanTextView>(R.id.tv_quebi),
                    model,
                    holder.adapterPosition
                )
            }

            "FamilyInvite" -> {
                showMessageView(holder, "Family_Share_View", holder.itemViewType)

                val body = model.content as ChatInviteBean
                showFamilyInviteView(holder, body)
            }

            "RedPacketRainInvite" -> {
                showMessageView(holder, "Red_Packet_Rain_View", holder.itemViewType)

                val body = model.content as RedPackageRainInviteBean
                showRedPacketRainInviteView(holder, body)
            }

            else -> {
                // Unknown message types show a fixed upgrade notice in the text view.
                showMessageView(holder, "TEXT_MESSAGE", holder.itemViewType)
                tvContent.text = "当前版本不支持该消息类型，请升级版本"
            }
        }

        // Index into data for this row: the adapter position minus the header views.
        val messagePosition = holder.adapterPosition - headerLayoutCount

        // 时间
        val timeViewGone = IntentUtils.isValidIndex(
            messagePosition - 1, data
        ) && abs(model.sentTime - data[messagePosition - 1].sentTime) < 2 * 60 * 1000

        // timeViewGone is true when a previous message exists and was sent within 2 minutes
        // (120,000 ms) of this one, in either direction. Example: previous at 10:00:00 and this
        // one at 10:01:30 differ by 90,000 ms, so only the view_top spacer shows. The first
        // message has no previous item and always shows its time.
        if (timeViewGone) {
            holder.setGone(R.id.view_top, false)
            holder.setGone(R.id.group, true)
        } else {
            holder.setGone(R.id.view_top, true)
            holder.setGone(R.id.group, false)
            holder.setText(
                R.id.tv_time,
                TimeFormatter.formatTime(model.sentTime, TimeFormatter.getDefaultFormat())
            )
        }

        val viewContainer = holder.getView<ConstraintLayout>(R.id.view_container)
        // The last message gets 20dp of extra bottom padding. The else branch resets the padding
        // on recycled rows.
        if (messagePosition == data.size - 1) {
            viewContainer.bottomPadding = DimenHelper.dp2px(20f)
        } else {
            viewContainer.bottomPadding = 0
        }

        val tipsInfo = holder.getView<DraweeSpanTextView>(R.id.tv_tips_info)
        // The tip line appears only when tipsInfo exists and its showType matches the message's
        // direction.
        model.tipsInfo?.let {
            if (needShowTips(
                    it.showType,
                    model.messageDirection == Message.MessageDirection.SEND
                )
            ) {
                tipsInfo.setVisible()
                tipsInfo.setTemplateText(it, "#DEDEDE")
                // When clickSpanTag is true, taps go to the span listener. Otherwise the whole
                // line forwards tipsInfo's textTouch and touchValue.
                if (tipsInfo.clickSpanTag) {
                    tipsInfo.setSpanClickListener(object : DraweeSpanTextView.OnSpanClickListener {
                        override fun onSpanClick(touchType: String, touchValue: String) {
                            mSystemMessageClickListener?.onClick(
                                touchType, touchValue
                            )
                        }
                    })
                } else {
                    tipsInfo.clickHandler {
                        mSystemMessageClickListener?.onClick(
                            model.tipsInfo?.textTouch ?: "",
                            model.tipsInfo!!.touchValue
                        )
                    }
                }
            } else {
                tipsInfo.setGone()
            }
        } ?: run {
            tipsInfo.setGone()
        }

        //  引用消息
        showQuoteInfo(holder, model.business.quoteInfo)
        // Colour and background run last, after the content views for this msgType are set up.
        parseColorToUi(holder, model.msgStyle, model.msgType, model.msgDisplayType)
        showItemBg(holder, model)
    }
}
