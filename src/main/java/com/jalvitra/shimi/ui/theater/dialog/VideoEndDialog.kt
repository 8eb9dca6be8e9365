/*
 * Shows an end-of-video dialog for a Playlet taken from its arguments: cover, name and
 * description, plus a countdown that reports onCountdownFinished to the listener when it runs out.
 * newInstance puts the Playlet into the arguments bundle, and initViews reads it back, binds the
 * views and starts the timer. The disposable field holds the running RxJava interval. stopTimer
 * clears it from dismiss and onDestroyView, so ticks stop when the dialog leaves.
 */
package com.jalvitra.shimi.ui.theater.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.Playlet
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ImageLoader2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class VideoEndDialog : BaseDialogFragment() {

    /**
     * Filled from the arguments in initViews, so any value set before then is replaced; it stays
     * null if the arguments hold no Playlet.
     */
    var params: Playlet? = null
    /**
     * The listener is not stored in the arguments, so a recreated dialog has none and both
     * callbacks are skipped.
     */
    var listener: VideoEndListener? = null

    companion object {
        fun newInstance(params: Playlet): VideoEndDialog {
            val dialog = VideoEndDialog()
            val bundle = Bundle().apply {
                putParcelable("params", params)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * This is the current interval subscription, and it is null whenever no countdown runs.
     */
    var disposable: Disposable? = null

    private fun startTimer() {
        // The timer ticks once a second on the main thread. The label shows 5s, 4s … 0s, and the
        // sixth tick (countDown -1) stops the timer, notifies the listener and dismisses, about
        // six seconds after the start.
        var countDown = 5
        requireView().findViewById<TextView>(R.id.tv_count_down).text = "${countDown}s后将播放热播剧"
        // Any earlier interval is disposed here, so a repeated call never leaves two countdowns
        // updating the label.
        stopTimer()
        disposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Failures inside a tick are swallowed, such as requireView throwing once the view
                // no longer exists.
                try {
                    countDown--
                    if (countDown < 0) {
                        stopTimer()
                        listener?.onCountdownFinished()
                        dismiss()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_count_down).text =
                            "${countDown}s后将播放热播剧"
                    }
                } catch (_: Exception) {
                }
            }
    }


    private fun stopTimer() {
        disposable?.dispose()
        disposable = null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_video_end
    }

    /**
     * The back icon and the countdown end go through here. The system back key does not, so
     * onDestroyView stops the interval too.
     */
    override fun dismiss() {
        stopTimer()
        super.dismiss()
    }


    override fun onDestroyView() {
        stopTimer()
        super.onDestroyView()

    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 0, -1)
    }

    override fun initViews() {
        dialog?.setCanceledOnTouchOutside(false)
        params = arguments?.getParcelable("params")
        val ivBack = requireView().findViewById<ImageView>(R.id.iv_back)
        ivBack.clickHandler {
            listener?.onBackClicked()
            dismiss()
        }
        // A non-empty dynamicCover is preferred, with cover as the fallback; if both are null the
        // loader gets an empty string.
        val cover = if (!params?.dynamicCover.isNullOrEmpty()) {
            params?.dynamicCover
        } else {
            params?.cover
        }
        val ivHeader = requireView().findViewById<SimpleDraweeView>(R.id.iv_header)
        ImageLoader2.loadScaled(ivHeader, cover ?: "", 130f, 166f)
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_name)
        tvTitle.text = params?.videoName
        val tvDesc = requireView().findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = params?.videoDesc
        // The timer starts only after the header, title and description are bound.
        startTimer()
    }

}
