/*
 * Shows an anti-fraud notice with a title, body text and an image banner, and holds the user on it
 * for a countdown. newInstance stores the AntiFraudTipsBean in the arguments. initViews reads it,
 * calls renderData and locks the dialog: it cannot be cancelled, outside touches are ignored, and
 * Back is swallowed while okText is disabled. renderData starts a once-per-second countdown on
 * okText; when it completes, the button is enabled and cancelling is allowed again.
 * countdownDisposable holds that subscription until onDestroyView disposes it.
 */
package com.jalvitra.shimi.comn.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.AntiFraudTipsBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class RiskDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(award: AntiFraudTipsBean): RiskDialog {
            val fragment = RiskDialog()
            val args = Bundle()
            args.putParcelable(IntentParamKey.BEAN.name, award)
            fragment.setArguments(args)
            return fragment
        }
    }

    /** 倒计时 Disposable */
    private var countdownDisposable: Disposable? = null

    /** 懒加载 Banner 适配器 */
    private val bannerAdapter by lazy { BannerAdapter() }

    override fun configDialog() {
        setDialogPosition(Gravity.CENTER, 48)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_risk
    }

    override fun onDestroyView() {
        // Disposing first stops pending ticks from calling requireView(), which would throw once
        // the view is gone.
        countdownDisposable?.dispose()
        super.onDestroyView()
    }

    override fun initViews() {
        val bean: AntiFraudTipsBean = getArguments()?.getParcelable(IntentParamKey.BEAN.name)
            ?: return
        renderData(bean)
        requireView().findViewById<TextView>(R.id.okText).clickHandler {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.titleText).setViewAlpha()
        requireView().findViewById<TextView>(R.id.okText).setViewAlpha()
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Returning true consumes Back, so Back can close the dialog only after the countdown's
        // completion has enabled okText.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (requireView().findViewById<TextView>(R.id.okText).isEnabled) {
                    return@setOnKeyListener false
                } else {
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun renderData(bean: AntiFraudTipsBean) {
        requireView().findViewById<TextView>(R.id.titleText).setText(bean.title)
        requireView().findViewById<TextView>(R.id.tv_sub_title).setText(bean.content)
        requireView().findViewById<BGABanner>(R.id.banner).setAdapter(bannerAdapter)
        requireView().findViewById<BGABanner>(R.id.banner).setData(bean.pic, null)
        // Auto-play runs only when there are at least two pictures; a single image stays still.
        requireView().findViewById<BGABanner>(R.id.banner).setAutoPlayAble(bean.pic.size > 1)
        val timeLong = bean.time.toLong()
        // intervalRange(1, time, 0, 1s) emits 1 through time, the first value at once, and map
        // turns them into time-1 down to 0. For a time of 3, the button reads 2s, 1s, 0s one
        // second apart, then completion fires. A time of 0 emits nothing and completes at once.
        // Ticks arrive on a background scheduler, so observeOn moves them to the main thread
        // before they touch views.
        countdownDisposable = Observable.intervalRange(1, timeLong, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { aLong: Long -> timeLong - aLong }
            .subscribe(
                { t: Long? ->
                    requireView().findViewById<TextView>(R.id.okText).setText("我已知晓(" + t + "s)")
                },
                { _: Throwable -> },
                {
                    // Only completion unlocks the dialog: enabling okText lets the key listener
                    // pass Back through, and cancel and outside-touch are restored.
                    requireView().findViewById<TextView>(R.id.okText).setEnabled(true)
                    requireView().findViewById<TextView>(R.id.okText).setText("我已知晓")
                    dialog?.setCancelable(true)
                    dialog?.setCanceledOnTouchOutside(true)
                }
            )
    }

    override fun order(): Int {
        return 9999
    }

    /**
     * Binds each banner URL to a SimpleDraweeView with 8dp rounded corners, FIT_XY scaling and a
     * 240x120dp load size.
     */
    private class BannerAdapter : BGABanner.Adapter<SimpleDraweeView, String> {

        override fun fillBannerItem(
            banner: BGABanner?,
            itemView: SimpleDraweeView,
            imageUrl: String?,
            position: Int
        ) {
            if (imageUrl == null) {
                return
            }
            // The view's sdv_url tag remembers the last URL loaded. A matching non-empty URL skips
            // reloading when the banner rebinds the same item; empty URLs always go through.
            if (imageUrl.isNotEmpty() && itemView.getTag(R.id.sdv_url) == imageUrl) {
                return
            }
            itemView.hierarchy.setRoundingParams(
                RoundingParams.fromCornersRadius(dpToPxFloat(8))
            )
            itemView.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            ImageLoader2.loadSized(
                itemView, imageUrl,
                dp2px(240),
                dp2px(120)
            )
            // The tag is set after the load request so the next bind can detect the repeat.
            itemView.setTag(R.id.sdv_url, imageUrl)
        }
    }
}
