/*
 * Shows a pop-up offering a reward for downloading an app package, filled from a
 * DownLoadRedPacketPopInfo that newInstance puts in the fragment arguments. initViews styles and
 * fills the views, starts a once-per-second expiry countdown, and registers a Fetch listener on
 * the shared DownloadManager.apkFetch. The button starts the download through DownloadManager. The
 * nested DownloadStatusListener then rewrites the button and progress text as Fetch reports events
 * for the matching URL. onDestroyView unregisters the listener and onDestroy disposes the
 * countdown, undoing what initViews set up.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.animation.Animator
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.DownLoadRedPacketPopInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.gradientBackground
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.DownloadManager
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.core.R
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.DownloadBlock
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import com.jalvitra.shimi.comn.utils.ChatUtils

class GuideDownloadDialog: BaseDialogFragment() {
    companion object {
        /**
         * Stores the bean in the arguments Bundle under IntentParamKey.BEAN, where initViews reads
         * it back; fragment arguments survive recreation of the fragment.
         */
        fun newInstance(award: DownLoadRedPacketPopInfo): GuideDownloadDialog {
            val args = Bundle().apply {
                putParcelable(IntentParamKey.BEAN.name, award)
            }
            
            val dialog = GuideDownloadDialog()
            dialog.arguments = args
            return dialog
        }
    }
    override fun order(): Int {
        return 15
    }
    override fun configDialog() {
        setDialogSize(17,0)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_guide_download
    }


    private var currentAnimator: Animator? = null
    /**
     * Holds the countdown subscription from renderData; it stays null when the red packet has
     * already expired.
     */
    private var rpDispose: Disposable? = null
    override fun onDestroy() {
        super.onDestroy()

        rpDispose?.dispose()
    }
    /**
     * Kept as a single lazy instance, so the object that initViews passes to addListener is the
     * same one onDestroyView removes.
     */
    private val listener: AbstractFetchListener by lazy {
        DownloadStatusListener(this)
    }
    override fun onDestroyView() {
        logger.info("onDestroyView")
        val apkFetch = DownloadManager.apkFetch
        if (!apkFetch.isClosed) {
            apkFetch.removeListener(listener)
        }
        super.onDestroyView()
        currentAnimator?.cancel()
    }
    /**
     * Set from the arguments in initViews; while it is null, the listener's URL check never
     * matches, so no event changes the views.
     */
    private var currentBean : DownLoadRedPacketPopInfo? =null
    override fun initViews(){
        requireView().findViewById<TextView>(R.id.tv_guide_title).setViewAlpha( )
        requireView().findViewById<TextView>(R.id.tv_last_time).setViewAlpha( )
        requireView().findViewById<TextView>(R.id.tv_guide_content).setViewAlpha( )
        requireView().findViewById<TextView>(R.id.tv_yuan).setViewAlpha( )
        requireView().findViewById<TextView>(R.id.okText).setViewAlpha()


        requireView().findViewById<TextView>(R.id.okText).gradientBackground(intArrayOf(ChatUtils.parseColorSafe("#FFF9B3"), ChatUtils.parseColorSafe("#FFE14D")), GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(25, 25, 25, 25))
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_bg).loadImage("/config/app/bg_guide_download.webp")

        val award = arguments?.getParcelable<DownLoadRedPacketPopInfo>(IntentParamKey.BEAN.name)
        currentBean = award
        // Without a bean, initViews stops here, so neither the click handler nor the download
        // listener is set up.
        if (award == null) return
        renderData(award)


        requireView().findViewById<TextView>(R.id.okText).clickHandler {
            trackEvent("DownLoadRedPacketPopClick")
            DownloadManager.startApkDownload(award.downloadUrl)
        }


        val apkFetch = DownloadManager.apkFetch
        if (!apkFetch.isClosed) {
            // The true flag asks Fetch to also report existing downloads, so a download that is
            // already running or finished shows its state when the dialog opens.
            apkFetch.addListener(listener, true)
        }

    }
    private var downloadFinish = false
    private fun renderData(award: DownLoadRedPacketPopInfo) {
        requireView().findViewById<TextView>(R.id.tv_guide_title).text = award.title
        requireView().findViewById<TextView>(R.id.tv_guide_content).text = award.content
        requireView().findViewById<TextView>(R.id.tv_coin_count).text = award.award.toString()
        requireView().findViewById<TextView>(R.id.tv_note).text = award.note
        requireView().findViewById<TextView>(R.id.okText).text = award.confirmBtnText

        // remaining seconds until the red packet expires
        val countdown = (award.endTime - System.currentTimeMillis()) / 1000
        // Example: endTime 90,500 ms ahead gives countdown 90, because integer division drops the
        // fraction. intervalRange then emits 0 through 90, the first at once and one per second
        // after. A countdown of zero or less starts no timer and leaves tv_last_time as laid out.
        if (countdown > 0) {
            rpDispose = Observable.intervalRange(
                0,
                countdown + 1,
                0,
                1,
                TimeUnit.SECONDS
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // it is the emission index, so remainingTime counts down from countdown and
                    // reaches 0 on the last of the countdown + 1 ticks.
                    val remainingTime = countdown - it
                    val tvLastTime: TextView = requireView().findViewById(R.id.tv_last_time)
                    tvLastTime.text = "${TimeFormatter.formatDuration(remainingTime)}后红包失效"
                }, {
                    // onError
                }, {
                    // onComplete
                })
        }
    }

    /**
     * Each callback updates the dialog only when the download's URL equals the dialog's current
     * downloadUrl.
     */
    class DownloadStatusListener(private val dialog: GuideDownloadDialog) : AbstractFetchListener() {
        override fun onStarted( download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
            log("onStarted totalBlocks=${totalBlocks}")
            // The STARTED check keeps this callback from touching views while the dialog is not at
            // least started.
            if (download.url == dialog.currentBean?.downloadUrl && dialog.lifecycle.currentState.isAtLeast(
                    Lifecycle.State.STARTED
                )
            ) {
                dialog.requireView().findViewById<TextView>(R.id.okText).text = "下载中..."
                dialog.requireView().findViewById<TextView>(R.id.okText).isEnabled = false
            }
        }



        override fun onProgress( download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            if (download.url == dialog.currentBean?.downloadUrl ) {
                dialog.requireView().findViewById<TextView>(R.id.okText).text = "下载中..."
                // Shows progress out of 100; for example, progress 42 becomes "(42/100)".
                dialog.requireView().findViewById<TextView>(R.id.tv_process).text ="(${download.progress}/100)"
                dialog.requireView().findViewById<TextView>(R.id.tv_process).setVisible()
                dialog.requireView().findViewById<TextView>(R.id.okText).isEnabled = false
            }
            log("GuideDownloadDialog onProgress 进度=${download.progress} etaInMilliSeconds=${etaInMilliSeconds} downloadedBytesPerSecond=${downloadedBytesPerSecond} download=${download} t=${Thread.currentThread()}")

        }

        override fun onDownloadBlockUpdated( download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
            log("GuideDownloadDialog onDownloadBlockUpdated downloadBlock=" + downloadBlock + "  totalBlocks=" + totalBlocks + " download=" + download + "\"")
            if (download.url == dialog.currentBean?.downloadUrl && dialog.lifecycle.currentState.isAtLeast( Lifecycle.State.STARTED ) ) {
                dialog.requireView().findViewById<TextView>(R.id.okText).text = "下载中..."
                dialog.requireView().findViewById<TextView>(R.id.okText).isEnabled = false
            }
        }

        /**
         * Re-enables the button with the finished text and hides the progress label; the button's
         * handler still calls startApkDownload with the same URL.
         */
        override fun onCompleted( download: Download ) {
            log("GuideDownloadDialog onCompleted download=" + download)
            if (download.url == dialog.currentBean?.downloadUrl && dialog.lifecycle.currentState.isAtLeast(
                    Lifecycle.State.STARTED
                )
            ) {
                dialog.requireView().findViewById<TextView>(R.id.okText).text = "下载完成"
                dialog.requireView().findViewById<TextView>(R.id.okText).isEnabled = true
                dialog.requireView().findViewById<TextView>(R.id.tv_process).setGone()
                dialog.downloadFinish = true
            }
        }
    }

}
