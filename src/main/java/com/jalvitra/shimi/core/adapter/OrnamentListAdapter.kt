/*
 * Binds a mixed list of title rows, empty-state rows and ornament or medal rows, with load-more
 * support. convert picks the binding by view type; an item row shows its picture in medal or
 * ornament style, its name, two optional tags and the remaining validity, then runs bindEquip and
 * bindSelect. Those two binders also record state: selInfo holds the selected item, and equipMap
 * maps each equipped item to its row position. onBindViewHolder can rerun just one binder through
 * a payload, and clear resets both records.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressItem
import com.jalvitra.shimi.comn.constant.ViewOperators
import com.jalvitra.shimi.comn.ext.corner
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.widgets.TagView
import com.jalvitra.shimi.core.R

class OrnamentListAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * 勋章的时候显示勋章的布局
     */
    var medal = false
        set(value) {
            // Only stores the flag. Nothing is redrawn here, so a change shows only on rows bound
            // after it.
            field = value
        }

    //当前选中 第一次只针对单选，记录位置，便于取消
    var selInfo: OrnamentCenterDressItem? = null

    /**
     * Maps prodId.hashCode() to the adapter position where that equipped, held item was last
     * bound. bindEquip adds entries on equip and removes them on unequip.
     */
    val equipMap by lazy { HashMap<Int, Int>(3) }

    init {
        addItemType(TYPE_TITLE, R.layout.item_ornament_title_list)
        addItemType(TYPE_EMPTY, R.layout.item_ornament_empty_list)
        // Dress item rows use view type 0, not any companion constant.
        addItemType(0, R.layout.item_ornament_list)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            TYPE_TITLE -> {
                // Non-String content leaves tv_title untouched, keeping whatever text the recycled
                // view already had.
                if (item.content is String) {
                    holder.setText(R.id.tv_title, item.content as String)
                }
            }
            TYPE_EMPTY -> {
                if (item.content is String) {
                    holder.setText(R.id.tv_empty_content, item.content as String)
                }
            }
            0 -> {
                // A type-0 row whose content is not an OrnamentCenterDressItem is left unbound.
                val dressItem = item.content as? OrnamentCenterDressItem ?: return
                // 饰品/勋章
                val sdvImage = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                val sdvMedal = holder.getView<SimpleDraweeView>(R.id.sdv_medal)
                // Both branches set both views, so a recycled row drawn in the other mode is fully
                // switched over.
                if (medal) {
                    sdvImage.setInvisible()
                    sdvMedal.setVisible()
                    ImageLoader2.loadImage(sdvMedal, dressItem.prodPic, dp2px(16.0f))
                } else {
                    sdvImage.setVisible()
                    sdvMedal.setGone()
                    ImageLoader2.loadScaled(sdvImage, dressItem.prodPic, 95F, 75F)
                }

                // 名称
                holder.setText(R.id.tv_ornament_name, dressItem.prodName)

                // 饰品类型
                val tvLeftTag = holder.getView<TagView>(R.id.tv_left_tag)
                // The else branch hides the tag explicitly, so a recycled view never keeps a tag
                // from an earlier row; the same holds for the right tag.
                if (dressItem.leftTag.isNotEmpty()) {
                    tvLeftTag.setVisible()
                    tvLeftTag.setTagStyle(1)
                    tvLeftTag.setData(dressItem.leftTag)
                } else {
                    tvLeftTag.setGone()
                }

                // 时效
                val tvRightTag = holder.getView<TagView>(R.id.tv_right_tag)
                if (dressItem.rightTag.isNotEmpty()) {
                    tvRightTag.setVisible()
                    tvRightTag.setTagStyle(3)
                    tvRightTag.setData(dressItem.rightTag)
                } else {
                    tvRightTag.setGone()
                }

                // 有效期
                val time = dressItem.surplusDay
                // surplusDay may be null; null or empty hides the validity text, otherwise it is
                // shown with that text.
                if (time.isNullOrEmpty()) {
                    holder.setGone(R.id.tv_validity_time, true)
                } else {
                    holder.setVisible(R.id.tv_validity_time, true)
                        .setText(R.id.tv_validity_time, dressItem.surplusDay ?: "")
                }

                // 是否装备
                bindEquip(holder, item)
                // 选中
                bindSelect(holder, item)
            }
        }
    }

    /**
     * Rows whose content is not an OrnamentCenterDressItem are skipped. A selected item becomes
     * selInfo and receives the position of the row being bound. The item bound last wins, and
     * binding an unselected item never clears selInfo.
     */
    private fun bindSelect(holder: BaseViewHolder, bean: MultiBean) {
        val content = bean.content as? OrnamentCenterDressItem ?: return
        val vView = holder.getView<View>(R.id.v_select)
        if (content.isSel) {
            selInfo = content
            // 动态赋值
            content.selIndex = holder.adapterPosition
            vView.setVisible()
        } else {
            vView.setGone()
        }
    }

    /**
     * Unheld items only have their icon hidden, and equipMap stays unchanged. For a held item,
     * equip shows the icon and records its position. Unequip hides the icon and drops any entry
     * for its prodId hash.
     */
    private fun bindEquip(holder: BaseViewHolder, bean: MultiBean) {
        val content = bean.content as? OrnamentCenterDressItem ?: return
        // 未持有时不显示装备
        if (!content.isHold) {
            holder.setGone(R.id.iv_equip, true)
            return
        }
        val hashCode = content.prodId.hashCode()
        val contain = equipMap.containsKey(hashCode)
        if (content.equip) {
            holder.setVisible(R.id.iv_equip, true)
            equipMap[hashCode] = holder.adapterPosition
        } else {
            holder.setGone(R.id.iv_equip, true)
            if (equipMap.isNotEmpty() && contain) {
                equipMap.remove(hashCode)
            }
        }
    }

    /**
     * Only the two trackers are reset, and the list data is untouched. The positions they store
     * refer to the current list, so they no longer apply once the data is replaced.
     */
    fun clear() {
        selInfo = null
        equipMap.clear()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        when (viewType) {
            0 -> {
                // The selection frame is styled once when an item holder is created, not on every
                // bind, so recycled holders keep the style.
                baseViewHolder.getView<View>(R.id.v_select).corner("#9D95D5", 8, ViewOperators.NONE, true, 2)
            }
        }
        return baseViewHolder
    }

    /**
     * 带payload的更新，这里是局部刷新
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload the row goes through convert as usual. Otherwise only the first payload
        // counts: notifyItemChanged(pos, 1) reruns bindSelect, 2 reruns bindEquip, and any other
        // value or a position outside data does nothing.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (IntentUtils.isValidIndex(position, data)) {
                if (payloads.first() == 1) {
                    bindSelect(holder, data[position])
                } else if (payloads.first() == 2) {
                    bindEquip(holder, data[position])
                }
            }
        }
    }

    /**
     * TYPE_TITLE and TYPE_EMPTY register their layouts in init. Item rows use 0.
     */
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_EMPTY = 2
        const val TYPE_OTHER = 3
    }

}
