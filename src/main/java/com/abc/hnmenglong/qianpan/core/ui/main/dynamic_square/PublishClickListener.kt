/*
 * Click listener that opens the publish screen through the router and ignores the clicked view.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

val onPublishClick: (View) -> Unit = {
    ARouter.getInstance().build("/core/activity/PublishStateActivity").navigation()
}
