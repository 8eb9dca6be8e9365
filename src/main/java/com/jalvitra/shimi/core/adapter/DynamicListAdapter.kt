/*
 * Binds a feed of posts to a RecyclerView, choosing per row between a full post layout and a
 * topic-circle banner depending on whether the item has a fixGroup. For a post, convert fills the
 * author header (or a date-only header when showType is SHOW_TYPE_DATE), the rich text with an
 * optional leading flag image, the like and reward counters with a Lottie like animation, and the
 * time and location. It then shows one sized photo or video cover, a nested photo grid, or no
 * media. Grid rows share one recycled view pool and send photo taps back through onChildItemClick
 * to mOnItemAdapterListener. Per-item flags such as hasEllipsis and playHelloClick are stored on
 * the bean, so they survive view recycling.
 */
package com.jalvitra.shimi.core.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.PhotoBean
import com.jalvitra.shimi.comn.bean.beans.TIBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.loadSizedImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.interfaces.OnChildItemClickListener
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.PhotoHeadView
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * 动态流适配器
 * 支持多种条目布局：动态详情/话题圈子
 */
class DynamicListAdapter : BaseDelegateMultiAdapter<DynamicItemBean, BaseViewHolder>(), LoadMoreModule, OnChildItemClickListener {

    /**
     * Pixel sizes here are computed once, when the companion is first used. MAX_IMAGE_SHORT_SIDE
     * therefore reflects the screen width at that moment.
     */
    companion object {
        /**
         * showType compares against these two values. Any value other than SHOW_TYPE_DATE gives
         * the full author header.
         */
        const val SHOW_TYPE_PROFILE = 0
        const val SHOW_TYPE_DATE = 1

        val DEFAULT_PHOTO_SIZE = dp2px(200)
        val MAX_IMAGE_LONG_SIDE = dp2px(300)
        val MAX_IMAGE_SHORT_SIDE = ScreenUtils2.getScreenWidth() - dp2px(120)
        val MIN_PHOTO_SIZE = dp2px(150)
        val PHOTO_SPACING = dp2px(5)
        /**
         * This is the width of two grid cells plus one gap, where three cells and two gaps fill
         * the screen width minus dp2px(20). For example, at 1080px with dp2px(5)=15 and
         * dp2px(20)=60, (1080-60-30)/3 = 330, then 330*2 + 15 = 675. The division is integer
         * division, so the value can be a few pixels short.
         */
        val PHOTO_ITEM_SIZE by lazy { (ScreenUtils2.getScreenWidth() - dp2px(20) - (PHOTO_SPACING * 2)) / 3 * 2 + PHOTO_SPACING}

        /**
         * 动态详情类型
         */
        const val ITEM_TYPE_DYNAMIC = 10

        /**
         * 话题圈子类型
         */
        const val ITEM_TYPE_TOPIC = 11

        /**
         *    根据文本是否被省略决定是否显示展开按钮
         */
        private  fun  updateExpansionVisibility(
            tvContent: DraweeSpanTextView,
            item: DynamicItemBean,
            holder: BaseViewHolder
        ) {
            // layout is null until the TextView has been measured. That is why convert calls this
            // from a post callback.
            val layout = tvContent.layout
            // The ellipsis count of the last visible line shows whether the text was cut off at
            // the view's line limit.
            val ellipsisCount = if (layout == null) 0 else layout.getEllipsisCount(tvContent.lineCount - 1)

            // The result is computed only once per bean and then cached in hasEllipsis. Later
            // binds of the same item skip the measurement and use the cached value.
            if (item.hasEllipsis == null) {
                // The expand button is needed when the text has more than four lines or its last
                // line is ellipsized.
                item.hasEllipsis = tvContent.lineCount > 4 || ellipsisCount != 0
            }

            holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
        }
        /**
         *    点赞动画效果播放
         */
        private  fun  playZanAnimation(aniHello: LottieAnimationView) {
            aniHello.playAnimation()
        }

        /**
         * Moves the like animation straight to its final frame (liked) or its first frame (not
         * liked). This gives a recycled view a static state that matches item.hasPraise.
         */
        private fun updateZanProgress(aniHello: LottieAnimationView, item: DynamicItemBean) {
            // A running play from a previous bind is cancelled first. Otherwise it would keep
            // advancing past the progress set here.
            if (aniHello.isAnimating()) {
                aniHello.cancelAnimation()
            }
            if (item.hasPraise) {
                aniHello.setProgress(1.0f)
            } else {
                aniHello.setProgress(0.0f)
            }
        }
    }

