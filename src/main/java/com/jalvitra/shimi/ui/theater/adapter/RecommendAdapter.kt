/*
 * Mixes recommended videos and ad slots in one list. The delegate picks a row layout by checking
 * each item's runtime class, and convert fills either a video card or a banner ad. Ad rows ask
 * ADConfigManager to render into the row's container and remove their own item when the banner
 * reports it was closed, which shifts the rows after it up.
 */
package com.jalvitra.shimi.ui.theater.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ADInfo
import com.jalvitra.shimi.comn.bean.beans.VideoListDetailBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.routerservice.AdBannerListener
import com.jalvitra.shimi.comn.manager.ADConfigManager
import com.jalvitra.shimi.comn.utils.ImageLoader2

class RecommendAdapter : BaseDelegateMultiAdapter<Any, BaseViewHolder>(), LoadMoreModule {

    companion object {
        const val TAG = "RecommendAdapter"
        const val TYPE_LIKE = 1
        const val TYPE_AD = 2
    }

    private val width = ScreenUtils.getScreenWidth() - dp2px(20)
    private val height = (width * 253) / 375

    /**
     * The delegate must be installed first, because getMultiTypeDelegate returns it and the
     * chained calls register the two row layouts on it.
     */
    init {
        setMultiTypeDelegate(MultiTypeDelegate())
        getMultiTypeDelegate()
            ?.addItemType(TYPE_LIKE, R.layout.item_recommend_like)
            ?.addItemType(TYPE_AD, R.layout.item_recommend_ad)
    }

    class MultiTypeDelegate : BaseMultiTypeDelegate<Any>() {
        /**
         * Anything that is not a VideoListDetailBean, including the null from a position past the
         * end of the data, is treated as an ad row.
         */
        override fun getItemType(data: List<Any>, position: Int): Int {
            // 安全获取并判断数据类型
            val item = data.getOrNull(position)
            return if (item is VideoListDetailBean) TYPE_LIKE else TYPE_AD
        }
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_LIKE -> {
                // If the item does not match the row's view type, binding stops and the row keeps
                // whatever it showed before.
                val it = item as? VideoListDetailBean ?: return
                val ivCover = holder.getView<SimpleDraweeView>(R.id.ivCover)
                ImageLoader2.loadScaled(ivCover, it.cover, 100f, 100f)
                holder.getView<TextView>(R.id.tvName).text = it.videoName
                holder.getView<TextView>(R.id.tvNum).text = "${UrlHelper.instance.formatCount(it.favoriteNum)}人在追"
                holder.getView<TextView>(R.id.tvTag1).text =it.tag
                val ivTag = holder.getView<SimpleDraweeView>(R.id.ivTag)
                ImageLoader2.load(ivTag, it.tagIcon)
            }
            else -> {
                val it = item as? ADInfo ?: return
                val adView = holder.getView<FrameLayout>(R.id.adView)
                // Without a current activity, no banner is requested and the container is left as
                // it was.
                val activity = CommonInit.instance.currentActivity ?: return
                ADConfigManager.showBannerAd(activity, "VIDEO_PAGE", adView, -1, -1, object : AdBannerListener {
                    // Closing the banner removes this exact ADInfo from the adapter's data, so the
                    // list drops that row.
                    override fun onClose() {
                        deleteItem(it)
                    }
                })
            }
        }
    }

    fun deleteItem(info: ADInfo) {
        remove(info)
    }
}
