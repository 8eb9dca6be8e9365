/*
 * Binds a feed of posts into a RecyclerView, with two row layouts chosen per item: a pinned topic
 * card when the item carries fixGroup, and a full post row otherwise. For a post, convert fills in
 * author info (unless showType is 1), builds the rich text body, sets the praise and greeting
 * Lottie states, and picks one of three media layouts: a single sized image, a video cover, or a
 * nested grid of up to four photos. The nested grids share one view pool and report taps back
 * through onChildItemClick, which forwards them to mOnItemAdapterListener with the full photo
 * list. Body expansion is measured once after layout and cached on the item as hasEllipsis.
 */
package com.abc.hnmenglong.qianpan.core.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.loadSizedImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.interfaces.OnChildItemClickListener
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.DynamicPhotosAdapter

class QPDynamicListAdapter : BaseDelegateMultiAdapter<DynamicItemBean, BaseViewHolder>(), LoadMoreModule, OnChildItemClickListener {
    companion object {

        const val TYPE_DEFAULT = 0
        const val TYPE_LIST = 1

        // Item类型常量
        const val TYPE_DYNAMIC = 10
        const val TYPE_TOPIC = 11

        // 图片尺寸
        val maxImageHeight = ScreenUtils2.getScreenHeight() - dp2px(175)
        /**
         * The companion values are computed once, when the companion is first used, from the
         * screen size at that moment. maxImageHeight caps the value read from the h parameter of a
         * single image, and maxImageWidth caps the value read from w.
         */
        val maxImageWidth = dp2px(200)
        val defaultImageSize = dp2px(200)
        /**
         * Lower bound applied to both sides of a single image or video cover after scaling, so
         * small or unparsable sizes still take up a usable area.
         */
        val minImageSize = dp2px(150)
        val photoSpacing = dp2px(5)

        // 多图列表的宽度（三列中的两列加一个间距）
        val photoCellHeight: Int by lazy {
            ((ScreenUtils2.getScreenWidth() - dp2px(20) - photoSpacing * 2) / 3 * 2 + photoSpacing).toInt()
        }
    }

    interface OnItemAdapterListener {
        fun onPhotoClick(itemPosition: Int, photoPosition: Int, photos: List<PhotoBean>)
    }

    /**
     * Receives photo taps from the nested grids; while it is null, those taps are only logged.
     */
    var mOnItemAdapterListener: OnItemAdapterListener? = null

    // ✅ 关键：photoViewPool 必须放在 init 之前，避免 init 调用 setMaxRecycledViews 时出现“迟初始化/空指针”
    private val mPhotoViewPool: RecyclerView.RecycledViewPool by lazy {
        RecyclerView.RecycledViewPool()
    }

    init {
        // 设置多类型代理
        setMultiTypeDelegate(ItemTypeDelegate())
        // 注册多类型布局
        getMultiTypeDelegate()
            ?.addItemType(TYPE_DYNAMIC, R.layout.item_dynamic_list_qp)
            ?.addItemType(TYPE_TOPIC, R.layout.item_dynamic_list_topic)

        // Allows up to 20 recycled views of view type 0 in the pool shared by every row's photo
        // grid, so scrolling between multi-photo posts can reuse cells across rows.
        mPhotoViewPool.setMaxRecycledViews(0, 20)
        //增加点赞、小哈粉、等子点击监听
        addChildClickViewIds(
            R.id.header_pic,
            R.id.sdv_photo,
            R.id.fl_video,
            R.id.lav_zan,
            R.id.iv_hello,
            R.id.tv_circle_name,
            R.id.tv_send_gift
        )
    }

    /**
     * Any value other than 1 takes the full-header branch in convert.
     */
    var showType: Int = 0//0为显示全部 1为不显示头像

