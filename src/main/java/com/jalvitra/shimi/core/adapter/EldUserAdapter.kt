/*
 * Renders a load-more list that mixes ad banner rows and user cards, choosing the layout by each
 * MultiBean's item type: 2 for the banner, 1 for a user. For each row, convert checks that the
 * item's content has the type that row expects, then hands it to bindBanner or bindUserInfo.
 * onCreateViewHolder sizes each new banner once, when it is created, so binding only has to fill
 * in data. One lazily built banner adapter and one click delegate are shared by every banner row.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.AdBannerAdapter
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.EldUserInfo
import com.jalvitra.shimi.comn.bean.beans.MultiBean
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

class EldUserAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {
    init {
        // 条目类型：2 为广告轮播，1 为用户
        addItemType(2, R.layout.item_program_banner)
        addItemType(1, R.layout.item_eld_user_list)
        addChildClickViewIds(R.id.lav_hello)
    }

    /**
     * Built on first use and reused by every banner row, so rebinding does not create a new
     * adapter each time.
     */
    private val bannerAdapter: AdBannerAdapter by lazy { AdBannerAdapter() }

    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean?> by lazy {
        BGABanner.Delegate<View, AdInfoBean?> { _, _, model, _ ->
            model?.let {
                // If touchType is null, the lambda returns without navigating; touchValue is
                // passed through as is.
                NavigationHelper.handleTouchJump(it.touchType ?: return@Delegate, it.touchValue)
            }
        }
    }

    /**
     * Reference size of the banner, used only as the width-to-height ratio in onCreateViewHolder.
     */
    private val base_width = 355f
    private val base_height = 120f

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1 -> {
                val item = item.content
                // If the content is not an EldUserInfo, nothing is bound and the recycled holder
                // keeps whatever it showed before.
                if (item is EldUserInfo) {
                    bindUserInfo(holder, item)
                }
            }

            2 -> {
                // Entries that are not AdInfoBean are dropped. If the content is not a list at
                // all, the row is left unbound.
                val banners = (item.content as? List<*>)
                    ?.filterIsInstance<AdInfoBean>() ?: return
                bindBanner(holder, banners)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        log("onCreateViewHolder itemViewType:$viewType")
        val holder = super.onCreateViewHolder(parent, viewType)
        if (viewType == 2) {
            val banner = holder.getView<BGABanner>(R.id.banner)
            val screenWidth = ScreenUtils2.getScreenWidth()
            // 高度按 355:120 的比例随去掉两侧边距后的宽度缩放
            val width = screenWidth - dp2px(10) * 2
            // For example, a 1080px screen with 10dp equal to 30px gives a width of 1020 and a
            // height of 1020 × 120 / 355 = 344.78, which truncates to 344.
            val height = (width * base_height / base_width).toInt()
            val params = banner.layoutParams
            params.height = height
        }
        return holder
    }

    private fun bindBanner(holder: BaseViewHolder, adInfos: List<AdInfoBean>) {
        val banner = holder.getView<BGABanner>(R.id.banner)
        banner.setAdapter(bannerAdapter)
        banner.setDelegate(bannerItemClick)
        banner.setData(adInfos, null)
        banner.viewPager?.pageMargin = dp2px(10)
        // Autoplay is on only when there is more than one ad; a single ad stays still.
        banner.setAutoPlayAble(adInfos.size > 1)
    }

    private fun bindUserInfo(holder: BaseViewHolder, user: EldUserInfo) {
        ImageLoader2.loadScaled(
            holder.getView<SimpleDraweeView>(R.id.anchorPicture),
            user.headPic,
            120f,
            140f
        )
        holder
            .setText(R.id.anchor_nickname, user.nickname)
            .setText(R.id.tv_author_status, user.onlineStatusText)

        holder.setTextColor(
            R.id.anchor_nickname,
            ChatUtils.parseColorOrRes(user.nickColor, R.color.black_333)
        )

        // For example, age 25, an empty marriage text and the profession "Teacher" build "25岁 ·
        // Teacher · ", which becomes "25岁 · Teacher" once the trailing separator is removed. If
        // every field is empty, the result is an empty string.
        val info = buildString {
            if (user.age > 0) {
                append(user.age)
                append("岁 · ")
            }
            if (user.marriageStatusText.isNotEmpty()) {
                append(user.marriageStatusText)
                append(" · ")
            }
            if (user.professionName.isNotEmpty()) {
                append(user.professionName)
                append(" · ")
            }
        }.removeSuffix(" · ")
        holder.setText(R.id.anchor_city, info)
        val tvStatus = holder.getView<TextView>(R.id.tv_author_status)
        // Only the exact value "Online" shows the label, replacing the text set above with "在线"
        // and marking it selected. Any other value hides it.
        if (user.onlineStatus == "Online") {
            tvStatus.setVisible()
            tvStatus.text = "在线"
            tvStatus.isSelected = true
        } else if (user.onlineStatus.isEmpty()) {
            tvStatus.setGone()
        } else {
            // Clearing the selected state keeps a recycled view from carrying over the online
            // styling.
            tvStatus.isSelected = false
            tvStatus.setGone()
        }
        val tvReal = holder.getView<TextView>(R.id.tv_real_people)
        if (user.headRealPeople) {
            tvReal.setVisible()
        } else {
            tvReal.setGone()
        }
        val ivVip = holder.getView<ImageView>(R.id.iv_user_vip)
        if (user.vip) {
            ivVip.setVisible()
        } else {
            ivVip.setGone()
        }
    }
}
