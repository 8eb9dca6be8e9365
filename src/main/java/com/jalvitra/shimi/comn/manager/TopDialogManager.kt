/*
 * Turns incoming chat messages, push payloads and call invitations into top-of-screen banners and
 * call prompts. When the app is in the foreground it uses in-app dialog fragments; otherwise it
 * draws system overlay windows when overlay permission is granted. showMessageDialog filters each
 * message, then either passes call invites to showCallMatchDialog or builds a TopPushCommonBean
 * for showCommonTopDialog. The remindShow and inChat flags suppress message banners. The
 * mMsgDialogs list is maintained through addDialog/removeDialog and trimmed by
 * checkShouldCloseDialog. Overlay views are removed by a click, a timer or a call-state callback,
 * and each removal is guarded by isAttachedToWindow so a second removal attempt does nothing.
 */
package com.jalvitra.shimi.comn.manager

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.dialog.CustomDialogFragment
import com.jalvitra.shimi.comn.bean.beans.ChatInviteBean
import com.jalvitra.shimi.comn.bean.beans.FateMatchBean
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.beans.NetCallMatchInviteBean
import com.jalvitra.shimi.comn.bean.beans.SysMsgBean
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm2
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TopPushCommonBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onTouch
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.ui.dialog.CallDialog
import com.jalvitra.shimi.comn.ui.dialog.TopMessageDialog
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.device.VibrateHelper
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.AnonymousVoiceViewModel
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import io.rong.imlib.model.Message
import java.util.logging.Logger
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jalvitra.shimi.comn.utils.SharedPrefs

object TopDialogManager {

    /**
     * Banner dialogs registered through addDialog and removed through removeDialog;
     * checkShouldCloseDialog reads this list to decide how many banners to dismiss.
     */
    private val mMsgDialogs = ArrayList<TopMessageDialog>()
    val logger: Logger = LogUtils.getLogger("TopDialogManager")


    // 表示当前是否有弹窗显示
    var remindShow = false
    /**
     * The observer body is empty, so this behaves as a plain flag; while it is true,
     * showMessageDialog shows no chat banner.
     */
    var inChat by Delegates.observable(false) { property, oldValue, newValue -> }

    /**
     * Called just before a new TopMessageDialog is shown, while the new one is not yet in the
     * list. The threshold is more than 11 tracked dialogs; for example, with 12 entries dismiss is
     * called on the entries at indexes 0 to 4, the oldest added, and indexes 5 to 11 are left
     * alone.
     */
    private fun checkShouldCloseDialog() {
        logger.info("mMsgDialogs=" + mMsgDialogs.size)
        if (mMsgDialogs.size > 11) {
            var index = 0
            while (index < mMsgDialogs.size) {
                val dialogFragment = mMsgDialogs[index]
                if (index < 5) dialogFragment.dismiss()
                index++
            }
        }
    }

