/*
 * On click, builds an ARouter postcard for the fixed preview activity path and navigates with no
 * extras.
 */
package com.jalvitra.shimi.ui.test

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class AgoraPreviewClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        ARouter.getInstance().build("/AGORA/activity/PreviewActivity").navigation()
    }
}
