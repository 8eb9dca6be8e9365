/*
 * Binds quick-reply entries, showing each reply's text and, depending on the hot flag, a close
 * button and a remaining-uses counter. Taps on iv_close reach the caller through the base
 * adapter's child-click listener, which the init block registers.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.QuickReplyBean
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R

class FastReplyListAdapter :
    BaseQuickAdapter<QuickReplyBean, BaseViewHolder>(R.layout.recycler_item_fast_reply_list) {
    /**
     * When true, every row hides both the counter and the close button.
     */
    var hot: Boolean = false

    init {
        addChildClickViewIds(R.id.iv_close)
    }

    override fun convert(helper: BaseViewHolder, item: QuickReplyBean) {
        helper.getView<TextView>(R.id.tv_content).text = item.content
        val viewNum = helper.getView<TextView>(R.id.tv_count)
        if (hot) {
            helper.setGone(R.id.tv_count, true)
            helper.setGone(R.id.iv_close, true)
        } else {
            helper.setGone(R.id.iv_close, false)
            // The counter appears only when remainTimes is set and is at most 5. For example, 3
            // shows "剩余3次" as activated, 0 shows "剩余0次" as not activated, and null or 6 hides it.
            if (item.remainTimes != null && item.remainTimes!! <= 5) {
                viewNum.setVisible()
                viewNum.text = "剩余" + item.remainTimes + "次"
                viewNum.isActivated = item.remainTimes!! > 0
            } else viewNum.setGone()
        }
    }
}