    /*** 显示弹窗 ***/
    fun showMessageDialog(msg: ChatParseMessage) {
        // Messages the current user sent never produce a banner or call prompt.
        if (msg.messageDirection == Message.MessageDirection.SEND) {
            return
        }
        val userInfo = msg.userInfo
        // During a phone call or while anonymous voice is online, nothing is shown and the message
        // is only logged.
        if (PhoneCallViewModel.isInCall() || AnonymousVoiceViewModel.isVoiceOnline()) {
            logger.info("当前正在通话中 不执行弹窗")
        } else {
            if (msg.msgType == "MessageInvite") {
                // For the "MessageInvite" type, the content is treated as a ChatInviteBean.
                val inviteBean = msg.content as ChatInviteBean
                if (inviteBean.inviteType == "VideoCall" || inviteBean.inviteType == "VoiceCall") {
                    val touchType =
                        if (inviteBean.inviteType.isNotEmpty()) inviteBean.inviteType else inviteBean.touchType

                    // Maps the invite type to the call type used by the match dialog: "VoiceCall"
                    // becomes "Voice" and "VideoCall" becomes "Video"; any other value returns
                    // without showing anything.
                    val callType = when (touchType) {
                        "VoiceCall" -> "Voice"
                        "VideoCall" -> "Video"
                        else -> null
                    } ?: return

                    val content = inviteBean.content
                    val id = userInfo.sender.userId
                    val nickname = userInfo.sender.nickname
                    val headPic = userInfo.sender.headPic
                    // A call invite is shown as the swipe/tap match prompt with source "Invite",
                    // built from the sender's id, nickname and avatar.
                    showCallMatchDialog(
                        NetCallMatchInviteBean(
                            callType = callType,
                            content = content,
                            friendHeadPic = headPic,
                            friendId = id,
                            friendNickname = nickname
                        ),
                        "Invite"
                    )
                    // Returning here stops a call invite from also appearing as a text banner.
                    // Invites of other types fall through and appear as "[邀请]".
                    return
                }
            }
            // While inChat or remindShow is set, no chat or system banner is shown.
            if (!inChat && !remindShow) {
                val targetId = msg.targetId
                // Friend, praise and comment notice senders never get a banner, and neither do
                // messages flagged as simulate.
                if (targetId != "friendNoticeSender" && targetId != "praiseNoticeSender" &&
                    targetId != "commentNoticeSender" && !msg.simulate
                ) {
                    // Reads the in-app notification switch; a missing key defaults to true, so
                    // banners are on until the user turns them off.
                    if (!MmkvStore.mmKV.decodeBool("INNER_NOTIFY_MESSAGE", true)) {
                        return
                    }
                    // 超过两分钟的消息不再弹出
                    if (System.currentTimeMillis() - msg.sentTime > 120000) {
                        return
                    }
                    if (targetId == "systemNoticeSender") {
                        // as? yields null for content that is not a SysMsgBean, and the method
                        // then returns without a banner.
                        val sysBean = msg.content as? SysMsgBean ?: return
                        // Maps the system message onto the common banner. An empty touchType falls
                        // back to "SystemNotice" so a click still has a jump type, and the button
                        // text is fixed to "查看".
                        val topPushCommonBean = TopPushCommonBean(
                            sysBean.pic,
                            sysBean.icon,
                            sysBean.subTitle,
                            sysBean.body,
                            if (sysBean.touchType.isNotEmpty()) sysBean.touchType else "SystemNotice",
                            sysBean.touchValue,
                            "查看"
                        )
                        showCommonTopDialog(topPushCommonBean)
                    } else {
                        // A targetId found in SessionStore.tags gets no banner.
                        if (SessionStore.tags.contains(targetId)) {
                            return
                        }

                        // Private-chat banners take their title and avatar from the sender.
                        val title = msg.userInfo.sender.nickname
                        val headPic = msg.userInfo.sender.headPic
                        // 设定内容
                        val content = when (msg.msgType) {
                            "MessageInvite" -> "[邀请]"
                            "Pic" -> "[图片]"
                            "Gift" -> "[赠送礼物]"
                            "Text" -> msg.content as String
                            "Audio" -> "[语音]"
                            "Expression_Animation" -> "[表情]"
                            "SendRoom" -> "[传送门]"
                            else -> "你收到一条新消息"
                        }
                        // touchValue carries the conversation targetId. The overlay click handler
                        // in showCommonTopDialog turns this value back into a user id or an IM id.
                        val topPushCommonBean = TopPushCommonBean(
                            pic = headPic,
                            title = title,
                            content = content,
                            touchType = "PrivateChat",
                            touchValue = msg.targetId,
                            touchText = "回复"
                        )
                        showCommonTopDialog(topPushCommonBean)
                    }
                }
            }
        }
    }

