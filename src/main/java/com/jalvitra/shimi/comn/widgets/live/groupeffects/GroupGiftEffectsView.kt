/*
 * Shows one gift banner: it slides in from the left, shows sender, receiver, count and a
 * level-based background, flies queued gift images across its center strip, and slides out after
 * an idle delay. A state value moves through idle, playing, waiting and hiding. startPlaying
 * either slides the banner in or refreshes it. startScaleCounting pops the count, after which
 * checkNextPlay asks the container for another gift or schedules endPlaying. endPlaying slides
 * out, resets the shared state and hands control back to the container; the container and sibling
 * are held weakly, and endHandler doubles as the alive flag that destroyResource clears.
 */
package com.jalvitra.shimi.comn.widgets.live.groupeffects

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.SendGiftEvent
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.fugazOneTypeface
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.svga.SvgaHelper
import com.jalvitra.shimi.comn.widgets.live.simpleffects.SimpleEffectsAnimator
import com.jalvitra.shimi.comn.widgets.svgaView.SVGAPlayerView
import com.jalvitra.shimi.comn.widgets.svgaView.SvgaDrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.view_group_effects_sm.view.*
import org.jetbrains.anko.dip
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.random.Random

/**
 *
 * 单个礼物动画展示
 *
 */
class GroupGiftEffectsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Gift currently shown; replaced on each startPlaying, set to a level -100 placeholder by
     * reset and setup, and nulled while hiding so key comparisons in isCanPlay and isPlaySame stop
     * matching the old gift.
     */
    private var lastGift: SendGiftEvent? = null
    /**
     * Holds one of the STATE_ constants; startPlaying uses it to choose between sliding in,
     * refreshing and resuming from waiting, and isCanPlay uses it to decide whether a new gift is
     * accepted.
     */
    private var animViewSate = 0
    /**
     * True from the start of a flying image's fade-in until that fade-in ends; playGiftEffects
     * returns early while it is set, so new flights start at most once per 200 ms fade.
     */
    private var isGiftEffectPlay = false
    private val logger = LogUtils.getLogger("SimpleGiftEffectsView")

    /**
     * Created only outside edit mode and nulled by destroyResource, so null also marks the view as
     * unusable: startPlaying and checkNextPlay return early on it.
     */
    private var endHandler: Handler? = null
    /**
     * Background animation path last applied; lets setEffectBg skip reloading and restarting when
     * consecutive gifts share a level, and is cleared after hiding so the next gift reloads.
     */
    private var currentPlayAsset = ""
    /**
     * Gifts waiting for a flying image; only gifts with level above 0 are added, one is polled per
     * flight, and the whole queue is cleared after the slide-out.
     */
    private val queueEffects = LinkedList<SendGiftEvent>()
    private val hideHandler by lazy { Handler() }
    /**
     * Kept as one instance because removeCallbacks matches by identity; a new Runnable per post
     * could never be cancelled. The same holds for hideRunnable.
     */
    private val endRunnable by lazy { Runnable { endPlaying() } }

    private val hideRunnable by lazy { Runnable { lucky_small_tips?.setGone() } }
    /**
     * Weak references so this view does not keep the container or sibling banner alive; every use
     * goes through get() and may yield null.
     */
    private var parentWeakView: WeakReference<GroupGiftEffectsContainerView>? = null
    private var otherWeakView: WeakReference<GroupGiftEffectsView>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_group_effects_sm, this)
        // In the layout preview the handler stays null, so startPlaying does nothing there.
        if (!isInEditMode) {
            endHandler = Handler()
            text_x.fugazOneTypeface()
            giftCountText.fugazOneTypeface()
        }
    }

    private fun resetLastGiftObj() {
        // Non-null placeholder with level -100, which falls into the default branch of every level
        // switch here; checkNextPlay, for example, picks the 2000 ms duration for it.
        lastGift = SendGiftEvent(level = -100)
    }

    private fun setEffectBg() {
        //根据等级加载不同资源
        var path = when (lastGift?.level) {
            1 -> "json/ani_gift_effect_1.json"
            2 -> "json/ani_gift_effect_2.json"
            3 -> "json/ani_gift_effect_3.json"
            4 -> "json/ani_gift_effect_4.json"
            5 -> "json/ani_gift_effect_5.json"
            else -> ""
        }
        // Reloads and replays only when the level changes: level 3 followed by level 3 keeps the
        // running animation, while level 3 followed by level 4 swaps the file and restarts it.
        if (currentPlayAsset != path) {
            send_gift_bg.setAnimation(path)
            send_gift_bg?.playAnimation()
        }
        currentPlayAsset = path
    }

    private fun startPlayLuckySvga(
        svgaPlayer: SVGAPlayerView,
        url: String?,
        message: String
    ) {
        if (url == null) return
        // The big and small tips exclude each other; startPlayLuckyView hides the big one in turn.
        lucky_small_tips.setGone()
        // Parsing completes asynchronously, and the drawable is built only then, with the message
        // rendered into the animation through requestDynamicItem.
        val callback = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SvgaDrawable(
                    videoItem,
                    requestDynamicItem(message)
                )
                svgaPlayer.setImageDrawable(drawable)
                svgaPlayer.startAnimation()
            }

            override fun onError() {
                logger.info("onError")
            }
        }
        // Made visible before the parse result arrives; onError only logs, so the visibility is
        // not undone there.
        svgaPlayer.setVisible()
        SvgaHelper.parse(url, callback)
    }

    //幸运值 小提示
    private fun startPlayLuckyView(message: String) {
        lucky_big_tips.setGone()

        lucky_small_tips.setVisible()
        lucky_tips_award.tfMiSansBold()
        lucky_tips_award.text = message
        // Removing the earlier post first keeps a burst of tips showing until 800 ms after the
        // last one; otherwise the first post would hide a newer tip.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, HIDE_DELAY)
    }

    /**
     * 滑出隐藏的动画
     */
    private fun endPlaying() {
        // While hiding, isCanPlay refuses every gift until the slide-out finishes.
        animViewSate = STATE_HIDING

        //清除礼物对象
        lastGift = null

        val alphaAnimator = SimpleEffectsAnimator.translationOut(this, 0f, -width.toFloat(), SLIDE_DURATION)
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            // Cancel is routed to the end handler so the reset and the queue hand-off still happen
            // if the slide is interrupted.
            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Drops any gifts still queued for flight and hides every image.
                resetGiftEffect()
                visibility = GONE
                lucky_small_tips.setGone()
                lucky_big_tips.setGone()
                giftCountText.setInvisible()
                send_gift_bg?.let {
                    if (it.isAnimating) {
                        it.cancelAnimation()
                    }
                    // Rewound to frame 0, and with currentPlayAsset cleared the next setEffectBg
                    // always reloads the file.
                    it.setProgress(0f)
                }
                currentPlayAsset = ""
                // Set before asking the container, so isCanPlay now accepts any gift and
                // startPlaying takes the slide-in branch.
                animViewSate = STATE_IDLE

                val msg = parentWeakView?.get()?.playNextFromQueue(
                    this@GroupGiftEffectsView,
                    otherWeakView?.get()
                )
                // A null result leaves nothing scheduled; the banner stays gone until the next
                // startPlaying.
                if (msg == null) {
                    logger.info("队列中没有合适消息了 不再执行")
                } else {
                    logger.info("队列中找到合适消息继续执行：$msg")
                }
            }
        })
        alphaAnimator.start()
    }


    private fun hideAllGiftView() {
        // Hides idle and in-flight images alike; busy tags are not touched here, only when a
        // flight's translation ends.
        for (view in centerLayout.children) {
            view.setGone()
        }
    }

    /**
     * 取一个闲置的礼物图片控件，没有则创建
     */
    private fun pickAGiftView(): SimpleDraweeView {
        // An image counts as busy while its play_tag_key tag is true, from its fade-in start until
        // its horizontal flight ends, so the pool grows only when more flights overlap than there
        // are images.
        var view =
            centerLayout.children.firstOrNull { it.getTag(R.id.play_tag_key) != true }
        if (view == null) {
            logger.info("没有闲置 直接创建")
            view = SimpleDraweeView(context)
            // New images are 40 x 32 dp, matching the size passed to loadScaledImage in
            // playGiftEffects.
            val layoutParams = RelativeLayout.LayoutParams(
                dp2px(40),
                dp2px(32)
            )
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
            centerLayout.addView(view, layoutParams)
        } else {
            logger.info("有闲置的使用 ${view.hashCode()}")
        }
        // The cast relies on every child of centerLayout being a SimpleDraweeView.
        return view as SimpleDraweeView
    }

    /****
     * 礼物图片飞行动画
     */
    private fun playGiftEffects() {
        logger.info("playGiftEffects 剩余的礼物：${queueEffects.size}")
        // Starts at most one flight per call; the remaining queued gifts are drained by the
        // fade-in end listener, which calls back into this method.
        if (isGiftEffectPlay || queueEffects.isEmpty()) return
        val giftEffect: SendGiftEvent = queueEffects.poll() ?: return
        logger.info("剩余的礼物：${queueEffects.size}")

        var congifetimeView = pickAGiftView()

        congifetimeView.loadScaledImage(giftEffect.giftPic, 40f, 32f)
        congifetimeView.let {
            // Intro: scale from 0 to 1 over 340 ms, together with a 200 ms fade-in and a 180 ms
            // tilt.
            val animatorScaleX: ObjectAnimator =
                ObjectAnimator.ofFloat(it, View.SCALE_X, 0f, 1.0f)
                    .apply { duration = 160 + 180 }

            val animatorScaleY: ObjectAnimator =
                ObjectAnimator.ofFloat(it, View.SCALE_Y, 0f, 1.0f)
                    .apply { duration = 160 + 180 }

            val alpha: ObjectAnimator =
                ObjectAnimator.ofFloat(it, View.ALPHA, 0f, 1f)
                    .apply { duration = 200 }

            // The upper bound is exclusive, so the tilt lies between -15 and 14 degrees.
            val randomDeg = Random.nextInt(-15, 15)
            val rotation: ObjectAnimator =
                ObjectAnimator.ofFloat(it, View.ROTATION, 0f, randomDeg.toFloat())
                    .apply { duration = 180 }

            alpha.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    onAnimationEnd(animation)
                }

                // Marks the image busy for pickAGiftView and blocks further flights until this
                // fade-in ends.
                override fun onAnimationStart(animation: Animator?) {
                    it.setVisible()
                    isGiftEffectPlay = true
                    it.setTag(R.id.play_tag_key, true)
                }

                // Re-entering here launches the next queued gift about 200 ms after this one, so
                // flights overlap on separate images.
                override fun onAnimationEnd(animation: Animator?) {
                    isGiftEffectPlay = false
                    playGiftEffects()
                }
            })
            val animatorSet: AnimatorSet = AnimatorSet()
            animatorSet.playTogether(
                animatorScaleX,
                animatorScaleY,
                alpha,
                rotation
            )
            val translation: ObjectAnimator

            //p0是centerLayout的左边，p1是centerLayout的右边
            var p0 = 0
            // Before the first layout pass centerLayout has width 0, so a 222 dp flight distance
            // is used instead.
            var p1 = centerLayout.width.run { if (this > 0) this else this@GroupGiftEffectsView.dp2px(222) }

            // Levels 3 to 5 fly for 3000 ms; levels 1, 2 and any other level fly for 2000 ms.
            var totalDuration =
                when (giftEffect.level) {
                    1, 2 -> 2000L
                    3, 4, 5 -> 3000L
                    else -> 2000L
                }

            // 先是水平朝那个方向拉出来
            translation =
                ObjectAnimator.ofFloat(
                    it,
                    View.TRANSLATION_X,
                    p0.toFloat(),
                    p1.toFloat()
                )
                    .apply { duration = totalDuration }
            translation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    onAnimationEnd(animation)
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Frees the image for reuse by pickAGiftView once it has crossed.
                    it.setTag(R.id.play_tag_key, false)
                }
            })

            //动画插入上浮下沉特效
            val randomInt = Random.nextInt(dp2px(5), dp2px(9))
            // Amplitude between 5 dp and just under 9 dp with a random sign, so images bob up
            // first or down first.
            val randomTrans = if (Random.nextBoolean()) randomInt else -randomInt

            // Keyframes 0, -a, 0, a, 0 repeat every 1500 ms; with a = 6 dp the image rises 6 dp,
            // returns, drops 6 dp and returns.
            val y = ObjectAnimator.ofFloat(
                it,
                View.TRANSLATION_Y,
                0f,
                -randomTrans.toFloat(),
                0f,
                randomTrans.toFloat(),
                0f
            ).apply {
                duration = 1500
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
            }
            translation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    y.cancel()
                }
            })

            //构造渐隐动画
            val hideDelay: Long = if (totalDuration == 3000L) totalDuration - 1250L else
                totalDuration - 850L
            // The fade-out starts 1750 ms into a 3000 ms flight or 1150 ms into a 2000 ms one and
            // lasts 300 ms, so the image is fully transparent at 2050 ms or 1450 ms, before the
            // translation ends.
            val hideAlpha: ObjectAnimator =
                ObjectAnimator.ofFloat(it, View.ALPHA, 1f, 0f)
                    .apply { startDelay = hideDelay; duration = 300 }

            val transferAnimatorSet = AnimatorSet()
            transferAnimatorSet.playTogether(
                translation,
                hideAlpha
            )
            val playTogetherSet = AnimatorSet()
            // The intro set and the flight set start together, so the image moves while it is
            // still scaling in.
            playTogetherSet.play(animatorSet).with(transferAnimatorSet)
            playTogetherSet.start()
            // The endless bob runs outside the sets, which would never end with it; the flight's end
            // cancels it.
            y.start()
        }
    }

    private fun replaceAndRefreshView(newGift: SendGiftEvent) {
        // Assigned before setEffectBg because that reads the level from lastGift.
        lastGift = newGift
        setEffectBg()
        // Shows the latest gift's times value, not a running sum.
        giftCountText.text = "${lastGift!!.times} "
        sdv_sender.loadScaledImage("${newGift.headPic}!160", 36f, 36f)
        sdv_receiver.loadScaledImage("${newGift.toHeadPic}!160", 36f, 36f)
        // 按等级设置数字颜色
        when (newGift.level) {
            // Levels outside 1 to 5 keep whatever colours the previous gift set.
            1 -> setTextColor(
                R.color.simple_gift_font_01,
                R.color.simple_gift_font_stroke_01
            )
            2 -> setTextColor(
                R.color.simple_gift_font_02,
                R.color.simple_gift_font_stroke_02
            )
            3 -> setTextColor(
                R.color.simple_gift_font_03,
                R.color.simple_gift_font_stroke_03
            )
            4 -> setTextColor(
                R.color.simple_gift_font_04,
                R.color.simple_gift_font_stroke_04
            )
            5 -> setTextColor(
                R.color.simple_gift_font_05,
                R.color.simple_gift_font_stroke_05
            )
        }
    }

    private fun requestDynamicItem(message: String): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        val textPaint = TextPaint()
        // -0x1 is 0xFFFFFFFF, opaque white in ARGB.
        textPaint.color = -0x1
        textPaint.typeface =
            Typeface.createFromAsset(context.assets, "font/din_condensedc_2.ttf")
        textPaint.textSize = context.dip(9).toFloat()
        // Draws the message in place of the image keyed img_28 in the animation.
        dynamicEntity.setDynamicText(message, textPaint, "img_28")
        return dynamicEntity
    }

    private fun resetGiftEffect() {
        //飞到中间的图片
        hideAllGiftView()
        //是否正在播放飞动画
        isGiftEffectPlay = false
        //动画队列
        queueEffects.clear()
    }


    /******************************* 对外API **************************************/


    fun resetView() {
        // Returns to idle without the slide-out and, unlike endPlaying, leaves the flight queue
        // and the background animation as they are.
        resetLastGiftObj()
        animViewSate = STATE_IDLE
        // Both pending timers are dropped so a scheduled slide-out or tip hide cannot fire on the
        // reset view.
        endHandler?.removeCallbacks(endRunnable)
        hideHandler.removeCallbacks(hideRunnable)
        isGiftEffectPlay = false
        setGone()
    }

    fun setOtherAnimationView(
        otherAnimationView: GroupGiftEffectsView,
        parentView: GroupGiftEffectsContainerView
    ) {
        // Until this runs, the container lookups return null: checkNextPlay then always takes the
        // level-based delay, and endPlaying hands nothing off.
        otherWeakView = WeakReference(otherAnimationView)
        parentWeakView = WeakReference(parentView)
        //设置初始值
        lastGift = SendGiftEvent(level = -100)
    }


    /**
     * Resolves the two colour resources and applies the same text and stroke colours to both the x
     * label and the count.
     */
    fun setTextColor(@ColorRes textColor: Int, @ColorRes strokeColor: Int) {
        text_x.strokeColor = ContextCompat.getColor(context, strokeColor)
        text_x.setTextColor(ContextCompat.getColor(context, textColor))
        giftCountText.strokeColor = ContextCompat.getColor(context, strokeColor)
        giftCountText.setTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * 当前控件开始礼物动画展示
     */
    fun startPlaying(newGift: SendGiftEvent) {
        logger.info("startPlaying ${newGift} animViewSate=$animViewSate")
        // A null handler means edit mode or a prior destroyResource; the gift is dropped without
        // being queued.
        if (endHandler == null) return

        // Only positive levels get a flying image; the banner is still refreshed for any level.
        if (newGift.level > 0) {
            queueEffects.add(newGift)
        }
        when (animViewSate) {
            // Waiting means the count has already popped and an end timer may be pending;
            // cancelling it keeps the banner up for the new gift, which gets a fresh pop.
            STATE_WAITING -> {
                animViewSate = STATE_PLAYING
                endHandler?.removeCallbacks(endRunnable)
                replaceAndRefreshView(newGift)
                playLuckyShow(newGift)
                startScaleCounting()
            }
            // Mid-pop refresh: the count text changes at once but no new pop starts, and the
            // current pop's end still leads to checkNextPlay.
            STATE_PLAYING -> {
                replaceAndRefreshView(newGift)
                playLuckyShow(newGift)
                playGiftEffects()
            }
            else -> {

                // Idle or hiding: the banner slides in from one width to the left over 300 ms, and
                // the lucky tip and the count pop wait until it is fully in.
                replaceAndRefreshView(newGift)
                visibility = View.VISIBLE
                // Set before the slide starts, so gifts arriving during the slide only refresh the
                // banner and launch flights.
                animViewSate = STATE_PLAYING
                // 从左侧滑入显示
                val alphaAnimator =
                    SimpleEffectsAnimator.translationIn(
                        this,
                        -width.toFloat(),
                        0f,
                        SLIDE_DURATION
                    )
                alphaAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator?) {
                        onAnimationEnd(animation)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        playLuckyShow(newGift)
                        startScaleCounting()
                    }
                })
                alphaAnimator.start()
            }
        }
    }

    /**
     * 数字放大动画展示
     */
    fun startScaleCounting() {
        // The count pop and the flights run in parallel; playGiftEffects returns at once if a
        // fade-in is already running.
        giftCountText.setVisible()
        val animatorSet = SimpleEffectsAnimator.createScaleAnimator(giftCountText)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                onAnimationEnd(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Each finished pop moves the banner to waiting and chooses between another gift
                // and the end timer.
                checkNextPlay()
            }
        })
        animatorSet.start()
        playGiftEffects()
    }

    /**
     * 判断除此之外还有没有不同的礼物
     */
    fun checkNextPlay() {
        if (endHandler == null) {
            logger.info("说明view被销毁了")
            return
        }
        // Set before asking the container, so a gift handed over now resumes through the waiting
        // branch of startPlaying with a new pop.
        animViewSate = STATE_WAITING

        val msg = parentWeakView?.get()?.playNextFromQueue(
            this,
            otherWeakView?.get()
        )
        // A non-null result is taken as the next gift already playing, so no end timer is set.
        if (msg != null) {
            logger.info("存在相同的礼物")
        } else {
            endHandler?.removeCallbacks(endRunnable)
            //该值代表 是否存在不一样的礼物
            if (parentWeakView?.get()?.hasDifferentGift(
                    lastGift,
                    otherWeakView?.get()
                ) == true
            ) {
                // Only positive luckBeans picks the longer delay; a null lastGift picks the short
                // one.
                val hasNext = lastGift?.let {
                    if (it.luckBeans > 0) true else false
                } ?: false
                if (hasNext) {
                    endHandler?.postDelayed(
                        endRunnable,
                        DELAY_LONG
                    )
                } else {
                    endHandler?.postDelayed(
                        endRunnable,
                        DELAY_SHORT
                    )
                }
            } else {
                // With nothing else waiting, the banner lingers for the flight time minus 1000 ms:
                // 1000 ms for levels 1, 2 and unknown levels, 2000 ms for levels 3 to 5.
                val level = lastGift?.level ?: 0
                val isDuration1 = level == 1 || level == 2
                val duration = if (isDuration1)
                    DURATION_DEFAULT
                else if (level == 3 || level == 4 || level == 5)
                    3000L
                else
                    DURATION_DEFAULT
                endHandler?.postDelayed(endRunnable, duration - DELAY_LONG)

            }
        }
    }

    private fun playLuckyShow(newGift: SendGiftEvent) {
        when {
            // Checked first, so luckAnima is ignored for gifts without beans.
            newGift.luckBeans <= 0 -> {} //判断不是幸运值礼物就不需要展示幸运值提示
            // T selects the bundled big animation showing the bean count; any other value gets the
            // small text tip.
            newGift.luckAnima == "T" -> {
                //使用本地的幸运爆炸效果
                startPlayLuckySvga(lucky_big_tips, "svga/lucky_tip.svga", newGift.luckBeans.toString())
            }
            else -> {
                startPlayLuckyView(newGift.luckBeans.toString())
            }
        }
    }

    /**
     * 销毁互相引用
     */
    fun destroyResource() {
        // Afterwards endHandler is null, so startPlaying and checkNextPlay return immediately;
        // nothing here recreates the handler.
        resetLastGiftObj()
        // Drops only the sibling reference; the container reference is kept.
        otherWeakView?.clear()
        endHandler?.removeCallbacks(endRunnable)
        // Passing null removes every pending post on the handler, not just the end runnable.
        endHandler?.removeCallbacksAndMessages(null)
        endHandler = null
        hideHandler.removeCallbacksAndMessages(null)
    }


    /**
     * An idle view takes any gift, a playing or waiting view only a gift with the same giftKey as
     * lastGift, and a hiding view none.
     */
    fun isCanPlay(newGift: SendGiftEvent): Boolean {
        return when (animViewSate) {
            STATE_IDLE -> true
            STATE_WAITING, STATE_PLAYING
            -> GroupGiftEffectsContainerView.giftKey(newGift) == GroupGiftEffectsContainerView.giftKey(lastGift)
            else -> false
        }
    }

    /**
     * Same key comparison as isCanPlay, without the state check.
     */
    fun isPlaySame(newGift: SendGiftEvent): Boolean{
        return GroupGiftEffectsContainerView.giftKey(newGift) == GroupGiftEffectsContainerView.giftKey(lastGift)
    }

    companion object {
        private const val STATE_IDLE = 0
        private const val STATE_PLAYING = 1
        private const val STATE_WAITING = 2
        private const val STATE_HIDING = 3

        /**
         * Matches the 2000 ms flight of levels 1 and 2, and checkNextPlay subtracts DELAY_LONG
         * from it.
         */
        private const val DURATION_DEFAULT = 2000L
        private const val DELAY_LONG = 1000L
        private const val DELAY_SHORT = 500L
        private const val SLIDE_DURATION = 300L
        private const val DELAY_MEDIUM = 600L

        // 小提示隐藏的延时
        private const val HIDE_DELAY = 800L

        /**
         * Built once, when the companion object is first initialized, from CommonInit's base URL
         * at that moment.
         */
        val LIANSONG_URL = CommonInit.instance.getBaseUrl() + "room/stream/liansong"
        val SHENGJI_URL = CommonInit.instance.getBaseUrl() + "room/stream/shengji"
    }

}
