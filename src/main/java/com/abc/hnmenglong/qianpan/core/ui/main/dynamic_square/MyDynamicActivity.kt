/*
 * Shows the signed-in user's own posts in a tab fragment and slides the floating publish button
 * out of the way while the list scrolls. Scroll states arrive through a shared view model. State 1
 * slides the button 90dp to the right, and state 0 schedules a slide back after 1200 ms.
 * haveToRight records which side the button is on.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.publish.PublishStateActivity
import com.jalvitra.shimi.core.viewmodel.ScrollStateViewModel
import kotlinx.android.synthetic.main.activity_my_dynamic.*
import org.jetbrains.anko.startActivity

class MyDynamicActivity : BaseActivity() {

    private val mScrollStateViewModel by viewModels<ScrollStateViewModel>()

    override fun getLayoutId(): Int = R.layout.activity_my_dynamic

    /**
     * Set to true when the right slide starts and reset when the left slide starts. It stops
     * repeated right slides and gates the delayed return.
     */
    private var haveToRight = false

    private val leftRunnable = Runnable {
        runLeftAnimation()
    }

    private val mToLeftAnimator by  lazy {
        val animator = ObjectAnimator.ofFloat(publish_dynamic, "TranslationX", dp2px(90).toFloat(), 0f)
        // 运行时间 ms
        animator.duration = 300
        // 是否重复
        animator.repeatCount = 0

        animator
    }

    private val mToRightAnimator by  lazy {
        val animator = ObjectAnimator.ofFloat(publish_dynamic, "TranslationX", 0f, dp2px(90).toFloat())
        // 运行时间 ms
        animator.duration = 300
        // 是否重复
        animator.repeatCount = 0

        animator
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        header_view.textTitle.text = "我的动态"

        header_view.imageViewBack.clickHandler {
            finish()
        }

        publish_dynamic.clickHandler {
            trackEvent("PubPost#Home")
            startActivity<PublishStateActivity>()
        }

        val tabFragment = QPDynamicTabFragment.newInstance(null, null, UserSession.getUserId())

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container,tabFragment).commit()

        mScrollStateViewModel.scrollState.observe(this){
            onStateChanged(it)
        }
    }

    /**
     * 监听滚动状态改变
     */
    private fun onStateChanged (state: Int?) {
        // 按钮不可见时不处理
        if (publish_dynamic.visibility == View.INVISIBLE) {
            return
        }
        when (state) {
            0 -> {
                if (haveToRight) {
                    publish_dynamic.removeCallbacks(leftRunnable)
                    // Removing the callback first keeps at most one return pending. For example,
                    // idle at t=0 and again at t=500 moves the button back at t=1700.
                    publish_dynamic.postDelayed(leftRunnable, 1200)
                }
            }

            1 -> {

                // Cancels any pending return, so the button stays aside while scrolling goes on.
                publish_dynamic.removeCallbacks(leftRunnable)

                if (!mToRightAnimator.isRunning && !haveToRight) {
                    mToRightAnimator.start()
                    haveToRight = true
                }

            }

            2 -> {

            }

        }
    }
    /**
     * 从右边移回原位的动画
     */
    private fun runLeftAnimation () {
        mToLeftAnimator.start()
        haveToRight = false
    }

    override fun onDestroy() {
        // Drops a pending return so the animation cannot start after the activity is destroyed.
        publish_dynamic.removeCallbacks(leftRunnable)
        super.onDestroy()
    }
}
