/*
 * Adds a draggable video-match float view under id 2 when the observed ttl reaches zero, and
 * removes it when the value becomes null. The view comes from
 * BaseAppMainActivity.getVideoMatchView and is added only if no view with id 2 is already
 * registered, so repeated zero values never duplicate it. Non-zero values leave the current state
 * untouched.
 */
package com.jalvitra.shimi.ui.main.base

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.jalvitra.shimi.comn.bean.beans.FloatViewBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.manager.FloatViewManager

class VideoMatchObserver(private val activity: BaseAppMainActivity) : Observer<Long> {

    /**
     * ttl is handled in three cases: null removes view 2, 0 ensures it is shown, and any other
     * value, such as 30, does nothing.
     */
    override fun onChanged(ttl: Long?) {
        if (ttl != null){
            if (ttl == 0L) {
                // An existing view with id 2 short-circuits the run block, so nothing is
                // re-created.
                FloatViewManager.getFloatViewById(2) ?: run {
                    FloatViewManager.addFloatView(
                        FloatViewBean(
                            2,
                            BaseAppMainActivity.getVideoMatchView(activity),
                            listOf(
                                "com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity",
                                "com.jalvitra.shimi.core.ui.video_match.VideoMatchActivity"
                            ),
                            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                                // 设置悬浮窗初始位置
                                gravity = Gravity.BOTTOM or Gravity.END
                                // Margins are 0 start, 0 top, 15 dp end and 100 dp bottom, which
                                // places the view near the bottom-end corner.
                                setMargins(0, 0, this@VideoMatchObserver.dp2px(15), this@VideoMatchObserver.dp2px(100))
                            },
                        )
                    )
                }
            }
        }else{
            FloatViewManager.removeFloatViewById(2)
        }
    }

}