    /**
     * This one pool is handed to every nested photo RecyclerView, so grid cell views can be reused
     * across feed rows. It is created on first use in init.
     */
    private val mPhotoViewPool: RecyclerView.RecycledViewPool by lazy {
        RecyclerView.RecycledViewPool()
    }

    var showType: Int = SHOW_TYPE_PROFILE

    /**
     * Receives photo-grid taps forwarded by onChildItemClick. When null, those taps are ignored.
     */
    var mOnItemAdapterListener: OnItemAdapterListener? = null

    init {

        // The delegate must be installed before getMultiTypeDelegate is called. Otherwise the
        // layout registrations below have nothing to attach to.
        setMultiTypeDelegate(ItemTypeDelegate())
        getMultiTypeDelegate()
            ?.addItemType(ITEM_TYPE_DYNAMIC, R.layout.item_dynamic_list)
            ?.addItemType(ITEM_TYPE_TOPIC, R.layout.item_dynamic_list_topic)
        // Allows up to 20 recycled views of view type 0 to be kept in the shared pool.
        mPhotoViewPool.setMaxRecycledViews(0, 20)

        // Registers these view ids so that the base adapter reports their clicks as child clicks.
        // The ids cover both layouts, so the tv_circle_name and ll_top ids apply only to post
        // rows.
        addChildClickViewIds(
            R.id.header_pic,
            R.id.sdv_photo,
            R.id.fl_video,
            R.id.tv_follow_num,
            R.id.tv_send_gift,
            R.id.tv_hello,
            R.id.iv_more_action,
            R.id.tv_circle_name,
            R.id.ll_top
        )
    }