    /**
     * Called by the nested DynamicPhotosAdapter, which convert registers through childItemClick.
     * The cast assumes that adapter type. itemPosition is the row's layout position at bind time,
     * and allPhotos holds every picture, even when the grid shows only the first four.
     */
    override fun onChildItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        log("点击了子adp position=$position")
        val photosAdapter = adapter as DynamicPhotosAdapter
        mOnItemAdapterListener?.onPhotoClick(photosAdapter.itemPosition, position, photosAdapter.allPhotos)
    }

    /**
     * The row type is decided only by whether fixGroup is present. An index outside the list falls
     * back to TYPE_DYNAMIC rather than throwing.
     */
    class ItemTypeDelegate : BaseMultiTypeDelegate<DynamicItemBean>() {
        override fun getItemType(data: List<DynamicItemBean>, position: Int): Int {
            val item = data.getOrNull(position) ?: return TYPE_DYNAMIC
            return if (item.fixGroup != null) {
                TYPE_TOPIC
            } else {
                TYPE_DYNAMIC
            }
        }
    }


    override fun convert(holder: BaseViewHolder, item: DynamicItemBean) {

        //true 置顶 、false 列表
        if (holder.itemViewType == TYPE_TOPIC) {
            val fixGroup = item.fixGroup
            val sdaView = holder.getView<SimpleDraweeView>(R.id.sdv)
            val sdvBg = holder.getView<SimpleDraweeView>(R.id.sdv_bg)
            // If groupPic is null, neither image is loaded, and a recycled card can keep its
            // previous pictures.
            fixGroup?.groupPic?.let {
                sdaView.loadImage(it)
                ImageLoader2.loadBlur(
                    sdvBg,
                    fixGroup.groupPic, 2, 20
                )
            }
            holder.setText(R.id.tv_title, fixGroup?.groupName)
                .setText(R.id.tv_desc, fixGroup?.groupDesc)

            return
        }
        // 拷贝源列表（不修改原数据）
        val allPhotos = item.picList.map {
            PhotoBean(
                url = it.pic,
                headRealPeople = it.headRealPeople
            )
        }.toMutableList()

        // 安全截取最多 4 项
        val currentList = if (allPhotos.size > 4) allPhotos.subList(0, 4) else allPhotos

        val headPicView = holder.getView<SimpleDraweeView>(R.id.header_pic)
        val authMark = holder.getView<SimpleDraweeView>(R.id.iv_auth_tag)
        //认证标志
        if (item.authMark.isNotEmpty()) {
            authMark.setVisible()
            ImageLoader2.loadImage(authMark, item.authMark, dp2px(16))
        } else {
            authMark.setGone()
        }
        val userType = holder.getView<ImageView>(R.id.iv_user_type)
        val userVip = holder.getView<ImageView>(R.id.iv_user_vip)
        // showType 1 hides the avatar, name, profile line and greeting controls, and shows the
        // post date instead. Views that only the other branch sets, such as the VIP icon, are not
        // touched here.
        if (showType == 1) {
            headPicView.setGone()
            userType.setGone()
            holder
                .setGone(R.id.tv_mkf_name, true)
                .setGone(R.id.tv_sex, true)
                .setGone(R.id.lav_hello, true)
                .setGone(R.id.iv_hello, true)
                .setGone(R.id.tv_date, false)
                .setText(R.id.tv_date, TimeFormatter.formatTime(item.postTime)) //发布时间

        } else {
            headPicView.setVisible()
            // tv_mkf_name and the other header views are first made visible because a recycled row
            // may have been bound with showType 1. The greeting views are then hidden again when
            // the post belongs to the signed-in user.
            holder
                .setVisible(R.id.tv_mkf_name, true)
                .setVisible(R.id.tv_sex, true)
                .setVisible(R.id.lav_hello, true)
                .setVisible(R.id.iv_hello, true)
                .setGone(R.id.tv_date, true)

                .setGone(R.id.iv_user_real, !item.headRealPeople)
                .setGone(R.id.lav_hello, item.userId == UserSession.getUserId())
                .setGone(R.id.iv_hello, item.userId == UserSession.getUserId())

            // 加载头像
            headPicView.loadScaledImage("${item.headPic}!160", 44f, 44f)
            val sdvAni = holder.getView<SimpleDraweeView>(R.id.sdv_ani)
            // Living is compared with the exact string "True", so any other value hides the live
            // badge.
            if (item.programInfo.living == "True") {
                holder.setVisible(R.id.ll_program, true)
                sdvAni.loadResImage(R.mipmap.ani_living_state_sm)
            } else holder.setVisible(R.id.ll_program, false)
            // Example: a 12-character nickname is shown as its first 10 characters followed by
            // "…".
            val nickName = if (item.nickname.length > 10) {
                "${item.nickname.substring(0, 10)}…"
            } else {
                item.nickname
            }
            holder.setText(R.id.tv_mkf_name, nickName)
                .setTextColor(
                    R.id.tv_mkf_name,
                    ChatUtils.parseColorOrRes(item.nickColor, R.color.black_333)
                )

            // Each present field is followed by a separator, and the trailing one is stripped
            // afterwards. Example: age 25, no marriage status, job "Engineer" gives "25岁 ·
            // Engineer". When all fields are empty, the result is an empty string.
            val sexSpan = StringBuilder()
            if (item.age > 0) {
                sexSpan.append(item.age)
                sexSpan.append("岁 · ")
            }
            if (item.marriageStatus.isNotEmpty()) {
                sexSpan.append(ChatUtils.getMarriageStatusText(item.marriageStatus))
                sexSpan.append(" · ")
            }
            if (item.jobName.isNotEmpty()) {
                sexSpan.append(item.jobName)
                sexSpan.append(" · ")
            }
            val spanString = sexSpan.removeSuffix(" · ").toString()
            holder.setText(R.id.tv_sex, spanString)
            // Only "Manager" and "Anchor" show a badge icon. Any other value, and the empty
            // string, hide it.
            if (item.userType.isNotEmpty()) {
                when (item.userType) {
                    "Manager" -> {
                        userType.setVisible()
                        userType.setImageResource(R.mipmap.icon_official)
                    }

                    "Anchor" -> {
                        userType.setVisible()
                        userType.setImageResource(R.mipmap.icon_lm_anchor)
                    }

                    else -> userType.setGone()
                }
            } else {
                userType.setGone()
            }
            if (item.vip) {
                userVip.setVisible()

            } else {
                userVip.setGone()
            }
        }

        // The item is stored as a tag so the posted measurement below can check that this view
        // still shows the same item; a recycled view bound to another post in the meantime is
        // skipped.
        holder.getView<DraweeSpanTextView>(R.id.tv_dyc_content).let { tvContent ->
            tvContent.setTag(R.id.tv_dyc_content, item)
            if (item.content.isNotEmpty() || item.topFlagPic.isNotEmpty()) {
                holder.setGone(R.id.tv_dyc_content, false)
                val containerList = mutableListOf<TIBean>()

                // 🔹 顶置图片
                if (item.topFlagPic.isNotEmpty()) {
                    val topFlagBean = TIBean()
                    topFlagBean.type = 1
                    topFlagBean.url = UrlHelper.resolveUrl(item.topFlagPic)
                    topFlagBean.height = dp2px(16)
                    topFlagBean.width = dp2px(39)
                    containerList.add(topFlagBean)
                    containerList.add(TIBean().apply { text = "  " })
                }

                // 🔹 正文
                containerList.add(TIBean().apply { text = item.content })

                // 2️⃣ 合并为 BaseTextBean
                val baseBean = ImageLoader2.buildTextBean(containerList) ?: return
                tvContent.setSpanText(baseBean)
                // 4️⃣ 展开 / 收起逻辑
                if (item.hasEllipsis == null) {
                    tvContent.post {
                        if (tvContent.getTag(R.id.tv_dyc_content) === item) {
                            updateExpansionVisibility(tvContent, item, holder)
                        }
                    }
                } else {
                    holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
                }
            } else {
                holder
                    .setGone(R.id.tv_expansion, true)
                    .setGone(R.id.tv_dyc_content, true)

            }
        }
        val tvFollow = holder.getView<TextView>(R.id.tv_follow_num)
        // A zero count shows the word label instead of a number. Any other count goes through
        // UrlHelper.formatCount.
        if (item.praiseNum == 0L) {
            tvFollow.text = "赞"
        } else {
            holder.setText(R.id.tv_follow_num, UrlHelper.formatCount(item.praiseNum))
        }

        // 初始化赞动画
        val aniZan = holder.getView<LottieAnimationView>(R.id.lav_zan)
        // Zero repeats means the praise animation plays once per trigger.
        aniZan.repeatCount = 0
        // 处理点赞动画 - 延迟 5ms 执行
        if (item.playHelloClick) {
            item.playHelloClick = false
            aniZan.postDelayed({ this.playZanAnimation(aniZan) }, 5L)
        } else {
            aniZan.postDelayed(
                { this.updateZanState(aniZan, item) },
                5L
            )
        }

        // 初始化打招呼动画
        val aniHello = holder.getView<LottieAnimationView>(R.id.lav_hello)
        // The greeting animation plays only on rows whose position is a multiple of 3 (0, 3, 6,
        // …). Other rows, including NO_POSITION (-1), get a stop request instead.
        if (holder.adapterPosition % 3 == 0) {
            aniHello.postDelayed(
                { this.playHelloAnimation(aniHello) },
                5L
            )
        } else {
            aniHello.postDelayed(
                { this.stopHelloAnimation(aniHello) },
                5L
            )
        }

        // 设置浏览量和时间
        var seeTime = UrlHelper.formatCount(item.readNum) + "人看过 \u318d ${TimeFormatter.formatTime(item.postTime)}"
        if (item.city.isNotEmpty()) {
            seeTime += "\u318d${item.city}"
        }
        holder.setText(R.id.tv_see_time, seeTime)

        // 设置点赞状态
        holder.getView<TextView>(R.id.tv_follow_num).isActivated = item.hasPraise

        // 处理群组显示
        if (item.group == null) {
            holder.setGone(R.id.tv_circle_name, true)
        } else {
            holder.setGone(R.id.tv_circle_name, false)
            holder.getView<TextView>(R.id.tv_circle_name).text = item.group?.groupName
        }

        // 处理图片显示
        when {
            // 单张图片或视频
            currentList.size == 1 || item.videoUrl.isNotEmpty() -> {
                holder.setGone(R.id.rv_photos, true)
                val url = if (item.videoUrl.isEmpty()) {
                    currentList[0].url
                } else {
                    item.videoCover//显示封面
                }
                // Size hints come from the h and w query parameters of the image URL. If a
                // parameter is missing or not a number, defaultImageSize is used.
                val paramsMap = ChatUtils.parseQueryParams(url)
                // h 参数存入 finalWidth、w 参数存入 finalHeight，下方按此对应设置布局高宽
                var finalWidth = paramsMap["h"]?.toIntOrNull() ?: defaultImageSize
                var finalHeight = paramsMap["w"]?.toIntOrNull() ?: defaultImageSize
                val ratio = finalWidth.toFloat() / finalHeight
                // Ratios from 0.95 to 1.05 count as square, and an oversized square falls back to
                // defaultImageSize on both sides. Otherwise the larger of the two values is capped
                // by its limit and the other is scaled by the same factor. Example: with
                // maxImageWidth at 600 px, h=300 and w=900 become 200 and 600, and the minimum
                // then lifts 200 to minImageSize.
                if (ratio > 0.95f && ratio < 1.05f) { // 接近正方形
                    if (finalWidth > maxImageHeight || finalHeight > maxImageWidth) {
                        finalWidth = defaultImageSize
                        finalHeight = finalWidth
                    }
                } else if (finalWidth > finalHeight) { // 宽大于高
                    if (finalWidth > maxImageHeight) {
                        finalHeight = finalHeight * maxImageHeight / finalWidth
                        finalWidth = maxImageHeight
                    }
                } else { // 高大于宽
                    if (finalHeight > maxImageWidth) {
                        // Same scaling against the width cap. The divisor exceeds maxImageWidth,
                        // so it is never zero.
                        finalWidth = finalWidth * maxImageWidth / finalHeight
                        finalHeight = maxImageWidth
                    }
                }
                finalHeight = if (finalHeight < minImageSize) {
                    minImageSize
                } else finalHeight
                finalWidth = if (finalWidth < minImageSize) {
                    minImageSize
                } else finalWidth
                if (item.videoUrl.isEmpty()) {
                    holder.setVisible(R.id.sdv_photo, true)
                        .setGone(R.id.fl_video, true)
                    val photo = holder.getView<SimpleDraweeView>(R.id.sdv_photo)
                    (photo.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // finalWidth holds the h-derived value, so it is assigned to the height
                        // here, and finalHeight to the width. loadSizedImage receives the same
                        // pair in width, height order.
                        height = finalWidth
                        width = finalHeight
                    }
                    photo.requestLayout()
                    photo.loadSizedImage(url, finalHeight, finalWidth)
                    // In the picture branch, currentList has exactly one entry, so first() has an
                    // element.
                    if (currentList.first().headRealPeople) holder.setVisible(R.id.iv_real, true) else holder.setGone(
                        R.id.iv_real,
                        true
                    )
                } else {
                    holder.setGone(R.id.iv_real, true)
                    holder.setVisible(R.id.fl_video, true)
                        .setGone(R.id.sdv_photo, true)


                    val photo = holder.getView<FrameLayout>(R.id.fl_video)
                    (photo.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = finalWidth
                        width = finalHeight
                    }
                    photo.requestLayout()

                    holder.getView<SimpleDraweeView>(R.id.anchorPicture)
                        .loadSizedImage(url, finalHeight, finalWidth)

                }

            }

            // 多张图片
            currentList.size > 1 -> {
                holder.setGone(R.id.iv_real, true)
                holder.setVisible(R.id.rv_photos, true)
                    .setGone(R.id.sdv_photo, true)
                    .setGone(R.id.fl_video, true)
                val rvPhotos = holder.getView<RecyclerView>(R.id.rv_photos)
                rvPhotos.setRecycledViewPool(mPhotoViewPool)
                rvPhotos.setHasFixedSize(true)
                val layoutParams = rvPhotos.layoutParams as ConstraintLayout.LayoutParams
                // The maximum of four in currentList means this branch sees 2, 3 or 4 photos.
                // Three photos get width 0, so the grid width comes from its constraints, and 2 or
                // 4 photos get photoCellHeight. Both 2 and 4 use two columns, giving a 1×2 or 2×2
                // grid, and 3 use three columns in a single row.
                if (currentList.size < 4 && currentList.size != 2) {
                    layoutParams.width = 0
                } else {
                    layoutParams.width = photoCellHeight
                }

                val spanCount = when (currentList.size) {
                    2, 4 -> 2
                    else -> 3
                }
                rvPhotos.layoutManager = GridLayoutManager(context, spanCount)

                // 避免重复设置 ItemDecoration
                if (rvPhotos.itemDecorationCount <= 0) {
                    rvPhotos.addItemDecoration(GridLayoutSpaceItemDecoration2(photoSpacing))
                }
                // A recycled row's grid keeps its adapter, which is reused and given the new data
                // rather than replaced.
                val photoAdapter = if (rvPhotos.adapter != null) {
                    rvPhotos.adapter as DynamicPhotosAdapter
                } else {
                    DynamicPhotosAdapter().also {
                        rvPhotos.adapter = it
                    }
                }
                photoAdapter.setList(currentList)
                // itemPosition and allPhotos are stored on the grid adapter so onChildItemClick
                // can report which post and which full list a tapped photo belongs to.
                photoAdapter.itemPosition = holder.layoutPosition
                photoAdapter.allPhotos = allPhotos
                photoAdapter.childItemClick = this

            }

            // 无图片
            else -> {
                // Neither pictures nor a video: every media view is hidden so a recycled row shows
                // no leftover media.
                holder.setGone(R.id.iv_real, true)
                holder.setGone(R.id.rv_photos, true)
                    .setGone(R.id.sdv_photo, true)
                    .setGone(R.id.fl_video, true)
            }
        }
    }

    /**
     * 更新内容区展开/收起状态
     */
    private fun updateExpansionVisibility(
        tvContent: DraweeSpanTextView,
        item: DynamicItemBean,
        holder: BaseViewHolder
    ) {
        // The layout can be null if the view has not been laid out yet, in which case the ellipsis
        // count is taken as 0. The text counts as truncated when it has more than four lines or
        // its last line is ellipsized.
        val layout = tvContent.layout
        val ellipsisCount = layout?.getEllipsisCount(tvContent.lineCount - 1) ?: 0

        // 仅在首次计算时记录hasEllipsis
        if (item.hasEllipsis == null) {
            item.hasEllipsis = tvContent.lineCount > 4 || ellipsisCount != 0
        }

        holder.setGone(R.id.tv_expansion, !item.hasEllipsis!!)
    }

    /**
     * 播放点赞动画
     */
    private fun playZanAnimation(aniZan: LottieAnimationView) {
        aniZan.playAnimation()
    }

    /**
     * 停止小哈动画
     */
    private fun stopHelloAnimation(aniHello: LottieAnimationView) {
        // Cancels only a running animation; an idle one is left as it is.
        if (aniHello.isAnimating) {
            aniHello.cancelAnimation()
        }
    }
    private fun playHelloAnimation(aniHello: LottieAnimationView) {
        aniHello.playAnimation()
    }

    /**
     * 根据点赞状态更新动画显示
     */
    private fun updateZanState(aniZan: LottieAnimationView, item: DynamicItemBean) {
        // Stops any running praise animation, then jumps to the final frame for a praised post or
        // to the first frame otherwise, so a recycled row shows the right static state.
        if (aniZan.isAnimating) {
            aniZan.cancelAnimation()
        }

        if (item.hasPraise) {
            aniZan.progress = 1f
        } else {
            aniZan.progress = 0f
        }
    }
}
