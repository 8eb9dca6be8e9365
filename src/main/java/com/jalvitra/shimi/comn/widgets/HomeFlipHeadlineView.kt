/*
 * Runs a vertically flipping headline ticker. Pushed messages go into a queue, and two stacked
 * containers take turns sliding in: one shows the current message while the other is preloaded
 * with the next. A posted runnable starts a flip every intervalDuration while the view is attached
 * and visible. The end of each flip animation calls showNextMessage, which drops expired and
 * surplus messages, fills both containers and advances currentIndex. pushMessage starts this cycle
 * when nothing is playing, and an empty queue hides the view and stops it.
 */
package com.jalvitra.shimi.comn.widgets

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.loadSizedImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.draweetext.DraweeSpanTextView
import java.util.LinkedList

class HomeFlipHeadlineView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {


    private val logger = LogUtils.getLogger("HomeFlipHeadlineView")

    private val messageQueue = LinkedList<HomeHeadLineMessageBean>()
    private var running = false

    var flipListener: FlipListener? = null

    var showArrow: Boolean? = null

    /**
     * Inflates the two message containers, which share one tap handler, so a tap does the same
     * thing whichever message is showing.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_flip_headline, this)

        // 设置点击事件
        findViewById<FrameLayout>(R.id.message_container1).clickHandler {
            logger.info("click message_container1")
            openTouch()
        }

        findViewById<FrameLayout>(R.id.message_container2).clickHandler {
            logger.info("click message_container2")
            openTouch()
        }

    }

    /**
     * With a FragmentActivity context, shows the routed dialog fragment if the route resolves to
     * an AppCompatDialogFragment. Otherwise it jumps using the template bound to the first line,
     * and returns early when that template has no textTouch.
     */
    private fun openTouch() {
        // 确定你的实际上下文
        val activity : FragmentActivity? = context as? FragmentActivity

        // 构建你的 Fragment 并显示它
        val dialogFragment = ARouter.getInstance()
            .build("/core/fragment/HeadLineMsgListFragment")
            .navigation() as? AppCompatDialogFragment

        if(activity != null) {
            if (dialogFragment != null){
                dialogFragment.showDialog(activity, "HeadLineMsgListFragment")
            }
        }else{
            val value = findViewById<DraweeSpanTextView>(R.id.dst_line_01).tplBean
            if (value != null) {
                NavigationHelper.handleTouchJump(
                    touchType = value.textTouch?:return
                    ,touchValue =value.touchValue
                , sourceType ="Headline")
            }
        }

    }

    /**
     * After showNextMessage runs, currentIndex points at the message already preloaded into the
     * hidden container, so an insert message lands right after it and shows on the flip after
     * next. Example: with 3 queued and currentIndex 1, the insert goes to index 2. Non-insert
     * messages go to the end. Playback starts here only while isPlaying is false, that is, before
     * the first message or after the queue emptied.
     */
    fun pushMessage(messageBean: HomeHeadLineMessageBean) {
        if (messageBean.insert){
            // 插入队列当前index //在当前播放后（可能多条后续有其他可以播的）
            if(currentIndex + 1 <= messageQueue.size){
                // Adding at an index equal to size appends, so the <= check keeps the index in
                // range.
                messageQueue.add(currentIndex + 1,messageBean)
            }else{
                messageQueue.add(messageBean)
            }
        }else{
            messageQueue.add(messageBean)
        }

        // 如果没播放 就继续播放
        if (!isPlaying){
            logger.info("停止中 开始播放")
            showNextMessage()
        }else{
            logger.info("正在播放中 不再重复执行")
        }
    }

    // 间隔播放时间
    var intervalDuration = 3_000L

    var aniDuration = 600L

    /**
     * Queue size allowed, beyond the insert messages, before played normal messages get pruned.
     */
    var minCount = 5
    
