/*
 * Adapts ManagerInfo items for a flip adapter: each item's root view shows itemName in a text
 * view, and a click shows that name as a toast.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import android.widget.TextView

import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.ManagerInfo
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.widgets.flip.FlipAdapter

class ReportTypeItemBinder : FlipAdapter<ManagerInfo>() {
    // Layout resource used for each item
    override val itemCount: Int get() {
        return R.layout.item_report_type
    }

    /**
     * The nullable cast with a safe call means a root view where the text view is not found leaves
     * the item unbound instead of throwing.
     */
    override fun bindView(info: ManagerInfo, rootView: View) {
        (findCachedView(rootView, R.id.item_text_report) as TextView?)?.text = info.itemName
    }

    override fun onItemClick(view: View, item: ManagerInfo) {
        ToastUtils.show(item.itemName)
    }
}
