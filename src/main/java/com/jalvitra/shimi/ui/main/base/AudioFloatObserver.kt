/*
 * Keeps the audio live-room float view in step with a stream of family live info: non-null info
 * shows or refreshes it, and null removes it. The view is looked up in FloatViewManager under id
 * 1. If it is absent, it is inflated, given a close action and registered once with its layout
 * params and activity name list, and later updates reuse it. Each non-null update rebinds the card
 * tap listener, cover image and family name to the latest info, so a tap opens the most recent
 * family.
 */
package com.jalvitra.shimi.ui.main.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo
import com.jalvitra.shimi.comn.bean.beans.FloatViewBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.manager.FloatViewManager
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView

/**
 * 音频悬浮控件观察者
 * 监听语音直播间状态变化并显示/隐藏悬浮控件
 */
class AudioFloatObserver(
    private val activity: BaseAppMainActivity
) : Observer<FamilyLiveInfo> {
    override fun onChanged(info: FamilyLiveInfo?) {
        // Non-null info means there is a live room to show; null goes to the else branch, which
        // removes the view registered under id 1.
        if (info != null) {
            // 检查悬浮控件是否已存在（音频悬浮控件 id 为 1）
            val floatViewInfo = FloatViewManager.getFloatViewById(1)
            val audioView = floatViewInfo?.view ?: run {
                // 创建语音直播间悬浮控件
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return@run null
                // Inflated without a parent, so its placement comes from the layout params stored
                // in the bean rather than from a container.
                val view = inflater.inflate(R.layout.layout_float_audio_view, null)

                // 设置关闭按钮点击事件
                view.findViewById<android.view.View>(R.id.iv_audio_close).clickHandler(
                    AudioCloseClickAction(activity)
                )

                // 构建悬浮控件信息
                val layoutParams = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    setMargins(0, 0, this@AudioFloatObserver.dp2px(15), 0)
                }

                // 悬浮控件规则涉及的页面
                val targetActivitiesStr = listOf(
                    "com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity",
                    "com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity"
                )

                val floatBean = FloatViewBean(
                    1,
                    view,
                    targetActivitiesStr,
                    layoutParams
                )
                FloatViewManager.addFloatView(floatBean)
                floatBean.view
            } ?: return

            // 设置卡片点击事件
            audioView.findViewById<FloatTouchCardView>(R.id.float_audio_view_container).setTabListener(
                AudioCardClickListener(activity, info)
            )

            // 加载标题图标
            audioView.findViewById<SimpleDraweeView>(R.id.sdv_audio_header)
                .loadScaledImage(info.coverPic, 30f, 30f)

            // 设置群名称
            audioView.findViewById<TextView>(R.id.tv_audio_title).text = info.familyName
        } else {
            // 移除悬浮控件
            FloatViewManager.removeFloatViewById(1)
        }
    }
}
