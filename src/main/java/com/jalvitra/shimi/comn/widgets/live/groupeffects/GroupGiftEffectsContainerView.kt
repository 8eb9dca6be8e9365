package com.jalvitra.shimi.comn.widgets.live.groupeffects

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.jalvitra.shimi.comn.bean.beans.SendGiftEvent
import com.jalvitra.shimi.comn.ext.dp2px
import java.util.LinkedList

/**
 * 送礼特效的两条轨道。新礼物交给正在播同一礼物的轨道（连送叠加），否则交给空闲轨道，
 * 两条都忙时排队；轨道播完后从队列里取下一个。
 */
class GroupGiftEffectsContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val queue = LinkedList<SendGiftEvent>()
    private val topView = GroupGiftEffectsView(context)
    private val bottomView = GroupGiftEffectsView(context)

    init {
        orientation = VERTICAL
        addView(topView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(bottomView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp2px(8)
        })
        topView.setOtherAnimationView(bottomView, this)
        bottomView.setOtherAnimationView(topView, this)
        topView.visibility = View.GONE
        bottomView.visibility = View.GONE
    }

    fun addGiftEvent(gift: SendGiftEvent) {
        val views = listOf(topView, bottomView)
        val target = views.firstOrNull { it.isPlaySame(gift) && it.isCanPlay(gift) }
            ?: views.firstOrNull { it.isCanPlay(gift) && !other(it).isPlaySame(gift) }
        when {
            target != null -> target.startPlaying(gift)
            // The user's own gifts are not kept waiting behind other people's.
            gift.myself == 1 -> queue.addFirst(gift)
            else -> queue.add(gift)
        }
    }

    /**
     * Called by a track that is ready for more: hands it the next gift it can play (the same gift
     * first, so a combo goes on) and returns it, or null when nothing fits.
     */
    fun playNextFromQueue(view: GroupGiftEffectsView, other: GroupGiftEffectsView?): SendGiftEvent? {
        val next = queue.firstOrNull { view.isPlaySame(it) && view.isCanPlay(it) }
            ?: queue.firstOrNull { view.isCanPlay(it) && other?.isPlaySame(it) != true }
            ?: return null
        queue.remove(next)
        view.startPlaying(next)
        return next
    }

    /**
     * True when a queued gift differs from lastGift and is not already on the other track.
     */
    fun hasDifferentGift(lastGift: SendGiftEvent?, other: GroupGiftEffectsView?): Boolean =
        queue.any { giftKey(it) != giftKey(lastGift) && other?.isPlaySame(it) != true }

    /** Drops the queued gifts and hides both tracks. */
    fun clear() {
        queue.clear()
        topView.resetView()
        bottomView.resetView()
    }

    /** Drops the queue and frees both tracks' animations. */
    fun release() {
        queue.clear()
        topView.destroyResource()
        bottomView.destroyResource()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        queue.clear()
        topView.destroyResource()
        bottomView.destroyResource()
    }

    private fun other(view: GroupGiftEffectsView) = if (view == topView) bottomView else topView

    companion object {
        /**
         * Gifts with the same key (sender, gift picture and receiver) add up on one track.
         */
        fun giftKey(gift: SendGiftEvent?): String =
            if (gift == null) "" else "${gift.userId}|${gift.giftPic}|${gift.toHeadPic}"
    }
}
