/*
 * Binds each WatchFilmBean into a follow-list row showing a shortened title, episode text, a
 * scaled cover, a watch-progress bar and a nested horizontal list of tag icons. LoadMoreModule
 * lets the hosting list page in more rows.
 */
package com.jalvitra.shimi.ui.theater.adapter

import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.WatchFilmBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible

class HomeFollowAdapter: BaseQuickAdapter<WatchFilmBean, BaseViewHolder>(R.layout.item_home_follow_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WatchFilmBean) {
        convertNormal(holder, item)
    }

    /**
     * Titles longer than eight characters keep their first eight and gain an ellipsis, so a
     * ten-character name shows as eight characters plus "…".
     */
    private fun convertNormal(holder: BaseViewHolder, bean: WatchFilmBean) {
        val name = if (bean.videoName.length > 8) {
            bean.videoName.substring(0, 8) + "…"
        } else {
            bean.videoName
        }
        holder.setText(R.id.film_name, name)
            .setText(R.id.film_watch_place, "观看至第${bean.lastWatchEpisode}集")
            .setText(R.id.film_total, "全剧${bean.totalEpisode}集")

        holder.getView<SimpleDraweeView>(R.id.film_picture)
            .loadScaledImage(bean.cover, 95f, 120f)

        // Percent of episodes watched, truncated toward zero: episode 3 of 12 gives 3 / 12.0 * 100
        // = 25.
        holder.getView<ProgressBar>(R.id.pb_progress).progress =
            (bean.lastWatchEpisode / bean.totalEpisode.toFloat() * 100).toInt()

        val rvFilmTags = holder.getView<RecyclerView>(R.id.rv_film_tags)
        if (bean.tagIcons.isNotEmpty()) {
            rvFilmTags.setVisible()
            rvFilmTags.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            // A recycled row already carries the tag adapter from an earlier bind, so it is reused
            // and only its data replaced; the cast expects that adapter to be a FilmTagAdapter.
            val tagsAdapter = if (rvFilmTags.adapter != null) {
                rvFilmTags.adapter as FilmTagAdapter
            } else {
                FilmTagAdapter().apply {
                    rvFilmTags.adapter = this
                }
            }
            tagsAdapter.setNewInstance(bean.tagIcons)
        } else {
            // Rows without tags hide the nested list, so tags from an earlier item bound to this
            // recycled row are not shown.
            rvFilmTags.setGone()
        }
    }

}