    // 当前显示布局是 1 还是 2
    private var showFirst: Boolean = false
    /**
     * Index of the message showNextMessage treats as current; it wraps to 0 past the end.
     */
    private var currentIndex = 0

    // 当前播放状态
    private var isPlaying = false

    private fun playAni1() {

        showFirst = true
        // The incoming container 1 starts one container height below and slides to 0, while
        // container 2 slides up by the same height. Both animations use container 1's height as
        // the distance.
        val ani1A1 = ObjectAnimator.ofFloat(findViewById(R.id.message_container1), View.TRANSLATION_Y, findViewById<FrameLayout>(R.id.message_container1).height.toFloat(), 0f)
        ani1A1.duration = aniDuration

        val ani1B1 = ObjectAnimator.ofFloat(findViewById(R.id.message_container2), View.TRANSLATION_Y, 0f, -findViewById<FrameLayout>(R.id.message_container1).height.toFloat())
        ani1B1.duration = aniDuration

        ani1A1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Only the incoming animation's end refreshes content, so showNextMessage runs once
            // per flip.
            override fun onAnimationEnd(animation: Animator) {
                showNextMessage()

            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }) // 在动画结束时执行显示下一条消息的逻辑



        ani1A1.start()
        ani1B1.start()


    }

    /**
     * Mirrors playAni1 with the containers swapped.
     */
    private fun playAni2() {

        showFirst = false
        val ani2A2 = ObjectAnimator.ofFloat(findViewById(R.id.message_container2), View.TRANSLATION_Y, findViewById<FrameLayout>(R.id.message_container1).height.toFloat(), 0f)
        ani2A2.duration = aniDuration
        val ani2B2 = ObjectAnimator.ofFloat(findViewById(R.id.message_container1), View.TRANSLATION_Y, 0f, -findViewById<FrameLayout>(R.id.message_container1).height.toFloat())
        ani2B2.duration = aniDuration

        ani2A2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {

                showNextMessage()

            }
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        ani2A2.start()
        ani2B2.start()
    }

    // 填充数据到布局1
    private fun renderData1(bean: TplBean) {
        // Images load only when the template has a context map; the text is set either way.
        val map = bean.context
        if (map != null) {
            findViewById<SimpleDraweeView>(R.id.sd_home_flip_bg_01).loadSizedImage(map.bgPicV2, ScreenUtils2.instance.getScreenWidth(), dp2px(55))
            findViewById<SimpleDraweeView>(R.id.sd_home_flip_header_01).loadScaledImage(map.headPic, 35f, 35f)
        }

        findViewById<DraweeSpanTextView>(R.id.dst_line_01).setTemplateText(tpl = bean)
    }

    // 填充数据到布局2
    private fun renderData2(bean: TplBean) {
        val map = bean.context
        if (map != null) {
            findViewById<SimpleDraweeView>(R.id.sd_home_flip_bg_02).loadSizedImage(map.bgPicV2, ScreenUtils2.instance.getScreenWidth(), dp2px(55))
            findViewById<SimpleDraweeView>(R.id.sd_home_flip_header_02).loadScaledImage(map.headPic, 35f, 35f)
        }

        findViewById<DraweeSpanTextView>(R.id.dst_line_02).setTemplateText(tpl = bean)

    }

    // 显示下一条消息的方法

    private fun showNextMessage() {
        isPlaying = true
        // 细则1：每条内容的过期时间。
        var insertCount = 0
        // scanIndex tracks each element's original position during removeAll, so removedBefore
        // counts expired entries that sat before currentIndex.
        var scanIndex = 0
        var removedBefore = 0
        messageQueue.removeAll {
            if (it.insert){
                insertCount += 1
            }
            // -1 means no expiry; otherwise a message expires once the current time reaches
            // expirationTime.
            val expired = it.expirationTime != -1L  && System.currentTimeMillis() - it.expirationTime >= 0
            if (expired && scanIndex < currentIndex) removedBefore++
            scanIndex++
            expired
        }
        // Keeps currentIndex on the same message. Example: [A,B,C,D] with currentIndex 2 (C) and A
        // expired gives [B,C,D] with currentIndex 1, still C.
        currentIndex -= removedBefore

        // 细则2：缓存过量的清理。
        run toe@{
                // Removes at most one message per call: the earliest one that is played and not an
                // insert. Returning to the toe label right after removeAt stops the iteration over
                // the changed list. Example: with minCount 5, no inserts and 6 messages, the first
                // played normal message is dropped.
                if (messageQueue.size > insertCount + minCount) messageQueue.forEachIndexed { i, it ->
                    if (it.played && !it.insert) {
                        messageQueue.removeAt(i)
                        if (i < currentIndex) currentIndex--
                        return@toe
                    }
                }
        }

        // The flip that just ended set showFirst, so the container now on screen gets the current
        // message again and the off-screen one gets the next. Example: after playAni1, container 1
        // shows currentMessage and container 2 is preloaded with nextMessage.
        val showNext = !showFirst;

        // 获取当前消息和下一条消息
        val currentMessage = messageQueue.getOrNull(currentIndex)

        // Wraps to 0 so that the last message preloads the first.
        val nextIndex = (currentIndex + 1).let {
            if (it >= messageQueue.size) 0 else it
        }
        val nextMessage = messageQueue.getOrNull(nextIndex)

        // Called before the empty check, so listeners may receive null.
        flipListener?.onFlip(currentMessage)

        // Clearing isPlaying lets the next pushMessage restart playback.
        if (messageQueue.size == 0){
            setGone()
            isPlaying = false
            return
        }

        // A single message goes into both containers, so the flips keep showing it.
        if (messageQueue.size == 1){

            currentMessage?.let {
                renderData1(it.tpl)
                renderData2(it.tpl)
            }

        }else{


            // 当前消息填充到即将显示的布局，下一条消息预加载到另一个布局
            if (showNext) {
                if (showNext){
                    currentMessage?.let { renderData2(it.tpl) }
                    nextMessage?.let {
                        renderData1(it.tpl)
                    }
                }
            } else {
                currentMessage?.let { renderData1(it.tpl) }
                nextMessage?.let {
                    renderData2(it.tpl)
                }

            }
        }

        setVisible()
        currentMessage?.apply {
            played = true
        }

        // Advances after rendering, so currentIndex now points at the preloaded message.
        currentIndex++
        // 如果已经是这列表中最后一个消息，重新开始
        if(currentIndex >= messageQueue.size){
            currentIndex = 0
        }

    }


    /**
     * Both visibility hooks feed the same flag; flips run only when the view is attached and
     * visible.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        visible = visibility == View.VISIBLE
        updateRunning()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        visible = visibility == View.VISIBLE
        updateRunning()
    }



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        running = true
        updateRunning()
    }

    /**
     * Stops the flip loop and drops the listener before detaching.
     */
    override fun onDetachedFromWindow() {
        visible = false
        running = false
        updateRunning()
        flipListener = null
        super.onDetachedFromWindow()
    }



    /**
     * Picks the flip direction from showFirst and reposts itself while running, so one chain keeps
     * flipping every intervalDuration.
     */
    private val flipRunnable = object : Runnable {
        override fun run() {
            if (running) {
                if (showFirst){
                    playAni2()
                }else{
                    playAni1()
                }
                postDelayed(this, intervalDuration)
            }
        }
    }

    private var visible = false
    private fun updateRunning() {
        if (running && visible) {
            // Removing the callback first keeps repeated visibility changes from stacking parallel
            // flip chains.
            removeCallbacks(flipRunnable)
            postDelayed(flipRunnable, intervalDuration)
        } else {
            removeCallbacks(flipRunnable)
        }
    }

    /**
     * Notified on each showNextMessage call with the message it treats as current.
     */
    interface FlipListener{
        fun onFlip(messageBean: HomeHeadLineMessageBean?)
    }

}
