/*
 * Keeps a floating audio mini-player in sync with the observed ListenBean. A non-null event reuses
 * the float view registered under id 6, or inflates and registers it on first use, then refreshes
 * its cover, play icon and click target. A null event removes the view. A single rotation
 * animator, kept in currentAni across events, spins the cover while playing and is cancelled on
 * pause or removal.
 */
package com.jalvitra.shimi.ui.main.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.FloatViewBean
import com.jalvitra.shimi.comn.bean.beans.ListenBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.manager.FloatViewManager
import com.jalvitra.shimi.comn.manager.audio.PlayAudioManager
import com.jalvitra.shimi.comn.widgets.floatContainer.FloatTouchCardView
import android.widget.FrameLayout

// ✅ 监听播放事件（展示/移除悬浮窗）
class FloatListenObserver(private val activity: BaseAppMainActivity) : Observer<ListenBean> {
    /**
     * Created on the first playing event and never cleared, so later events reuse it and retarget
     * it to the current cover view, including one inflated after a removal.
     */
    var currentAni: Animator? = null

    override fun onChanged(audioEvent: ListenBean?) {
        if (audioEvent != null) {
            // 有播放事件，确保悬浮窗显示并更新
            val floatViewBean = FloatViewManager.getFloatViewById(6)
            // The Elvis branch runs only when no float view with id 6 exists, so the layout is
            // inflated once per add/remove cycle.
            val floatView = floatViewBean?.view ?: run {
                // If the service does not cast to LayoutInflater, onChanged returns without
                // showing anything.
                val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater ?: return
                // Inflated with a null root, so the view's size and position come only from the
                // params given to FloatViewBean below.
                val newView = inflater.inflate(R.layout.layout_float_listen_view, null).apply {
                    // 关闭按钮逻辑
                    findViewById<View>(R.id.iv_listen_close).clickHandler(ListenClickAction)
                    // 播放/暂停按钮逻辑可在此绑定
                    findViewById<View>(R.id.iv_listen_stop).clickHandler {
                        PlayAudioManager.togglePlayPause()
                    }
                }
                // The activity class names in blockActivities are matched against fully qualified
                // names, so they must be updated if those activities are renamed or moved.
                FloatViewBean(
                    6,
                    newView,
                    blockActivities = listOf(
                        "com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity",
                        "com.jalvitra.shimi.ui.listen.ui.PlayListenActivity"
                    ),
                    params = FrameLayout.LayoutParams(dp2px(115), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // The view is 115 dp wide, and its height wraps its content. It sits
                        // vertically centred against the end edge.
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                    },
                ).also {
                    // Registering the view makes the next event find it by id 6 and skip
                    // inflation.
                    FloatViewManager.addFloatView(it)
                }.view
            }

            // 更新UI内容
            floatView.findViewById<FloatTouchCardView>(R.id.float_listen_view_container)
                .setTabListener(object : FloatTouchCardView.CardClickListener {
                    // The listener is replaced on every event, so a click opens the audio from the
                    // latest event rather than the one that created the view.
                    override fun onCardClick() {
                        val bundle1 = Bundle().apply {
                            putInt(IntentParamKey.ID.name, audioEvent.audioId)
                            putBoolean(IntentParamKey.OPEN_OPERATE.name, true)
                        }
                        ARouter.getInstance().build("/app/activity/PlayListenActivity").with(bundle1).navigation()
                    }
                })
            val audio = floatView.findViewById<SimpleDraweeView>(R.id.sdv_listen_header)
            audio.loadScaledImage(audioEvent.audioCoverUrl, 40f, 40f)
            val playBtn = floatView.findViewById<ImageView>(R.id.iv_listen_stop)
            // A non-null event with play false keeps the view but shows the play icon and stops
            // the spin.
            if (audioEvent.play) {
                // 更新播放/暂停状态
                playBtn.setImageResource(R.mipmap.ic_listen_float_stop)
                // Each turn to 360 degrees lasts 15000 ms at constant speed and restarts forever
                // until cancelled.
                if(currentAni==null) {
                    currentAni = ObjectAnimator.ofFloat(audio, View.ROTATION, 360f).apply {
                        repeatMode = ObjectAnimator.RESTART  // 设置重复模式为重新开始
                        repeatCount = ObjectAnimator.INFINITE  // 设置重复次数为无限
                        interpolator = LinearInterpolator()
                        duration = 15000
                    }
                }
                // Cancelling first makes repeated playing events restart the animator instead of
                // calling start on one that is already running.
                if (currentAni?.isRunning == true) {
                    currentAni?.cancel()
                }
                // Retargeting is needed because the cover view may belong to a newly inflated
                // float view.
                currentAni?.setTarget(audio);
                currentAni?.start()
            } else {
                if (currentAni?.isRunning == true) {
                    currentAni?.cancel()
                }
                playBtn.setImageResource(R.mipmap.ic_listen_float_play)
            }
        } else {
            // The spin is stopped before the view is removed, so the infinite animator does not
            // keep driving a detached view.
            if (currentAni?.isRunning == true) {
                currentAni?.cancel()
            }
            FloatViewManager.removeFloatViewById(6)
        }
    }

}