    /**
     * 显示弹窗
     */
    fun showCommonTopDialog(bean: TopPushCommonBean) {
        // A non-empty "TeenagerPw" value blocks every common banner, in both foreground and
        // background.
        val password = SharedPrefs.loadString("TeenagerPw", "")
        if (password.length > 0) return

        // In the foreground the banner is an in-app TopMessageDialog fragment; otherwise it
        // becomes a system overlay window.
        if (CommonInit.instance.isForeground) {
            val topMessageDialog = TopMessageDialog.newInstance(bean)
            val currentActivity = CommonInit.instance.currentActivity

            // If the current activity is not an AppCompatActivity there is no
            // supportFragmentManager, so nothing is shown.
            if (currentActivity is AppCompatActivity) {
                // Trims older banners before the new one is added on top.
                checkShouldCloseDialog()
                topMessageDialog.show(
                    currentActivity.supportFragmentManager,
                    topMessageDialog.javaClass.name
                )
            }
        } else {
            // 应用外消息通知开关
            if (!MmkvStore.mmKV.decodeBool("OUTER_NOTIFY_MESSAGE", true)) {
                return
            }
            // Without overlay permission, a background banner is silently skipped.
            if (PermissionRequester.canDrawOverlays(CommonInit.instance.context)) {
                // 获取WindowManager
                val windowManager =
                    CommonInit.instance.context.getSystemService(Context.WINDOW_SERVICE) as? android.view.WindowManager
                        ?: return
                val layoutInflater =
                    CommonInit.instance.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                        ?: return
                // Inflated with a null parent because the view becomes the root of its own window.
                val inflate = layoutInflater.inflate(R.layout.dialog_top_message, null)
                    inflate.findViewById<SimpleDraweeView>(R.id.sdv_header)
                        .loadScaledImage(bean.pic, 50f, 50f)

                    // With an empty icon the small tag view is hidden; otherwise it is shown and
                    // loaded.
                    if (bean.icon.isEmpty()) {
                        inflate.findViewById<SimpleDraweeView>(R.id.sdv_small_tag).setGone()
                    } else {
                        inflate.findViewById<SimpleDraweeView>(R.id.sdv_small_tag).setVisible()
                        inflate.findViewById<SimpleDraweeView>(R.id.sdv_small_tag)
                            .loadImage(bean.icon)
                    }

                    inflate.findViewById<TextView>(R.id.tv_title).text =
                        bean.title
                    inflate.findViewById<TextView>(R.id.tv_content).text =
                        bean.content
                    inflate.findViewById<TextView>(R.id.tv_reply).text =
                        bean.touchText
                    inflate.findViewById<TextView>(R.id.tv_reply)
                        .setVisible()
                    // The whole banner is clickable; after navigating, the handler removes the
                    // overlay.
                    inflate.clickHandler {
                        when (bean.touchType) {
                            "PrivateChat" -> {
                                var userID: Long = 0
                                var imUserID: String? = null
                                // A touchValue containing "_" is passed on as the IM user id, with
                                // userID left at 0. Otherwise it is parsed as a numeric id, so
                                // "10086" gives userID 10086 and imUserID null.
                                if (bean.touchValue.contains("_")) {
                                    imUserID = bean.touchValue
                                } else {
                                    // A non-numeric value leaves the click handler early, with no
                                    // navigation and no removal; the 5 s timer still removes the
                                    // view.
                                    userID = bean.touchValue.toLongOrNull() ?: return@clickHandler
                                }
                                val extra = Bundle()
                                extra.putLong("TargetUserId", userID)
                                extra.putString(
                                    "ImUserId",
                                    imUserID
                                )
                                extra.putString("NICKNAME", bean.title)
                                extra.putString(
                                    "HeaderPic",
                                    bean.pic
                                )
                                extra.putBoolean(
                                    IntentParamKey.EXTRA_FLAG_GO_HOME.name,
                                    true
                                )

                                // Both ids, the nickname and the avatar are passed so the
                                // conversation screen can open without a prior lookup.
                                ARouter.getInstance()
                                    .build("/message/activity/PrivateConversationActivity")
                                    .with(extra)
                                    .navigation()
                            }
                            else -> {
                                // Every other touch type is handed to NavigationHelper, with
                                // goHome set to true as in the private-chat branch.
                                NavigationHelper.handleTouchJump(
                                    bean.touchType,
                                    bean.touchValue,
                                    goHome = true,
                                )
                            }
                        }
                        // The view may already be gone because the 5 s timer ran first; the
                        // attached check keeps a second removeView from being attempted.
                        if (inflate.isAttachedToWindow) {
                            windowManager.removeView(inflate)
                        }
                    }
                // 配置WindowManager参数
                val layoutParams =
                    android.view.WindowManager.LayoutParams()
                // From Android O on, app overlay windows must use TYPE_APPLICATION_OVERLAY; older
                // versions use TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type =
                        android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    layoutParams.type =
                        android.view.WindowManager.LayoutParams.TYPE_PHONE
                }
                // FLAG_NOT_FOCUSABLE keeps key input and focus with the app underneath, so the
                // banner does not steal the keyboard or back key.
                layoutParams.flags =
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                            android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                layoutParams.gravity = Gravity.TOP
                layoutParams.format = PixelFormat.RGBA_8888

                layoutParams.width =
                    android.view.WindowManager.LayoutParams.MATCH_PARENT // 使用 MATCH_PARENT 以显示在屏幕顶部
                // A fixed 90 dp height, converted to pixels, across the full width at the top.
                layoutParams.height =
                    dp2px(90)
                layoutParams.dimAmount = 0.0f // 无背景变暗
                layoutParams.windowAnimations = R.style.dialog_top_top_style
                // Adding the view needs the overlay permission checked above.
                windowManager.addView(
                    inflate,
                    layoutParams
                )
                // 添加延时删除悬浮窗逻辑
                inflate.postDelayed({
                    // Runs 5000 ms after the view is added. If a click has already removed the
                    // view, the attached check skips the removal.
                    if (inflate.isAttachedToWindow) {
                        windowManager.removeView(inflate)
                    }
                }, 5000)

            }
        }

    }

    /**
     * 显示弹窗
     */
    fun showCallDialog(call: NetCallBean) {
        // Foreground calls use the in-app CallDialog through GlobalDialogManager, passing the
        // phone-call activity's class name in a list; background calls go to the overlay path.
        if (CommonInit.instance.isForeground) {
            val callDialog = CallDialog.newInstance(call)
            GlobalDialogManager.show(callDialog, listOf("com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity"))
        } else {
            showCallDialogOuter(call)
        }

    }

    /**
     * Shows an incoming-call card as a centered overlay window. Unlike the banner it has no timer,
     * so it stays until the call closes or a button removes it.
     */
    private fun showCallDialogOuter(info: NetCallBean) {
        if (PermissionRequester.canDrawOverlays(CommonInit.instance.context)) {
            // The same PhoneCallViewModel instance is used by the state listener and by both
            // buttons, so they all see the same call state.
            val viewModel = ViewModelManager.getPhoneCallViewModel()
            // 获取WindowManager
            val windowManager =
                CommonInit.instance.context.getSystemService(Context.WINDOW_SERVICE) as? android.view.WindowManager
                    ?: return
            val layoutInflater =
                CommonInit.instance.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                    ?: return
            val inflate = layoutInflater.inflate(R.layout.dialog_call, null)
            // The listener removes the card when the call state becomes "CALL_CLOSE", for example
            // when the caller hangs up. It clears itself first so later state changes no longer
            // touch the window.
            viewModel.setStateListener { state, _ ->
                //当通话正常挂了则可在此移除
                if (state == "CALL_CLOSE") {
                    viewModel.setStateListener(null)
                    if (inflate.isAttachedToWindow) {
                        windowManager.removeView(inflate)
                    }
                }
            }

            // 设置内容
            val sdvCallHeader = inflate.findViewById<SimpleDraweeView>(R.id.sdv_call_header)

            // The avatar is loaded at 120×120, larger than the 50×50 used on banners.
            sdvCallHeader.loadScaledImage(info.callerInfo.headPic, 120f, 120f)
            inflate.findViewById<TextView>(R.id.tv_call_nickname).text = info.callerInfo.nickname
            // "Video" picks the video text and animation; every other callType, not only "Voice",
            // uses the voice variant.
            if (info.callType == "Video") {
                inflate.findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你视频通话..."
                inflate.findViewById<LottieAnimationView>(R.id.lottie_call_action_ani)
                    .setAnimation("json/ani_call_video_big.json")
                // Order of precedence: a positive beans price is shown first, then a discount
                // name, and otherwise the tip is hidden. For example, beans = 30 on a video call
                // shows "视频聊天30金币/分钟" and ignores discountName.
                if (info.beans > 0) {
                    inflate.findViewById<TextView>(R.id.tv_price_tips).text = "视频聊天${info.beans}金币/分钟"
                    inflate.findViewById<TextView>(R.id.tv_price_tips).setVisible()
                } else if (info.discountName.isNotEmpty()) {
                    inflate.findViewById<TextView>(R.id.tv_price_tips).text = "(对方正在使用${info.discountName})"
                    inflate.findViewById<TextView>(R.id.tv_price_tips).setVisible()
                } else {
                    inflate.findViewById<TextView>(R.id.tv_price_tips).setGone()
                }
            } else {
                inflate.findViewById<TextView>(R.id.tv_call_tips).text = "正在邀请你语音通话..."
                inflate.findViewById<LottieAnimationView>(R.id.lottie_call_action_ani)
                    .setAnimation("json/ani_call_voice_big.json")
                if (info.beans > 0) {
                    inflate.findViewById<TextView>(R.id.tv_price_tips).text = "语音聊天${info.beans}金币/分钟"
                    inflate.findViewById<TextView>(R.id.tv_price_tips).setVisible()
                } else if (info.discountName.isNotEmpty()) {
                    inflate.findViewById<TextView>(R.id.tv_price_tips).text = "(对方正在使用${info.discountName})"
                    inflate.findViewById<TextView>(R.id.tv_price_tips).setVisible()
                } else {
                    inflate.findViewById<TextView>(R.id.tv_price_tips).setGone()
                }
            }

            // Declining ends the call through the view model and dismisses the global dialogs.
            // This handler does not remove the overlay itself.
            inflate.findViewById<LinearLayout>(R.id.ll_close).clickHandler {
                viewModel.endCall()
                GlobalDialogManager.dismissAll()
            }
            inflate.findViewById<LinearLayout>(R.id.ll_receive).clickHandler {
                // Accepting only acts when the view model reports the "CALLED" role; in that case
                // it opens the call screen and removes the card. In any other role the tap does
                // nothing.
                if (viewModel.getCallRole() == "CALLED") {
                    //接听
                    val bun = Bundle()
                    bun.putString("TYPE", "CALLED")
                    bun.putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, true)
                    ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").with(bun)
                        .navigation()
                    if (inflate.isAttachedToWindow) {
                        windowManager.removeView(inflate)
                    }
                }
            }
            // The small close icon reuses the decline handler through performClick, so both
            // controls behave the same.
            inflate.findViewById<ImageView>(R.id.ivClose).clickHandler {
                inflate.findViewById<LinearLayout>(R.id.ll_close).performClick()
            }


            // 配置WindowManager参数
            val layoutParams =
                android.view.WindowManager.LayoutParams()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                layoutParams.type = android.view.WindowManager.LayoutParams.TYPE_PHONE
            }
            layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM

            // The card is centered; its width is the screen width minus 40 dp. For example, on a
            // 1080 px screen at 3 px per dp this is 1080 − 120 = 960 px, leaving 20 dp on each
            // side.
            layoutParams.gravity = Gravity.CENTER
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.windowAnimations = R.style.dialog_center_open_ani
            layoutParams.width = (ScreenUtils2.getScreenWidth() - dp2px(40))
            layoutParams.height =
                android.view.WindowManager.LayoutParams.WRAP_CONTENT // 使用 WRAP_CONTENT 以根据子view大小决定高度
            // The height is WRAP_CONTENT, so the window follows the card's content.
            windowManager.addView(
                inflate,
                layoutParams
            )
        } else {
            //无悬浮窗权限时使用应用内弹窗
            val callDialog = CallDialog.newInstance(info)
            // Without overlay permission, the in-app dialog is used as a fallback even though the
            // app is not in the foreground.
            GlobalDialogManager.show(callDialog, listOf("com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity"))
        }
    }

    /**
     * Shows a top call-match prompt: tap to start the call, swipe up to accept the invite and
     * close. callSourceType is passed on to the call screen.
     */
    fun showCallMatchDialog(
        call: NetCallMatchInviteBean,
        callSourceType: String
    ) {
        // The Msg_Vibrate preference defaults to true; VibrateHelper is called with 200 before the
        // dialog is built.
        if (SharedPrefs.loadBoolean("Msg_Vibrate", true)) {
            VibrateHelper.vibrate(200, CommonInit.instance.context)
        }

        // Runs on the main thread because the dialog is shown from here; only the network lookup
        // moves to IO.
        GlobalScope.launch(Dispatchers.Main) {
            var realFriendId = call.friendId
            // When an IM user id is present, the numeric friend id is looked up on the IO
            // dispatcher and replaces call.friendId.
            if (call.imUserId.isNotEmpty()) {
                // Any failure of the lookup is swallowed, and realFriendId keeps call.friendId.
                runCatching {
                    val data = withContext(Dispatchers.IO) {
                        ApiClient.createService(SocialApi::class.java)
                            .fetchChatUser(FriendIdForm2(imUserId = call.imUserId))
                            .unwrapRoot()
                    }
                    realFriendId = data.userId
                }
            }

            // The builder takes the layout, a window setup lambda and a content binding lambda;
            // the content lambda captures realFriendId as resolved above.
            val dialogFragment = CustomDialogFragment.create(CustomDialogFragment.FDBuilder(
                { R.layout.dialog_top_video_match },
                { dialog ->
                    dialog.setDialogPosition(gravity = Gravity.TOP, offsetY = 90)
                    val window = dialog.dialog?.window
                    if (window != null) {
                        // Assigning flags replaces the whole flag set with FLAG_NOT_FOCUSABLE;
                        // dimming is then cleared so the screen underneath is not darkened.
                        window.attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    }
                },
                { dialog, root ->
                    root.findViewById<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(
                        call.friendHeadPic,
                        60f,
                        60f
                    )
                    root.findViewById<TextView>(R.id.tv_nickname).text =
                        call.friendNickname
                    val content = call.content
                    root.findViewById<TextView>(R.id.tv_content).text = content
                    if (call.callType == "Video") {
                        root.findViewById<TextView>(R.id.tv_action_call).text = "发起视频"
                        root.findViewById<LottieAnimationView>(R.id.lottie_call_match_action_ani)
                            .setAnimation("json/ani_call_video_mid.json")
                    } else {
                        root.findViewById<TextView>(R.id.tv_action_call).text = "发起语音"
                        root.findViewById<LottieAnimationView>(R.id.lottie_call_match_action_ani)
                            .setAnimation("json/ani_call_voice_mid.json")
                    }
                    val ivFreeTag = root.findViewById<ImageView>(R.id.iv_free_tag)
                    // iv_free_tag is shown only when freeTime is true.
                    if (call.freeTime) {
                        ivFreeTag.setVisible()
                    } else {
                        ivFreeTag.setGone()
                    }
                    val gestureDetectorCompat = GestureDetectorCompat(
                        root.context,
                        object : GestureDetector.SimpleOnGestureListener() {
                            // One gesture can produce many scroll or fling callbacks. This flag
                            // makes sure acceptCall and dismiss run at most once per dialog.
                            private var dismissed = false
                            private fun dismissOnce() {
                                if (!dismissed) {
                                    dismissed = true
                                    // acceptCall is called only when the invite has an id; with an
                                    // empty inviteId the swipe just closes the dialog.
                                    if (call.inviteId.isNotEmpty()) {
                                        ViewModelManager.getPhoneCallViewModel().acceptCall(
                                            call.inviteId,
                                            realFriendId
                                        )
                                    }
                                    dialog.dismiss()
                                }
                            }

                            override fun onFling(
                                e1: MotionEvent?,
                                e2: MotionEvent?,
                                velocityX: Float,
                                velocityY: Float
                            ): Boolean {
                                logger.info("velocityX=$velocityX  velocityY=$velocityY")
                                // A negative velocityY means an upward fling.
                                if (velocityY < 0) {
                                    dismissOnce()
                                }
                                return super.onFling(e1, e2, velocityX, velocityY)
                            }

                            override fun onScroll(
                                e1: MotionEvent?,
                                e2: MotionEvent?,
                                distanceX: Float,
                                distanceY: Float
                            ): Boolean {
                                logger.info("distanceX=$distanceX  distanceY=$distanceY")
                                // distanceY is the previous Y minus the current Y, so a value
                                // above 10 means the finger moved up by more than 10 px since the
                                // last scroll event.
                                if (distanceY > 10) {
                                    dismissOnce()
                                }
                                return super.onScroll(e1, e2, distanceX, distanceY)
                            }

                            // A tap opens the call screen in the "CALLING" role. The call type,
                            // source, resolved user id and invite id are passed in the bundle.
                            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                                val bundle = Bundle()
                                bundle.putString(
                                    "TYPE",
                                    "CALLING"
                                )
                                bundle.putString("call_type", call.callType)
                                bundle.putString("call_source_type", callSourceType)
                                bundle.putLong("UserId", realFriendId)
                                bundle.putString("call_invite_id", call.inviteId)
                                // The named activity is finished before the call screen opens.
                                ActivityStack.instance.finishActivity("com.video.musicvideo.ui.RecordMusicVideoActivity")
                                // Navigation waits 1000 ms after the finish request; the dialog is
                                // dismissed right away.
                                root.postDelayed({
                                    ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity")
                                        .with(bundle)
                                        .navigation()
                                }, 1000)
                                dialog.dismiss()
                                return super.onSingleTapConfirmed(e)
                            }

                            // Returning true for the down event lets the touch listener claim the
                            // gesture, so the later move and up events reach the detector.
                            override fun onDown(e: MotionEvent?): Boolean {
                                return true
                            }
                        })
                    // Every touch on the root is forwarded to the gesture detector, and its result
                    // becomes the listener's return value.
                    root.onTouch { _, event ->
                        gestureDetectorCompat.onTouchEvent(event)
                    }
                    // With no interaction, the prompt closes itself after 10000 ms without
                    // accepting the call.
                    root.postDelayed({ dialog.dismiss() }, 10000)
                }
            ))
            // The dialog is only shown when the current activity is an AppCompatActivity;
            // otherwise the built fragment is dropped.
            val currentActivity = CommonInit.instance.currentActivity

            if (currentActivity is AppCompatActivity) {
                dialogFragment.show(
                    currentActivity.supportFragmentManager,
                    dialogFragment.javaClass.name
                )
            }
        }
    }

    /**
     * Shows a top banner with two avatars side by side; it dismisses itself after 5000 ms.
     */
    private fun showHeartbeat(headPic1: String, headPic2: String) {
        val appCompatActivity = CommonInit.instance.currentActivity
        // The INNER_NOTIFY_HEART switch defaults to true when unset; when it is off, nothing is
        // built.
        if (!MmkvStore.mmKV.decodeBool("INNER_NOTIFY_HEART", true)) {
            return
        }
        val dialogFragment = CustomDialogFragment.create(CustomDialogFragment.FDBuilder(
            { R.layout.dialog_top_heart },
            { dialog ->
                dialog.setDialogPosition(gravity = Gravity.TOP, offsetY = 148)
                val window = dialog.dialog?.window
                if (window != null) {
                    window.attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                }
            },
            { dialog, root ->
                root.findViewById<SimpleDraweeView>(R.id.sdv_header_01)
                    .loadScaledImage(headPic1, 50f, 50f)
                root.findViewById<SimpleDraweeView>(R.id.sdv_header_02)
                    .loadScaledImage(headPic2, 50f, 50f)
                root.clickHandler {

                }
                root.postDelayed({ dialog.dismiss() }, 5000)
            }
        ))
        // As with the other fragments, nothing is shown unless the current activity is an
        // AppCompatActivity.
        if (appCompatActivity is AppCompatActivity) {
            dialogFragment.show(
                appCompatActivity.supportFragmentManager,
                dialogFragment.javaClass.name
            )
        }
    }

    /**
     * Registers a banner so checkShouldCloseDialog can count it; the list changes only through
     * this method and removeDialog.
     */
    fun addDialog(dialogFragment: TopMessageDialog) {
        mMsgDialogs.add(dialogFragment)
    }

    /**
     * Unregisters a banner; a dialog that is not in the list leaves the list unchanged.
     */
    fun removeDialog(dialogFragment: TopMessageDialog) {
        mMsgDialogs.remove(dialogFragment)
    }

    /**
     * Shows a top invite for anonymous voice. While it is up, remindShow is true, which blocks
     * showMessageDialog banners.
     */
    fun showAnonymousVoiceDialog(inviteUserId: Long, pushContent: String) {
        val anoymousVoiceDialog = CustomDialogFragment.create(CustomDialogFragment.FDBuilder(
            { R.layout.dialog_top_anoymous_voice },
            { dialog ->
                dialog.setDialogPosition(gravity = Gravity.TOP, offsetY = 98)
                val window = dialog.dialog?.window
                if (window != null) {
                    window.attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    // remindShow is set only when the dialog has a window, and it is reset by the
                    // fourth lambda passed to the builder.
                    remindShow = true
                }
            },
            { fragment, root ->
                root.findViewById<TextView>(R.id.tv_content_01).text = pushContent
                // A click opens the anonymous voice screen in the "CALLED" role with the inviting
                // user's id, then closes every global dialog.
                root.clickHandler {
                    val bundle = Bundle()
                    bundle.putString(
                        "TYPE", "CALLED"
                    )
                    bundle.putLong("inviteUserId", inviteUserId)
                    ARouter.getInstance().build("/AGORA/activity/AnonymousVoiceActivity").with(bundle)
                        .navigation()
                    GlobalDialogManager.dismissAll()
                }
                // The observer is bound to the fragment's view lifecycle, so it stops with the
                // dialog's view. When the voice-end flag becomes true, all global dialogs are
                // closed.
                ViewModelManager.getAnonymousVoiceViewModel().voiceEndFlag.observe(fragment.viewLifecycleOwner,
                    Observer<Boolean> {
                        if (it == true) {
                            logger.info("关闭电话")
                            GlobalDialogManager.dismissAll()
                        }
                    })
            },
            {
                remindShow = false
            }
        ))
        // Shown through GlobalDialogManager together with the anonymous voice activity's class
        // name in a list.
        GlobalDialogManager.show(
            anoymousVoiceDialog,
            listOf("com.veldalin.jiuliao.agora.activity.AnonymousVoiceActivity")
        )
    }

    fun showRedPacketDialog(info: FateMatchBean) {
    }

}
