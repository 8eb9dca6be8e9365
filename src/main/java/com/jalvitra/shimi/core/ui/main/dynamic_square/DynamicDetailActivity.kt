/*
 * Shows one feed post in full, with its comment thread below it. initViews reads the post id from
 * the intent and registers the observers in initViewModel and initComments. It then requests the
 * post and the first page of comments. renderData redraws every post view and re-binds each click
 * handler whenever dynamicDetail reports success; the comment observers patch the adapter rows in
 * place. Like, delete and other post-change events arrive through the shared BanNiViewModel's
 * dynamicChangeData, which this screen both observes and, when its view is destroyed, overwrites
 * with the post's latest comment count.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.ChatQuoteInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicChangeResult
import com.jalvitra.shimi.comn.bean.beans.DynamicDetailInfo
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.PhotoBean
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.loadSizedImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.manager.audio.VideoPlayerManager
import com.jalvitra.shimi.comn.ui.video.VideoActivity2
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ConversationConverter
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.viewmodel.BanNiViewModel
import com.jalvitra.shimi.comn.viewmodel.SendGiftViewModel
import com.jalvitra.shimi.comn.widgets.emotion.Emotion
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicListAdapter
import com.jalvitra.shimi.core.adapter.DynamicPhotosAdapter
import com.jalvitra.shimi.core.adapter.DynamicDetailCommentFirstAdapter
import com.jalvitra.shimi.comn.bean.beans.DynamicComment
import com.jalvitra.shimi.comn.interfaces.OnDynamicCommentListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.activity_dynamic_details.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import com.jalvitra.shimi.comn.helper.NavigationHelper

/**
 * The route path lets other modules open this screen through ARouter. launch opens it directly,
 * using the same POST_ID extra key.
 */
@Route(path = "/core/activity/DynamicDetailActivity")
class DynamicDetailActivity : BaseVMActivity<DynamicDetailViewModel>() {

