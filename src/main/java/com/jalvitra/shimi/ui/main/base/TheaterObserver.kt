/*
 * Shows or hides a floating theater player window based on an observed Boolean. A true value
 * reuses the float view registered under id 5, or inflates it, attaches the shared player from
 * PlayerViewManager and registers it. Any other value resets the player and removes the window.
 * The work runs in a coroutine on the activity's lifecycleScope. Tapping the card reopens the full
 * player with the current playlet and playback time.
 */
package com.jalvitra.shimi.ui.main.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.FloatViewBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.FloatViewManager
import com.jalvitra.shimi.comn.manager.PlayerViewManager
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView
import kotlinx.coroutines.launch

// ✅ 监听播放事件（展示/移除悬浮窗）
class TheaterObserver(private val activity: BaseAppMainActivity) : Observer<Boolean> {

    override fun onChanged(visibility: Boolean?) {
        // 确保在主线程执行 UI 操作
        activity.lifecycleScope.launch {
            // Both false and null take the else branch and tear the window down.
            if (visibility == true) {
                // 有播放事件，确保悬浮窗显示并更新
                val floatViewBean = FloatViewManager.getFloatViewById(5)
                val floatView = floatViewBean?.view ?: run {
                    // A failed cast ends only this coroutine, and no window is shown.
                    val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return@launch
                    val newView = inflater.inflate(R.layout.layout_float_theater_view, null).apply {
                        // 关闭按钮逻辑
                        findViewById<View>(R.id.iv_theater_close).clickHandler {
                            // The close button performs the same teardown as a false value: it
                            // resets the player and then removes window 5.
                            PlayerViewManager.reset()
                            FloatViewManager.removeFloatViewById(5)
                        }
                        // 将播放器挂载到悬浮窗的播放容器
                        PlayerViewManager.attachToLayout(findViewById<FrameLayout>(R.id.fl_play))
                    }
                    // The listed activity class names are stored by name on the bean together with
                    // the view and its layout params.
                    FloatViewBean(
                        5,
                        newView,
                        blockActivities = listOf(
                            "com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity",
                            "com.jalvitra.shimi.core.ui.message.activity.GroupConversationActivity"
                        ),
                        params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            // The window wraps its content and sits vertically centred against the
                            // end edge.
                            gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        },
                    ).also {
                        FloatViewManager.addFloatView(it)
                    }.view
                }

                // 更新UI内容
                floatView.findViewById<FloatTouchCardView>(R.id.float_theater_view_container)
                    .setTabListener(object : FloatTouchCardView.CardClickListener {
                        override fun onCardClick() {
                            // The playlet is read when the card is tapped, not when the event
                            // arrived. It is marked to continue from PlayerViewManager.playTime so
                            // the full player can resume there. If it is null, null is put under
                            // "Playlet".
                            val playlet = PlayerViewManager.playlet
                            playlet?.continuePlay = true
                            playlet?.playProcess= PlayerViewManager.playTime
                            val bundle = Bundle().apply {
                                putParcelable("Playlet", playlet)
                            }
                            // Navigation uses the context from CommonInit instead of the
                            // observer's activity.
                            ARouter.getInstance().build("/app/activity/AliPlay")
                                .with(bundle)
                                .navigation(CommonInit.instance.context)
                        }
                    })
            } else {
                // The player is reset before window 5 is removed.
                PlayerViewManager.reset()
                FloatViewManager.removeFloatViewById(5)
            }
        }
    }
}
