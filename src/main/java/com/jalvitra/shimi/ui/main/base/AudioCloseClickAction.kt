/*
 * A click action that closes the main activity's float controller, whichever view was clicked.
 */
package com.jalvitra.shimi.ui.main.base

/**
 * 音频悬浮控件关闭点击操作
 */
class AudioCloseClickAction(
    private val activity: BaseAppMainActivity
) : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        // 关闭当前的悬浮控制器
        activity.getFloatController().close()
    }
}