    companion object {

        /**
         * Builds an explicit intent whose extras hold the post id under IntentParamKey.POST_ID and
         * a "LocationComment" flag, which defaults to false. initViews reads the id back under the
         * same key.
         */
        fun launch(activity: Activity, postId: Long, locationComment: Boolean = false) {
            val intent = Intent(activity, DynamicDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(IntentParamKey.POST_ID.name, postId)
            bundle.putBoolean("LocationComment", locationComment)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_details
    }

    /**
     * When the view model has set needRefreshResult, publishes a DynamicChangeResult carrying the
     * post's current comment count, so observers of the shared stream can update their copy of
     * this post.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        // 当数据发生变动，需要在关闭界面的时候通知主页数据变动
        // A delete of this post, already posted, is the change that stands.
        val deleted = mBanNiViewModel.dynamicChangeData.value?.let { it.postId == mViewModel.postId && it.hasDelete } == true
        if (mViewModel.needRefreshResult && !deleted) {
            val result = DynamicChangeResult(mViewModel.postId)
            // If the post never loaded (postDetail or its post is null), the elvis returns and
            // nothing is published, even when a refresh was requested.
            mViewModel.postDetail.value?.post?.run {
                result.comment = this.commentNum
            } ?: return
            // Only postId and comment are filled in here; every other field keeps
            // DynamicChangeResult's defaults.
            mBanNiViewModel.dynamicChangeData.value = result
        }
    }

    /**
     * Stored so that the retry action in showLoadState reloads the same post. 0 means the extra
     * was missing.
     */
    var postId: Long = 0L

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A null intent and a missing extra both end up as 0L.
        postId = intent?.getLongExtra(IntentParamKey.POST_ID.name, 0L) ?: 0L
        // loadComments takes no post id, so the view model must receive the id here before the
        // loads at the end of initViews.
        mViewModel.initPostId(postId)

        // finish only schedules the close, so the rest of initViews still runs with id 0.
        if (postId == 0L) {
            ToastUtils.show("无效的ID")
            finish()
        }

        iv_more_action.setGone()

        view_divider.setGone()

        // repeatCount 0 makes each playAnimation call run once. playZan either plays the animation
        // or sets its progress to the first or last frame.
        lav_zan.setAnimation("json/ani_dynamic_zan.json")
        lav_zan.repeatCount = 0

        // Both observer setups are registered before the INIT loads below are started.
        // initComments also attaches the comment adapter.
        initViewModel()
        initComments()

        mViewModel.loadPost(postId, QueryType.INIT)
        mViewModel.loadComments(QueryType.INIT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents(rootView: View) {
        headerPageView.imageViewBack.clickHandler {
            finish()
        }

        // The action sheet depends on who owns the post. The owner gets delete and cancel,
        // everyone else gets report and cancel. If the post has not loaded yet, the tap does
        // nothing.
        headerPageView.imageOperation.clickHandler {
            val bean = mViewModel.postDetail.value?.post ?: return@clickHandler
            val actions = ArrayList<BottomAction>()
            if (bean.userId == UserSession.getUserId()) {
                actions.add(BottomAction("delete", "删除"))
                actions.add(BottomAction("cancel", "取消"))
            } else {
                actions.add(BottomAction("report", "举报"))
                actions.add(BottomAction("cancel", "取消"))
            }

            // One BottomActionDialog is created and then reused: later taps only swap its action
            // list. The listener is set again on every show.
            bottomDialog = bottomDialog?.apply {
                setActions(actions)
            } ?: BottomActionDialog.newInstance(actions)
            bottomDialog?.setActionListener(bottomDialogListener)
            bottomDialog?.showDialog(this@DynamicDetailActivity, "bottomDialog")
        }
    }

    /**
     * Kept across taps so the same dialog instance is shown each time.
     */
    private var bottomDialog: BottomActionDialog? = null

    override fun setHeader() {
        headerPageView.initHeader(title = "动态详情", operationIcon = R.mipmap.icon_more_black_01)
    }

    /**
     * Maps the load state onto the state pager. Only NETWORK_ERROR offers a retry, and the retry
     * reloads the post with INIT but not the comments. Any other state type changes nothing.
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
                state_pager_view.showError(showRetry = true, isNetworkError = true, onRetry = {
                    mViewModel.loadPost(postId, QueryType.INIT)
                })
            }
            else -> {
            }
        }
    }

    /**
     * Created by the first gift tap in renderData and cached, so later taps show the same
     * fragment.
     */
    private var mSendGiftFragment: BaseDialogFragment? = null

    /**
     * Taken from ViewModelManager rather than created by this activity. Praise, cancel and delete
     * requests go out through it, and their results come back through its dynamicChangeData.
     */
    private var mBanNiViewModel: BanNiViewModel = ViewModelManager.banNiViewModel

    /**
     * Activity-scoped. The gift handler in renderData passes the target user and the quote info to
     * the gift dialog through it.
     */
    private val mSendGiftViewModel: SendGiftViewModel by viewModels()

    /**
     * Holds the popup created by showEmojiSuspend. While that popup is showing, no new one is
     * opened.
     */
    private var mEmojiPopupWindow: PopupWindow? = null

    /**
     * Stops any video that renderData's delayed startPlay began.
     */
    override fun onPause() {
        super.onPause()
        VideoPlayerManager.stopPlay()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initViewModel() {
        // Only successful results redraw the post. Failures leave the views as they are.
        mViewModel.dynamicDetail.observe(this) {
            if (it.isSuccess) {
                // 渲染数据
                renderData(it.requireT())
            }
        }

        // Listens to the shared post-change stream. Events for other posts are ignored after the
        // delete check below.
        mBanNiViewModel.dynamicChangeData.observe(this) {
            if (it == null) return@observe

            // 动态详情尚未加载完成，不处理点赞
            if (mViewModel.dynamicDetail.value?.isSuccess != true) {
                return@observe
            }

            // A post must already be loaded. The praise fields are changed directly on this bean,
            // the same object that renderData's click handlers captured.
            val bean = mViewModel.postDetail.value?.post ?: return@observe

            // A deletion of this post closes the screen before any praise handling.
            if (it.postId == mViewModel.postId && it.hasDelete) { //当前动态被删除
                finish()
                return@observe
            }

            // Changes for other posts, or without a praise value, leave the like state alone. The
            // count never drops below zero, so cancelling at 0 stays at 0.
            if (it.postId != mViewModel.postId || it.praise == null) return@observe
            // A like adds 1 and sets playHelloClick so that playZan animates. For example, 0 likes
            // becomes 1 and the label shows formatCount(1). An unlike subtracts 1.
            if (it.praise == true) {
                bean.hasPraise = true
                bean.praiseNum = bean.praiseNum + 1
                bean.playHelloClick = true
            } else {
                bean.hasPraise = false
                bean.praiseNum = Math.max(0L, bean.praiseNum - 1L)
            }

            // A count of 0 shows a word instead of a number. isActivated follows hasPraise.
            tv_follow_num.text = if (bean.praiseNum == 0L) "点赞" else UrlHelper.formatCount(bean.praiseNum)
            tv_follow_num.isActivated = bean.hasPraise

            playZan(bean)

            mViewModel.finishUpdate(true)
        }
    }

    /**
     * playHelloClick is a one-shot flag. It is set by a like event and cleared here before the
     * animation plays, so a later renderData of the same bean jumps straight to the final frame
     * instead of replaying. Without the flag, any running animation is cancelled and progress is
     * set to 1 when liked or 0 when not.
     */
    private fun playZan(bean: DynamicItemBean) {
        if (bean.playHelloClick) {
            bean.playHelloClick = false

            //播放动画
            lav_zan.playAnimation()
        } else {
            //直接设置点赞状态
            lav_zan?.apply {
                if (isAnimating) {
                    cancelAnimation()
                }
                if (bean.hasPraise) {
                    progress = 1f
                } else {
                    progress = 0f
                }
            }
        }
    }

    /**
     * Rebuilds all post views from the loaded detail. The method can run again on every successful
     * load, so each view is explicitly shown or hidden, and every click handler is set again to
     * capture the new bean.
     */
    private fun renderData(info: DynamicDetailInfo) {
        // Anonymous posts the user may delete, and the user's own posts, both set the more icon.
        // Otherwise the icon from setHeader stays.
        if (info.post?.run {
                this.userAnonymous && this.deleteAuth
            } == true) {
            headerPageView.imageOperation.imageResource = R.mipmap.icon_more_black_01
        } else if (info.post?.userId == UserSession.getUserId()) {
            headerPageView.imageOperation.imageResource = R.mipmap.icon_more_black_01
        }

        val bean = info.post
        // Without a post, the whole content area is hidden and nothing else is drawn.
        if (bean == null) {
            sv_content.setGone()
            return
        }

        sv_content.setVisible()

        header_pic.loadHead(
            bean.headPic + "!160",
            bean.headFrame,
            40,
            53
        )
        var name = bean.nickname

        // Names longer than 7 characters are cut to 7 and an ellipsis is added. For example, a
        // 10-character name shows its first 7 characters followed by "…". The cut counts UTF-16
        // units.
        if (name.length > 7) {
            name = name.substring(0, 7) + "…"
        }

        if (bean.authMark.isNotEmpty()) {
            iv_auth_tag.setVisible()
            ImageLoader2.loadImage(iv_auth_tag, bean.authMark, dp2px(16))
        } else {
            iv_auth_tag.setGone()
        }
        tv_mkf_name.text = name
        tv_mkf_name.textColor = ChatUtils.parseColorOrRes(bean.nickColor, R.color.black_333)
        // "Manager" shows the official icon and any other non-empty type hides it. An empty type
        // leaves the icon as it was.
        if (bean.userType.isNotEmpty()) {
            if (bean.userType == "Manager") {
                iv_user_type.setVisible()
                iv_user_type.setImageResource(R.mipmap.icon_official)
            } else {
                iv_user_type.setGone()
            }
        }
        if (bean.vip) {
            iv_user_vip.setVisible()
        } else {
            iv_user_vip.setGone()
        }

        // EmotionParser turns emoji codes into images. maxLines is unlimited and the expand label
        // is hidden, so the full text shows.
        if (bean.content.isNotEmpty()) {
            val builder = EmotionParser.parse(this, bean.content)
            tv_dyc_content.maxLines = Int.MAX_VALUE
            tv_dyc_content.text = builder
            tv_dyc_content.setVisible()
        } else {
            tv_dyc_content.setGone()
        }

        tv_expansion.setGone()
        if (bean.group == null) {
            tv_circle_name.setGone()
        } else {
            tv_circle_name.setVisible()
            tv_circle_name.text = bean.group!!.groupName
        }
        // Anonymous posts hide the age and sex tag. Otherwise any sex other than "Female" gets the
        // male icon and colours. setBounds is required because setCompoundDrawables draws using
        // the drawable's own bounds.
        if (bean.userAnonymous) {
            tv_sex.setGone()
        } else {
            tv_sex.text = bean.age.toString()
            // 设置性别图片
            if (bean.sex == "Female") {
                ContextCompat.getDrawable(this, R.mipmap.icon_sex_female)?.run {
                    this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                    tv_sex.setCompoundDrawables(this, null, null, null)
                }
                tv_sex.textColor = Color.parseColor("#FF9BC5")
                tv_sex.backgroundResource = R.drawable.bg_shape_mkf_sex_female
            } else {
                ContextCompat.getDrawable(this, R.mipmap.icon_sex_male)?.run {
                    this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                    tv_sex.setCompoundDrawables(this, null, null, null)
                }
                tv_sex.textColor = Color.parseColor("#58CEFF")
                tv_sex.backgroundResource = R.drawable.bg_shape_mkf_sex_male
            }
        }
        tv_online.text = bean.onlineStatusText
        // The status text is set first. "Online" selects the view, "Offline" unselects it, and any
        // other value hides it.
        when (bean.onlineStatus) {
            "Online" -> {
                tv_online.setVisible()
                tv_online.isSelected = true
            }
            "Offline" -> {
                tv_online.setVisible()
                tv_online.isSelected = false
            }
            else -> {
                tv_online.setGone()
            }
        }

        // allPhotoList keeps every picture, while photoList is capped at 4. For example, 6
        // pictures show 4 grid cells, and the adapter still receives all 6 through allPhotos.
        val allPhotoList = bean.picList.map {
            PhotoBean(it.pic, headRealPeople = it.headRealPeople)
        }.toList()
        val photoList = allPhotoList.run {
            when {
                this.size > 4 -> this.subList(0, 4)
                else -> this
            }

        }

        // 首先更新图片或者视频以及对应的控件尺寸信息
        if (photoList.size == 1 || bean.videoUrl.isNotEmpty()) {//单图或视频
            // This branch runs for exactly one picture, or whenever videoUrl is set, even if there
            // are several pictures. The grid is hidden and one sized view shows the picture or the
            // video cover.
            rv_photos.setGone()

            // A picture post uses its picture as the cover. A video post uses videoCover.
            val coverUrl = if (bean.videoUrl.isEmpty()) {
                photoList[0].url
            } else {
                bean.videoCover
            }
            // The display size is read from the "w" and "h" params of the cover URL. A missing or
            // non-numeric param falls back to DynamicListAdapter.DEFAULT_PHOTO_SIZE.
            val urlParams = ChatUtils.parseQueryParams(coverUrl)

            // 这里需要处理好图片的尺寸，相对固定
            var height = urlParams["h"]?.toIntOrNull() ?: DynamicListAdapter.DEFAULT_PHOTO_SIZE
            var width = urlParams["w"]?.toIntOrNull() ?: DynamicListAdapter.DEFAULT_PHOTO_SIZE

            // ratio = h / w in float, so a zero width gives Infinity and does not crash. A ratio
            // strictly between 0.95 and 1.05 counts as square. Square images that exceed either
            // limit drop to DEFAULT_PHOTO_SIZE on both sides.
            val ratio = height.toFloat() / width
            //接近正方形时，超出限制则使用默认尺寸
            if (ratio > 0.95f && ratio < 1.05f) {
                if (height > DynamicListAdapter.MAX_IMAGE_LONG_SIDE || width > DynamicListAdapter.MAX_IMAGE_SHORT_SIDE) {
                    width = DynamicListAdapter.DEFAULT_PHOTO_SIZE
                    height = DynamicListAdapter.DEFAULT_PHOTO_SIZE
                }
            } else if (height > width) {
                if (height > DynamicListAdapter.MAX_IMAGE_LONG_SIDE) {
                    // Tall images are capped at MAX_IMAGE_LONG_SIDE in height and keep their
                    // aspect. Multiplying before dividing keeps integer precision. With a limit L,
                    // h = 2L and w = L become h = L and w = L·L/2L = L/2, rounded down.
                    width = width * DynamicListAdapter.MAX_IMAGE_LONG_SIDE / height
                    height = DynamicListAdapter.MAX_IMAGE_LONG_SIDE
                }
            } else {
                if (width > DynamicListAdapter.MAX_IMAGE_SHORT_SIDE) {
                    // Wide images are capped at MAX_IMAGE_SHORT_SIDE in width, and the height is
                    // scaled by the same factor, rounded down.
                    height = DynamicListAdapter.MAX_IMAGE_SHORT_SIDE * height / width
                    width = DynamicListAdapter.MAX_IMAGE_SHORT_SIDE
                }
            }

            // Applied after the caps, so a very thin image still gets at least MIN_PHOTO_SIZE on
            // its short side. Two zero sides, which give a NaN ratio and fail every test above,
            // also end here at the minimum.
            width = maxOf(width, DynamicListAdapter.MIN_PHOTO_SIZE)
            height = maxOf(height, DynamicListAdapter.MIN_PHOTO_SIZE)

            if (bean.videoUrl.isEmpty()) {
                sdv_photo.setVisible()
                fl_video.setGone()

                // The layout size is set before loading, and the loader is given the same
                // dimensions, so the image fits the computed box.
                val layoutParams = sdv_photo.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = height
                layoutParams.width = width
                sdv_photo.requestLayout()

                sdv_photo.loadSizedImage(coverUrl, width, height)

                // Tapping the single picture previews the whole picList from index 0, with URLs
                // resolved through UrlHelper.
                sdv_photo.clickHandler {
                    // 跳转到图片预览界面
                    val thumbImageList = bean.picList.map { UrlHelper.resolveUrl(it.pic) }
                    launchPreview(
                        context = this,
                        initialPosition = 0,
                        imageList = thumbImageList,
                        userId = bean.userId
                    )
                }
            } else {
                sdv_photo.setGone()
                fl_video.setVisible()

                val layoutParams = fl_video.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = height
                layoutParams.width = width
                fl_video.requestLayout()

                anchorPicture.loadSizedImage(coverUrl, width, height)

                // Playback starts 100 ms later, and only if fl_video is still shown. isShown is
                // false once the view or an ancestor is hidden or detached.
                fl_video.postDelayed({
                    if (fl_video.isShown) {
                        VideoPlayerManager.startPlay(UrlHelper.resolveUrl(bean.videoUrl), fl_video)
                    }
                }, 100)

                // Tapping the inline video opens the full-screen player with the same resolved
                // URL.
                fl_video.clickHandler {
                    VideoActivity2.start(this, UrlHelper.resolveUrl(bean.videoUrl))
                }
            }

        } else if (photoList.size > 1) {//多张图片
            sdv_photo.setGone()
            fl_video.setGone()

            rv_photos.setVisible()

            rv_photos.setHasFixedSize(true)

            val layoutParams = rv_photos.layoutParams as ConstraintLayout.LayoutParams
            // photoList holds 2 to 4 items here. 3 pictures use 3 columns at constraint width. 2
            // or 4 pictures use 2 columns at the fixed PHOTO_ITEM_SIZE width.
            if (photoList.size < 4 && photoList.size != 2) {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            } else {
                layoutParams.width = DynamicListAdapter.PHOTO_ITEM_SIZE
            }

            val columnCount = when (photoList.size) {
                2, 4 -> 2
                3 -> 3
                else -> 3
            }
            rv_photos.layoutManager = GridLayoutManager(this, columnCount)
            // renderData can run more than once, so the spacing decoration is added only once.
            // Adding it again would stack the gaps.
            if (rv_photos.itemDecorationCount <= 0) {
                rv_photos.addItemDecoration(GridLayoutSpaceItemDecoration2(DynamicListAdapter.PHOTO_SPACING))
            }

            // The adapter is reused across renders; only its data is replaced.
            val adapter = if (rv_photos.adapter != null) {
                rv_photos.adapter as DynamicPhotosAdapter
            } else {
                DynamicPhotosAdapter().apply {
                    rv_photos.adapter = this
                }
            }
            adapter.setList(photoList)
            adapter.allPhotos = allPhotoList
            // The preview receives photoList, at most 4 items, and opens at the tapped position.
            adapter.setOnItemClickListener { _, _, position ->
                logger.info("点击了第几个图片：$position")

                val thumbImageList = photoList.map { UrlHelper.resolveUrl(it.url) }

                // 跳转到图片预览界面
                launchPreview(
                    context = this,
                    initialPosition = position,
                    imageList = thumbImageList,
                    userId = bean.userId
                )
            }
        } else {// =0
            rv_photos.setGone()
            sdv_photo.setGone()
            fl_video.setGone()
        }

        // 然后更新其他信息
        if (bean.topUser == null) {
            ll_top.setGone()
        } else {
            // The top-user row picks its label from the type: "Praise" or "Reward". Any other type
            // keeps the previous label. Tapping the row opens the like-list dialog, with the
            // reward flag true only for "Reward".
            ll_top.setVisible()

            sdv_top_user.loadScaledImage(bean.topUser!!.headPic, 20f, 20f)
            if (bean.topUser!!.type == "Praise") {
                tv_top.text = "首赞"
            } else if (bean.topUser!!.type == "Reward") {
                tv_top.text = "榜一"
            }

            ll_top.clickHandler {
                bean.topUser?.run {
                    DynamicZanListDialogFragment
                        .newInstance(bean.postId, this.type == "Reward", bean.userId)
                        .showDialog(this@DynamicDetailActivity, "DynamicZanListDialogFragment")
                }
            }
        }

        // Zero counts show placeholder words instead of formatted numbers.
        if (bean.praiseNum == 0L) {
            tv_follow_num.text = "赞"
        } else {
            tv_follow_num.text = UrlHelper.formatCount(bean.praiseNum)
        }
        if (bean.rewardNum == 0L) {
            tv_send_gift.text = "打赏"
        } else {
            tv_send_gift.text = UrlHelper.formatCount(bean.rewardNum)
        }

        // Here playZan usually jumps to the static liked or unliked frame, unless a like event
        // left playHelloClick set.
        playZan(bean)

        tv_see_time.text = "${UrlHelper.formatCount(bean.readNum)}人看过"

        // The formatted time comes first, then city and location, each appended after a separator
        // character only when not empty. For example, a city with no location gives time,
        // separator, city.
        var timeLine = TimeFormatter.formatTime(bean.postTime)

        if (bean.city.isNotEmpty()) {
            timeLine += "\u318d${bean.city}"
        }

        if (bean.location.isNotEmpty()) {
            timeLine += "\u318d${bean.location}"
        }

        if (timeLine.isNotEmpty()) {
            tv_time_location.setVisible()
            tv_time_location.text = timeLine
        } else {
            tv_time_location.setGone()
        }

        tv_follow_num.isActivated = bean.hasPraise

        if (bean.group == null) {
            tv_circle_name.setGone()
        } else {
            tv_circle_name.setVisible()
            tv_circle_name.text = bean.group!!.groupName
        }

        // The event is tracked before the group id is checked. If the group is null by then, the
        // handler returns before navigating.
        tv_circle_name.clickHandler {
            trackEvent("EnterGroup#Post")// 动态跳转群组埋点
            ARouter.getInstance().build("/core/activity/CircleDynamicActivity")
                .withLong(IntentParamKey.ID.name, bean.group?.groupId ?: return@clickHandler)
                .navigation()
        }

        // Anonymous posts do not open the author's profile.
        header_pic.clickHandler {
            if (!bean.userAnonymous) {
                NavigationHelper.handleTouchJump("OtherHomePage", bean.userId.toString())
            }
        }

        // This handler changes no view itself. The count and animation are updated by the
        // dynamicChangeData observer in initViewModel.
        tv_follow_num.clickHandler {
            if (bean.hasPraise) {
                mBanNiViewModel.cancelPraise(bean.postId)
            } else {
                mBanNiViewModel.praisePost(bean.postId)
            }
        }
        // Gifts to one's own post are refused. The quote describes the post: a video post uses its
        // cover and type "Video". Otherwise the type is "Pic" and the first picture's pic is used,
        // or "" when there are no pictures.
        tv_send_gift.clickHandler {
            logger.info("打赏")
            if (bean.userId == UserSession.getUserId()) {
                ToastUtils.show("不能对自己进行操作")
                return@clickHandler
            }

            var coverImage = ""
            var postType = "Pic"
            if (bean.videoUrl.isNotEmpty()) {
                postType = "Video"
                coverImage = bean.videoCover
            } else {
                bean.picList.firstOrNull()?.run {
                    coverImage = (this.pic) ?: ""
                }
            }
            // 引用信息
            val quoteInfo = ChatQuoteInfo(
                quoteType = "Post",
                postId = bean.postId,
                postType = postType,
                content = bean.content,
                pic = coverImage,
                userId = bean.userId
            )

            // The fragment is built once through ARouter. If navigation does not return a
            // BaseDialogFragment, the safe cast gives null, nothing is shown, and the next tap
            // tries again.
            mSendGiftFragment = mSendGiftFragment ?: ARouter.getInstance().build("/message/fragment/SendGiftFragment")
                .withLong("UserId", bean.userId)
                .withString("source_type", "Chat").navigation() as? BaseDialogFragment

            // The target and the quote are placed in the shared gift view model before the dialog
            // is shown, so the dialog reads the values of this tap.
            mSendGiftViewModel.targetUserId.value = bean.userId

            val totalUserInfo =
                TotalUserInfo(ConversationConverter.getCurrentUser(), ChatUser().apply {
                    headPic = bean.headPic
                    headFrame = bean.headFrame
                    nickname = bean.nickname
                    sex = bean.sex
                    userId = bean.userId
                    userType = bean.userType
                })

            mSendGiftViewModel.quoteInfo = quoteInfo
            mSendGiftViewModel.targetUser.value = totalUserInfo

            mSendGiftFragment?.showDialog(this@DynamicDetailActivity, "mSendGiftFragment")
        }

        // Uses the same self-check and quote rules as the gift button. It then opens the private
        // chat with the author's id, nickname, avatar and the quote in one bundle.
        tv_hello.clickHandler { _ ->
            logger.info("打招呼")

            if (bean.userId == UserSession.getUserId()) {
                ToastUtils.show("不能对自己进行操作")
                return@clickHandler
            }

            var coverImage = ""
            var postType = "Pic"
            if (bean.videoUrl.isNotEmpty()) {
                postType = "Video"
                coverImage = bean.videoCover
            } else {
                bean.picList.firstOrNull()?.run {
                    coverImage = (this.pic) ?: ""
                }
            }
            val quoteInfo = ChatQuoteInfo(
                quoteType = "Post",
                postId = bean.postId,
                postType = postType,
                content = bean.content,
                pic = coverImage,
                userId = bean.userId
            )

            val bundle = Bundle()
            bundle.putLong("TargetUserId", bean.userId)
            bundle.putString("NICKNAME", bean.nickname)
            bundle.putString("HeaderPic", bean.headPic)
            bundle.putParcelable("QUOTE_INFO", quoteInfo)
            ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation(this)

        }
    }

    /**
     * Created lazily and attached to the bottom dialog on each show. It reads the current post
     * when an action is chosen. Delete asks for confirmation and then calls deletePost; the
     * dynamicChangeData observer closes the screen once it reports hasDelete for this post. The
     * "cancel" code has no branch.
     */
    private val bottomDialogListener by lazy {
        object : BottomActionDialog.ActionListener {
            override fun onAction(action: BottomAction) {
                val bean = mViewModel.postDetail.value?.post ?: return
                when (action.code) {
                    "delete" -> {
                        logger.info("删除动态 ${bean.postId}")

                        // 删除动态
                        MessageAlertDialog(this@DynamicDetailActivity).showOkCancel(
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
                        // The report screen receives only the author's user id.
                        ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
                    }
                }
            }
        }
    }

    /**
     * Only type "NORMAL" builds a popup; other types return without showing anything. The popup is
     * 50dp wide and is centred horizontally over parentView. Its top is placed 66dp above the
     * parent's top and moved 13dp back down, so it overlaps the parent by 13dp.
     */
    private fun showEmojiSuspend(type: String, parentView: View, emoji: Emotion) {
        if (mEmojiPopupWindow?.isShowing == true) return
        val parentLocation = IntArray(2)
        parentView.getLocationOnScreen(parentLocation)
        val emojiContent = emoji.text
        var x = 0
        var y = 0
        var mEmojiSuspend: View? = null
        if (type == "NORMAL") {
            //常规表情
            mEmojiSuspend = LayoutInflater.from(this).inflate(R.layout.fragment_normal_emoji_suspend, null)
            mEmojiPopupWindow = PopupWindow(mEmojiSuspend, dip(50), dip(66))
            val drawable = ChatUtils.getDrawableById(R.drawable.bg_emoji_suspend)
            mEmojiPopupWindow?.setBackgroundDrawable(drawable)
            x = parentLocation[0] + (parentView.width - dip(50)) / 2
            y = parentLocation[1] - dip(66) + dip(13)
            val ivEmoji = mEmojiSuspend.findViewById<ImageView>(R.id.iv_emoji)
            ivEmoji?.imageResource = emoji.drawableRes
        }
        if (mEmojiSuspend == null) {
            return
        }
        // emoji.text must contain a '[' before a ']'. The name is the text between the first of
        // each.
        val emojiName = emojiContent.substring(emojiContent.indexOf("[") + 1, emojiContent.indexOf("]"))
        val tvEmoji = mEmojiSuspend.findViewById<TextView>(R.id.tv_emoji)
        tvEmoji?.text = emojiName
        mEmojiPopupWindow?.isOutsideTouchable = false
        mEmojiPopupWindow?.showAtLocation(parentView, Gravity.TOP or Gravity.LEFT, x, y)
    }

    // ---------------------------------------------------------------- comments

    private val commentAdapter by lazy { DynamicDetailCommentFirstAdapter() }

    /** Own comments are deleted after a confirm; others' are answered. */
    private fun replyOrDelete(comment: DynamicComment) {
        if (comment.userId == UserSession.getUserId()) {
            MessageAlertDialog(this).showOkCancel(
                message = "确定删除这条评论？",
                callbacks = MessageAlertDialog.ActionCallbacks(onRight = { mViewModel.deleteComment(comment) }),
                okText = "确定"
            )
        } else {
            replyTo(comment)
        }
    }

    /**
     * Stores the comment in the view model as the reply target for the next postComment, and shows
     * the author's nickname in the hint.
     */
    private fun replyTo(comment: DynamicComment) {
        mViewModel.replyTarget = comment
        et_comment.hint = "回复 ${comment.nickname}"
        et_comment.requestFocus()
    }

    /**
     * Chooses the request from the comment's current hasPraise. The row is redrawn later by the
     * activeComment observer.
     */
    private fun togglePraise(comment: DynamicComment) {
        if (comment.hasPraise) mViewModel.cancelPraiseComment(comment) else mViewModel.praiseComment(comment)
    }

    /**
     * Wires the comment list. Long presses and delete taps both go through replyOrDelete, so on
     * someone else's comment either one starts a reply.
     */
    private fun initComments() {
        recycler_comment.layoutManager = LinearLayoutManager(this)
        recycler_comment.adapter = commentAdapter
        commentAdapter.commentListener = object : OnDynamicCommentListener {
            override fun onCommentReply(comment: DynamicComment) = replyTo(comment)
            override fun onCommentLongPress(view: View, comment: DynamicComment) = replyOrDelete(comment)
            override fun onCommentDelete(comment: DynamicComment) = replyOrDelete(comment)
            override fun onCommentPraise(comment: DynamicComment) = togglePraise(comment)
        }
        commentAdapter.setOnItemClickListener { _, _, position ->
            commentAdapter.getItemOrNull(position)?.let { replyTo(it) }
        }
        commentAdapter.setOnItemLongClickListener { _, _, position ->
            commentAdapter.getItemOrNull(position)?.let { replyOrDelete(it) }
            true
        }
        // Praise views toggle the like. The "more" row requests further replies, passing the
        // number already shown (3 when three are listed). The avatar opens the author's profile.
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val comment = commentAdapter.getItemOrNull(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.iv_praise, R.id.tv_praise -> togglePraise(comment)
                R.id.ll_comment_more -> mViewModel.secondCommentList(comment.commentId, comment.secondComments.size)
                R.id.sdv_header -> NavigationHelper.handleTouchJump("OtherHomePage", comment.userId.toString())
            }
        }
        // Each load-more request asks the view model for the next page.
        commentAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.loadComments(QueryType.LOAD_MORE) }

        // Input that is empty after trimming is refused. The box is cleared only when the
        // newComment observer fires.
        tv_send_comment.clickHandler {
            val content = et_comment.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show("请输入评论内容")
                return@clickHandler
            }
            mViewModel.postComment(content)
        }

        // isPull replaces the list; otherwise the page is appended. When hasMore is false,
        // load-more ends, and further scroll requests stop.
        mViewModel.commentList.observe(this) { data ->
            if (data.isPull) commentAdapter.setList(data.list) else commentAdapter.addData(data.list)
            if (data.hasMore) commentAdapter.loadMoreModule.loadMoreComplete() else commentAdapter.loadMoreModule.loadMoreEnd(true)
        }
        // The input is reset for a new comment. A top-level comment, where firstCommentId is 0, is
        // inserted at the top. A reply is appended to its parent's secondComments, and the parent
        // row is redrawn. A reply whose parent is not loaded is also inserted at the top.
        mViewModel.newComment.observe(this) { comment ->
            et_comment.setText("")
            et_comment.hint = "说点什么吧"
            val parent = commentAdapter.data.find { it.commentId == comment.firstCommentId }
            if (comment.firstCommentId == 0L || parent == null) {
                commentAdapter.addData(0, comment)
            } else {
                parent.secondComments = parent.secondComments + comment
                commentAdapter.notifyItemChanged(commentAdapter.getItemPosition(parent))
            }
        }
        // Removes a deleted comment. If it belongs to a different loaded parent, it is filtered
        // out of that parent's replies. Otherwise the top-level row with its id is removed, and
        // nothing happens if no such row exists.
        mViewModel.selectedComment.observe(this) { comment ->
            val parent = commentAdapter.data.find { it.commentId == comment.firstCommentId }
            if (parent != null && parent.commentId != comment.commentId) {
                parent.secondComments = parent.secondComments.filter { it.commentId != comment.commentId }
                commentAdapter.notifyItemChanged(commentAdapter.getItemPosition(parent))
            } else {
                commentAdapter.data.find { it.commentId == comment.commentId }?.let { commentAdapter.remove(it) }
            }
        }
        // Matches by identity (===), so the comment is found only when the view model emits the
        // same instance that the adapter holds, either as a row or inside a row's replies.
        mViewModel.activeComment.observe(this) { comment ->
            val index = commentAdapter.data.indexOfFirst {
                it === comment || it.secondComments.any { reply -> reply === comment }
            }
            if (index >= 0) commentAdapter.notifyItemChanged(index)
        }
        // The parent is found through mViewModel.commentId. If that row is no longer loaded, the
        // page is dropped. Otherwise the replies are appended and hasMore is updated.
        mViewModel.secondCommentsLiveData.observe(this) { data ->
            val parent = commentAdapter.data.find { it.commentId == mViewModel.commentId } ?: return@observe
            parent.secondComments = parent.secondComments + data.list
            parent.hasMore = data.hasMore
            commentAdapter.notifyItemChanged(commentAdapter.getItemPosition(parent))
        }
    }

    /** Photo preview, with the extras ImageActivity reads. */
    private fun launchPreview(context: Activity, initialPosition: Int, imageList: List<String>, userId: Long) {
        // The target activity is named by a class-name string. Each URL is wrapped in a LocalMedia
        // path, and the start position and the user id go under their own extras.
        val intent = Intent().setClassName(context, "com.jalvitra.shimi.comn.ui.image.ImageActivity")
        intent.putExtra("previewSelectList", ArrayList(imageList.map { LocalMedia().apply { path = it } }))
        intent.putExtra("position", initialPosition)
        intent.putExtra(IntentParamKey.ID.name, userId)
        context.startActivity(intent)
    }
}
