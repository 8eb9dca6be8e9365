/*
 * Drives the guide-download float button from pop info updates. While the info exists and its
 * endTime lies ahead, it may push a dialog and shows the button with the award text; otherwise it
 * removes float id 3. The view is not inflated here but taken from the main activity's
 * guideDownloadView and registered once with FloatViewManager.
 */
package com.jalvitra.shimi.ui.main.base

import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.DownLoadRedPacketPopInfo
import com.jalvitra.shimi.comn.bean.beans.FloatViewBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.manager.FloatViewManager
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.core.ui.dialog.GuideDownloadDialog

/**
 * 引导下载悬浮控件观察者
 * 监听引导下载悬浮状态变化并控制悬浮按钮显隐及弹窗推送
 */
class GuideDownloadFloatObserver(
    private val activity: BaseAppMainActivity
) : Observer<DownLoadRedPacketPopInfo> {
    override fun onChanged(info: DownLoadRedPacketPopInfo?) {
        // endTime is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds. An endTime equal to or before now counts as expired and removes the float.
        if (info != null && info.endTime - System.currentTimeMillis() > 0) {
            // 需要推送时显示弹窗
            if (info.push) {
                val dialog = GuideDownloadDialog.newInstance(info)
                OrderDialogManager.show(dialog)
            }
            // 检查悬浮控件是否已存在（引导下载悬浮控件 id 为 3）
            val floatViewInfo = FloatViewManager.getFloatViewById(3)
            val guideView = floatViewInfo?.view ?: run {
                val view = activity.guideDownloadView
                // 悬浮控件规则涉及的页面
                val targetActivitiesStr = listOf(
                    "com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity",
                    "com.jalvitra.shimi.core.ui.video_match.VideoMatchActivity"
                )
                // 构建悬浮控件信息
                val layoutParams = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Pinned to the bottom-end corner, 10dp from the right edge and 120dp from the
                    // bottom.
                    gravity = Gravity.BOTTOM or Gravity.END
                    setMargins(0, 0, this@GuideDownloadFloatObserver.dp2px(10), this@GuideDownloadFloatObserver.dp2px(120)) // 右侧和底部外边距
                }

                val floatBean = FloatViewBean(
                    3,
                    activity.guideDownloadView,
                    targetActivitiesStr,
                    layoutParams
                )
                FloatViewManager.addFloatView(floatBean)
                view
            }
            // 设置奖励文案
            guideView.findViewById<TextView>(R.id.tv_float_guide_award).text = info.award
        } else {
            // 无数据或已过期则移除悬浮控件
            FloatViewManager.removeFloatViewById(3)
        }
    }
}
