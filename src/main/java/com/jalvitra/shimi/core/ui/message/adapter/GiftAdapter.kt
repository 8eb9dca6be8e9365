/*
 * Binds gift grid cells from LiveGiftDto items: background by selection, comma-separated tags as
 * TagView children, lock state, price or expiry text, bag count and change dot. The selection
 * lives in the companion's selectedGift, which every GiftAdapter instance shares; callers set it
 * and then rebind rows to move the highlight. Two different tests read it: the background compares
 * chatGiftId, prodType and bag, while the pulse animation and the giftBagInfo selected state need
 * the very same object. An item whose chatGiftId is -100 is drawn as an empty cell with only the
 * plain background.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.TagView
import com.jalvitra.shimi.core.R

class GiftAdapter : BaseQuickAdapter<LiveGiftDto, BaseViewHolder>(R.layout.item_cmp_gift_ly) {

    companion object {
        /**
         * Shared across all instances; null means nothing is selected.
         */
        var selectedGift: LiveGiftDto? = null
    }

    /**
     * Pulses the view between 0.7 and 1 scale around its centre, 500 ms each way, reversing
     * forever. It returns early when an animation is already attached, so a rebind does not
     * restart the pulse; only clearAnimation in convert stops it.
     */
    private fun playAnim(view: View) {
        if (view.animation != null) {
            return
        }
        val anim = ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        anim.duration = 500
        view.startAnimation(anim)
    }

    override fun convert(vh: BaseViewHolder, item: LiveGiftDto) {
        // This branch only hides views, which is why the normal branch explicitly shows the name,
        // price, icon and price row again after recycling.
        if (item.chatGiftId == -100) {
            vh.setGone(R.id.gift_name, true)
                .setGone(R.id.gift_icon, true)
                .setGone(R.id.gift_price, true)
                .setGone(R.id.ll_tag, true)
                .setGone(R.id.giftBagInfo, true)
                .setGone(R.id.ll_gift_price, true)
                .setGone(R.id.view_lock_shade, true)
                .setGone(R.id.view_dot, true)
                .setGone(R.id.iv_jinbi, true)
            vh.itemView.background = ChatUtils.getDrawableById(R.drawable.bg_gift_item_bg)
        } else {
            val con = vh.itemView
            val tagContainer = vh.getView<LinearLayout>(R.id.ll_tag)
            // For example, if the selected gift has id 5 and bag = true, an item with id 5 and bag
            // = false still gets the plain background.
            val isSelected = selectedGift != null && item.chatGiftId == selectedGift!!.chatGiftId
            if (isSelected) {
                if (item.prodType == selectedGift?.prodType &&
                    (selectedGift != null && selectedGift!!.bag == item.bag)) {
                    con.background = ChatUtils.getDrawableById(R.drawable.shape_gift_selected_bg)
                } else {
                    con.background = ChatUtils.getDrawableById(R.drawable.bg_gift_item_bg)
                }
            } else {
                con.background = ChatUtils.getDrawableById(R.drawable.bg_gift_item_bg)
            }
            // A null tagContent gives a null list and hides the container; "a,b" yields two
            // TagViews.
            val tagsList: List<String>? = item.tagContent?.split(",")
            // Old tags are removed first so that recycled cells do not accumulate them.
            tagContainer.removeAllViews()
            if (tagsList.isNullOrEmpty()) {
                tagContainer.setGone()
            } else {
                tagContainer.setVisible()
                tagsList.forEach { tagItem ->
                    val tag = TagView(context)
                    tagContainer.addView(tag)
                    tag.setVisible()
                    tag.refresh()
                    tag.setGiftTag(true)
                    tag.setData(tagItem)
                }
            }
            val extraPrice = item.expTime
            val name = vh.getView<TextView>(R.id.gift_name)
            val price = vh.getView<TextView>(R.id.gift_price)
            val lockView: View = vh.getView(R.id.view_lock_shade)
            val giftIcon = vh.getView<SimpleDraweeView>(R.id.gift_icon)
            val ivJinbi = vh.getView<ImageView>(R.id.iv_jinbi)
            name.setVisible()
            price.setVisible()
            giftIcon.setVisible()

            // Only the exact string "True" locks the cell; locked cells show the unlock level and
            // the lock icon in place of the coin.
            if (item.locked == "True") {
                lockView.setVisible()
                ImageLoader2.loadScaled(giftIcon, item.pic, 78f, 69f)
                name.text = "财富等级" + item.unlockLevel
                price.text = "解锁"
                price.setTextColor(ChatUtils.getColorRes(R.color.black_333))
                ivJinbi.setVisible()
                ivJinbi.setImageResource(R.mipmap.icon_gift_locked)
            } else {
                lockView.setGone()
                ImageLoader2.loadScaled(giftIcon, item.pic, 78f, 69f)
                name.text = item.giftName
                // A non-empty expTime replaces the bean price and hides the coin icon.
                if (extraPrice.isNotEmpty()) {
                    ivJinbi.setGone()
                    price.text = extraPrice
                } else {
                    ivJinbi.setVisible()
                    ivJinbi.setImageResource(R.mipmap.icon_coin_01)
                    price.text = item.beans.toString()
                }
                price.setTextColor(ChatUtils.getColorRes(R.color.black_666))
            }

            vh.setVisible(R.id.ll_gift_price, true)
            val giftBagInfo = vh.getView<TextView>(R.id.giftBagInfo)
            // This is a reference comparison, so a separate object with the same id neither
            // animates nor marks giftBagInfo as selected.
            if (item === selectedGift) {
                giftBagInfo.isSelected = true
                playAnim(giftIcon)
            } else {
                giftBagInfo.isSelected = false
                giftIcon.clearAnimation()
            }
            val red = vh.getView<View>(R.id.view_dot)
            // The count is formatted for every item, but it is only shown when bag is true.
            val count: String? = UrlHelper.formatCount(item.bagCount, 4)
            if (item.bag) {
                giftBagInfo.setVisible()
                giftBagInfo.text = count
                // The change dot can appear only on bag items; non-bag items always hide it.
                if (item.changeMark) {
                    red.setVisible()
                } else {
                    red.setGone()
                }
            } else {
                giftBagInfo.setGone()
                red.setGone()
            }
        }
    }
}
