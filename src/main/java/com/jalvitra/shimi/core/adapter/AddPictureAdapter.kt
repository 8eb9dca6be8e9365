/*
 * Shows a mutable list of picked media plus a trailing add cell, placed just past the list while
 * the list is shorter than maxCount. Binding branches on that position. The add cell calls the
 * constructor listener. A media cell loads its image and wires delete and item clicks to the
 * optional item listener. Deleting edits the list in place and rebinds everything before telling
 * the listener.
 */
package com.jalvitra.shimi.core.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.core.R
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.isFail
import java.io.File

/**
 * The publish screen's media grid: the picked photos or video, then an "add" cell while fewer than
 * the max count are picked. A media item the server refused is marked.
 */
class AddPictureAdapter(
    private val context: Context,
    private val onAddPicClickListener: OnAddPicClickListener
) : RecyclerView.Adapter<AddPictureAdapter.Holder>() {

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemClickListener {
        fun onItemDelete(position: Int)

        fun onItemClick(position: Int, view: View)
    }

    /**
     * Held by reference, not copied, so the delete button's removeAt also changes the list passed
     * to setList.
     */
    private var list: MutableList<LocalMedia> = mutableListOf()
    private var maxCount = 4
    private var itemClickListener: OnItemClickListener? = null

    fun setList(list: MutableList<LocalMedia>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setMaxCount(count: Int) {
        maxCount = count
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val pic: SimpleDraweeView = view.findViewById(R.id.sdv_pic)
        val delete: View = view.findViewById(R.id.iv_delete)
        val fail: View = view.findViewById(R.id.tv_fail)
    }

    private fun isAddCell(position: Int) = position == list.size

    /**
     * With maxCount 4, 2 items give 3 rows, the last being the add cell; 4 items give 4 rows and
     * no add cell.
     */
    override fun getItemCount() = if (list.size < maxCount) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_add_picture, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (isAddCell(position)) {
            holder.pic.setImageResource(R.drawable.bg_add_picture)
            holder.delete.visibility = View.GONE
            holder.fail.visibility = View.GONE
            holder.itemView.setOnClickListener { onAddPicClickListener.onAddPicClick() }
            return
        }
        val media = list[position]
        val path = if (media.compressPath.isNullOrEmpty()) media.path else media.compressPath
        holder.pic.setImageURI(if (path.contains("://")) Uri.parse(path) else Uri.fromFile(File(path)))
        holder.delete.visibility = View.VISIBLE
        holder.fail.visibility = if (media.isFail) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            val index = holder.adapterPosition
            // A stale index, or NO_POSITION (−1), falls outside list.indices, and the tap is
            // ignored.
            if (index in list.indices) {
                list.removeAt(index)
                notifyDataSetChanged()
                itemClickListener?.onItemDelete(index)
            }
        }
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition, it) }
    }
}
