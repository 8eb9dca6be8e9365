/*
 * Binds group-chat messages to RecyclerView rows of three kinds, chosen per message by
 * ItemTypeDelegate: 1 for received, 2 for sent and 3 for system rows. convert updates the
 * send-status icons on sent rows, or fully renders a system row and returns. For user rows it then
 * fills the sender's profile from the chat-room user-info view model and makes one content block
 * visible through showMessageView. It fills that block according to msgType, decides whether to
 * show a time header by comparing with the previous row, and picks the bubble background and
 * bubble animation. mPlayVoiceUUid, hasJoin and mSystemMessageClickListener are shared across
 * binds and read at bind or tap time.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.GroupJoinMessageBean
import com.jalvitra.shimi.comn.bean.GroupWelcomeBean
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.ChatInviteBean
import com.jalvitra.shimi.comn.bean.beans.FateMatchBean
import com.jalvitra.shimi.comn.bean.beans.IntimateTouchBean
import com.jalvitra.shimi.comn.bean.beans.MessageRedPackageBean
import com.jalvitra.shimi.comn.bean.beans.MsgStyle
import com.jalvitra.shimi.comn.bean.beans.RoomUserChatExtra
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.bean.beans.TargetUserObj
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.ChatRoomCommandMessage
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.OnTextClickListener
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.comn.widgets.RoundOutlineProvider
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.core.R
import com.trello.rxlifecycle4.kotlin.bindToLifecycle

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.ImageMessage
import io.rong.message.TextMessage

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import com.jalvitra.shimi.comn.utils.IntentUtils

/**
 * Implementing UpFetchModule lets the library's up-fetch module be attached, so a host can load
 * earlier items when the list nears its top.
 */
class GroupMessageAdapter() : BaseDelegateMultiAdapter<ChatParseMessage, BaseViewHolder>(), UpFetchModule {
    var mSystemMessageClickListener: OnTextClickListener? = null
    /**
     * Read only while binding JoinFamily rows: true shows both welcome buttons, false shows a
     * single join button. Changing it does not redraw rows already bound; they change only on
     * their next bind.
     */
    var hasJoin = false // 用于记录是否已加入群组
    /**
     * Spacer width in pixels for a 60-second voice message; the spacer in convert scales linearly
     * with duration, so a 30-second clip gets half of it.
     */
    private val mVoicePaddingSpace = dp2px(121)
    // 当前正在播放的语音消息消息id
    var mPlayVoiceUUid = ""

    // The binders below hide and show views as setGone(view) / setVisible(view).
    private fun setGone(view: View) = view.setGone()

    private fun setVisible(view: View) = view.setVisible()

    /**
     * The row showing [message] (same local uuid) takes the newer copy; returns its adapter
     * position, or -1 when it isn't shown.
     */
    fun findPosition(message: ChatParseMessage): Int {
        // Rows are matched by the local mUUID, not by the IM message id; if two entries share a
        // uuid, the first one wins.
        val index = data.indexOfFirst { it.mUUID == message.mUUID }
        if (index < 0) return -1
        // setData swaps the list entry and notifies the library so that only this row is rebound
        // with the newer copy.
        setData(index, message)
        // Converts the data index to an adapter position by adding the header count, e.g. index 4
        // with one header gives 5.
        return index + headerLayoutCount
    }

    init {
        // ItemTypeDelegate returns msgDisplayType as the row type, so each value it can return
        // needs a layout registered below.
        setMultiTypeDelegate(ItemTypeDelegate())
        getMultiTypeDelegate()?.let {
            // 1 is the received layout, 2 the sent layout and 3 the system layout. Some ids such
            // as ll_welcome and view_unread are looked up only for type 1, which is why convert
            // checks itemViewType or uses getViewOrNull before touching them.
            it.addItemType(1, R.layout.recycler_item_other_group)
                .addItemType(2, R.layout.recycler_item_mine_group)
                .addItemType(3, R.layout.recycler_item_message_system_bn)
        }

        // Taps on these child views go to the item-child click listener the host registers. System
        // rows instead route taps through mSystemMessageClickListener on tv_content_system.
        addChildClickViewIds(
            R.id.sdv_header,
            R.id.iv_send_fail,
            R.id.sdv_image,
            R.id.tv_content,
            R.id.view_bg_gift,
            R.id.ll_voice,
            R.id.tv_nickname,
            R.id.con_red_package,
            R.id.tv_wel_left_btn,
            R.id.tv_wel_right_btn,
        )
        // Long presses on text, image, voice and avatar go to the item-child long-click listener.
        addChildLongClickViewIds(R.id.tv_content, R.id.sdv_image, R.id.ll_voice, R.id.sdv_header)
    }

    /**
     * Shows a shaizi result. If the message has not played yet, it loads the animated webp and
     * gives it an ImageAnimationCallback, which shows the static face and marks the message read
     * when the animation finishes or fails. If it has already played, it shows the static face at
     * once.
     */
    private fun showShaiziAnimation(message: Message,
                                    view: SimpleDraweeView,
                                    result: String,
                                    played: Boolean, position: Int) {
        // Results "1" to "6" pick the matching face; any other value falls back to face 1.
        val shaiziImgPng = when (result) {
            "1" -> R.drawable.shaizi_1
            "2" -> R.drawable.shaizi_2
            "3" -> R.drawable.shaizi_3
            "4" -> R.drawable.shaizi_4
            "5" -> R.drawable.shaizi_5
            "6" -> R.drawable.shaizi_6
            else -> R.drawable.shaizi_1
        }
        // played comes from the bean before convert sets it to true, so the animation runs only on
        // the first bind of the message.
        if (!played) {
            ImageLoader2.loadAnimatedWebp(
                view,
                "asset://${CommonInit.instance.context.assets}/webp/shaizi.webp",
                3,
                ImageAnimationCallback(message, view, shaiziImgPng)
            )
        } else {
            ImageLoader2.loadResource(view, shaiziImgPng)
        }
    }

