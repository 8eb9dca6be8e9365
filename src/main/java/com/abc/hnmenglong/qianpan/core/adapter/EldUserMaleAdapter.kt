/*
 * Renders one mixed feed with three row kinds: an ad banner, a user card and a family card, each
 * chosen by the holder's view type. convert casts MultiBean.content to the type that row expects
 * and binds nothing when the cast fails. Every bind rebuilds its nested horizontal list adapters.
 * Lottie animations are started or reset through short postDelayed calls so that a recycled holder
 * does not keep the previous row's animation state. onCreateViewHolder fixes the banner height
 * once per created holder, and the family card stores its avatar strip in item.showList so it is
 * filled only on the first bind.
 */
package com.abc.hnmenglong.qianpan.core.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.BannerImageLoader
import com.jalvitra.shimi.comn.adapter.DynamicListMaleAdapter
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.HotFamilyInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setTextSpacing
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration3
import com.jalvitra.shimi.core.R

/**
 * LoadMoreModule adds the library's load-more paging to this adapter. The view types registered in
 * init must match the itemType values carried by each MultiBean.
 */
class EldUserMaleAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(),
    LoadMoreModule {

    /**
     * A single loader is shared by every banner row and is created lazily on the first banner
     * bind.
     */
    private val bannerAdapter by lazy { BannerImageLoader() }
    /**
     * A single click delegate is shared by all banners. A model with a null touchType, or a null
     * model, makes the click do nothing; otherwise touchType and touchValue go to
     * NavigationHelper.
     */
    private val bannerItemClick by lazy { BGABanner.Delegate<View, AdInfoBean> { banner, itemView, model, position ->
        model?.touchType?.let {
            NavigationHelper.handleTouchJump(it, model.touchValue)
        }
    } }

    init {
        // View types map to layouts as follows: 2 is the banner, 1 is the user card and 3 is the
        // family card. convert and onCreateViewHolder switch on the same numbers.
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_male_user_list_qp)
        addItemType(3, R.layout.item_eld_male_family_list)
        // Taps on iv_hello are reported through the adapter's child-click listener rather than its
        // item-click listener.
        addChildClickViewIds(R.id.iv_hello)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            2 -> {
                (item.content as? Iterable<*>)?.let { iterable ->
                    val infos = buildList {
                        iterable.forEach { data ->
                            (data as? AdInfoBean)?.let {
                                add(it)
                            }
                        }
                    }
                    bindBanner(holder, infos)
                }
            }

            1 -> {
                (item.content as? EldUserInfo)?.let {
                    bindUserItem(holder, it)
                }
            }

            3 -> {
                (item.content as? HotFamilyInfo)?.let {
                    bindFamilyItem(holder, it)
                }
            }
        }
    }

    // 绑定Banner数据
    private fun bindBanner(holder: BaseViewHolder, infos: List<AdInfoBean>) {
        // The banner is reconfigured on every bind. Autoplay is enabled only when there is more
        // than one ad, so a single ad stays still.
        holder.getView<BGABanner>(R.id.banner).let {
            it.setAdapter(bannerAdapter)
            it.setDelegate(bannerItemClick)
            it.setData(infos, null)
            // viewPager is nullable, and the page margin is skipped when it is absent.
            it.viewPager?.setPageMargin(dp2px(10))
            it.setAutoPlayAble(infos.size > 1)
        }
    }

    //绑定 家族标签头
    private fun bindFamilyItem(holder: BaseViewHolder, item: HotFamilyInfo) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).let {
            ImageLoader2.loadScaled(it, item.coverPic, 60f, 60f)
        }
        holder.setText(R.id.tv_family_name, item.familyName)
        val tvAct = holder.getView<TextView>(R.id.tv_action)
        val lav2D = holder.getView<LottieAnimationView>(R.id.lav_status)
        val tvHotNum = holder.getView<TextView>(R.id.tv_hot).also {
            it.tfMiSansBold()
        }
        // The heat badge is hidden for a zero or negative score. heatIconNum selects the
        // background, and any value other than 2 or 3 falls back to the level-1 drawable.
        if (item.heatScore <= 0) {
            tvHotNum.setGone()
        } else {
            tvHotNum.setVisible()
            tvHotNum.text = UrlHelper.formatCount(item.heatScore)
            tvHotNum.setBackgroundResource(
                when (item.heatIconNum) {
                    2 -> R.drawable.bg_eld_family_hot_2
                    3 -> R.drawable.bg_eld_family_hot_3
                    else -> R.drawable.bg_eld_family_hot_1
                }
            )
        }
        val view = holder.getView<View>(R.id.bg_ani)
        // A familyId of 0 means the family has no live voice activity. Any other value shows the
        // looping voice animation and the tinted overlay.
        if (item.action.familyId != 0L) {
            tvAct.text = "语音热聊中"
            lav2D.setVisible()
            lav2D.setAnimation("json/ani_family_voice.json")
            // Playback is scheduled only when the animation is not already running, so rebinding a
            // live row does not restart it. A repeat count of -1 loops indefinitely.
            if (!lav2D.isAnimating) {
                log("开始播放 " + item.familyName)
                lav2D.postDelayed({
                    lav2D.setRepeatCount(-1)
                    lav2D.playAnimation()
                }, 10L)
            }
            view.setVisible()
            try {
                // The theme colour is widened into two ARGB strings by inserting an alpha byte
                // after "#". For example, "#3366FF" becomes "#003366FF" (fully transparent) and
                // "#E63366FF" (about 90% opaque). The overlay therefore fades from clear at the
                // top to nearly solid at the bottom. Colour strings that cannot be parsed fall
                // back to colorPrimary_lib.
                val color1 = ChatUtils.parseColorOrRes(
                    item.action.themeColor.replace("#", "#00"),
                    R.color.colorPrimary_lib
                )
                val color2 = ChatUtils.parseColorOrRes(
                    item.action.themeColor.replace("#", "#E6"),
                    R.color.colorPrimary_lib
                )
                val colors = arrayListOf(color1, color2)
                val mDrawableBottom =
                    GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray())
                mDrawableBottom.cornerRadii = DimenHelper.cornerRadii(0, 0, 8, 8)
                mDrawableBottom.gradientType = GradientDrawable.LINEAR_GRADIENT
                view.background = mDrawableBottom
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The view is made invisible rather than gone so the layout keeps its space. After 5
            // ms any running animation is cancelled and rewound to frame 0, which clears state
            // left by a recycled holder.
            lav2D.setInvisible()
            lav2D.postDelayed({
                if (lav2D.isAnimating) {
                    log("停止播放 " + item.familyName)
                    lav2D.cancelAnimation()
                }
                lav2D.progress = 0F
            }, 5)
            view.setGone()
        }


        holder.setText(R.id.tv_user_count, "${item.onlineNum}人")
        // A new user-strip adapter is created on every bind, and the list is attached to it at the
        // end of this method.
        val mAdapter = FamilyListUserAdapter()
        mAdapter.adapterAnimation
        holder.getView<RecyclerView>(R.id.recycler_user).also {
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The holder's RecyclerView survives recycling. Without this check, each bind would
            // add another 5dp spacing decoration and the gaps would grow.
            if (it.itemDecorationCount <= 0) {
                it.addItemDecoration(HorizontalItemDecoration3(dpToPxFloat(5f)))
            }
            // The item animator is replaced on every bind: add and remove take 100 ms, and move
            // and change take 400 ms.
            it.itemAnimator = DefaultItemAnimator().also {
                it.apply {
                    removeDuration = 100
                    addDuration = 100
                    moveDuration = 400
                    changeDuration = 400
                }
            }
        }

        // showList lives on the item, so it is built only once and reused on later binds. With
        // more than four members it takes indices 4 down to 0, so [a,b,c,d,e,f] becomes
        // [e,d,c,b,a] and f is left out. Otherwise an empty FamilyMember is placed first, so [a,b]
        // becomes [blank,a,b].
        if (item.showList.size <= 0) { // 初始化
            if (item.onlineList.size > 4) {
                for (i in 0..4) {
                    item.showList.add(item.onlineList.get(4 - i))
                }
            } else {
                item.showList.add(FamilyMember())
                item.showList.addAll(item.onlineList)
            }
        }

        mAdapter.setNewInstance(item.showList)
    }

    // 绑定数据
    private fun bindUserItem(holder: BaseViewHolder, item: EldUserInfo) {
        holder.getView<SimpleDraweeView>(R.id.sdv_header).let {
            // The "!160" suffix is appended to headPic unchanged before the image is loaded at 70
            // by 78.
            ImageLoader2.loadScaled(it, item.headPic + "!160", 70f, 78f)
        }
        holder.getView<TextView>(R.id.tv_nick_name).also { it.setTextSpacing() }.let {
            // Nicknames longer than 10 characters are cut to their first 10 characters plus an
            // ellipsis, so a 12-character name is shown as 11 characters. Text colour comes from
            // nickColor and falls back to text_color_1A.
            it.text = if (item.nickname.length > 10) {
                item.nickname.substring(0, 10) + "…"
            } else {
                item.nickname
            }
            it.setTextColor(
                ChatUtils.parseColorOrRes(
                    item.nickColor, R.color.text_color_1A
                )
            )
        }
        var online = holder.getView<View>(R.id.view_online_status)

        holder.getView<View>(R.id.iv_ai).apply {
            // The AI badge is shown only when userType is exactly "AIRobot".
            visibility = if (item.userType == "AIRobot") View.VISIBLE else View.GONE
        }

        // Each non-empty field is appended followed by " · ", and the final separator is removed
        // below. With area "X", age 25 and the other fields empty, the builder produces "X · 25岁 ·
        // ", which is shown as "X · 25岁". An age of 0 or less is omitted, and if every field is
        // empty the line is blank.
        var sbInfo = StringBuilder().apply {
            if (item.area.isNotEmpty()) {
                append(item.area)
                append(" · ")
            }
            if (item.age > 0) {
                append(item.age)
                append("岁 · ")
            }
            if (item.marriageStatusText.isNotEmpty()) {
                append(item.marriageStatusText)
                append(" · ")
            }
            if (item.professionName.isNotEmpty()) {
                append(item.professionName)
                append(" · ")
            }
        }

        holder.setText(R.id.tv_user_info, sbInfo.toString().removeSuffix(" · "))

        // A null thumbnails list counts as empty. Thumbnails take priority over the signature:
        // when they exist the signature view is hidden. When there are no thumbnails and no
        // signature, the whole fl_introduce block is hidden.
        if (item.thumbnails?.isNotEmpty() == true) {
            holder.getView<View>(R.id.fl_introduce).setVisible()
            holder.getView<View>(R.id.tv_user_introduce).setGone()
            holder.getView<View>(R.id.recycler_dynamic_male).setVisible()
            val mAdapter = DynamicListMaleAdapter()
            holder.getView<RecyclerView>(R.id.recycler_dynamic_male).also {
                it.adapter = mAdapter
                it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                mAdapter.setNewInstance(item.thumbnails)
            }
        } else {
            holder.getView<View>(R.id.recycler_dynamic_male).setGone()
            if (item.mySign.isNotEmpty()) {
                holder.getView<View>(R.id.fl_introduce).setVisible()
                holder.getView<View>(R.id.tv_user_introduce).setVisible()
                holder.setText(R.id.tv_user_introduce, item.mySign)
            } else {
                holder.getView<View>(R.id.fl_introduce).setGone()
            }
        }

        // The view is first made visible and then immediately set by the live flag. Only the exact
        // string "True" counts as live and loads the live-state image.
        holder.getView<View>(R.id.ll_program).setVisible().also {
            if (item.programInfo.living == "True") { //直播状态
                it.setVisible()
                holder.getView<SimpleDraweeView>(R.id.sdv_ani).loadResImage(R.mipmap.ani_living_state_sm)
            } else {
                it.setGone()
            }
        }

        // 在线状态
        if (item.onlineStatus == "Online") {
            // The dot is visible and selected only for "Online". Every other value hides it, and
            // isSelected is cleared only for values that are non-empty and not "Online".
            online.setVisible()
            online.isSelected = true
        } else {
            if (item.onlineStatus.isEmpty()) {
                online.setGone()
            } else {
                online.isSelected = false
                online.setGone()
            }
        }

        // 处理搭讪状态
        val greet = holder.getView<View>(R.id.iv_hello)
        val tvHello = holder.getView<TextView>(R.id.tv_hello)
        val lavHello = holder.getView<LottieAnimationView>(R.id.lav_hello)
        // The greeting animation appears only when there is no family voice activity; otherwise it
        // is hidden entirely.
        if (item.action.familyId == 0L) {
            lavHello.setVisible()
            // When chatUp is true the label reads 聊天, and the colour, animation and background
            // depend on whether sex is "Female" or any other value. When it is false the row shows
            // the 搭讪 style.
            if (item.chatUp) {
                tvHello.text = "聊天"
                if (item.sex == "Female") {
                    holder.setTextColor(
                        R.id.tv_hello, ChatUtils.parseColorSafe("#9966FF")
                    )
                    lavHello.setAnimation("json/ani_eld_hello_click_03.json")
                    greet.setBackgroundResource(R.drawable.bg_chat_hello_za_male)
                } else {
                    holder.setTextColor(
                        R.id.tv_hello, ChatUtils.parseColorSafe("#FF3333")
                    )
                    lavHello.setAnimation("json/ani_eld_hello_click_02.json")
                    greet.setBackgroundResource(R.drawable.bg_chat_hello_za)
                }

                // playHelloClick is a one-shot flag. If it is set, the animation plays once and
                // the flag is cleared on the item, so later binds do not replay it. If it is not
                // set, the animation jumps to its last frame so the finished state is shown.
                lavHello.postDelayed({
                    lavHello.setRepeatCount(0)
                    if (item.playHelloClick) {
                        item.playHelloClick = false
                        lavHello.playAnimation()
                    } else {
                        if (lavHello.isAnimating) {
                            lavHello.cancelAnimation()
                        }
                        lavHello.progress = 1F
                    }
                }, 5L)
            } else {
                tvHello.text = "搭讪"
                holder.setTextColor(
                    R.id.tv_hello, ChatUtils.parseColorSafe("#FF3333")
                )
                lavHello.setAnimation("json/ani_eld_hello.json")
                greet.setBackgroundResource(R.drawable.bg_strike_up_hello_bn)
            }
            // This check runs synchronously before the posted runnable above clears
            // playHelloClick. A row whose click animation is pending therefore skips the looping
            // logic on this bind.
            if (!item.playHelloClick) {
                // 每隔6项循环播放招呼动画
                if (holder.adapterPosition % 6 == 0) {
                    if (!lavHello.isAnimating) {
                        lavHello.postDelayed({
                            lavHello.setRepeatCount(-1)
                            lavHello.playAnimation()
                        }, 10L)
                    }
                } else {
                    lavHello.postDelayed({
                        if (lavHello.isAnimating) {
                            lavHello.cancelAnimation()
                        }
                        lavHello.progress = 0F
                    }, 5)
                }
            }
        } else {
            lavHello.setGone()
        }

        val lottieStatus = holder.getView<LottieAnimationView>(R.id.lav_status)
        val backgroundAlpha = holder.getView<View>(R.id.bg_ani)
        // This repeats the family-card voice status, but the gradient overlay is shown only when
        // themeColor is non-empty and is hidden otherwise.
        if (item.action.familyId != 0L) {
            lottieStatus.setVisible()
            lottieStatus.setAnimation("json/ani_family_voice.json")
            if (!lottieStatus.isAnimating) {
                lottieStatus.postDelayed({
                    lottieStatus.setRepeatCount(-1)
                    lottieStatus.playAnimation()
                }, 10L)
            }
            try {
                if (item.action.themeColor.isNotEmpty()) {
                    backgroundAlpha.setVisible()
                    val color1 = ChatUtils.parseColorOrRes(
                        item.action.themeColor.replace("#", "#00"),
                        R.color.colorPrimary_lib
                    )
                    val color2 = ChatUtils.parseColorOrRes(
                        item.action.themeColor.replace("#", "#E6"),
                        R.color.colorPrimary_lib
                    )
                    val colors = arrayListOf(color1, color2)
                    val mDrawableBottom = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, colors.toIntArray()
                    )
                    mDrawableBottom.cornerRadii = DimenHelper.cornerRadii(0, 0, 8, 8)
                    mDrawableBottom.gradientType = GradientDrawable.LINEAR_GRADIENT
                    backgroundAlpha.background = mDrawableBottom
                } else {
                    backgroundAlpha.setGone()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The view is hidden but keeps its space, and after 5 ms it is cancelled and rewound
            // so a recycled row shows no stale animation.
            lottieStatus.setInvisible()
            lottieStatus.postDelayed({
                if (lottieStatus.isAnimating) {
                    lottieStatus.cancelAnimation()
                }
                lottieStatus.progress = 0F
            }, 5L)
            backgroundAlpha.setGone()
        }

        // setGone with true hides the view. The real-person badge is shown only when
        // headRealPeople is true, and the VIP badge only when vip is true.
        holder.setGone(R.id.iv_real, !item.headRealPeople)

        holder.setGone(R.id.iv_vip, !item.vip)
    }

    /**
     * This sizing runs once per created holder, not on every bind, so the banner height depends
     * only on the screen width.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder {
        log("onCreateViewHolder itemViewType:$viewType")
        val helper = super.onCreateViewHolder(parent, viewType)
        when (viewType) {
            2 -> {
                val banner = helper.getView<BGABanner>(R.id.banner)
                // The banner width is the screen width minus 10dp on each side, and its height
                // keeps a 355:120 ratio. For example, a 1080 px screen with 30 px per 10dp gives w
                // = 1020 and a height of 1020 × 120 / 355 = 344.79, which truncates to 344.
                val w = ScreenUtils2.getScreenWidth() - dp2px(10) * 2
                val params = banner.layoutParams
                params.height = (w * 120f / 355f).toInt()
            }
        }
        return helper
    }
}
