/*
 * Shows one post's full details: author header, text, a single image or video or a photo grid,
 * view count, time and likes, plus actions to like, greet, tip, report or delete. The post id from
 * the launching intent goes into DynamicDetailViewModel, whose dynamicDetail results drive
 * renderData; like and delete results arrive separately through the BanNiViewModel's
 * dynamicChangeData and are applied in onChangeResult. Click handlers are bound inside renderData
 * against the rendered bean, so each successful reload rebinds them. When the view is destroyed
 * with needRefreshResult set, the final comment count is posted back through the same
 * dynamicChangeData.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.abc.hnmenglong.qianpan.core.adapter.QPDynamicListAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.beans.DynamicDetailInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.PhotoBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.loadSizedImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.manager.msg.AudioPlayManager
import com.jalvitra.shimi.comn.ui.image.ImageActivity
import com.jalvitra.shimi.comn.ui.video.VideoActivity2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicPhotosAdapter
import com.jalvitra.shimi.core.ui.main.dynamic_square.DynamicDetailViewModel

import kotlinx.android.synthetic.main.activity_dynamic_details.*

import java.util.ArrayList

import kotlin.math.max
import com.jalvitra.shimi.comn.utils.UserSession

@Route(path = "/core/activity/DynamicDetailActivity")
class QPDynamicDetailActivity : BaseVMActivity<DynamicDetailViewModel>() {
    companion object {

        /**
         * Launches this screen with the post id stored under the POST_ID key name, which initViews
         * reads back, and a LocationComment flag defaulting to false.
         */
        fun start(activity: Activity, postId: Long, locationComment: Boolean = false) {
            val intent = Intent(activity, QPDynamicDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(IntentParamKey.POST_ID.name, postId)
            bundle.putBoolean("LocationComment", locationComment)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_dynamic_details
    /**
     * Created on the first tap of the header's operation icon and reused afterwards, with its
     * action list replaced on each tap.
     */
    private var bottomDialog: BottomActionDialog? = null
    /**
     * Stays 0 when the intent carries no POST_ID extra; initViews treats 0 as invalid.
     */
    var postId: Long = 0
    /**
     * Built lazily through ARouter on the first tip tap; if the routed object is not a
     * BaseDialogFragment it stays null and no dialog is shown.
     */
    private var mSendGiftFragment: BaseDialogFragment? = null
    private val mSendGiftViewModel by viewModels<SendGiftViewModel>()
    /**
     * Reads the current post at the moment an action is chosen, so a reload between opening the
     * sheet and tapping uses the newer bean; with no loaded post the action is ignored.
     */
    private val bottomDialogListener: BottomActionDialog.ActionListener by lazy {
        object : BottomActionDialog.ActionListener {
            override fun onAction(action: BottomAction) {
                val bean = mViewModel.detailInfo.value?.post ?: return
                when (action.code) {
                    "delete" -> {
                        logger.info("删除动态 ${bean.postId}")
                        // Deletion runs only after the right-hand button confirms; if the result
                        // then comes back through dynamicChangeData with hasDelete for this post,
                        // onChangeResult closes the screen.
                        MessageAlertDialog(this@QPDynamicDetailActivity).showOkCancel(
                            message = "确定删除此条动态？",
                            callbacks = MessageAlertDialog.ActionCallbacks(onRight = {
                                mBanNiViewModel.deletePost(bean.postId)
                            }),
                            title = "提示",
                            okText = "确定"
                        )
                    }
                    "report" -> {
                        logger.info("举报动态 ${bean.postId}")
                        val bundle = Bundle()
                        bundle.putLong("TargetUserId", bean.userId)
                        // Only the post author's user id is passed to the report screen, not the
                        // post id.
                        ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
                    }
                    else -> Unit
                }
            }
        }
    }
    /**
     * Taken from ViewModelManager instead of being scoped to this activity, so praise, delete and
     * refresh results posted to it are observed here through dynamicChangeData.
     */
    private var mBanNiViewModel: BanNiViewModel = ViewModelManager.banNiViewModel

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        postId = intent?.getLongExtra(IntentParamKey.POST_ID.name, 0) ?: 0
        // The id is handed to the view model before the zero check, and the view model's own
        // postId is what onChangeResult compares results against.
        mViewModel.initPostId(postId)
        if (postId == 0L) {
            ToastUtils.show("无效的ID")
            finish()
        }

        view_divider.setGone()
        // The like button is a Lottie-style animation view loaded from an asset file; repeat count
        // 0 makes each playAnimation call run once.
        lav_zan.setAnimation("json/ani_dynamic_zan.json")
        lav_zan.setRepeatCount(0)

        initViewModel()
        mViewModel.loadPost(postId, QueryType.INIT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents(rootView: View) {

        headerPageView.imageViewBack.clickHandler {
            finish()
        }

        headerPageView.imageOperation.clickHandler {
            val info = mViewModel.detailInfo.value ?: return@clickHandler
            val bean = info.post ?: return@clickHandler
            val actionList = ArrayList<BottomAction>()
            // The action sheet depends on ownership: the author gets delete and cancel, anyone
            // else gets report and cancel; cancel has no branch in the listener, so it only closes
            // the sheet.
            if (bean.userId == UserSession.getUserId()) {
                actionList.add(BottomAction("delete", "删除"))
                actionList.add(BottomAction("cancel", "取消"))
            } else {
                actionList.add(BottomAction("report", "举报"))
                actionList.add(BottomAction("cancel", "取消"))
            }
            if (bottomDialog == null) {
                bottomDialog = BottomActionDialog.newInstance(actionList)
            } else {
                bottomDialog?.setActions(actionList)
            }
            // The listener is set again on every tap so a newly created dialog also gets it.
            bottomDialog?.setActionListener(bottomDialogListener)
            bottomDialog?.let { it.showDialog(this, "bottomDialog") }
        }
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Only when the view model flags a change is a result sent out; it carries the post id and
        // current comment count, and nothing is sent if the post never loaded.
        if (mViewModel.needRefreshResult) {
            val changeResult = DynamicChangeResult(mViewModel.postId)
            val bean = mViewModel.detailInfo.value?.post ?: return
            changeResult.comment = bean.commentNum
            mBanNiViewModel.dynamicChangeData.setValue(changeResult)
        }
    }

    /*================== LiveData observing ==================*/

    private fun initViewModel() {
        // Both observers are tied to this activity's lifecycle, so no explicit removal is needed.
        mViewModel.dynamicDetail.observe(this, ::onDetailChanged)
        mBanNiViewModel.dynamicChangeData.observe(this, ::onChangeResult)
    }

    /**
     * Only successful results render; loading and error display is handled through showLoadState.
     */
    private fun onDetailChanged(data: ReactiveData<DynamicDetailInfo>) {
        if (data.isSuccess) {
            renderData(data.requireT())
        }
    }

    /**
     * A praise result of true counts as a like and false counts as an unlike. Results for other
     * posts, or with no praise value, leave the like state alone.
     */
    private fun onChangeResult(result: DynamicChangeResult?) {
        if (result == null) return
        // Results that arrive before the detail has loaded successfully are dropped, because there
        // is no bean yet to update.
        if (mViewModel.dynamicDetail.value?.isSuccess != true) return

        val bean = mViewModel.detailInfo.value?.post ?: return

        // ✅ 删除判断
        if (result.postId == mViewModel.postId && result.hasDelete) {
            finish()
            return
        }
        // The delete check comes first, so a delete result for this post closes the screen even
        // when it carries no praise value.
        if (result.postId != mViewModel.postId || result.praise == null) return

        // ✅ 点赞状态更新
        if (result.praise == true) {
            bean.hasPraise = true
            // On a like, playHelloClick is raised so the following playZan call plays the
            // animation once instead of jumping to the end frame.
            bean.praiseNum += 1
            bean.playHelloClick = true
        } else {
            bean.hasPraise = false
            // The count is clamped at zero, so an unlike on a count of 0 gives max(0, -1) = 0
            // instead of a negative number.
            bean.praiseNum = max(0L, bean.praiseNum - 1)
        }

        // ====== UI 更新 ======
        tv_follow_num.setTypeface(
            if (bean.praiseNum == 0L) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        )

        tv_follow_num.text = if (bean.praiseNum == 0L) {
            "赞"
        } else {
            UrlHelper.formatCount(bean.praiseNum)
        }

        tv_follow_num.isActivated = bean.hasPraise

        // ✅ 点赞动效
        playZan(bean)

        // Called only after the bean and the like views have been updated.
        mViewModel.finishUpdate(true)
    }


    // 统一点赞动画
    private fun playZan(bean: DynamicItemBean) {

        // A pending click animation plays once and clears its flag; otherwise any running
        // animation is cancelled and the view jumps to its last frame when liked or its first
        // frame when not, so a re-render matches the like state without animating.
        when {
            bean.playHelloClick -> {
                bean.playHelloClick = false
                lav_zan.playAnimation()
            }
            else -> {
                if (lav_zan != null && lav_zan.isAnimating) {
                    lav_zan?.cancelAnimation()
                }

                if (bean.hasPraise) {
                    lav_zan?.progress = 1f
                } else {
                    lav_zan?.progress = 0f
                }
            }
        }
    }

    /**
     * Can run once per successful detail emission, so views it shows or hides are set both ways,
     * and its adapter and decoration are reused.
     */
    private fun renderData(info: DynamicDetailInfo) {

        val post = info.post
        // The greeting button and icon are hidden for the viewer's own post and shown with their
        // animation started for anyone else's.
        if (post != null && post.userId == UserSession.getUserId()) {
            lav_hello.setGone()
            iv_hello.setGone()
        } else {
            lav_hello.setVisible()
            iv_hello.setVisible()
            lav_hello.playAnimation()
        }

        // Both branches set the same icon that setHeader already uses.
        if (info.post?.userAnonymous == true && info.post?.deleteAuth == true) {
            headerPageView.imageOperation.setImageResource(R.mipmap.icon_more_black_01)
        } else if (info.post?.userId == UserSession.getUserId()) {
            headerPageView.imageOperation.setImageResource(R.mipmap.icon_more_black_01)
        }
        val bean = info.post

        // A success without a post hides the content area and skips everything below, including
        // binding the click handlers.
        if (bean == null) {
            sv_content.setGone()
            return
        }

        sv_content.setVisible()
        // The avatar URL gets a fixed suffix appended and is loaded at 44 by 44.
        header_pic.loadHead(
            bean.headPic + "!160",
            null,
            44,
            44
        )
        if (!bean.headRealPeople) {
            iv_user_real.setGone()
        } else {
            iv_user_real.setVisible()
        }
        // Names longer than seven characters are cut to their first seven plus an ellipsis, so a
        // ten-character name shows as seven characters and an ellipsis.
        val mkfNickname = if (bean.nickname.length > 7) bean.nickname.substring(0, 7) + '…' else bean.nickname
        val authTag = iv_auth_tag
        if (bean.authMark.isNotEmpty()) {
            authTag.setVisible()
            ImageLoader2.loadImage(authTag, bean.authMark, dp2px(16))
        } else {
            authTag.setGone()
        }

        tv_mkf_name.text = mkfNickname
        tv_mkf_name.setTextColor(ChatUtils.parseColorOrRes(bean.nickColor, R.color.black_333))

        // An empty userType leaves the type badge in whatever state it already had; any non-empty
        // value other than "Manager" hides it.
        if (bean.userType.isNotEmpty()) {
            if (bean.userType == "Manager") {
                iv_user_type.setVisible()
                iv_user_type.setImageResource(R.mipmap.icon_official)
            } else {
                iv_user_type.setGone()
            }
        }

        if (bean.vip) iv_user_vip.setVisible() else iv_user_vip.setGone()

        if (bean.content.isNotEmpty()) {
            val content = EmotionParser.parse(this, bean.content)
            // The full text is always shown and the expand control is hidden.
            tv_dyc_content.maxLines = Int.MAX_VALUE
            tv_dyc_content.text = content
            tv_dyc_content.setVisible()
        } else {
            tv_dyc_content.setGone()
        }
        tv_expansion.setGone()
        if (bean.group == null) tv_circle_name.setGone() else {
            tv_circle_name.setVisible()
            tv_circle_name.text = bean.group!!.groupName
        }

        // Live state is read from a string compared exactly with "True".
        if (bean.programInfo.living == "True") {
            ll_program.setVisible()
            sdv_ani.loadResImage(R.mipmap.ani_living_state_sm)
        } else
            ll_program.setGone()

        // Builds the profile line: location, age, then income for male authors or marriage status
        // for anyone else, then job, each followed by a separator; the trailing separator is then
        // removed, so location X, age 25 and job Y give "X · 25岁 · Y".
        val content = StringBuilder()
        if (bean.location.isNotEmpty()) {
            content.append(bean.location).append(" · ")
        }
        if (bean.age > 0) {
            content.append(bean.age).append("岁").append(" · ")
        }
        if (bean.sex == "Male") {
            if (bean.incomeText.isNotEmpty()) {
                content.append(bean.incomeText).append(" · ")
            }
        } else {
            if (bean.marriageStatus.isNotEmpty()) {
                content.append(ChatUtils.getMarriageStatusText(bean.marriageStatus)).append(" · ")
            }
        }
        if (bean.jobName.isNotEmpty()) {
            content.append(bean.jobName).append(" · ")
        }

        tv_sex.text = content.toString().removeSuffix(" · ")

        // picList holds every photo while displayList keeps at most the first four; the adapter
        // gets both.
        val picList = bean.picList.map { PhotoBean(url = it.pic, headRealPeople = it.headRealPeople) }.toList()
        val displayList = if (picList.size > 4) picList.subList(0, 4) else picList

        // A video always takes the single-media path, whatever the photo count; a lone photo takes
        // it too.
        if (displayList.size == 1 || bean.videoUrl.isNotEmpty()) {
            rv_photos.setGone()
            // The cover is sized from the video cover URL for a video, or the only photo's URL
            // otherwise.
            val imgUrl = if (bean.videoUrl.isEmpty()) displayList[0].url else bean.videoCover

            var height: Int
            var width: Int
            // The source size is read from the URL's h and w query parameters; a missing or
            // non-numeric value falls back to QPDynamicListAdapter.defaultImageSize.
            val urlInfoMap = ChatUtils.parseQueryParams(imgUrl)
            val heightStr = urlInfoMap["h"]
            val widthStr = urlInfoMap["w"]
            height = heightStr?.toIntOrNull() ?: QPDynamicListAdapter.defaultImageSize
            width = widthStr?.toIntOrNull() ?: QPDynamicListAdapter.defaultImageSize
            val ratio = height.toFloat() / width
            // A ratio strictly between 0.95 and 1.05 counts as square; for example h 1000 and w
            // 1000 give 1.0 and, if either exceeds its maximum, both become the default size.
            if (ratio > 0.95f && ratio < 1.05f) {/*正方形*/
                if (height > QPDynamicListAdapter.maxImageHeight || width > QPDynamicListAdapter.maxImageWidth) {
                    width = QPDynamicListAdapter.defaultImageSize
                    height = QPDynamicListAdapter.defaultImageSize
                }
            } else if (height > width) {/*高度 > 宽度*/
                if (height > QPDynamicListAdapter.maxImageHeight) {
                    // Width is scaled before height is replaced, keeping the aspect ratio in
                    // integer maths; with w 1000, h 2000 and a maximum height M, width becomes
                    // 1000 * M / 2000 = M / 2 and height becomes M.
                    width = width * QPDynamicListAdapter.maxImageHeight / height
                    height = QPDynamicListAdapter.maxImageHeight
                }
            } else {/*高度 < 宽度*/
                if (width > QPDynamicListAdapter.maxImageWidth) {
                    // Landscape images are scaled the same way against the maximum width.
                    height = height * QPDynamicListAdapter.maxImageWidth / width
                    width = QPDynamicListAdapter.maxImageWidth
                }
            }
            //强制修正最小尺寸
            if (width < QPDynamicListAdapter.minImageSize) {
                width = QPDynamicListAdapter.minImageSize
            }
            if (height < QPDynamicListAdapter.minImageSize) {
                height = QPDynamicListAdapter.minImageSize
            }

            if (bean.videoUrl.isEmpty()) {
                sdv_photo.setVisible()
                fl_video.setGone()

                // The cast requires the photo view's parent to be a ConstraintLayout; any other
                // parent throws ClassCastException.
                val lp = sdv_photo.layoutParams as ConstraintLayout.LayoutParams
                lp.height = height
                lp.width = width
                sdv_photo.requestLayout()

                sdv_photo.loadSizedImage(imgUrl, width, height)
                sdv_photo.clickHandler {
                    // The preview lists every photo in the post, opening at the first.
                    val imgList = bean.picList.map { UrlHelper.resolveUrl(it.pic) }
                    ImageActivity.launchPreview(
                        activity = this,
                        position = 0,
                        medias = imgList,
                        id = bean.userId
                    )
                }
            } else {
                sdv_photo.setGone()
                fl_video.setVisible()

                val lp = fl_video.layoutParams as ConstraintLayout.LayoutParams
                lp.height = height
                lp.width = width
                fl_video.requestLayout()

                // 设置视频封面
                anchorPicture.loadSizedImage(imgUrl, width, height)
                // Playback starts after a 100 ms delay, and playVideo checks that the frame is
                // still shown at that point.
                fl_video.postDelayed({
                    playVideo(bean)
                }, 100)
                // Tapping the frame opens a separate full-screen player with the resolved video
                // URL.
                fl_video.clickHandler {
                    VideoActivity2.start(
                        activity = this,
                        url = UrlHelper.resolveUrl(bean.videoUrl)
                    )
                }
            }
        } else if (displayList.size > 1) {
            rv_photos.setVisible()
            sdv_photo.setGone()
            fl_video.setGone()
            rv_photos.setHasFixedSize(true)

            (rv_photos.layoutParams as ConstraintLayout.LayoutParams).apply {
                // With displayList sized 2 to 4 here, only three photos reach this branch; width 0
                // lets the constraints size the grid, while two or four photos use a fixed width
                // of photoCellHeight.
                if (displayList.size < 4 && displayList.size != 2) {
                    width = 0
                } else {
                    width = QPDynamicListAdapter.photoCellHeight
                }
            }

            // Two or four photos lay out two per row and three photos three per row; the else case
            // cannot occur because the list holds 2 to 4 items here.
            val spanCount = when (displayList.size) {
                2, 4 -> 2
                3 -> 3
                else -> 3
            }

            rv_photos.layoutManager = GridLayoutManager(this, spanCount)
            // The decoration is added only once because renderData can run again; adding one per
            // render would stack the spacing.
            if (rv_photos.itemDecorationCount <= 0) {
                rv_photos.addItemDecoration(
                    GridLayoutSpaceItemDecoration2(
                        QPDynamicListAdapter.photoSpacing
                    )
                )
            }

            // An existing adapter is reused and assumed to be a DynamicPhotosAdapter; the cast
            // fails otherwise.
            val photosAdapter = if (rv_photos.adapter != null) {
                rv_photos.adapter as DynamicPhotosAdapter
            } else {
                DynamicPhotosAdapter().also { rv_photos.adapter = it }
            }

            photosAdapter.setList(displayList)
            photosAdapter.allPhotos = picList
            // The click listener captures this render's displayList and bean, so each render
            // replaces it with current values.
            photosAdapter.setOnItemClickListener { adapter, view, position ->
                onPhotoClick(displayList, bean, adapter, view, position)
            }
        } else {
            rv_photos.setGone()
            sdv_photo.setGone()
            fl_video.setGone()
        }

        if (bean.praiseNum == 0L) {
            tv_follow_num.text = "赞"
            tv_follow_num.setTypeface(Typeface.DEFAULT)
        } else {
            tv_follow_num.text = UrlHelper.formatCount(bean.praiseNum)
            tv_follow_num.setTypeface(Typeface.DEFAULT_BOLD)
        }

        playZan(bean)

        // Joins the formatted read count and its label, a separator, and the formatted post time;
        // a non-empty city is appended after another separator.
        val seeTime =
            UrlHelper.formatCount(bean.readNum) + "人看过" + " \u318D " + TimeFormatter.formatTime(bean.postTime)
        val locationText = if (bean.city.isNotEmpty()) seeTime + "\u318D" + bean.city else seeTime
        tv_see_time.text = locationText
        tv_follow_num.isActivated = bean.hasPraise
        if (bean.group == null) tv_circle_name.setGone() else {
            tv_circle_name.setVisible()
            tv_circle_name.text = bean.group!!.groupName
        }

        // Tracks the group entry event, then opens the group screen; with no group id the
        // navigation is skipped after the event is tracked.
        tv_circle_name.clickHandler {
            trackEvent("EnterGroup" + "#" + "Post")
            ARouter.getInstance().build("/core/activity/CircleDynamicActivity")
                .withLong(IntentParamKey.ID.name, bean.group?.groupId ?: return@clickHandler)
                .navigation()
        }
        header_pic.clickHandler {
            // Anonymous authors' avatars do nothing on tap.
            if (!bean.userAnonymous) {
                NavigationHelper.handleTouchJump("OtherHomePage", bean.userId.toString())
            }
        }

        // The tap only sends the request; the like state and count change when the result comes
        // back through dynamicChangeData into onChangeResult.
        lav_zan.clickHandler {
            if (bean.hasPraise == true) {
                mBanNiViewModel.cancelPraise(bean.postId)
            } else {
                mBanNiViewModel.praisePost(bean.postId)
            }
        }

        lav_hello.clickHandler {
            logger.info("打招呼")
            if (bean.userId == UserSession.getUserId()) {
                ToastUtils.show("不能对自己进行操作")
                return@clickHandler
            }
            // Quote info points at the video cover with type "Video" when there is a video,
            // otherwise at the first photo's URL, or an empty string with no photos, with type
            // "Pic".
            var quoteImgUrl = ""
            var quoteType = "Pic"
            if (bean.videoUrl.isNotEmpty()) {
                quoteImgUrl = bean.videoCover
                quoteType = "Video"
            } else {
                val picBean = bean.picList.firstOrNull()
                if (picBean != null) {
                    quoteImgUrl = picBean.pic ?: ""
                }
            }

            val info = ChatQuoteInfo("Post", bean.postId, quoteType, bean.content, quoteImgUrl, bean.userId)
            val bundle = Bundle()
            bundle.putLong("TargetUserId", bean.userId)
            bundle.putString("NICKNAME", bean.nickname)
            bundle.putString("HeaderPic", bean.headPic)
            bundle.putParcelable("QUOTE_INFO", info)

            // Opens a private conversation with the author, passing the post quote so the chat can
            // reference it.
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(this)
        }

        tv_send_gift.clickHandler {
            logger.info("打赏")
            if (bean.userId == UserSession.getUserId()) {
                ToastUtils.show("不能对自己进行操作")
                return@clickHandler
            }
            var quoteImgUrl = ""
            var quoteType = "Pic"
            if (bean.videoUrl.isNotEmpty()) {
                quoteImgUrl = bean.videoCover
                quoteType = "Video"
            } else {
                val picBean = bean.picList.firstOrNull()
                if (picBean != null) {
                    quoteImgUrl = picBean.pic ?: ""
                }
            }

            // Same quote rules as the greeting action above.
            val info = ChatQuoteInfo("Post", bean.postId, quoteType, bean.content, quoteImgUrl, bean.userId)
            if (mSendGiftFragment == null) {
                // The route's UserId is fixed from the post rendered on the first tap; later taps
                // update the target only through mSendGiftViewModel.
                mSendGiftFragment = ARouter.getInstance().build("/message/fragment/SendGiftFragment").withLong("UserId", bean.userId).withString("source_type", "Post").navigation() as? BaseDialogFragment
            }
            // Target and quote are set on the activity-scoped gift view model before the dialog is
            // shown.
            mSendGiftViewModel.targetUserId.value = bean.userId
            mSendGiftViewModel.quoteInfo = info
            mSendGiftFragment?.let { it.showDialog(this, "mSendGiftFragment") }
        }
    }

    /**
     * Does nothing when the video frame is hidden or not attached, which covers a re-render or a
     * hidden screen between posting and running the delayed task.
     */
    private fun playVideo(bean: DynamicItemBean) {
        if (fl_video.isShown) {
            val url = UrlHelper.resolveUrl(bean.videoUrl)
            VideoPlayerManager.startPlay(url, fl_video)
        }
    }

    /**
     * Opens the preview at the tapped position over the displayed photos only, at most four, not
     * the full picList.
     */
    private fun onPhotoClick(
        list: List<PhotoBean>,
        bean: DynamicItemBean,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        logger.info("点击了第几个图片：${position}")
        val imgList = list.map { UrlHelper.resolveUrl(it.url) }
        ImageActivity.launchPreview(
            activity = this,
            position = position,
            medias = imgList,
            id = bean.userId
        )
    }

    /**
     * Passed as the retry callback for network errors and reloads with QueryType.INIT, the same
     * query as the first load.
     */
    private fun retryLoad(view: View) {
        mViewModel.loadPost(postId, QueryType.INIT)
    }

    override fun setHeader() {
        headerPageView.initHeader(title = "动态详情", operationIcon = R.mipmap.icon_more_black_01)
    }

    /**
     * Maps load states onto the state pager; a network error gets a retry action while other
     * errors show the message; any other state leaves the pager unchanged.
     */
    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            NetStateType.ERROR -> {
                state_pager_view.showError(message = state.message)
            }
            NetStateType.NETWORK_ERROR -> {
                state_pager_view.showError(
                    isNetworkError = true,
                    onRetry = ::retryLoad
                )
            }
            else -> Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared audio player when the screen is destroyed.
        AudioPlayManager.getInstance().stop()
    }

    override fun onPause() {
        super.onPause()
        // Video stops on every pause; it restarts only when renderData runs again.
        VideoPlayerManager.stopPlay()
    }
}