    private fun showTextContent(
        message: ChatParseMessage,
        content: String,
        tvContent: TextView
    ) {
        // E.g. "ok!" (3 characters) is centred, while "okay" (4 characters) is left-aligned.
        if (content.length <= 3) {
            tvContent.gravity = Gravity.CENTER
        } else {
            tvContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        val mentionUserList = message.business.mentionUserList
        // isEmojiOnly is passed into parse so the parser can render emoji-only text differently
        // from mixed text.
        val isEmojiOnly = EmotionParser.isEmojiOnly(context, content)

        // 直接解析表情，不另外截取文本
        val processedContent = content
        val contentLength = processedContent.length

        val span = EmotionParser.parse(context, processedContent, isEmojiOnly)
        val spannableString = if (span is SpannableString) span else null

        // Mention offsets index the raw content, so a mention is styled only when start is at
        // least 0 and end is at most the content length. On 10-character text a mention ending at
        // 12 is skipped instead of making setSpan throw.
        mentionUserList.forEach { info ->
            if (info.start >= 0 && info.end <= contentLength) {
                // The mention colour comes from the sender's msgStyle.atColor; an absent colour
                // becomes the empty string, which parseColorOrRes resolves to click_blue.
                spannableString?.setSpan(
                    ForegroundColorSpan(
                        ChatUtils.parseColorOrRes(message.msgStyle?.atColor ?: "", R.color.click_blue)
                    ),
                    info.start,
                    info.end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // MentionClickSpan reads mSystemMessageClickListener from this adapter when tapped
                // and sends "OpenFamilyCard" with the mentioned user id, so a listener set after
                // binding still receives the tap.
                spannableString?.setSpan(
                    MentionClickSpan(message, this, info),
                    info.start,
                    info.end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        // Without LinkMovementMethod, touches on the TextView are not dispatched to
        // ClickableSpans, and mention taps would do nothing.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = spannableString
    }

    /**
     * A null template hides the tip view; otherwise the view is shown and the template is rendered
     * with white as the default text colour.
     */
    private fun showTips(view: DraweeSpanTextView, bean: TplBean?) {
        if (bean == null) {
            setGone(view)
        } else {
            setVisible(view)
            view.setTemplateText(bean.preProcess(), "#FFFFFF")
        }
    }

    /**
     * Parses the command's extra as RoomUserChatExtra. A parse exception, a null result or a
     * userId of 0 or less all yield an empty TargetUserObj, so callers never receive null.
     */
    private fun getTargetUserInfo(message: ChatRoomCommandMessage): TargetUserObj {
        var bean:RoomUserChatExtra? = null
        try {
            bean = JsonUtils.fromJson(message.extra, RoomUserChatExtra::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (bean != null && bean.userId>0) {
            return bean.targetUserObj ?: TargetUserObj()
        }
        return TargetUserObj()
    }

    /**
     * 从 position 开始查找第一条由他人发送的聊天消息，并计算与本条消息的时间差
     * @param message 当前消息
     * @param position 开始查找的位置
     * @return 时间差，单位为毫秒
     */
    private fun msgReplayTime(message: Message, position: Int): Long {
        // Any position other than -1 is scanned; -1 returns 0 straight away.
        if (position != -1) {
            val msgSentTime = message.sentTime
            var replyTime = 0L

            // 遍历消息列表，查找他人发送的聊天消息
            var startIndex = position
            // Scans forward from position itself, so the message at position is skipped when it
            // has the same sender. E.g. a message sent at 1000 whose first text, image or HQ voice
            // message from another sender was sent at 4000 gives 3000.
            while (startIndex < data.size) {
                val previousMsg = data[startIndex++].message

                // 判断消息类型是否为聊天消息且发送人不同
                if ((previousMsg.content is TextMessage ||
                            previousMsg.content is ImageMessage ||
                            previousMsg.content is HQVoiceMessage)) {

                    // Only a sender different from this message's sender ends the scan; command
                    // and system messages are passed over whoever sent them.
                    if (message.senderUserId != previousMsg.senderUserId) {
                        replyTime = previousMsg.sentTime
                        break
                    }
                }
            }

            // 0 means no reply was found. The result is negative when the found message was sent
            // earlier than this one.
            replyTime = if (replyTime != 0L) replyTime - msgSentTime else replyTime
            return replyTime
        } else {
            return 0
        }
    }

    /**
     * "Sender" is true only for your own messages, "Receiver" only for others' messages, "Both"
     * always; any other string is false.
     */
    private fun needShowTips(showObj: String, isMine: Boolean): Boolean {
        if (showObj == "Sender") {
            return isMine
        } else if (showObj == "Both") {
            return true
        } else if (showObj == "Receiver") {
            return !isMine
        }
        return false
    }

    /**
     * Applies the sender's custom text colour to the view that holds the text for the given
     * msgType; other message types keep their layout colours.
     */
    private fun parseColorToUi(holder: BaseViewHolder,
                               msgStyle: MsgStyle?,
                               msgType: String) {
        // An empty or missing textColor falls back to black_333.
        val color = ChatUtils.parseColorOrRes(msgStyle?.textColor ?: "", R.color.black_333)
        when (msgType) {
            "Welcome", "JoinFamily" -> {
                // Welcome views are recoloured only on received rows, matching showMessageView,
                // which looks up ll_welcome only for type 1. getViewOrNull tolerates layouts
                // without the buttons.
                if (holder.itemViewType == 1) {
                    holder.setTextColor(R.id.tv_welcome_content, color)
                    // 设置 tv_wel_left_btn 的文字颜色
                    val leftButton = holder.getViewOrNull<TextView>(R.id.tv_wel_left_btn)
                    leftButton?.setTextColor(color)
                    // 设置 tv_wel_right_btn 的文字颜色
                    val rightButton = holder.getViewOrNull<TextView>(R.id.tv_wel_right_btn)
                    rightButton?.setTextColor(color)
                }
            }

            "Text" -> {
                holder.setTextColor(R.id.tv_content, color)
            }

            "Audio" -> {
                holder.setTextColor(R.id.tv_voice_time, color)
            }
        }
    }

    /**
     * Builds a fee line in which "#" is replaced by a 15x17 dp Fresco image span and the amount is
     * tinted with color_coin. freeChatUp shows the hi icon with the bare fee. giveback wraps the
     * amount in a returned-after-24-hours sentence. Otherwise the line shows "+fee元" followed by
     * extra.
     */
    private fun showFee(
        draweeView: SimpleDraweeSpanTextView,
        fee: String,
        giveback: Boolean,
        givebackContentContent: String = "退回",
        extra: String = "",
        freeChatUp: Boolean = false
    ) {
        // 金额部分的文字，# 处会被替换为图标
        val feeText: String
        val resizeString: String
        // Example: fee "10" with freeChatUp gives feeText " 10" and resizeString "# 10", with the
        // icon at index 0.
        if (freeChatUp) {
            feeText = " $fee"
            resizeString = "#$feeText"
        } else if (giveback) {
            feeText = " ${fee}元"
            resizeString = "超过24小时未回复，#" + feeText + "已${givebackContentContent}"
        } else {
            feeText = " +${fee}元 $extra"
            resizeString = "#$feeText"
        }

        // DraweeSpanStringBuilder can host image spans whose Fresco controllers attach once the
        // builder is set on the view.
        val ssb = DraweeSpanStringBuilder(resizeString)
        //1、设置占位显示样式
        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.resources)
            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER) // 设置缩放类型
            .build()

        //2、设置占位显示图片
        val uri = if (freeChatUp) {
            "res://" + context.packageName + "/" + R.mipmap.icon_chat_up_hi
        } else {
            "res://" + context.packageName + "/" + R.mipmap.icon_red_packet_small
        }
        val drawable = Uri.parse(uri)

        val controller: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
            .setUri(drawable)
            .setAutoPlayAnimations(true)
            .build()

        //3、图片的宽高
        val width = dp2px(15)
        val height = dp2px(17)
        //4、在 # 的位置设置图片
        val start = resizeString.indexOf("#")
        // The image span covers the single "#" character at start, so the text keeps the same
        // length and later offsets stay valid.
        ssb.setImageSpan(context, hierarchy, controller, start, width, height, false, 2)
        // 设置 fee 文字的颜色
        val feeEnd = start + feeText.length
        // The colour runs from just after the "#" over feeText's length. For "# 10" that is
        // indices 1 to 4, the " 10" part.
        ssb.setSpan(ForegroundColorSpan(ChatUtils.getColorRes(R.color.color_coin)), start + 1, feeEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置 extra 文字的字体大小为 10dp
        if (extra.isNotEmpty()) {
            val extraStart = resizeString.indexOf(extra)
            val extraEnd = extraStart + extra.length
            // AbsoluteSizeSpan(int) takes pixels, so 10 dp is converted first. indexOf styles the
            // first place extra appears in the text.
            ssb.setSpan(AbsoluteSizeSpan(dp2px(10)), extraStart, extraEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The builder is handed to the view, which attaches the image span's controller so the
        // icon loads.
        draweeView.setDraweeSpanStringBuilder(ssb)
    }

    //**************************************礼物消息类型************************************************************
    @SuppressLint("SetTextI18n")
    private fun showGiftView(holder: BaseViewHolder, message: ChatParseMessage, isMine: Boolean) {
        // The content cast and view lookups run inside try, so an exception is printed and the row
        // stays partly bound instead of crashing the list.
        try {
            val chatGiftBean = message.content as ChatGiftBean
            val tvSendGift = holder.getView<TextView>(R.id.tv_send_gift)
            val senderInfo = message.userInfo.sender
            val spannableString = android.text.SpannableStringBuilder()
            // The line is a 3-character prefix ("送给 ") followed by the nickname. For nickname
            // "Ann" the text is "送给 Ann": indices 0 to 3 get black_333 and indices 3 to 6 get
            // bold.
            spannableString.append("送给 ").append(senderInfo.nickname)

            //礼物图片
            ImageLoader2.loadScaled(
                holder.getView(R.id.sdv_gift_pic),
                chatGiftBean.giftPic,
                50f,
                50f
            )

            //礼物描述
            holder.setText(R.id.tv_detail, "${chatGiftBean.giftName}*${chatGiftBean.count}")

            val tipsInfo = message.tipsInfo
            showTips(holder.getView(R.id.dstv_gift_award), tipsInfo)
            // The button label is set only on received rows; it depends on whether the sender is
            // the logged-in user. Sent rows keep the label from their layout.
            if (!isMine) {
                if (senderInfo.userId == UserSession.getUserId()) {
                    tvSendGift.text = "回赠礼物"
                } else {
                    tvSendGift.text = "赠送礼物"
                }
            }
            val tvGiftContent = holder.getView<TextView>(R.id.tv_gift_content)
            // The end of the colour span is inclusive, so text inserted at index 3 would take the
            // colour too.
            spannableString.setSpan(
                ForegroundColorSpan(ChatUtils.getColorRes(R.color.black_333)),
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                3,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvGiftContent.text = spannableString
            // The target avatar shows the sender's head picture at 40x40.
            holder.getView<SimpleDraweeView>(R.id.sdv_target_header).loadScaledImage(senderInfo.headPic, 40f, 40f)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cycles the three hand images every 200 ms for 10 ticks, starting at once, so the cycle lasts
     * about 1.8 s. It then shows the result and marks the message read. A message that has already
     * played shows the result straight away.
     */
    private fun showGuessAnimation(
        message: io.rong.imlib.model.Message,
        view: SimpleDraweeView,
        result: String,
        played: Boolean, position: Int
    ) {
        val imageList = arrayListOf(
            R.drawable.pic_guessing_scissors,
            R.drawable.pic_guessing_rock,
            R.drawable.pic_guessing_paper
        )
        // "rock" and "paper" map to their images; any other result, including an empty one, shows
        // scissors.
        val lastResult = when {
            result == "rock" -> R.drawable.pic_guessing_rock
            result == "paper" -> R.drawable.pic_guessing_paper
            else -> R.drawable.pic_guessing_scissors
        }

        if (!played) {
            val obs = Observable
                .interval(0, 200, TimeUnit.MILLISECONDS)
                .take(10)
            // bindToLifecycle(view) ends the ticks when the view detaches. Results are delivered
            // on the main thread because Fresco views must be updated there.
            obs.bindToLifecycle(view)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The tick index picks the frame: ticks 0, 1 and 2 show scissors, rock and
                        // paper, and tick 9 shows scissors again before completion switches to the
                        // result.
                        ImageLoader2.loadResource(view, imageList[it.toInt() % imageList.size])
                    },
                    {
                        // The error and completion paths both show the final image and mark the
                        // message read, so the row never stops on a random frame.
                        ImageLoader2.loadResource(view, lastResult)
                        ConversationConverter.markAsRead(message)
                        log("Message 猜拳 结果1")
                    },
                    {
                        ImageLoader2.loadResource(view, lastResult)
                        ConversationConverter.markAsRead(message)
                        log("Message 猜拳 结果2")
                    })
        } else {
            ImageLoader2.loadResource(view, lastResult)
            log("Message 猜拳 结果3")
        }
    }

    //**************************************邀请视频消息类型************************************************************
    private fun showInviteView(holder: BaseViewHolder, inviteMessage: ChatInviteBean) {
        // inviteType takes priority, and touchType is used only when inviteType is empty; an
        // unrecognised value gets the real-name icon.
        val icon = when (if (inviteMessage.inviteType.isNotEmpty()) inviteMessage.inviteType else inviteMessage.touchType) {
            "VideoCall" -> R.mipmap.icon_msg_video_invite
            "VoiceCall" -> R.mipmap.icon_msg_voice_invite
            "Game" -> R.mipmap.icon_msg_game_invite
            "RealName" -> R.mipmap.icon_msg_realname_invite
            "AdGift" -> R.mipmap.icon_msg_gift_invite
            "RealHead" -> R.mipmap.icon_msg_realhead_invite
            else -> R.mipmap.icon_msg_realname_invite
        }
        holder.setText(R.id.tv_invite_content, EmotionParser.parse(context, inviteMessage.content,false))
            .setText(R.id.tv_action, inviteMessage.touchText)
            .setImageResource(R.id.iv_action, icon)
    }

    /**
     * Makes exactly one content block visible for the known view types and hides the others. An
     * unknown viewType changes only the gift background, which is hidden.
     */
    private fun showMessageView(holder: BaseViewHolder, viewType: String) {
        // ll_welcome is fetched only on received rows, so on sent rows "Family_Welcome" hides
        // every block and shows no welcome view.
        val llWelcome = if (holder.itemViewType == 1) holder.getView<View>(R.id.ll_welcome) else null
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val sdvImage = holder.getView<View>(R.id.sdv_image)
        val viewBgGift = holder.getView<View>(R.id.view_bg_gift)
        val llVoice = holder.getView<View>(R.id.ll_voice)
        val conRedPackage = holder.getView<View>(R.id.con_red_package)
        // The gift background is set before the when, so it is handled even when viewType matches
        // no branch.
        if (viewType != "GIFT_VIEW") {
            setGone(viewBgGift)
        } else {
            setVisible(viewBgGift)
        }
        when (viewType) {
            "TEXT_MESSAGE" -> {
                setVisible(tvContent)
                setGone(sdvImage)
                setGone(llVoice)
                setGone(conRedPackage)
                llWelcome?.let { setGone(it) }
                setGone(viewBgGift)
            }

            "PIC_MESSAGE" -> {
                setVisible(sdvImage)
                setGone(tvContent)
                setGone(llVoice)
                setGone(conRedPackage)
                llWelcome?.let { setGone(it) }
                setGone(viewBgGift)
            }

            "VOICE_MESSAGE" -> {
                setVisible(llVoice)
                setGone(tvContent)
                setGone(sdvImage)
                setGone(conRedPackage)
                llWelcome?.let { setGone(it) }
                setGone(viewBgGift)
            }

            "RED_PACKAGE_VIEW" -> {
                setVisible(conRedPackage)
                setGone(sdvImage)
                setGone(llVoice)
                llWelcome?.let { setGone(it) }
                setGone(tvContent)
                setGone(viewBgGift)
            }

            "GIFT_VIEW" -> {
                setVisible(viewBgGift)
                setGone(sdvImage)
                setGone(llVoice)
                llWelcome?.let { setGone(it) }
                setGone(tvContent)
                setGone(conRedPackage)
            }

            "Family_Welcome" -> {
                llWelcome?.let { setVisible(it) }
                setGone(sdvImage)
                setGone(llVoice)
                setGone(conRedPackage)
                setGone(tvContent)
                setGone(viewBgGift)
            }
        }
    }

    /**
     * Shows the red packet's title and a status label looked up by redId in the chat-room view
     * model. A null bean yields a null status, which takes the last branch.
     */
    private fun showRedPackageView(holder: BaseViewHolder, redPackage: MessageRedPackageBean?) {
        try {
            // The same status lookup is repeated in convert to choose the bubble background, so
            // both always reflect the same view-model state.
            val status = redPackage?.let {
                ViewModelManager.getChatRoomUserInfoViewModel().getRedPacketStatus(it.redId)
            }
            holder.setText(R.id.tv_red_package_contnet, redPackage?.title.orEmpty())
            val root = holder.getView<View>(R.id.con_red_package)
            // NotView and Expired show the same expired label, Success shows the claimed label and
            // Late the all-taken label; each of these clears the selected state.
            if (status == "NotView") {
                holder.setVisible(R.id.tv_red_package_status, true)
                    .setText(R.id.tv_red_package_status, "已失效")
                root.isSelected = false
            } else if (status == "Success") {
                holder.setVisible(R.id.tv_red_package_status, true)
                    .setText(R.id.tv_red_package_status, "已领取")
                root.isSelected = false
            } else if (status == "Late") {
                holder.setVisible(R.id.tv_red_package_status, true)
                    .setText(R.id.tv_red_package_status, "已被领完")
                root.isSelected = false
            } else if (status == "Wait") {
                // Only Wait and unrecognised statuses hide the label and mark the root selected,
                // which is the still-open state.
                holder.setGone(R.id.tv_red_package_status, true)
                root.isSelected = true
            } else if (status == "Expired") {
                holder.setVisible(R.id.tv_red_package_status, true)
                    .setText(R.id.tv_red_package_status, "已失效")
                root.isSelected = false
            } else {
                holder.setGone(R.id.tv_red_package_status, true)
                root.isSelected = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like findPosition, but returns the raw data index without the header offset, and -1
     * when the uuid is not in the list.
     */
    fun updateSentStatus(msg: ChatParseMessage): Int {
        val content = msg.content
        val position =
            data.indexOfFirst { it.mUUID == msg.mUUID }
        if (position >= 0) {
            setData(position, msg)
        }
        return position
    }

    override fun convert(holder: BaseViewHolder, item: ChatParseMessage) {
        // Type 2 updates its send-status views and then falls through to the shared binding below.
        // Type 3 binds its own text and returns. Type 1 goes straight to the shared binding.
        when (holder.itemViewType) {
            2 -> {
                val iconFail = holder.getView<ImageView>(R.id.iv_send_fail)
                val progress = holder.getView<ProgressBar>(R.id.send_progress)
                // FAILED shows the fail icon, which is a registered child-click id, SENDING shows
                // the spinner, and SENT hides both.
                when (item.message.sentStatus) {
                    Message.SentStatus.FAILED -> {
                        setVisible(iconFail)
                        setGone(progress)
                    }

                    Message.SentStatus.SENDING -> {
                        setGone(iconFail)
                        setVisible(progress)
                    }

                    Message.SentStatus.SENT -> {
                        setGone(iconFail)
                        setGone(progress)
                    }
                }
            }

            3 -> {
                // 系统消息类型的处理
                val tvContent = holder.getView<DraweeSpanTextView>(R.id.tv_content_system)
                // Background, colour and click listener are reset on every bind because the same
                // holder is reused for different system messages.
                tvContent.setBackgroundResource(R.drawable.bg_message_system_attention_normal_group)
                tvContent.setTextColor(ChatUtils.getColorRes(R.color.black_666))
                tvContent.setOnClickListener(null)
                // Each branch casts content to the bean type that matches msgType.
                when (item.msgType) {
                    "SystemMessage" -> {
                        val tplBean = item.content as TplBean
                        tvContent.setTemplateText(tplBean.preProcess(), "#999999")
                        // A tap anywhere on the text forwards textTouch (empty if null) and
                        // touchValue.
                        tvContent.clickHandler {
                            mSystemMessageClickListener?.onClick(
                                tplBean.textTouch ?: "",
                                (tplBean.touchValue)
                            )
                        }

                    }

                    "IntimateAttention" -> {
                        val bean = item.content as IntimateTouchBean
                        // For NetCall, a tappable 4-character suffix is appended after
                        // bean.content. For 10-character content the link and colour spans cover
                        // indices 10 to 14.
                        if (bean.touchType == "NetCall") {
                            val spannableStringBuilder = SpannableStringBuilder(bean.content + "语音通话")
                            tvContent.isClickable = false
                            // 设置点击事件
                            spannableStringBuilder.setSpan(
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        // 处理语音通话点击事件
                                        mSystemMessageClickListener?.onClick("VoiceCall")
                                        this.log("语音通话")
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        // Only the underline is removed; the link colour comes
                                        // from the ForegroundColorSpan added next.
                                        ds.isUnderlineText = false// 去掉下划线
                                    }
                                },
                                bean.content.length,
                                spannableStringBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            // 设置颜色
                            spannableStringBuilder.setSpan(
                                ForegroundColorSpan(ChatUtils.parseColorSafe("#00AAFF")),
                                bean.content.length,
                                spannableStringBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            // 设置TextView可点击
                            tvContent.movementMethod = LinkMovementMethod.getInstance()
                            // Assigning the builder keeps its spans, so the link stays tappable
                            // through the movement method set just above.
                            tvContent.text = spannableStringBuilder
                        } else {
                            tvContent.text = bean.content
                        }
                    }

                    "RedPacket" -> {
                        // RedPacket system rows read only the content text of the FateMatchBean
                        // and pass it through emoticon parsing.
                        val bean = item.content as FateMatchBean
                        val content = bean.content
                        tvContent.text = EmotionParser.parse(context,content)
                    }

                    "RecallMessage" -> {
                        tvContent.text = item.content as String

                    }

                    else -> {
                        // Any unknown system msgType shows the upgrade prompt instead of being
                        // left blank.
                        tvContent.text = "当前版本不支持该消息类型，请升级版本"
                    }
                }
                // Set after every branch so that clickable template spans in a system message
                // forward their own touchType and touchValue.
                tvContent.setSpanClickListener(object : DraweeSpanTextView.OnSpanClickListener {
                    override fun onSpanClick(touchType: String, touchValue: String) {
                        mSystemMessageClickListener?.onClick(
                            touchType,
                            touchValue
                        )
                    }
                })
                // Returning here skips all sender, time and bubble binding, which the system
                // layout does not use.
                return
            }
        }
        // Colours are applied before the content is filled; the text itself is set later in the
        // msgType switch.
        parseColorToUi(holder, item.msgStyle, item.msgType)
        // The gift award tip starts hidden on every bind; showGiftView shows it again only when
        // tipsInfo is non-null.
        holder.setGone(R.id.dstv_gift_award, true)

        // Profile data comes from the view model's cache for this item, not from the message's own
        // user info.
        val batchItem = ViewModelManager.getChatRoomUserInfoViewModel().getUserInfo(item)
        val itemContent = holder.getView<TextView>(R.id.tv_content)
        holder.getView<PhotoHeadView>(R.id.sdv_header)
            .loadHead(batchItem.headPic + "!160", batchItem.headFrame,40,54,8)
        holder.setText(R.id.tv_nickname, batchItem.nickname)
            .setText(R.id.tv_age, batchItem.age.toString())

        val conAge = holder.getView<ConstraintLayout>(R.id.con_age)
        val userLevel = holder.getView<SimpleDraweeView>(R.id.tv_user_level)
        val tvCity = holder.getView<TextView>(R.id.tv_city)
        val llBadges = holder.getView<LinearLayout>(R.id.ll_badges)
        val tvAge = holder.getView<TextView>(R.id.tv_age)

        var drawable: Drawable? = null

        // 设置用户等级、年龄和背景颜色，然后准备好用于设置TextView的Drawable
        if (batchItem.sex == "Male") {
            // Male senders show their userLevel icon and a blue age; all others show their
            // charmLevel icon and a pink age. A level of 0 or less hides the icon.
            if (batchItem.userLevel <= 0) {
                setGone(userLevel)
            } else setVisible(userLevel)
            conAge.setBackgroundResource(R.drawable.bg_shape_mkf_sex_male)
            ImageLoader2.loadResource(userLevel, IntimateLevelHelper.getUserLevelIcon(batchItem.userLevel))
            holder.setTextColor(R.id.tv_age, ChatUtils.parseColorSafe("#63A9FF"))
            drawable = ChatUtils.getDrawableById(R.mipmap.icon_sex_male)
        } else {
            // Any sex value other than "Male", including an empty one, takes the female styling.
            if (batchItem.charmLevel <= 0) {
                setGone(userLevel)
            } else setVisible(userLevel)
            conAge.setBackgroundResource(R.drawable.bg_shape_mkf_sex_female)
            ImageLoader2.loadResource(userLevel, IntimateLevelHelper.getCharmLevelIcon(batchItem.charmLevel))
            holder.setTextColor(R.id.tv_age, ChatUtils.parseColorSafe("#FF63A4"))
            drawable = ChatUtils.getDrawableById(R.mipmap.icon_sex_female)
        }

        // 为TextView设置左侧的图片
        if (drawable != null) {
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvAge.setCompoundDrawables(drawable, null, null, null)
        } else {
           tvAge.setCompoundDrawables(null, null, null, null)
        }

        // 根据城市信息更新界面
        if (batchItem.city.isEmpty()) {
            // Empty city hides the view so no blank space is left.
            setGone(tvCity)
        } else {
            setVisible(tvCity)
            tvCity.text = batchItem.city
        }

        // 根据徽章信息更新界面
        if (batchItem.badgesPic.isNotEmpty()) {
            setVisible(llBadges)
            NavigationHelper.showBadges(llBadges, batchItem.badgesPic)
        } else {
            setGone(llBadges)
        }

        // Only ranks 1 to 3 get a styled tag; the rank is read here and used below.
        val rank = batchItem.joinFamilyRank
        // 印章
        val seal = holder.getView<SimpleDraweeView>(R.id.sdv_seal)
        // An empty sealPic hides the seal; otherwise it is loaded at 16 dp.
        if (batchItem.sealPic.isEmpty()) {
            setGone(seal)
        } else {
            setVisible(seal)
            ImageLoader2.loadImage(seal, batchItem.sealPic, dp2px(16))
        }
        // 家族角色标签
        val userTypeView = holder.getView<SimpleDraweeView>(R.id.sdv_user_type)
        // 排行标签
        val rankView = holder.getView<View>(R.id.con_rank)
        // The family tag shows only when the sender has a family other than this group. E.g.
        // joinFamilyId 42 with targetId "42" means the same family, so the role icon shows
        // instead; 42 with targetId "7" shows the rank tag.
        if (batchItem.joinFamilyId > 0L && batchItem.joinFamilyId.toString() != item.message.targetId) {
            setVisible(rankView)
            setGone(userTypeView)
            var iconRes = 0
            var bgRes = 0
            var textColor = 0

            // 根据 rank 的值设定对应的资源
            when (rank) {
                // Each of ranks 1 to 3 sets an icon, background and text colour. Any other rank
                // leaves iconRes at 0 and falls to the plain-name tag.
                1 -> {
                    iconRes = R.mipmap.icon_family_rank_1
                    bgRes = R.drawable.bg_rank_list_1
                    textColor = ChatUtils.parseColorSafe("#7D4B01")
                }

                2 -> {
                    iconRes = R.mipmap.icon_family_rank_2
                    bgRes = R.drawable.bg_rank_list_2
                    textColor = ChatUtils.parseColorSafe("#9E3232")
                }

                3 -> {
                    iconRes = R.mipmap.icon_family_rank_3
                    bgRes = R.drawable.bg_rank_list_3
                    textColor = ChatUtils.parseColorSafe("#3441A5")
                }
            }
            // A non-zero iconRes means the rank is 1 to 3, so the styled tag and icon are shown
            // and the plain-name view is hidden.
            if (iconRes > 0) {
                // 加载图片并应用背景色、文本颜色
                holder.setImageResource(R.id.iv_rank, iconRes)
                    .setBackgroundResource(R.id.tv_rank, bgRes)
                    .setText(R.id.tv_rank, batchItem.joinFamilyName)
                    .setTextColor(R.id.tv_rank, textColor)
                    .setVisible(R.id.tv_rank, true)
                    .setVisible(R.id.iv_rank, true)
                    .setGone(R.id.tv_rank_no_rank, true)
            } else {
                // 无排名时只显示名字
                holder.setText(R.id.tv_rank_no_rank, batchItem.joinFamilyName)
                    .setGone(R.id.tv_rank, true)
                    .setGone(R.id.iv_rank, true)
                    .setVisible(R.id.tv_rank_no_rank, true)
            }
        } else {
            // Senders in this group's family, or in none, show their family role picture when they
            // have one.
            setGone(rankView)
            // 设置家族角色图标
            if (batchItem.familyRolePic.isNotEmpty()) {
                setVisible(userTypeView)
                ImageLoader2.loadImage(
                    userTypeView,
                    batchItem.familyRolePic,
                    dp2px(16)
                )
            } else {
                setGone(userTypeView)
            }
        }


        // 重置 viewUnread 状态
        var viewUnread: View? = null
        // The unread dot exists only on received rows. It is hidden on every bind and shown again
        // only for unlistened audio below.
        if (holder.itemViewType == 1) { // 1 是接收消息类型
            viewUnread = holder.getViewOrNull<View>(R.id.view_unread)
            viewUnread?.let { setGone(it) }
        }

        when (item.msgType) {
            "Text" -> {
                showMessageView(holder, "TEXT_MESSAGE").also {
                    showTextContent(item, item.content as String, itemContent)
                }
            }

            "Welcome" -> {
                // Welcome messages always show both reply buttons whatever hasJoin is.
                val bean = item.content as GroupWelcomeBean

                // 显示欢迎消息视图
                showMessageView(holder, "Family_Welcome")

                // 找到并显示欢迎文本内容
                val tvWelcomeContent = holder.getView<TextView>(R.id.tv_welcome_content)
                // The welcome text reuses the mention and emoticon rendering used for chat text.
                showTextContent(item, bean.content, tvWelcomeContent)

                // 找到按钮视图
                val tvWelLeftBtn = holder.getView<TextView>(R.id.tv_wel_left_btn)
                val tvWelRightBtn = holder.getView<TextView>(R.id.tv_wel_right_btn)
                val viewWelBottomLine = holder.getView<View>(R.id.view_wel_bottom_line)

                // Welcome 消息：始终显示两个按钮
                setVisible(tvWelRightBtn)
                // The bottom divider is shown together with the left button so the two-button
                // layout stays consistent.
                setVisible(tvWelLeftBtn)
                setVisible(viewWelBottomLine)

                // 设置按钮文本
                tvWelLeftBtn.text = EmotionParser.parse(context,"[礼物]回礼答谢")
                // Button labels go through EmotionParser so their bracketed codes render the same
                // way as in chat text.
                tvWelRightBtn.text = EmotionParser.parse(context,"[送你花]谢谢欢迎")
            }

            "JoinFamily" -> {
                // JoinFamily uses the same welcome layout as Welcome, but its buttons depend on
                // hasJoin.
                val bean = item.content as GroupJoinMessageBean

                // 显示欢迎消息视图（复用同一布局）
                showMessageView(holder, "Family_Welcome")

                // 找到并显示欢迎文本内容
                val tvWelcomeContent = holder.getView<TextView>(R.id.tv_welcome_content)
                showTextContent(item, bean.content, tvWelcomeContent)

                // 找到按钮视图
                val tvWelLeftBtn = holder.getView<TextView>(R.id.tv_wel_left_btn)
                val tvWelRightBtn = holder.getView<TextView>(R.id.tv_wel_right_btn)
                val viewWelBottomLine = holder.getView<View>(R.id.view_wel_bottom_line)

                // JoinFamily 消息：根据 hasJoin 状态隐藏按钮
                if (hasJoin) {
                    // Once joined, both greeting buttons are shown.
                    setVisible(tvWelRightBtn)
                    setVisible(tvWelLeftBtn)
                    setVisible(viewWelBottomLine)

                    tvWelLeftBtn.text = EmotionParser.parse(context,"[礼物]送礼欢迎")
                    tvWelRightBtn.text = EmotionParser.parse(context,"[鼓掌]欢迎Ta")
                } else {
                    // When not joined, only the right button stays, turned into a plain join
                    // action.
                    setVisible(tvWelRightBtn)
                    setGone(tvWelLeftBtn)
                    setGone(viewWelBottomLine)
                    // Clears any compound drawable that could otherwise show next to the plain
                    // join text.
                    tvWelRightBtn.setCompoundDrawables(null, null, null, null)
                    tvWelRightBtn.text = "我也加入家族"
                }
            }

            // 群红包消息
            "GroupRedPacket" -> {
                // The red-packet block is shown first, then filled from the bean.
                showMessageView(holder, "RED_PACKAGE_VIEW").also {
                    val redPackageBean = item.content as MessageRedPackageBean
                    showRedPackageView(holder, redPackageBean)
                }
            }

            "Audio" -> {
                // Audio content must be a ChatVoiceBean; its duration drives both the label and
                // the spacer width.
                val audioContent = item.content as ChatVoiceBean
                showMessageView(holder, "VOICE_MESSAGE").also {
                    // The label is the duration followed by a double-prime mark.
                    holder.setText(R.id.tv_voice_time, audioContent.duration.toString() + "″")
                    val vieHolder = holder.getView<View>(R.id.view_holder)
                    val layoutParams = vieHolder.layoutParams
                    // Width = mVoicePaddingSpace * duration / 60. If dp2px(121) were 363 px, a
                    // 20-second clip would get 121 px.
                    layoutParams.width =
                        (mVoicePaddingSpace * audioContent.duration / 60).toInt()
                    vieHolder.layoutParams = layoutParams
                    // 只有未播放且消息未读的语音消息才显示未读指示器
                    if (holder.itemViewType == 1 &&
                        !item.receivedStatus.isListened &&
                        !ViewModelManager.getChatRoomUserInfoViewModel().isMessageRead(item.message) &&
                        viewUnread != null) {
                        // The dot needs a received row, a message the IM status has not marked
                        // listened, and a message the view model has not recorded as read; all
                        // three must hold.
                        setVisible(viewUnread)
                    }

                    // 设置语音动画
                    val ivVoiceAnim = holder.getView<ImageView>(R.id.iv_voice_anim)
                    // Only the row whose uuid matches mPlayVoiceUUid animates. Changing
                    // mPlayVoiceUUid takes effect only when the affected rows are rebound.
                    if (item.mUUID == mPlayVoiceUUid) {
                        // 当前正在播放的语音
                        ivVoiceAnim.setImageResource(
                            if (holder.itemViewType == 1) R.drawable.anim_voice_play_other
                            else R.drawable.anim_voice_play_mine
                        )
                        // An AnimationDrawable set as an image does not run by itself; start() has
                        // to be called.
                        val drawable = ivVoiceAnim.drawable
                        if (drawable is AnimationDrawable) {
                            drawable.start() // 启动播放动画
                        }
                    } else {
                        // 非播放状态的默认图片
                        if (holder.itemViewType == 1) {
                            ivVoiceAnim.setImageResource(R.mipmap.anim_voice_other_3)
                        } else {
                            ivVoiceAnim.setImageResource(R.mipmap.anim_voice_mine_3)
                        }
                    }
                }
            }

            "Pic" -> {
                showMessageView(holder, "PIC_MESSAGE").also {
                    when (item.content) {
                        is ChatImageBean -> {
                            val contentBean = item.content
                            // 根据消息方向选择加载本地图片或远程图片
                            if (holder.itemViewType == 1) { // 接收的消息
                                // Received images use the local thumbnail file if it exists,
                                // otherwise the remote URL, scaled to 150x150.
                                if (java.io.File(contentBean.thumUrl).exists()) {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.thumUrl, 150f, 150f
                                    )
                                } else {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.remoteUrl, 150f, 150f
                                    )
                                }
                            } else { // 发送的消息
                                // Sent images prefer the local original file, so the image shows
                                // while or before the upload completes.
                                if (java.io.File(contentBean.localUrl).exists()) {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.localUrl, 150f, 150f
                                    )
                                } else {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.remoteUrl, 150f, 150f
                                    )
                                }
                            }
                        }

                        is SingleInternetMeme -> {
                            val memeBean = item.content
                            // webp is preferred; gif is used only when webp is empty.
                            val url = if (memeBean.thumb.webp.isNotEmpty()) {
                                memeBean.thumb.webp
                            } else {
                                memeBean.thumb.gif
                            }
                            val imageView = holder.getView<SimpleDraweeView>(R.id.sdv_image)

                            // 设置圆角（21=Lollipop 版本号）
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Clips the meme to 10 dp rounded corners; outline clipping needs
                                // API 21, hence the version check.
                                imageView.outlineProvider = RoundOutlineProvider(dpToPxFloat(10))
                                imageView.clipToOutline = true
                            }
                            ImageLoader2.load(imageView, url)
                        }
                    }
                }
            }

            "Gift" -> {
                // Type 2 marks the row as your own, which stops showGiftView from changing the
                // button label.
                val isMine = holder.itemViewType == 2
                showMessageView(holder, "GIFT_VIEW").also {
                    showGiftView(holder, item, isMine)
                }
            }

            "Expression_Image" -> {
                // Expression images follow the same loading rules as Pic.
                showMessageView(holder, "PIC_MESSAGE").also {
                    when (item.content) {
                        is ChatImageBean -> {
                            val contentBean = item.content
                            // 根据消息方向选择加载本地图片或远程图片
                            if (holder.itemViewType == 1) { // 接收的消息
                                if (java.io.File(contentBean.thumUrl).exists()) {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.thumUrl, 150f, 150f
                                    )
                                } else {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.remoteUrl, 150f, 150f
                                    )
                                }
                            } else { // 发送的消息
                                if (java.io.File(contentBean.localUrl).exists()) {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.localUrl, 150f, 150f
                                    )
                                } else {
                                    ImageLoader2.loadScaled(
                                        holder.getView(R.id.sdv_image),
                                        contentBean.remoteUrl, 150f, 150f
                                    )
                                }
                            }
                        }

                        is SingleInternetMeme -> {
                            val memeBean = item.content
                            val url = if (memeBean.thumb.webp.isNotEmpty()) {
                                memeBean.thumb.webp
                            } else {
                                memeBean.thumb.gif
                            }
                            val imageView = holder.getView<SimpleDraweeView>(R.id.sdv_image)

                            // 设置圆角（21=Lollipop 版本号）
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                imageView.outlineProvider = RoundOutlineProvider(dpToPxFloat(10))
                                imageView.clipToOutline = true
                            }
                            ImageLoader2.load(imageView, url)
                        }
                    }
                }
            }

            "Expression_Animation" -> {
                val bean = item.content as ExpressionAnimationBean
                showMessageView(holder, "PIC_MESSAGE")
                val image = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                // Captured before the flag is set below, so this bind still sees the value from
                // before.
                var played = bean.played
                val position = holder.layoutPosition
                // The expression name is mapped to a drawable id; only the shaizi and caiquan
                // icons have animations, and other names get no animation.
                when (EmotionParser.getEmotionRes(bean.name)) {
                    R.drawable.icon_shaizi -> {
                        showShaiziAnimation(item.message, image, bean.result, played, position)
                    }
                    R.drawable.icon_caiquan -> {
                        showGuessAnimation(item.message, image, bean.result, played, position)
                    }
                }
                // Marked played after starting, so later binds of this item show the static
                // result. The flag lives only on the in-memory bean.
                bean.played = true
            }

            else -> {
                // Unknown message types show the upgrade prompt in the text block.
                showMessageView(holder, "TEXT_MESSAGE").also {
                    itemContent.text =
                        "当前版本不支持该消息类型，请升级版本"
                }
            }
        }

        // Data index of the previous row: adapter position minus headers minus 1. E.g. adapter
        // position 5 with one header gives 3.
        val preDataIndex = holder.adapterPosition - headerLayoutCount - 1
        if (IntentUtils.isValidIndex(preDataIndex, data)) {
            val preDataMessage: ChatParseMessage = data.get(preDataIndex)
            // Rows sent within 2 minutes (120000 ms) of the previous row hide the time and show
            // the view_top spacer; abs makes the check work in either order. The first row and
            // invalid positions always show the time.
            if (abs(item.sentTime - preDataMessage.sentTime) < 120 * 1000) {
                holder.setGone(R.id.view_top, false)
                holder.setGone(R.id.group, true)
            } else {
                holder.setGone(R.id.view_top, true)
                holder.setGone(R.id.group, false)
                holder.setText(
                    R.id.tv_time, TimeFormatter.formatTime(
                        item.sentTime,
                        TimeFormatter.getDefaultFormat()
                    )
                )
            }
        } else {
            holder.setGone(R.id.view_top, true)
            holder.setGone(R.id.group, false)
            holder.setText(
                R.id.tv_time, TimeFormatter.formatTime(
                    item.sentTime,
                    TimeFormatter.getDefaultFormat()
                )
            )
        }

        // fl_content is the bubble container whose background and padding are chosen below.
        val viewBubble = holder.getView<View>(R.id.fl_content)
        val sdvBubble = holder.getView<SimpleDraweeView>(R.id.sdv_bubble_ani)

        // 获取气泡背景配置
        val bgImage = item.msgStyle?.bg?.let { msgStyle ->
            when (item.msgDisplayType) {
                // The style's bg name gets a side suffix, e.g. bg "star" gives "star_left_9.png"
                // for received rows. Other display types get "", which makes setBubbleBackground
                // use its fallback.
                1 -> "${msgStyle}_left_9.png"
                2 -> "${msgStyle}_right_9.png"
                else -> ""
            }
        } ?: ""

        // 根据消息类型设置背景
        var needSetUnite = false
        // Only Text and the else types set needSetUnite, so only they can show the animated
        // bubble.
        when (item.msgType) {
            "Expression_Image", "Pic", "Expression_Animation" -> {
                // Image-like messages have no bubble and zero padding, so the picture fills the
                // container.
                viewBubble.setBackgroundResource(0)
                viewBubble.setPadding(0, 0, 0, 0)
            }
            "Text" -> {
                      val contentText = item.content as String
                      // Emoji-only text is drawn bare like an image, with no bubble.
                      if (EmotionParser.isEmojiOnly(context, contentText)) {
                          viewBubble.setBackgroundResource(0)
                          viewBubble.setPadding(0, 0, 0, 0)
                          // 对于纯表情，不调用 setBubbleBackground，needSetUnite 保持 false
                      } else {
                          // 这是文本消息，需要设置背景
                          needSetUnite = true // Set flag to true for general background logic below
                          // Received rows fall back to the left bubble and all others to the right
                          // bubble when the style image is missing.
                          if (item.msgDisplayType == 1) { // Incoming
                              ImageLoader2.setBubbleBackground(viewBubble, bgImage, context, R.mipmap.bg_chat_room_left)
                          } else { // Outgoing or other
                              ImageLoader2.setBubbleBackground(viewBubble, bgImage, context, R.mipmap.bg_chat_room_right)
                          }
                      }
                  }
            "GroupRedPacket" -> {
                val content = item.content as MessageRedPackageBean
                // Uses the same view-model status as showRedPackageView. Finished packets get the
                // normal background; Wait and unknown statuses get the light one.
                val status = ViewModelManager.getChatRoomUserInfoViewModel().getRedPacketStatus(content.redId)
                when (status) {
                    "NotView",  // 无效/已失效
                    "Success",  // 自己已领取
                    "Late",     // 领完了
                    "Expired"   // 过期
                         -> {
                        if (item.msgDisplayType == 1) {
                            viewBubble.setBackgroundResource(R.mipmap.bg_chat_red_packet_left_normal)
                        } else {
                            viewBubble.setBackgroundResource(R.mipmap.bg_chat_red_packet_right_normal)
                        }
                    }
                    else -> { // 对于 "Wait" 或其他所有情况
                        if (item.msgDisplayType == 1) {
                            viewBubble.setBackgroundResource(R.mipmap.bg_chat_red_packet_left_light)
                        } else {
                            viewBubble.setBackgroundResource(R.mipmap.bg_chat_red_packet_right_light)
                        }
                    }
                }
                // 对于红包，不调用 setBubbleBackground，needSetUnite 保持 false
            }
            else -> { // Other types (VOICE, GIFT, etc.)
                      // Voice, gift and welcome types get the styled bubble, like text does.
                      needSetUnite = true // Set flag to true
                      if (item.msgDisplayType == 1) {
                          ImageLoader2.setBubbleBackground(viewBubble, bgImage, context, R.mipmap.bg_chat_room_left)
                      } else {
                          ImageLoader2.setBubbleBackground(viewBubble, bgImage, context, R.mipmap.bg_chat_room_right)
                      }
                  }
        }

        // 仅当 needSetUnite 为 true 时（即背景被正确设置了），才加载气泡动画
        if (needSetUnite && item.msgStyle?.dynamicUrl?.isNotEmpty() == true) {
            // The animated bubble needs both a set bubble background and a non-empty dynamicUrl;
            // otherwise it is hidden so a recycled row does not keep an old animation.
            setVisible(sdvBubble)
            if (item.msgDisplayType == 1) {
                // The side suffix is appended to dynamicUrl and the result is loaded at 35x29.
                sdvBubble.loadScaledImage(item.msgStyle?.dynamicUrl + "_left.webp", 35f, 29f)
            } else {
                sdvBubble.loadScaledImage(item.msgStyle?.dynamicUrl + "_right.webp", 35f, 29f)
            }
        } else {
            // 如果不需要设置背景，也不需要显示动画
            setGone(sdvBubble)
        }
    }
}
