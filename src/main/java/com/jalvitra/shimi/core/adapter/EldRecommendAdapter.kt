/*
 * Shows a RecyclerView list that mixes two row kinds from MultiBean items: type 1 rows show a user
 * card built from EldUserInfo, and type 2 rows show a paged image banner of AdInfoBean entries.
 * onCreateViewHolder sizes the banner when a type 2 holder is created, and convert then picks
 * bindUserInfo or bindBanner by view type. Within one adapter, every banner row reuses the same
 * lazily built image loader and click delegate. A banner click opens a web page through ARouter or
 * is passed to NavigationHelper.
 */
package com.jalvitra.shimi.core.adapter

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.BannerImageLoader
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.JumpTypeConstants
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.R

/**
 * Starts with no data (null) and mixes in LoadMoreModule so the list can be paged by appending
 * more MultiBean items.
 */
class EldRecommendAdapter() : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(null),
    LoadMoreModule {

    /**
     * Each object below is a function used as a lazy initializer, so both values are built on the
     * first banner bind.
     */
    private val bannerAdapterLazy = lazy(BannerAdapterFactory)
    private val bannerItemClickLazy = lazy(BannerClickHandler)

    init {
        // These view type numbers must match the itemType values that the MultiBean items report,
        // or rows get no layout.
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_recommend_list)
        // Taps on iv_play_call reach the adapter's child click listener; nothing here handles
        // them.
        addChildClickViewIds(R.id.iv_play_call)

    }


    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        val bean = item.content
        // If the content does not match the expected type, the row is not bound at all.
        when (holder.itemViewType) {
            1 -> {
                if (bean is EldUserInfo) {
                    bindUserInfo(holder, bean)
                }
            }

            2 -> {
                if (bean is MutableList<*>) {
                    // Elements that are not AdInfoBean are dropped, so a list of three holding one
                    // foreign element binds two ads.
                    val bannerList = bean.filterIsInstance<AdInfoBean>()
                    bindBanner(holder, bannerList)
                }
            }
        }
    }

    private fun bindBanner(holder: BaseViewHolder, bannerList: List<AdInfoBean>) {
        val banner = holder.getView<BGABanner>(R.id.banner)
        // Adapter and delegate are set again on each bind, but they are the same shared instances
        // each time.
        banner.setAdapter(getBannerAdapter())
        getBannerItemClick().let {
            banner.setDelegate(it)
        }
        banner.setData(bannerList, null)
        banner?.viewPager?.pageMargin = dp2px(10)
        // Auto-play runs only with more than one ad, so a single ad stays still.
        banner.setAutoPlayAble(bannerList.size > 1)
    }

    private fun bindUserInfo(holder: BaseViewHolder, bean: EldUserInfo) {
        // Longer nicknames are cut to six characters plus an ellipsis, for example "ABCDEFGH"
        // becomes "ABCDEF…".
        val nickName = if (bean.nickname.length > 6) {
            bean.nickname.substring(0, 6) + "…"
        } else {
            bean.nickname
        }
        // The area is cut at four characters, so age 30 with area "ABCDEF" gives "30岁 ABCD…".
        val nickCityAge = if (bean.area.length > 4) {
            "${bean.age}岁 ${bean.area.substring(0, 4)}…"
        } else {
            "${bean.age}岁 ${bean.area}"
        }
        holder.setTextColor(R.id.anchor_nickname,
            ChatUtils.parseColorOrRes(bean.nickColor, R.color.white))
        holder.setText(R.id.anchor_nickname, nickName).setText(R.id.anchor_city, nickCityAge)
        // A true second argument hides the view, so a non-VIP user gets no badge.
        holder.setGone(R.id.iv_vip, !bean.vip)
        holder.getView<SimpleDraweeView>(R.id.anchorPicture)?.apply {
            ImageLoader2.loadScaled(this, "${bean.videoPic}!350", 150f, 150f)
        } ?: return
        holder.setGone(R.id.iv_free_tag, !bean.freeTime)

        // Online shows the status with a dot, an empty status hides it, anything else shows the offline dot
        holder.getView<TextView>(R.id.tv_author_status)?.apply {
            when {
                // The match is exact and case-sensitive, so "online" falls through to the offline
                // branch.
                bean.onlineStatus == "Online" -> {
                    text = bean.onlineStatusText
                    setVisible()
                    val drawable = ContextCompat.getDrawable(
                        this@EldRecommendAdapter.context,
                        R.drawable.shape_eld_status_dot
                    )
                    if (drawable != null) {
                        // setCompoundDrawables draws nothing unless bounds are set, unlike
                        // setCompoundDrawablesWithIntrinsicBounds.
                        drawable.setBounds(
                            0, 0, drawable.minimumWidth,
                            drawable.minimumHeight
                        )
                        setCompoundDrawables(drawable, null, null, null)
                    }
                }

                bean.onlineStatus.isEmpty() -> setGone()

                else -> {
                    setVisible()
                    text = bean.onlineStatusText
                    val drawable = ContextCompat.getDrawable(
                        this@EldRecommendAdapter.context,
                        R.drawable.shape_eld_status_dot_no
                    )
                    if (drawable != null) {
                        drawable.setBounds(
                            0, 0, drawable.minimumWidth,
                            drawable.minimumHeight
                        )
                        setCompoundDrawables(drawable, null, null, null)
                    }
                }
            }
        }
    }

    private fun getBannerAdapter(): BannerImageLoader {
        return bannerAdapterLazy.value
    }

    private fun getBannerItemClick(): BGABanner.Delegate<View, AdInfoBean> {
        return bannerItemClickLazy.value
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        log("onCreateViewHolder itemViewType:$viewType")
        val holder = super.onCreateViewHolder(parent, viewType)
        // Height is set once when the holder is created, and recycled holders keep it.
        if (viewType == 2) {
            val bannerRelativeLayout = holder.getView<BGABanner>(R.id.banner)
            val padding = dp2px(10) * 2
            val bannerLayoutParams = bannerRelativeLayout.layoutParams
            // With a 1080 px screen and 10 dp equal to 30 px, the width is 1020 and the height is
            // 1020 × 120 / 355 ≈ 344.8, which truncates to 344.
            val screenWidth = ScreenUtils2.getScreenWidth() - padding
            // 高宽比=120/355
            val height = screenWidth * 120 / 355f
            bannerLayoutParams.height = height.toInt()
        }
        return holder
    }

    private object BannerAdapterFactory : () -> BannerImageLoader {
        override fun invoke() = BannerImageLoader()
    }

    private object BannerClickHandler : () -> BGABanner.Delegate<View, AdInfoBean> {
        override fun invoke(): BGABanner.Delegate<View, AdInfoBean> {
            // The click may report a null bean; that case skips the url branch and falls to the
            // else branch.
            return BGABanner.Delegate { _, _, bean, _ ->
                when {
                    // A url touch type opens the web activity with touchValue as web_url and the
                    // go-home flag set to false.
                    bean?.touchType == JumpTypeConstants.url -> {
                        val bundle = Bundle().apply {
                            putString("web_url", bean?.touchValue)
                            putBoolean(IntentParamKey.EXTRA_FLAG_GO_HOME.name, false)
                        }
                        ARouter.getInstance()
                            .build("/common_ly/activity/WebActivity_sm")
                            .with(bundle)
                            .navigation()
                    }

                    else -> {
                        // Every other touch type, including a missing bean, is passed on with null
                        // values replaced by empty strings.
                        NavigationHelper.handleTouchJump(
                            bean?.touchType ?: "",
                            bean?.touchValue ?: ""
                        )
                    }
                }
            }
        }
    }
}
