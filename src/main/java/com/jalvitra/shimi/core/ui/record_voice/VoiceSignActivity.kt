/*
 * Records a voice sign while the user holds the record button, keeps the last finished take, and
 * on submit uploads it and hands the returned url and its length to the view model. A touch down
 * starts AudioRecordManager with recordCallBack, and a touch up or cancel stops it. The callback's
 * finish result goes through showTake, the one place that sets voiceFile, voiceLength and the
 * visibility of the retry and submit buttons. upload reads that state. The view model's
 * updateVoiceResult then closes the loading dialog and, on success, posts VoiceSignEvent and
 * leaves the page.
 */
package com.jalvitra.shimi.core.ui.record_voice

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.events.VoiceSignEvent
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.manager.audio_record.AudioRecordManager
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The voice-sign recorder the edit page opens: hold to record, then upload the take and save it as
 * the profile's voice (reviewed by the server).
 */
@Route(path = "/core/activity/VoiceSignActivity")
class VoiceSignActivity : BaseVMActivity<VoiceSignViewModel>() {
    /**
     * The last finished take. It is null until a take finishes, and retry or a failed recording
     * sets it back to null, which makes upload return without doing anything.
     */
    private var voiceFile: File? = null
    /**
     * The length the recorder reported together with voiceFile, passed unchanged to updateVoice.
     */
    private var voiceLength: Long = 0
    /**
     * True from a touch down that started recording until the matching up or cancel, so stopRecord
     * is only called after startRecord; onDestroy reads it too.
     */
    private var recording = false
    /**
     * One dialog, created on first use, shared by upload and the result observer.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun getLayoutId(): Int = R.layout.act_voice_sign

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.pagerHeader).initHeader(title = "语音签名")
    }

    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_voice_tips).text = "长按录制"
        mViewModel.signPoints.observe(this) {}
        // This is reached only after an upload succeeded. The dialog closes for success and
        // failure alike, but only a success leaves the page.
        mViewModel.updateVoiceResult.observe(this) { result ->
            if (loadingDialog.isShowing) loadingDialog.dismiss()
            if (result.isSuccess) {
                ToastUtils.show("提交成功，等待审核")
                EventBus.getDefault().post(VoiceSignEvent())
                finish()
            }
        }
        mViewModel.queryInfo(QueryType.INIT)
        // Asks for the microphone as the page opens. A refusal only shows a hint; the record
        // button stays active.
        PermissionRequester.request(this, Manifest.permission.RECORD_AUDIO) {
            if (!it.granted) ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents(rootView: View) {
        findViewById<HeaderPageView>(R.id.pagerHeader).imageViewBack.clickHandler { finish() }
        findViewById<ImageView>(R.id.iv_voice_record).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // No recording starts during a call, and recording stays false, so the later
                    // up event of this gesture stops nothing.
                    if (PhoneCallViewModel.isInCall()) {
                        ToastUtils.show("正在语音通话，请稍后再试")
                        return@setOnTouchListener false
                    }
                    recording = true
                    findViewById<TextView>(R.id.tv_voice_tips).text = "录制中..."
                    AudioRecordManager.startRecord(recordCallBack)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (recording) AudioRecordManager.stopRecord()
                    recording = false
                }
            }
            // Every event, including moves, is reported as consumed, so the rest of the gesture
            // keeps coming to this listener.
            true
        }
        // Retry drops the kept take by resetting the state through showTake(null, 0).
        findViewById<TextView>(R.id.tv_voice_again).clickHandler { showTake(null, 0) }
        findViewById<TextView>(R.id.tv_voice_submit).clickHandler { upload() }
    }

    /**
     * onRecordTime updates the counter while recording. onRecordFinish gets a null file or time
     * when recording failed, and both outcomes go through showTake.
     */
    private val recordCallBack = object : AudioRecordManager.RecordCallBack {
        override fun onRecordTime(time: Long) {
            findViewById<TextView>(R.id.tv_voice_time).text = "${time}S"
        }

        override fun onRecordFinish(file: File?, time: Long?) {
            if (file == null || time == null) {
                ToastUtils.show("录音出错了，请重试！")
                showTake(null, 0)
            } else {
                showTake(file, time)
            }
        }
    }

    /**
     * A null file hides retry and submit and restores the hold prompt. A file with time 8 shows
     * "8S" and both buttons.
     */
    private fun showTake(file: File?, time: Long) {
        voiceFile = file
        voiceLength = time
        findViewById<TextView>(R.id.tv_voice_time).text = if (file == null) "" else "${time}S"
        findViewById<TextView>(R.id.tv_voice_tips).text = if (file == null) "长按录制" else "录制完成"
        listOf(R.id.tv_voice_again, R.id.tv_voice_submit).forEach {
            if (file == null) findViewById<View>(it).setGone() else findViewById<View>(it).setVisible()
        }
    }

    /**
     * Returns at once without a kept take. Only code 1 with a non-null url counts as an uploaded
     * file. Then the dialog stays open until updateVoiceResult arrives; any other result closes it
     * and shows a toast.
     */
    private fun upload() {
        val file = voiceFile ?: return
        if (!loadingDialog.isShowing) loadingDialog.showPleaseWait()
        OssUploader.upload(file.absolutePath, "user/voice", object : OssUploader.UploadCallback {
            override fun onResult(code: Int, url: String?) {
                if (code == 1 && url != null) {
                    mViewModel.updateVoice(url, voiceLength)
                } else {
                    if (loadingDialog.isShowing) loadingDialog.dismiss()
                    ToastUtils.show("上传失败，请稍后重试")
                }
            }

            override fun onProgress(current: Long, total: Long) {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a recording still running when the page closes.
        if (recording) AudioRecordManager.stopRecord()
    }
}
