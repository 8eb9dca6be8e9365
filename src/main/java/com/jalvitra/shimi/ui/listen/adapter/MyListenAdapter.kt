/*
 * Binds each entry of the user's own audio list into one row, choosing the layout from the item's
 * publishStatus string. Published items ("Up") show play and like counts, while any other status
 * shows the creation time and a colored status label. Taps on the delete icon reach the adapter's
 * child-click listener, and load-more support comes from LoadMoreModule.
 */
package com.jalvitra.shimi.ui.listen.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ListenListDetailBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * 我的听书Adapter
 */
class MyListenAdapter : BaseQuickAdapter<ListenListDetailBean, BaseViewHolder>(
    R.layout.item_my_listen_list
), LoadMoreModule {
    init {
        // Registering the delete icon sends taps on it to the child-click listener rather than to
        // the row's item click.
        addChildClickViewIds(R.id.iv_delete)
    }

    override fun convert(holder: BaseViewHolder, item: ListenListDetailBean) {
        convertNormal(holder, item)
    }

    private fun convertNormal(holder: BaseViewHolder, item: ListenListDetailBean) {
        item.apply {
            holder.setText(R.id.film_name, audioTitle)
                .setText(R.id.film_tag, tag)
            val tvListenTime = holder.getView<TextView>(R.id.tv_listen_time)
            val llPlay = holder.getView<LinearLayout>(R.id.ll_play)
            val tvPlayCount = holder.getView<TextView>(R.id.tvPlayCount)
            val tvLikeCount = holder.getView<TextView>(R.id.tvLikeCount)
            val delIcon = holder.getView<ImageView>(R.id.iv_delete)
            //刚上传、已下架的音频可进行删除操作
            delIcon.visibility = if (publishStatus != "Up") View.VISIBLE else View.GONE
            //1.商品标签
            val tvFilmTag = holder.getView<TextView>(R.id.film_tag)
            //2.1 播放量处理
            val playCount = UrlHelper.formatCount(playCount)
            // Any value other than exactly "Up" takes the else branch, so unknown statuses also
            // get the creation-time layout.
            if (publishStatus == "Up") {
                //已上架
                tvFilmTag.setTextColor(ChatUtils.getColorRes(R.color.black_999))
                tvFilmTag.text = tag
                llPlay.setVisible()
                tvListenTime.setGone()
                // The local playCount shadows the item's raw count inside apply, so this shows the
                // formatted text followed by 次.
                tvPlayCount.text = "$playCount" + "次"
                tvLikeCount.text = UrlHelper.formatCount(likeCount)
            } else {
                //未上架
                llPlay.setVisibility(if (publishStatus == "已下架") View.VISIBLE else View.GONE)
                tvListenTime.setVisible()
                tvListenTime.text = createTime
                // The tag view is reused to show audioStatusStr in place of the tag set at the
                // top.
                tvFilmTag.text = audioStatusStr
                if (publishStatus == "已下架") {
                    //已下架
                    tvFilmTag.setTextColor(ChatUtils.getColorRes(R.color.black_999))
                    //播放量点赞量处理
                    tvPlayCount.text = "$playCount" + "次"
                    tvLikeCount.text = likeCount.toString()
                } else {
                    if (publishStatus == "未过审") {
                        //未过审
                        tvFilmTag.setTextColor(ChatUtils.getColorRes(R.color.text_color_red))
                    } else {
                        // Any unpublished status other than taken down or failed review falls here
                        // and is colored orange-yellow.
                        tvFilmTag.setTextColor(ChatUtils.getColorRes(R.color.color_yellow_ff9900))
                    }
                }
            }
            //封面处理
            holder.getView<SimpleDraweeView>(R.id.film_picture).loadScaledImage(audioCoverUrl, 95f, 120f)
        }
    }
}
