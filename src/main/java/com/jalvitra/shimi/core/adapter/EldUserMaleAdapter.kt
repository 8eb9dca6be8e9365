/*
 * Binds a RecyclerView list with three row kinds: an ad banner, a user card and a family card,
 * each built from a MultiBean whose content is type-checked before use. The init block maps type
 * codes to layouts, and convert dispatches on the holder's view type to bindBanner, bindUserItem
 * or bindFamilyItem. onCreateViewHolder sizes the banner once for each holder it creates. User and
 * family rows treat a nonzero action.familyId as a live voice state: they show a looping Lottie
 * status animation and a gradient built from the theme color, and otherwise hide and reset that
 * animation. Lottie start and stop calls are posted to the view rather than run inside the bind.
 */
package com.jalvitra.shimi.core.adapter

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.AdBannerAdapter
import com.jalvitra.shimi.comn.adapter.DynamicListMaleAdapter
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.HotFamilyInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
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
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration3
import com.jalvitra.shimi.core.R

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

/**
 * Mixing in LoadMoreModule lets the base adapter attach its load-more footer to this list. Rows
 * come from MultiBean, and its item type picks the layout registered below.
 */
class EldUserMaleAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * 广告Banner
     */
    private val bannerAdapter by lazy { AdBannerAdapter() }
    /**
     * One delegate is created lazily and shared by every banner this adapter binds. A click does
     * nothing when the item or its touchType is null; otherwise it passes touchType and touchValue
     * to NavigationHelper.
     */
    private val bannerItemClick by lazy {
        BGABanner.Delegate<View, AdInfoBean> { _, _, item, _ ->
            val touchType = item?.touchType ?: return@Delegate
            NavigationHelper.handleTouchJump(touchType, item.touchValue)
        }
    }

    /**
     * Type 2 is the banner, 1 the user card and 3 the family card. convert and onCreateViewHolder
     * use these same numbers, so any change must be made in all three places.
     */
    init {
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_male_user_list)
        addItemType(3, R.layout.item_eld_male_family_list)
        // Registering tv_action routes taps on that button to the base adapter's child-click
        // listener instead of the row click. It applies to both the user and family layouts.
        addChildClickViewIds(R.id.tv_action)
    }

    /**
     * A row whose content does not match the type expected for its view type is left unbound. It
     * keeps whatever the recycled views showed last.
     */
    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            2 -> {
                val data = item.content
                // Elements that are not AdInfoBean are dropped. An empty result still reaches
                // bindBanner, which then has an empty list and no autoplay.
                if (data is MutableIterable<*>) {
                    val bannerList = ArrayList<AdInfoBean>()
                    data.forEach {
                        if (it is AdInfoBean) {
                            bannerList.add(it)
                        }
                    }
                    bindBanner(holder, bannerList)
                }
            }

            1 -> {
                val content = item.content
                if (content is EldUserInfo) {
                    bindUserItem(holder, content)
                }
            }

            3 -> {
                val content = item.content
                if (content is HotFamilyInfo) {
                    bindFamilyItem(holder, content)
                }
            }
        }
    }

    /**
     * The banner height depends only on the screen width, so it is set once here when the holder
     * is created, not on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateViewHolder(parent, viewType)
        when (viewType) {
            2 -> {
                // banner
                val banner = baseViewHolder.getView<RelativeLayout>(R.id.banner)
                // The width is the screen width minus 10dp of margin on each side. The height
                // keeps a 355:120 ratio, for example a 1080px screen at density 3 gives 1020px
                // wide and (1020 × 120 / 355).toInt() = 344px high.
                val realWidth =
                    ScreenUtils2.getScreenWidth() - dp2px(10) * 2
                banner.layoutParams.height =
                    (realWidth * 120f / 355f).toInt()
            }
        }
        return baseViewHolder
    }

    private fun bindBanner(helper: BaseViewHolder, imageList: List<AdInfoBean>) {
        val banner = helper.getView<BGABanner>(R.id.banner)
        // The lazily created adapter and delegate are reused across binds, so rebinding replaces
        // only the data, not the page views' binding logic.
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)
        banner.setData(imageList, null)
        banner.viewPager?.pageMargin = dp2px(10)
        // Autoplay is on only when there are at least two images. A single banner stays still.
        banner.setAutoPlayAble(imageList.size > 1)
    }

    /**
     * Fills a family card: cover, name, heat badge, live-voice state, online count and a
     * horizontal strip of member avatars.
     */
    private fun bindFamilyItem(helper: BaseViewHolder, itemData: HotFamilyInfo) {
        val sdvHeader = helper.getView<SimpleDraweeView>(R.id.sdv_header)
        ImageLoader2.loadScaled(sdvHeader, itemData.coverPic, 68f, 68f)
        helper.setText(R.id.tv_family_name, itemData.familyName)
        val tvAction = helper.getView<TextView>(R.id.tv_action)
        val aniStatus = helper.getView<LottieAnimationView>(R.id.lav_status)
        val tvHot = helper.getView<TextView>(R.id.tv_hot)
        tvHot.tfMiSansBold()

        // A heatScore of zero or less hides the badge. A positive score is formatted by
        // UrlHelper.formatCount, and heatIconNum picks the background: 2 and 3 have their own
        // drawables, and any other value uses the first.
        if (itemData.heatScore <= 0L) {
            tvHot.setGone()
        } else {
            tvHot.setVisible()
            tvHot.text = UrlHelper.formatCount(itemData.heatScore)
            tvHot.backgroundResource = when (itemData.heatIconNum) {
                2 -> R.drawable.bg_eld_family_hot_2
                3 -> R.drawable.bg_eld_family_hot_3
                else -> R.drawable.bg_eld_family_hot_1
            }
        }

        val bgAni = helper.getView<View>(R.id.bg_ani)
        // A nonzero familyId means the family is in a voice chat. The label switches to "语音热聊中"
        // and the status animation and gradient are shown. A familyId of 0 restores "进入家族" and
        // hides both.
        if (itemData.action.familyId != 0L) {
            // 播放
            tvAction.text = "语音热聊中"
            aniStatus.setVisible()
            aniStatus.setAnimation("json/ani_family_voice.json")
            // The loop is only started when the view is not already animating, so a rebind of a
            // live row does not restart it. The 10ms post runs it after this bind has returned.
            if (!aniStatus.isAnimating) {
                // 开始播放
                aniStatus.postDelayed({
                    // 开始动画
                    playLoopAnimation(aniStatus)
                }, 10)
            }
            bgAni.setVisible()
            try {
                val listColor = mutableListOf<Int>()
                // Each '#' in themeColor is replaced, so "#RRGGBB" becomes "#00RRGGBB" (alpha 0)
                // here and "#E6RRGGBB" (alpha 0xE6) below. The gradient therefore fades from
                // transparent at the top to the mostly opaque theme color at the bottom. If
                // parsing fails, R.color.colorPrimary_lib is passed as the fallback.
                listColor.add(
                    ChatUtils.parseColorOrRes(
                        itemData.action.themeColor.replace(
                            "#",
                            "#00"
                        ), R.color.colorPrimary_lib
                    )
                )
                listColor.add(
                    ChatUtils.parseColorOrRes(
                        itemData.action.themeColor.replace(
                            "#",
                            "#E6"
                        ), R.color.colorPrimary_lib
                    )
                )
                // A fresh drawable is assigned on every bind, so a recycled row always takes the
                // current item's color. Any exception while building it is only printed, and the
                // view keeps its previous background.
                bgAni.backgroundDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    listColor.toIntArray()
                ).apply {
                    cornerRadii = DimenHelper.cornerRadii(0, 0, 8, 8)
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // 结束
            tvAction.text = "进入家族"
            aniStatus.setInvisible()
            // The stop is posted rather than run directly, like the start. The adapter is passed
            // in along with the item.
            aniStatus.postDelayed({
                // stopFamilyPlayback stops a running animation and rewinds to frame 0, so a reused
                // row never shows a stale mid-loop frame while hidden.
                stopFamilyPlayback(aniStatus, this, itemData)
            }, 5)
            bgAni.setGone()
        }
        // For example, onlineNum 12 shows "12人".
        helper.setText(R.id.tv_user_count, "${itemData.onlineNum}人")

        // 头像
        val usersAdapter: FamilyListUserAdapter = FamilyListUserAdapter()
        usersAdapter.adapterAnimation
        val recyclerUser = helper.getView<RecyclerView>(R.id.recycler_user)
        // A new FamilyListUserAdapter and layout manager are set on every bind, replacing whatever
        // the recycled RecyclerView held before.
        recyclerUser.adapter = usersAdapter
        recyclerUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The decoration is added only when none exists. The RecyclerView survives recycling, and
        // adding one per bind would stack the 5dp spacing again and again.
        if (recyclerUser.itemDecorationCount <= 0) {
            recyclerUser.addItemDecoration(
                HorizontalItemDecoration3(
                    dpToPxFloat(5f)
                )
            )
        }
        // Removals and additions animate in 100ms, and moves and changes in 400ms. A new animator
        // is installed on each bind.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.removeDuration = 100
        itemAnimator.addDuration = 100
        itemAnimator.moveDuration = 400
        itemAnimator.changeDuration = 400
        recyclerUser.itemAnimator = itemAnimator

        // 在线超过4人时倒序取前5个，否则首位留白占位
        if (itemData.showList.size <= 0) {
            // showList is stored on the item and filled only while empty, so rebinding the same
            // item does not add duplicates. With seven members online, indices 4,3,2,1,0 are
            // taken, which is the first five in reverse. With three online, a blank FamilyMember
            // goes first and then all three, four entries in total.
            if (itemData.onlineList.size > 4) {
                for (index in 0 until 5) {
                    itemData.showList.add(itemData.onlineList[4 - index])
                }
            } else {
                itemData.showList.add(FamilyMember())
                itemData.showList.addAll(itemData.onlineList)
            }
        }
        // The adapter takes showList as its own list, so later edits to showList act on the
        // adapter's data.
        usersAdapter.setNewInstance(itemData.showList)
    }

    // 播放循环动画
    private fun playLoopAnimation(aniStatus: LottieAnimationView) {
        aniStatus.repeatCount = ValueAnimator.INFINITE
        aniStatus.playAnimation()
    }

    /**
     * Cancels only a running animation, then rewinds to frame 0 either way. The adapter and
     * itemData arguments are not read.
     */
    private fun stopFamilyPlayback(
        aniStatus: LottieAnimationView,
        adapter: EldUserMaleAdapter,
        itemData: HotFamilyInfo
    ) {
        if (aniStatus.isAnimating) {
            // 结束播放
            aniStatus.cancelAnimation()
        }
        aniStatus.progress = 0f
    }

    /**
     * Fills a user card: avatar, nickname, badges, a summary line, signature or dynamic
     * thumbnails, online dot, chat button and live-voice state.
     */
    private fun bindUserItem(helper: BaseViewHolder, item: EldUserInfo) {
        val sdvHeader = helper.getView<SimpleDraweeView>(R.id.sdv_header)
        ImageLoader2.loadScaled(sdvHeader, "${item.headPic}!160", 68f, 68f)
        // Names longer than 10 characters keep their first 10 and gain "..."; a 12-character name
        // shows 10 characters plus the dots.
        if (item.nickname.length > 10) {
            helper.setText(R.id.tv_nick_name, "${item.nickname.substring(0, 10)}...")
        } else {
            helper.setText(R.id.tv_nick_name, item.nickname)
        }
        helper.setTextColor(R.id.tv_nick_name, ChatUtils.parseColorOrRes(item.nickColor, R.color.black_333))

        val tvNickName = helper.getView<TextView>(R.id.tv_nick_name)
        tvNickName.setTextSpacing()
        if (item.vip) {
            helper.getView<View>(R.id.iv_vip).setVisible()
        } else {
            helper.getView<View>(R.id.iv_vip).setGone()
        }

        val userStatus = helper.getView<View>(R.id.view_online_status)
        val ivAI = helper.getView<View>(R.id.iv_ai)
        // The AI tag shows only for the exact userType "AIRobot".
        ivAI.visibility = if (item.userType == "AIRobot") View.VISIBLE else View.GONE// AI标签

        // 标签
        val userInfo = StringBuilder().apply {
            // Each non-empty part is followed by " · ", and the trailing one is stripped
            // afterwards. For example, area "X" and age 25 with no income or profession give "X ·
            // 25岁 · ", which is shown as "X · 25岁". An age of 0 or less is left out.
            if (item.area.isNotEmpty()) {
                append(item.area)
                append(" · ")
            }
            if (item.age > 0) {
                append(item.age)
                append("岁 · ")
            }
            if (item.incomeText.isNotEmpty()) {
                append(item.incomeText)
                append(" · ")
            }
            if (item.professionName.isNotEmpty()) {
                append(item.professionName)
                append(" · ")
            }
        }.toString()
        helper.setText(R.id.tv_user_info, userInfo.removeSuffix(" · "))

        // 个性签名
        // 最新动态
        if (item.thumbnails.isNullOrEmpty()) {
            // With no thumbnails, the signature box appears only if mySign has text; otherwise the
            // whole fl_introduce container is hidden.
            helper.getView<View>(R.id.recycler_dynamic_male).setGone()
            if (item.mySign.isNotEmpty()) {
                helper.getView<View>(R.id.fl_introduce).setVisible()
                helper.getView<View>(R.id.tv_user_introduce).setVisible()
                helper.setText(R.id.tv_user_introduce, item.mySign)
            } else {
                helper.getView<View>(R.id.fl_introduce).setGone()
            }
        } else {
            // Thumbnails take priority over the signature: the container stays visible, but the
            // signature text is hidden in favor of a horizontal thumbnail list with a new adapter
            // on each bind.
            helper.getView<View>(R.id.fl_introduce).setVisible()
            helper.getView<View>(R.id.tv_user_introduce).setGone()
            helper.getView<View>(R.id.recycler_dynamic_male).setVisible()
            val adapterUserDynamic: BaseQuickAdapter<String, BaseViewHolder> =
                DynamicListMaleAdapter()
            val recyclerDynamic = helper.getView<RecyclerView>(R.id.recycler_dynamic_male)
            recyclerDynamic.adapter = adapterUserDynamic
            recyclerDynamic.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapterUserDynamic.setNewInstance(item.thumbnails)
        }

        // 在线状态
        if (item.onlineStatus == "Online") {
            // "Online" shows the dot in its selected state, an empty status hides it, and any
            // other value shows it unselected.
            userStatus.setVisible()
            userStatus.isSelected = true
        } else if (item.onlineStatus.isEmpty()) {
            userStatus.setGone()
        } else {
            userStatus.isSelected = false
            userStatus.setVisible()
        }

        val tvAction = helper.getView<TextView>(R.id.tv_action)
        val aniHello = helper.getView<LottieAnimationView>(R.id.lav_hello)

        // A familyId of 0 shows the chat button. Otherwise the button becomes a plain "语音热聊中"
        // label with no background, and the wave animation is hidden.
        if (item.action.familyId == 0L) {
            aniHello.setVisible()
            // 单聊操作按钮
            if (item.chatUp) {
                // chatUp true shows "私聊" with the one-shot click animation. False shows "搭讪" with
                // the hello animation.
                tvAction.text = "私聊"
                tvAction.textColorResource = R.color.colorAccent_lib
                tvAction.backgroundResource = R.drawable.bg_shape_eld_action_new
                aniHello.setAnimation("json/ani_eld_hello_click_02.json")
                // playHelloClick reads item.playHelloClick when it runs, so the one-shot play
                // happens at most once for each item.
                aniHello.postDelayed({
                    playHelloClick(aniHello, item)
                }, 5)
            } else {
                tvAction.text = "搭讪"
                tvAction.textColor = ChatUtils.parseColorSafe("#FF5074")
                tvAction.backgroundResource = R.drawable.bg_shape_eld_action_chat_up_new
                aniHello.setAnimation("json/ani_eld_hello.json")
                // Only positions divisible by 6 (0, 6, 12, …) loop the hello animation. Every
                // other position is rewound to frame 0.
                if (helper.adapterPosition % 6 == 0) {
                    // 开始动画
                    if (!aniHello.isAnimating) {
                        aniHello.postDelayed({
                            loopHelloAnimation(aniHello)
                        }, 10)
                    }
                } else {
                    aniHello.postDelayed({
                        // 打招呼
                        resetHelloAnimation(aniHello)
                    }, 5)
                }
            }
        } else {
            aniHello.setGone()
            tvAction.text = "语音热聊中"
            tvAction.rightPadding = dp2px(0)
            tvAction.backgroundResource = 0
            tvAction.textColor = ChatUtils.parseColorSafe("#FF528C")
        }

        val aniStatus = helper.getView<LottieAnimationView>(R.id.lav_status)
        val bgAni = helper.getView<View>(R.id.bg_ani)
        // Same live-state handling as the family card, except that the gradient is shown only when
        // themeColor is non-empty and is hidden otherwise.
        if (item.action.familyId != 0L) {
            // 播放
            aniStatus.setVisible()
            aniStatus.setAnimation("json/ani_family_voice.json")
            if (!aniStatus.isAnimating) {
                // 开始动画
                aniStatus.postDelayed({
                    loopStatusAnimation(aniStatus)
                }, 10)
            }
            try {
                // The same replacement as in bindFamilyItem builds a transparent-to-opaque
                // gradient from a "#RRGGBB" theme color.
                if (item.action.themeColor.isNotEmpty()) {
                    bgAni.setVisible()
                    val listColor = mutableListOf<Int>()
                    listColor.add(
                        ChatUtils.parseColorOrRes(
                            item.action.themeColor.replace("#", "#00"), R.color.colorPrimary_lib
                        )
                    )
                    listColor.add(
                        ChatUtils.parseColorOrRes(
                            item.action.themeColor.replace("#", "#E6"), R.color.colorPrimary_lib
                        )
                    )
                    bgAni.backgroundDrawable = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, listColor.toIntArray()
                    ).apply {
                        cornerRadii = DimenHelper.cornerRadii(0, 0, 8, 8)
                        gradientType = GradientDrawable.LINEAR_GRADIENT
                    }
                } else {
                    bgAni.setGone()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // 结束
            aniStatus.setInvisible()
            // Posted 5ms later so the rewind runs after this bind, leaving the hidden view at
            // frame 0.
            aniStatus.postDelayed({
                resetStatusAnimation(aniStatus)
            }, 5)
            bgAni.setGone()
        }

        // 真人头像标识
        val ivReal = helper.getView<ImageView>(R.id.iv_real)
        if (item.headRealPeople) ivReal.setVisible() else ivReal.setGone()
    }

    // 播放挥手动画
    private fun playHelloClick(aniHello: LottieAnimationView, item: EldUserInfo) {
        // 播放
        aniHello.repeatCount = 0
        // The flag is cleared before playing, so only the first bind after it is set plays the
        // animation once (repeatCount 0). Later binds cancel any run and hold the last frame
        // (progress 1f).
        if (item.playHelloClick) {
            item.playHelloClick = false
            // 开始播放
            aniHello.playAnimation()
        } else {
            if (aniHello.isAnimating) {
                // 结束播放
                aniHello.cancelAnimation()
            }
            // 静止
            aniHello.progress = 1f
        }
    }

    // 开始循环动画
    private fun loopHelloAnimation(aniHello: LottieAnimationView) {
        // INFINITE makes playAnimation repeat until resetHelloAnimation or a cancel stops it.
        aniHello.repeatCount = ValueAnimator.INFINITE
        aniHello.playAnimation()
    }

    // 结束动画 重置
    private fun resetHelloAnimation(aniHello: LottieAnimationView) {
        // Rewinding to 0 shows the first frame; playHelloClick instead holds the last frame.
        if (aniHello.isAnimating) aniHello.cancelAnimation()
        aniHello.progress = 0f
    }

    // 正在播放
    private fun loopStatusAnimation(aniStatus: LottieAnimationView) {
        aniStatus.repeatCount = ValueAnimator.INFINITE
        aniStatus.playAnimation()
    }

    // 未播放 重置
    private fun resetStatusAnimation(aniStatus: LottieAnimationView) {
        if (aniStatus.isAnimating) aniStatus.cancelAnimation()
        aniStatus.progress = 0f
    }
}
