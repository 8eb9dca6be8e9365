/*
 * Handles taps on the child views of one feed row, switching on the view id to open a profile or
 * live program, preview media, toggle a like, send a gift, start a chat, show the more-actions
 * sheet, open a circle or list who liked or rewarded the post. The row is looked up by adapter
 * position, and a position without an item or an unlisted view id does nothing. The more-actions
 * branch stores the row in fragment.currentItem, which BottomActionHandler and DeleteConfirmAction
 * read later.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.ui.image.ImageActivity
import com.jalvitra.shimi.comn.ui.video.VideoActivity2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicZanListDialogFragment

class ChildClickHandler(private val fragment: QPDynamicTabFragment) :
    (BaseQuickAdapter<*, *>?, View, Int) -> Unit {
    override fun invoke(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val item = fragment.dynamicAdapter.getItemOrNull(position) ?: return
        when (view.id) {
            R.id.header_pic -> {
                fragment.logger.info("打开个人主页")

                // living is compared with the string "True". When it matches, the avatar enters
                // the live program instead of the profile, and a programId of 0 does nothing.
                if (item.programInfo.living == "True") {
                    if (item.programInfo.programId != 0) {
                        // The service is looked up through the router on each tap. If the as? cast
                        // gives null, entry is skipped but the event below is still tracked.
                        val liveSdkService = ARouter.getInstance()
                            .build("/lingmeng_sdk/service/LingMengLiveSdkService")
                            .navigation() as? LiveSdkService
                        liveSdkService?.enterProgram(item.programInfo.programId)
                        trackEvent("EnterProgramByDynamicList", item.programInfo.programId.toString())
                    }
                } else {
                    // Anonymous posts never open the author's home page.
                    if (!item.userAnonymous) {
                        NavigationHelper.handleTouchJump("OtherHomePage", item.userId.toString())
                        trackEvent("UserHome#Post")
                    }
                }
            }
            R.id.sdv_photo -> {
                fragment.logger.info("大图")
                // The preview always starts at picture 0, with every URL resolved through
                // UrlHelper first.
                ImageActivity.launchPreview(
                    fragment.requireActivity(),
                    0,
                    item.picList.map { UrlHelper.resolveUrl(it.pic) },
                    item.userId
                )
            }
            R.id.fl_video -> {
                fragment.logger.info("视频")
                VideoActivity2.start(
                    fragment.requireActivity(),
                    UrlHelper.resolveUrl(item.videoUrl)
                )
            }
            R.id.lav_zan -> {
                fragment.logger.info("点赞")
                // Follows the row's cached hasPraise flag: a liked post is unliked, otherwise
                // liked.
                if (item.hasPraise) fragment.banNiViewModel.cancelPraise(item.postId)
                else fragment.banNiViewModel.praisePost(item.postId)
            }
            R.id.tv_send_gift -> {
                fragment.logger.info("打赏")
                // On a match with the session user, a toast is shown and nothing else happens.
                if (item.userId == UserSession.getUserId()) {
                    ToastUtils.show("不能对自己进行操作")
                    return
                }
                // The cover is videoCover when videoUrl is non-empty, else the first picture, or
                // "" with no pictures. For example, a post with two pictures and no video quotes
                // picture one with type "Pic".
                val (cover, type) = if (item.videoUrl.isNotEmpty())
                    item.videoCover to "Video"
                else
                    (item.picList.firstOrNull()?.pic ?: "") to "Pic"
                val quote = ChatQuoteInfo("Post", item.postId, type, item.content, cover, item.userId)
                // The gift dialog is built once and kept on the fragment. Later taps reuse it and
                // receive the current author and quote through sendGiftViewModel, which is set
                // before showDialog.
                if (fragment.sendGiftFragment == null) {
                    fragment.sendGiftFragment = ARouter.getInstance()
                        .build("/message/fragment/SendGiftFragment")
                        .withLong("UserId", item.userId)
                        .withString("source_type", "Post")
                        .navigation() as? BaseDialogFragment
                }
                fragment.sendGiftViewModel.targetUserId.value = item.userId
                fragment.sendGiftViewModel.quoteInfo = quote
                fragment.sendGiftFragment?.showDialog(fragment.requireActivity(), "mSendGiftFragment")
            }
            R.id.iv_hello -> {
                fragment.logger.info("打招呼")
                if (item.userId == UserSession.getUserId()) {
                    ToastUtils.show("不能对自己进行操作")
                    return
                }
                val (cover, type) = if (item.videoUrl.isNotEmpty())
                    item.videoCover to "Video"
                else
                    (item.picList.firstOrNull()?.pic ?: "") to "Pic"
                val quote = ChatQuoteInfo("Post", item.postId, type, item.content, cover, item.userId)
                // The same quote goes to the chat screen together with the author's id, nickname
                // and avatar.
                val bundle = Bundle().apply {
                    putLong("TargetUserId", item.userId)
                    putString("NICKNAME", item.nickname)
                    putString("HeaderPic", item.headPic)
                    putParcelable("QUOTE_INFO", quote)
                }
                ARouter.getInstance()
                    .build("/message/activity/PrivateConversationActivity")
                    .with(bundle)
                    .navigation(fragment.requireActivity())
            }
            R.id.iv_more_action -> {
                fragment.logger.info("更多操作")
                fragment.currentItem = item
                val actions = ArrayList<BottomAction>().also {
                    // The user's own posts can be deleted, others' reported.
                    if (item.userId == UserSession.getUserId()) {
                        it.add(BottomAction("delete", "删除"))
                    } else {
                        it.add(BottomAction("report", "举报"))
                    }
                    it.add(BottomAction("cancel", "取消"))
                }
                // One sheet instance serves every row: it is created on first use and afterwards
                // only given the new actions, with the listener reattached on each tap.
                if (fragment.bottomDialog == null) {
                    fragment.bottomDialog = BottomActionDialog.newInstance(actions)
                } else {
                    fragment.bottomDialog?.setActions(actions)
                }
                fragment.bottomDialog?.setActionListener(fragment.bottomDialogListener)
                fragment.bottomDialog?.showDialog(fragment.requireActivity(), "bottomDialog")
            }
            R.id.tv_circle_name -> {
                trackEvent("EnterGroup#Post")
                // A post without a group returns inside the withLong argument, so no screen opens,
                // though the event above is already tracked.
                ARouter.getInstance()
                    .build("/core/activity/CircleDynamicActivity")
                    .withLong(IntentParamKey.ID.name, item.group?.groupId ?: return)
                    .navigation()
            }
            R.id.ll_top -> {
                // Rows without topUser do nothing. The dialog gets true as its second argument
                // only when topUser's type is "Reward".
                item.topUser?.let {
                    DynamicZanListDialogFragment.newInstance(
                        item.postId,
                        it.type == "Reward",
                        item.userId
                    ).show(fragment.childFragmentManager, "DynamicZanListDialogFragment")
                }
            }
        }
    }
}
