/*
 * Binds AITplBean recharge plans into cards that show a title, price, tag, discount text and
 * selection state, plus either a per-second coupon countdown or a static discount background. Card
 * width is fixed once, when each holder is created, from the current data size. Every countdown
 * shares one disposable, so each startTick cancels the previous one and only the most recently
 * bound countdown keeps ticking.
 */
package com.jalvitra.shimi.core.ui.recharge

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.AITplBean
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.core.R
import com.noober.background.view.BLTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import org.jetbrains.anko.backgroundResource
import java.util.concurrent.TimeUnit

class AIRechargeTypeAdapter : BaseQuickAdapter<AITplBean, BaseViewHolder>(R.layout.item_ai_recharge) {


    /** 当前选中位置 */
    var currentSelectIndex = 0
    override fun convert(holder: BaseViewHolder, item: AITplBean) {
        holder.setText(R.id.tv_vip_title, item.tplName)
            .setText(R.id.tv_vip_price, item.money.toString())
        val tvTag = holder.getView<TextView>(R.id.tv_tag)
        if (item.leftTag.isEmpty()) {
            tvTag.setGone()
        } else {
            tvTag.setVisible()
            tvTag.text = item.couponTitle
        }

        val tvDiscount = holder.getView<TextView>(R.id.tv_discount)
        tvDiscount.text = "优惠${item.discountMoney}元"

        val ctContent = holder.getView<View>(R.id.ct_content)
        // A card is selected only when its position equals currentSelectIndex, so changing the
        // index needs a rebind to move the highlight.
        ctContent.isSelected = currentSelectIndex == holder.adapterPosition

        val tvCountDown = holder.getView<BLTextView>(R.id.tv_count_down)
        if (item.couponExpire > 0) {
            tvCountDown.setVisible()
            // Countdown cards clear the discount background, and the else branch restores it,
            // because recycled views keep whatever the last bind set.
            tvDiscount.backgroundResource = 0
            startTick(item,tvCountDown)
        }else{
            tvCountDown.setGone()
            tvDiscount.backgroundResource = R.drawable.bg_ai_recharge_discount

        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
    }

    private var disposable: Disposable? = null

    private fun startTick(item: AITplBean, tvCountDown: BLTextView) {
        stopTick()
        val couponExpire = item.couponExpire
        // Emits 0, 1, 2, … at once and then once per second; with couponExpire 60 the label shows
        // formatDuration(60), then 59, then 58.
        disposable = Observable.intervalRange(0, 100000L, 0L, 1, TimeUnit.SECONDS)
            .map {
                couponExpire - it
            }
                    .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                tvCountDown.text = TimeFormatter.formatDuration(it)
            }
    }

    fun stopTick(){
        if (disposable !=null && !disposable!!.isDisposed){
            disposable!!.dispose()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val ctContent = holder.getView<View>(R.id.ct_content)
        //动态计算
        val screenWidth = ScreenUtils2.getScreenWidth()
        val params = ctContent.layoutParams
        // With exactly three plans, each card gets a third of the screen width minus 26dp; for
        // example, a 1080px screen where dp2px(26) is 78 gives 334px. Any other count uses a fixed
        // 117dp width.
        if (data.size == 3) {
            params.width = ((screenWidth - DimenHelper.dp2px(26)) / 3.0).toInt()

        } else {
            params.width = (DimenHelper.dp2px(117))
        }
        return holder
    }


}
