package com.jalvitra.shimi.comn.aliyunlistplayer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.HomePlayLikeBean
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.bean.beans.VideoDetailBean
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * Pages of the list player: one full-screen page per episode, showing its cover until the shared
 * player view, moved into the page, starts rendering.
 */
class AliyunRecyclerViewAdapter(private val context: Context) : RecyclerView.Adapter<AliyunRecyclerViewAdapter.MyViewHolder>() {

    private val list = ArrayList<VideoDetailBean>()
    private var playlet: Playlet? = null

    /** Replaces the pages; the caller notifies the change. */
    fun setData(data: List<VideoDetailBean>, currentPlaylet: Playlet) {
        list.clear()
        list.addAll(data)
        playlet = currentPlaylet
    }

    /** Appends the pages of the next load. */
    fun addData(data: List<VideoDetailBean>) {
        val start = list.size
        list.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    /** Binds the page at position again, which shows its cover and mask. */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_list_player_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = list[position]
        ImageLoader2.load(holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_cover), item.cover)
        holder.coverView().visibility = View.VISIBLE
        holder.maskView().visibility = View.VISIBLE
        // The recommendation panel is shown by the player when a "Category" page is selected.
        holder.categoryView().visibility = View.GONE
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val recommendAdapter = RecommendAdapter()

        init {
            val recommendList = itemView.findViewById<RecyclerView>(R.id.rv_recommend)
            recommendList.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            recommendList.adapter = recommendAdapter
        }

        /** The page root; the player view goes in at index 0, under the cover. */
        fun videoContainer(): ViewGroup = itemView.findViewById(R.id.cl_video_container)

        fun coverView(): View = itemView.findViewById(R.id.iv_cover)

        fun maskView(): View = itemView.findViewById(R.id.v_mask)

        fun categoryView(): View = itemView.findViewById(R.id.ll_category)

        fun setRecommendList(recommends: List<HomePlayLikeBean>) {
            recommendAdapter.setList(recommends)
        }
    }

    /** Dramas recommended on a "Category" page; HomePlayLikeBean carries no fields to show yet. */
    private class RecommendAdapter :
        BaseQuickAdapter<HomePlayLikeBean, BaseViewHolder>(R.layout.layout_list_player_recommend_item) {
        override fun convert(holder: BaseViewHolder, item: HomePlayLikeBean) {
        }
    }
}