    /**
     * 子View的事件处理
     * 对于子adapter来说是点击事件监听，对于当前列表来说是一个childClick
     */
    override fun onChildItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Called by the nested DynamicPhotosAdapter, because convert sets this adapter as its
        // childItemClick.
        log("点击了子adp position=$position")
        // This smart-cast assumes the caller is a DynamicPhotosAdapter. Any other adapter type
        // throws a ClassCastException here.
        adapter as DynamicPhotosAdapter
        // Forwards the feed row, the index of the tapped photo among the shown photos, and the
        // full photo list, which may hold more than the four photos displayed.
        mOnItemAdapterListener?.onPhotosClick(adapter.itemPosition, position, adapter.allPhotos)
    }

    /**
     * Item type delegate which determines item type based on data content
     */
    class ItemTypeDelegate : BaseMultiTypeDelegate<DynamicItemBean>() {
        /**
         * Rows whose bean carries fixGroup use the topic layout. Everything else, including a
         * position outside the list (getOrNull returns null), uses the post layout.
         */
        override fun getItemType(data: List<DynamicItemBean>, position: Int): Int {
            return when {
                data.getOrNull(position)?.fixGroup != null -> ITEM_TYPE_TOPIC
                else -> ITEM_TYPE_DYNAMIC
            }
        }
    }



    /**
     * Views are recycled, so each branch below sets every view it controls to visible or gone.
     * This stops state left over from an earlier item from showing.
     */
    override fun convert(holder: BaseViewHolder, item: DynamicItemBean) {
        val listener = this
        // item type
        when (holder.itemViewType) {

            ITEM_TYPE_TOPIC -> {
                val group = item.fixGroup

                // The topic banner shows the group picture twice: once plain and once as a blurred
                // background.
                val topicImg = holder.getView<SimpleDraweeView>(R.id.sdv)
                val ivTopicBg = holder.getView<SimpleDraweeView>(R.id.sdv_bg)

                group?.let {
                    // Images are loaded only when groupPic is non-null. The title and description
                    // are set in either case.
                    if (group.groupPic != null) {
                        topicImg.loadImage( group.groupPic)
                        ImageLoader2.loadBlur(ivTopicBg, group.groupPic, 2, 20)
                    }
                }
                holder.setText(R.id.tv_title, group?.groupName)
                    .setText(R.id.tv_desc, group?.groupDesc)
            }

            else -> {
                /**
                 * 数据源 图片
                 */
                val photoArray = item.picList.map { PhotoBean(it.pic, headRealPeople = it.headRealPeople) }.toList()
                // At most the first four photos are displayed. photoArray keeps the full list for
                // the tap callback.
                val photos = if (photoArray.size > 4) photoArray.subList(0, 4) else photoArray

                val headerPic = holder.getView<PhotoHeadView>(R.id.header_pic)
                val ivAuthTag = holder.getView<SimpleDraweeView>(R.id.iv_auth_tag)
                // The auth badge shows only when authMark is non-empty, loaded at a height of
                // dp2px(16).
                if (item.authMark.isNotEmpty()) {
                    ivAuthTag.setVisible()
                    ImageLoader2.loadImage(ivAuthTag, item.authMark, dp2px(16))
                } else {
                    ivAuthTag.setGone()
                }
                val ivUserType = holder.getView<ImageView>(R.id.iv_user_type)
                val ivUserVip = holder.getView<ImageView>(R.id.iv_user_vip)
                // In date mode, the author block is replaced by the post time.
                if (showType != SHOW_TYPE_DATE) {
                    //正常模式显示更多图标和用户信息
                    headerPic.setVisible()
                    holder.setVisible(R.id.tv_mkf_name, true)
                    holder.setGone(R.id.tv_date, true)

                    headerPic.loadHead("${item.headPic}!160", item.headFrame, 40, 53)
                    // The more-actions icon is hidden unless the post's userId equals the
                    // logged-in user's id.
                    holder.setGone(R.id.iv_more_action, item.userId != UserSession.getUserId())

                    var nickname = item.nickname
                    // Names longer than ten characters are cut to ten plus an ellipsis character.
                    // For example, "abcdefghijkl" becomes "abcdefghij…".
                    if (nickname.length > 10) {
                        nickname = nickname.substring(0, 10) + "…"
                    }
                    holder.setText(R.id.tv_mkf_name, nickname)
                    // Falls back to the black_333 colour resource when parseColorOrRes cannot use
                    // nickColor.
                    holder.setTextColor(R.id.tv_mkf_name, ChatUtils.parseColorOrRes(item.nickColor, R.color.black_333))

                    val tvSex = holder.getView<TextView>(R.id.tv_sex)
                    // For anonymous posters, the age and sex badge is hidden entirely.
                    if (item.userAnonymous) {
                        tvSex.setGone()
                    } else {
                        tvSex.setVisible()
                        tvSex.text = item.age.toString()

                        // Only the exact string "Female" gets the female style. Any other value,
                        // including an empty one, gets the male style.
                        if (item.sex == "Female") {
                            // 女性样式
                            val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_sex_female)
                            drawable?.run {
                                // setCompoundDrawables draws using the drawable's own bounds, so
                                // the bounds are set to the drawable's minimum size first.
                                setBounds(0, 0, minimumWidth, minimumHeight)
                                tvSex.setCompoundDrawables(this, null, null, null)
                            }
                            tvSex.textColor = ChatUtils.getColorRes(R.color.female_color)
                            tvSex.backgroundResource = R.drawable.bg_shape_mkf_sex_female

                        } else {
                            // 男性样式
                            val drawable = ContextCompat.getDrawable(context, R.mipmap.icon_sex_male)
                            drawable?.run {
                                setBounds(0, 0, minimumWidth, minimumHeight)
                                tvSex.setCompoundDrawables(this, null, null, null)
                            }
                            tvSex.textColor = ChatUtils.getColorRes(R.color.male_color)
                            tvSex.backgroundResource = R.drawable.bg_shape_mkf_sex_male
                        }
                    }

                    val tvOnline = holder.getView<TextView>(R.id.tv_online)
                    tvOnline.text = item.onlineStatusText
                    // "Online" and "Offline" both show the label and differ only in the selected
                    // state. Any other status hides the label.
                    if (item.onlineStatus == "Online") {
                        tvOnline.setVisible()
                        tvOnline.isSelected = true
                    } else if (item.onlineStatus == "Offline") {
                        tvOnline.setVisible()
                        tvOnline.isSelected = false
                    } else {
                        tvOnline.setGone()
                    }

                    // Only the "Manager" user type shows the official icon. Empty or other types
                    // hide it.
                    if (item.userType.isNotEmpty()) {
                        if (item.userType == "Manager") {
                            ivUserType.setVisible()
                            ivUserType.setImageResource(R.mipmap.icon_official)
                        } else {
                            ivUserType.setGone()
                        }
                    } else {
                        ivUserType.setGone()
                    }

                    if (item.vip) ivUserVip.setVisible()
                    else ivUserVip.setGone()
                } else {
                    //日程模式只显示时间
                    headerPic.setGone()
                    ivUserType.setGone()
                    holder.setGone(R.id.tv_mkf_name, true)
                        .setGone(R.id.tv_sex, true)
                        .setGone(R.id.tv_online, true)
                        .setGone(R.id.iv_more_action, true)
                        .setGone(R.id.tv_date, false)
                        .setText(R.id.tv_date,TimeFormatter.formatTime(item.postTime))
                }
                /**
                 * 正常显示 文本
                 */
                val tvContent = holder.getView<DraweeSpanTextView>(R.id.tv_dyc_content)
                // Tags the view with the item it is currently bound to. The posted ellipsis check
                // below compares against this tag and does nothing if the view has been rebound to
                // another item in the meantime.
                tvContent.setTag(R.id.tv_dyc_content, item)
                if (!item.content.isNullOrEmpty() || !item.topFlagPic.isNullOrEmpty()) {
                    holder.setGone(R.id.tv_dyc_content, false)
                    val textItems = ArrayList<TIBean>()
                    // A flag image of dp2px(39) by dp2px(16) is placed before the content,
                    // followed by a two-space text item that separates it from the text.
                    if (item.topFlagPic.isNotEmpty()) {
                        var imgItem: TIBean? = TIBean().apply {
                            type = 1
                            url = UrlHelper.resolveUrl(item.topFlagPic)
                            height = dp2px(16)
                            width = dp2px(39)
                        }
                        textItems.add(imgItem!!)
                        imgItem = TIBean().apply { text = "  " }
                        textItems.add(imgItem)
                    }
                    var tiBean: TIBean? = TIBean().apply {
                        text = item.content.orEmpty()
                    }
                    textItems.add(tiBean!!)
                    val spannableString = ImageLoader2.buildTextBean(textItems) ?: return
                    tvContent.setSpanText(spannableString)

                    // 在文本显示完成后再判断是否显示展开按钮
                    if (item.hasEllipsis == null) {
                        // The line count is only known after layout, so the expand-button check
                        // waits until the text has been laid out.
                        tvContent.post {
                            if (tvContent.getTag(R.id.tv_dyc_content) === item) {
                                updateExpansionVisibility(tvContent, item,holder)
                            }
                        }
                    } else {
                        // A cached result avoids waiting for layout again and avoids a flicker of
                        // the expand button.
                        holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
                    }
                } else {
                    holder.setGone(R.id.tv_expansion, true)
                        .setGone(R.id.tv_dyc_content, true)
                }

                // A zero count shows a text label instead of the number. The reward counter below
                // follows the same rule.
                if (item.praiseNum == 0L) {
                    holder.setText(R.id.tv_follow_num, "赞")
                } else {
                    holder.setText(R.id.tv_follow_num, UrlHelper.formatCount(item.praiseNum))
                }

                if (item.rewardNum == 0L) {
                    holder.setText(R.id.tv_send_gift, "打赏")
                } else {
                    holder.setText(R.id.tv_send_gift, UrlHelper.formatCount(item.rewardNum))
                }

                val aniHello = holder.getView<LottieAnimationView>(R.id.lav_zan)
                aniHello.setAnimation("json/ani_dynamic_zan.json")
                aniHello.setRepeatCount(0)
                // playHelloClick is a one-shot flag that is cleared as soon as it is read. The
                // full like animation therefore plays on only one bind, and later binds show the
                // static frame chosen by updateZanProgress.
                if (item.playHelloClick) {
                    item.playHelloClick = false
                   aniHello.postDelayed({
                        playZanAnimation(aniHello)
                    },5)
                } else {
                    // 根据是否已点赞设置动画进度
                    aniHello.postDelayed({
                        updateZanProgress(aniHello,item)
                    }, 5)
                }
                holder.setText(R.id.tv_see_time, "${UrlHelper.formatCount(item.readNum)}人看过")
                // The time is followed by the city and then the location, each added with a
                // separator only when non-empty.
                var tlText = TimeFormatter.formatTime(item.postTime)

                if (!item.city.isNullOrEmpty()) {
                    tlText += "\u318d" + item.city
                }
                if (!item.location.isNullOrEmpty()) {
                    tlText += "\u318d" + item.location
                }
                if (tlText.isNotEmpty()) {
                    holder.setGone(R.id.tv_time_location, false)
                    holder.setText(R.id.tv_time_location, tlText)
                } else {
                    holder.setGone(R.id.tv_time_location, true)
                }
                // The activated state of the like counter follows hasPraise.
                holder.getView<TextView>(R.id.tv_follow_num).setActivated(item.hasPraise)
                if (item.group == null) {
                    holder.setGone(R.id.tv_circle_name,true )
                } else {
                    holder.setGone(R.id.tv_circle_name,false)
                    val tvCircle = holder.getView<TextView>(R.id.tv_circle_name)
                    tvCircle.text = item.group!!.groupName
                }

                // 有图片且图片数量等于1，或者有视频时隐藏nineGrid，显示Video，反之显示nineGrid隐藏video。
                if (photos.size == 1 || !item.videoUrl.isNullOrEmpty()) {
                    holder.setGone(R.id.rv_photos, true)
                    val  per = if(item.videoUrl.isNullOrEmpty()){
                        photos[0].url
                    }else{
                        item.videoCover
                    }
                    // The original size is read from the h and w query parameters of the image
                    // URL. If the map or either value is missing or not a number, that side falls
                    // back to DEFAULT_PHOTO_SIZE, which makes the image square.
                    val map = ChatUtils.parseQueryParams(per)

                    var realHeight = map?.get("h")?.toIntOrNull() ?: DEFAULT_PHOTO_SIZE
                    var realWidth = map?.get("w")?.toIntOrNull() ?: DEFAULT_PHOTO_SIZE

                    // If w is 0, the ratio is Infinity or NaN. Such images end up at
                    // MIN_PHOTO_SIZE through the branches and clamps below.
                    val aspectRatio = realHeight.toFloat() / realWidth.toFloat()
                    // A ratio within 5% of 1 counts as square. A square image that is too tall or
                    // too wide is reset to DEFAULT_PHOTO_SIZE instead of being scaled.
                    if (aspectRatio > 0.95f && aspectRatio < 1.05f) {
                        // 正方形图片
                        if (realHeight > MAX_IMAGE_LONG_SIDE || realWidth > MAX_IMAGE_SHORT_SIDE) {
                            //超过长宽限制，使用默认大小
                            realHeight = DEFAULT_PHOTO_SIZE
                            realWidth = DEFAULT_PHOTO_SIZE
                        }
                    } else if (realHeight > realWidth) {
                        // 高大于宽
                        if (realHeight > MAX_IMAGE_LONG_SIDE) {
                            // The width is scaled by the same factor as the height. For example,
                            // if h=1200, w=600 and the limit is 900, the width becomes
                            // 600*900/1200 = 450 and the height becomes 900.
                            realWidth = (realWidth * MAX_IMAGE_LONG_SIDE / realHeight)
                            realHeight = MAX_IMAGE_LONG_SIDE
                        }
                    } else {
                        if (realWidth > MAX_IMAGE_SHORT_SIDE) {
                            // Wide images are limited by screen width minus dp2px(120), with the
                            // height scaled by the same factor.
                            realHeight = (realHeight * MAX_IMAGE_SHORT_SIDE / realWidth)
                            realWidth = MAX_IMAGE_SHORT_SIDE
                        }
                    }

                    // The minimums are applied to each side on its own, after scaling. A very long
                    // or very wide image can therefore lose its aspect ratio.
                    if (realWidth < MIN_PHOTO_SIZE) {
                        realWidth = MIN_PHOTO_SIZE
                    }
                    if (realHeight < MIN_PHOTO_SIZE) {
                        realHeight = MIN_PHOTO_SIZE
                    }
                    if (item.videoUrl.isNullOrEmpty()) {
                        holder.setVisible(R.id.sdv_photo, true)
                            .setGone(R.id.fl_video, true)

                        val sdvPhoto = holder.getView<SimpleDraweeView>(R.id.sdv_photo)
                        (sdvPhoto.layoutParams as (ConstraintLayout.LayoutParams)).let {
                            it.height = realHeight
                            it.width = realWidth
                        }
                        sdvPhoto.requestLayout()

                        sdvPhoto.loadSizedImage(per, realWidth, realHeight)
                        // The real-person marker follows the first photo's headRealPeople flag.
                        if (photos.first().headRealPeople) {
                            holder.setVisible(R.id.iv_real, true)
                        } else {
                            holder.setGone(R.id.iv_real, true)
                        }
                    } else {
                        holder.setGone(R.id.iv_real,true)
                        holder.setVisible(R.id.fl_video,true)
                            .setGone(R.id.sdv_photo,true)

                        val flVideo = holder.getView<FrameLayout>(R.id.fl_video)
                        (flVideo.layoutParams as ConstraintLayout.LayoutParams).let {
                            it.height = realHeight
                            it.width = realWidth
                        }
                        flVideo.requestLayout()

                        holder.getView<SimpleDraweeView>(R.id.anchorPicture).loadSizedImage(per, realWidth, realHeight)
                    }
                } else if (photos.size > 1) {
                    holder.setGone(R.id.iv_real, true)
                    holder.setVisible(R.id.rv_photos, true)
                        .setGone(R.id.sdv_photo, true)
                        .setGone(R.id.fl_video, true)
                    val recyclerView = holder.getView<RecyclerView>(R.id.rv_photos)
                    // set recycle item view pool
                    recyclerView.setRecycledViewPool(mPhotoViewPool)

                    recyclerView.setHasFixedSize(true)
                    val lp = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                    // After the four-photo cap, only 2, 3 or 4 photos reach this branch. Three
                    // photos use width 0, which stretches to the constraints, and three columns.
                    // Two or four photos use the two-cell width PHOTO_ITEM_SIZE and two columns,
                    // so four photos form a 2x2 block.
                    if (photos.size < 4 && photos.size != 2) {
                        lp.width = 0
                    } else {
                        lp.width = PHOTO_ITEM_SIZE
                    }

                    val spanCount = when (photos.size) {
                        2, 4 -> 2
                        else -> 3
                    }

                    recyclerView.layoutManager = GridLayoutManager(context, spanCount)
                    // The grid RecyclerView is reused with its row, so the spacing decoration is
                    // added only once. Adding it on every bind would stack the spacing.
                    if (recyclerView.itemDecorationCount <= 0) {
                        recyclerView.addItemDecoration(GridLayoutSpaceItemDecoration2(PHOTO_SPACING))
                    }
                    val adapter: DynamicPhotosAdapter
                    // The nested adapter created on the first bind is reused on later binds and
                    // refilled below.
                    if (recyclerView.adapter != null) {
                        adapter = (recyclerView.adapter as DynamicPhotosAdapter)
                    } else {
                        adapter = DynamicPhotosAdapter()
                        recyclerView.adapter = adapter
                    }
                    adapter.setList(photos)
                    // The row position is stored at bind time and reported through
                    // onChildItemClick. allPhotos gets the full list, including any photos beyond
                    // the fourth.
                    adapter.itemPosition = holder.layoutPosition
                    adapter.allPhotos = photoArray
                    adapter.childItemClick = listener
                } else {
                    holder.setGone(R.id.iv_real, true)
                    holder.setGone(R.id.rv_photos, true)
                        .setGone(R.id.sdv_photo, true)
                        .setGone(R.id.fl_video, true)
                }

                val topUser = item.topUser
                if (topUser != null) {
                    holder.setVisible(R.id.ll_top, true)
                    holder.getView<SimpleDraweeView>(R.id.sdv_top_user).loadScaledImage(topUser.headPic, 20f, 20f)
                    // "Praise" shows the first-like label and "Reward" shows the top-tipper label.
                    // Any other type leaves the label text unchanged.
                    if (item.topUser!!.type == "Praise") {
                        holder.setText(R.id.tv_top, "首赞")
                    } else if (item.topUser!!.type == "Reward") {
                        holder.setText(R.id.tv_top, "榜一")
                    }
                } else {
                    holder.setGone(R.id.ll_top, true)
                }
            }
        }
    }

    /**
     * Implemented by the screen hosting the feed to open the photos of a post.
     */
    interface OnItemAdapterListener {
        /**
         * 子图片点击回调
         */
        fun  onPhotosClick(  rowPosition: Int, photoPosition: Int, photos: List<PhotoBean>)
    }
}
