/*
 * Feeds a mixed list of family cards and ad banners into one load-more adapter. The delegate
 * decides the row kind from the item itself: a list item becomes a banner row (type 2) and
 * anything else a family row (type 1). convert then routes each row to its binder and leaves rows
 * unbound when the item has the wrong shape. Banner rows get their height fixed when the holder is
 * created, and all of them share one lazily built banner adapter and click handler. Family rows
 * build their member strip from the item and store it back into the item.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.adapter.AdBannerAdapter
import com.jalvitra.shimi.comn.adapter.FamilyListUserAdapter
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import com.jalvitra.shimi.comn.bean.beans.HotFamilyInfo
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.IntimateLevelHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.widgets.recycler.decoration.HorizontalItemDecoration3
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

class HotFamilyAdapter :
    BaseDelegateMultiAdapter<Any, BaseViewHolder>(), LoadMoreModule {

    init {
        // The delegate must be set before item types are registered, because addItemType is called
        // on the delegate returned here; without it nothing would be registered.
        setMultiTypeDelegate(ItemTypeDelegate())
        getMultiTypeDelegate()
            ?.addItemType(1, R.layout.recycler_item_hot_family)
            ?.addItemType(2, R.layout.item_program_banner)
    }

    private fun convertBanner(holder: BaseViewHolder, data: List<AdInfoBean>) {
        holder.getView<BGABanner>(R.id.banner).run {
            setAdapter(bannerAdapter)
            setDelegate(bannerItemClick)
            setData(data, null)
            // 设置子View之间的间距（单位：px）
            viewPager?.pageMargin = this@HotFamilyAdapter.dp2px(10)
            // Auto-play runs only with two or more ads, so a single ad stays still.
            setAutoPlayAble(data.size > 1)
        }
    }

    /**
     * Builds a rectangle whose fill runs between the given colours, with per-corner radii from
     * DimenHelper; passing the same colour twice gives a flat fill.
     */
    private fun getDrawable(colors: IntArray): Drawable {
        val listCard = GradientDrawable()
        listCard.colors = colors
        listCard.shape = GradientDrawable.RECTANGLE
        listCard.cornerRadii = DimenHelper.cornerRadii(8, 0, 0, 8)
        return listCard
    }

    /**
     * Created once per adapter and reused by every banner row that gets bound.
     */
    private val bannerAdapter: AdBannerAdapter by lazy {
        AdBannerAdapter()
    }

    private val bannerItemClick: BGABanner.Delegate<View, AdInfoBean> by lazy {
        BGABanner.Delegate { banner, itemView, model, position ->
            run {
                // A missing model or missing fields become empty strings, and the jump is skipped
                // when there is no current activity.
                val touchType = model?.touchType ?: ""
                val touchValue = model?.touchValue ?: ""
                CommonInit.instance.currentActivity?.let { activity ->
                    NavigationHelper.handleTouchJump(
                        touchType,
                        touchValue,
                        activity
                    )
                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (holder.itemViewType == 2) {
            // Banner items arrive as a list, and only AdInfoBean entries are kept, so other
            // elements are dropped; a non-list item leaves the row unbound.
            val data = when (item) {
                is MutableList<*> -> item.filterIsInstance<AdInfoBean>()
                else -> return
            }
            convertBanner(holder, data)
        } else {
            // Anything other than a HotFamilyInfo leaves the family row unbound.
            val data = item as? HotFamilyInfo ?: return
            showFamily(holder, data)
        }
    }

    /**
     * recycler_item_hot_family
     */
    private fun showFamily(holder: BaseViewHolder, item: HotFamilyInfo) {
        // The red packet icon shows only for the exact string "True".
        if (item.canReceiveRedPacket == "True") {
            holder.setVisible(R.id.iv_red_packet, true)
        } else {
            holder.setVisible(R.id.iv_red_packet, false)
        }

        val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
        if (item.bgPic.isNotEmpty()) {
            sdvPic.setVisible()
            sdvPic.loadScaledImage(item.bgPic)
        } else {
            sdvPic.setGone()
        }
        // The count text is set on every bind but shown only when above zero, so a recycled row
        // never keeps an old count visible.
        holder.setText(R.id.tv_user_count, "${item.onlineNum}人")
            .setVisible(R.id.tv_user_count, item.onlineNum > 0)

        holder.getView<SimpleDraweeView>(R.id.sdv_header).loadScaledImage(item.coverPic, 80f, 80f)
        holder.getView<ImageView>(R.id.sdv_level).imageResource =
            IntimateLevelHelper.getFamilyLevelIcon(item.familyLevel)
        holder.getView<DraweeSpanTextView>(R.id.tv_name).text =
            EmotionParser.parse(context, item.familyName)

        val conHot = holder.getView<View>(R.id.con_hot)
        val tvHot = holder.getView<TextView>(R.id.tv_hot)
        tvHot.tfMiSansBold()
        // Zero or negative heat hides the whole badge. Otherwise heatIconNum 2 or 3 picks its own
        // background, and every other value falls back to the first.
        if (item.heatScore <= 0) {
            conHot.setGone()
        } else {
            conHot.setVisible()
            tvHot.text = UrlHelper.formatCount(item.heatScore)
            // 根据 heatIconNum 设置背景
            val bgRes = when (item.heatIconNum) {
                2 -> R.drawable.bg_family_hot_2
                3 -> R.drawable.bg_family_hot_3
                else -> R.drawable.bg_family_hot_1
            }
            tvHot.backgroundResource = bgRes
        }

        val theme = item.action
        val llTheme = holder.getView<View>(R.id.ll_theme)
        val tvSamePosition = holder.getView<TextView>(R.id.tv_same_position)
        // The theme chip and the province label exclude each other. With no theme colour the
        // province shows if present; with a colour the theme chip is painted and the province is
        // hidden.
        if (theme.themeColor.isEmpty()) {
            llTheme.setGone()
            if (item.sameProvince.isNotEmpty()) {
                tvSamePosition.setVisible()
                tvSamePosition.text = item.sameProvince
            } else {
                tvSamePosition.setGone()
            }
        } else {
            llTheme.setVisible()
            tvSamePosition.setGone()
            val color = ChatUtils.parseColorSafe(theme.themeColor)
            llTheme.backgroundDrawable = getDrawable(
                intArrayOf(color, color)
            )
            holder.setText(R.id.tv_theme, theme.theme)
        }
        // A fresh member adapter, layout manager and animator are attached on every bind.
        val familyListUserAdapter = FamilyListUserAdapter()
        holder.getView<RecyclerView>(R.id.recycler_user).run {
            adapter = familyListUserAdapter
            layoutManager = LinearLayoutManager(
                this@HotFamilyAdapter.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // Decorations survive view recycling, so the spacing is added only on the first bind
            // of this RecyclerView; adding it again would widen the gaps on each rebind.
            if (itemDecorationCount <= 0) {
                addItemDecoration(
                    HorizontalItemDecoration3(
                        this@HotFamilyAdapter.dpToPxFloat(5f)
                    )
                )
            }
            val defaultItemAnimator = DefaultItemAnimator()
            defaultItemAnimator.addDuration = 100
            defaultItemAnimator.moveDuration = 400
            defaultItemAnimator.changeDuration = 400
            itemAnimator = defaultItemAnimator
        }
        // The member strip is built once and kept in item.showList, so later binds of the same
        // item reuse it. With more than four online members, the first five are taken in reverse:
        // 7 members give indices 4, 3, 2, 1, 0. With four or fewer, an empty FamilyMember leads
        // the list, so 3 members yield 4 entries.
        if (item.showList.size <= 0) {
            if (item.onlineList.size > 4) {
                for (index in 0..4) {
                    item.showList.add(item.onlineList[4 - index])
                }
            } else {
                item.showList.add(FamilyMember())
                item.showList.addAll(item.onlineList)
            }
        }
        familyListUserAdapter.setNewInstance(item.showList)
    }

    /**
     * 对 banner 动态设置高度
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Banner height follows a 345:113 ratio of the screen width minus 15 dp on each side; a
        // 690 px width gives 690 * 113 / 345 = 226 px. It is set here so it happens once per
        // holder, not on every bind.
        if (viewType == 2) {
            val banner = holder.getView<BGABanner>(R.id.banner)
            val width = ScreenUtils2.getScreenWidth() - dp2px(15) * 2
            val lp = banner.layoutParams
            lp.height = (width * 113f / 345f).toInt()
        }
        return holder
    }
    // -------------------------- Adapter 与其它类 --------------------------
    class ItemTypeDelegate : BaseMultiTypeDelegate<Any>() {
        override fun getItemType(data: List<Any>, position: Int): Int {
            // Any list at the position marks a banner row; everything else, including an
            // out-of-range position, is a family row.
            return if (data.getOrNull(position) is MutableList<*>) 2 else 1
        }
    }

}
