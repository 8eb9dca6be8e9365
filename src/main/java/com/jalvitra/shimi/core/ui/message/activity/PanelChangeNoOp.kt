/*
 * Panel change callback that only tests for a PanelView and switches on its id with no branches,
 * so invoking it changes nothing.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView

/** 面板尺寸变化监听 */
private object PanelChangeNoOp : (IPanelView?, Boolean, Int, Int, Int, Int) -> Unit {
    override fun invoke(p1: IPanelView?, p2: Boolean, p3: Int, p4: Int, p5: Int, p6: Int) {
        if (p1 is PanelView) when (p1.id) {}
    }
}
