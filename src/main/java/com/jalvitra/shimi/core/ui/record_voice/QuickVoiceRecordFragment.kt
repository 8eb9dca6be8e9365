/*
 * Records a short voice clip while the main button is held, lets the user play it back, and
 * uploads it. An integer recordState drives the UI: 0 is idle, 1 is recording, 2 is recorded and 3
 * is playing, and its observer repaints the button, tips and side buttons on each change.
 * AudioRecordManager reports elapsed seconds and the finished file through RecordCallBackImpl,
 * which keeps mWavFile and totalTime. The right button uploads that file with OssUploader, then
 * asks QuickVoiceViewModel to add or update the voice depending on the bean read from the
 * arguments.
 */
package com.jalvitra.shimi.core.ui.record_voice

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.QuickVoiceIndexBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.manager.upload.OssUploader.UploadCallback
import com.jalvitra.shimi.comn.manager.audio2.MediaPlayerManager
import com.jalvitra.shimi.comn.manager.audio2.PlayerListener
import com.jalvitra.shimi.comn.manager.audio_record.AudioRecordManager
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.viewmodel.PhoneCallViewModel
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.dialog_quick_voice_record.*
import java.io.File
import kotlin.properties.Delegates

class QuickVoiceRecordFragment :
    BaseBottomSheetFragment() {
    /**
     * Lazy because requireContext() needs an attached fragment; it is created on first use and
     * released in onDestroy.
     */
    private val audioPlayerManager by lazy { MediaPlayerManager(requireContext()) }

    /**
     * Read from the arguments in initViews; after a successful upload it picks add or update, and
     * when it is null the upload only closes the dialog.
     */
    private var mIndexBean: QuickVoiceIndexBean? = null

    private val loadingDialog by lazy {LoadingDialog(requireContext())}
    /**
     * Recorded length in seconds, set by onRecordFinish and reset to 0 by the left button; a value
     * of 0 makes startUploadVoiceFile refuse to upload.
     */
    private var totalTime: Long = 0
    /**
     * Scoped to the host activity, so this instance is shared with the activity rather than owned
     * by the fragment.
     */
    private val mViewModel: QuickVoiceViewModel by activityViewModels()


    /**
     * Set only by a finished recording that passed the length and null checks; cleared by the left
     * button.
     */
    var mWavFile: File? = null
    /**
     * The observer runs after every assignment, so assigning recordState is how the sheet is
     * redrawn. States 1 and 3 leave the side buttons and the time label as they were.
     */
    private var recordState by Delegates.observable(
        0
    ) { property, oldValue, newValue ->
        if (oldValue == newValue) {
            // Repeated assignments such as onRecordTime setting 1 on every tick only log.
            logger.info("recordState没有变化")
        } else if (newValue == 0) ///0空闲
        {
            iv_main_btn.loadResImage(R.mipmap.icon_record_voice)
            ll_right_btn.setGone()
            ll_left_btn.setGone()
            tv_tips.setVisible()
            tv_tips.text = "长按录制"
            // Invisible rather than gone, so the label keeps its space in the layout.
            tv_time.setInvisible()
        } else if (newValue == 1) ///1 按住录音中
        {
            iv_main_btn.loadResImage(R.mipmap.icon_voice_doing)
            tv_tips.setVisible()
            tv_tips.text = "录制中..."

        } else if (newValue == 2) ////完成录制
        {
            iv_main_btn.loadResImage(R.mipmap.icon_record_play)
            ll_right_btn.setVisible()
            ll_left_btn.setVisible()
            tv_tips.setVisible()
            tv_tips.text = "点按播放"
        } else if (newValue == 3) ////正在播放 不能操作
        {
            iv_main_btn.loadResImage(R.mipmap.icon_voice_doing)
            tv_tips.setVisible()
            tv_tips.text = "播放中..."
        }
    }


    private fun observeViewModel() {
        mViewModel.updateVoiceResult.observe(this) { data: ReactiveData<*> -> onUpdateVoiceResult(data) }
        mViewModel.addVoiceResult.observe(this) { data: ReactiveData<*> -> onAddVoiceResult(data) }
    }

    private fun onUpdateVoiceResult(data: ReactiveData<*>) {
        if(loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }

    private fun onAddVoiceResult(data: ReactiveData<*>) {
        if(loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }

    /**
     * A press starts recording in state 0 or playback in state 2; in states 1 and 3 a press does
     * nothing. Returning true marks the event as consumed.
     */
    private fun handleTouch(view: View?, event: MotionEvent): Boolean {
        //拨打语音时不能录音
        if (PhoneCallViewModel.isInCall()) {
            ToastUtils.show("正在语音通话，请稍后再试")
            return false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (recordState == 0) {
                logger.info("事件-开始录制")
                if (ContextCompat.checkSelfPermission( //没有录音权限
                        requireContext(), Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ToastUtils.show("请先获取录音权限")
                    return false
                }
                // The state is set before the recorder starts, so the recording UI shows at once.
                recordState = 1
                AudioRecordManager.startRecord(recordCallBack)
            } else if (recordState == 2) {
                logger.info("事件-开始播放")
                //开始播放录音
                if (mWavFile != null) {
                    recordState = 3
                    audioPlayerManager.playFile(mWavFile)
                }
            }
        } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
            if (recordState == 2) { //播放的点击
                logger.info("事件-播放的点击 不处理")
            } else if (recordState == 1) {
                logger.info("事件-结束录制")
                AudioRecordManager.stopRecord()
            }
        }
        return true
    }

    /***
     * 录音回调
     */
    private val recordCallBack by lazy {
        RecordCallBackImpl()
    }

    /**
     * Both a file and a nonzero length are required, e.g. right after the left button resets them.
     */
    private fun startUploadVoiceFile() {
        if (mWavFile == null || totalTime == 0L) {
            ToastUtils.show("录音参数错误，请录音重试")
            return
        }
        if (!loadingDialog.isShowing) {
            loadingDialog.showPleaseWait()
        }
        // Safe to assert after the guard above; the path is read before the asynchronous upload
        // starts.
        val localVoiceUrl = mWavFile!!.absolutePath
        OssUploader.upload(
            localVoiceUrl,
            "user/voice",
            object : UploadCallback {
                override fun onResult(code: Int, url: String?) {
                    // Code 1 with a url counts as success; the loading dialog then stays open
                    // until the view-model result closes it, or is closed here when mIndexBean is
                    // null.
                    if (code == 1 && url != null) {
                        log("音频上传oss成功结果的：$url")
                        mIndexBean?.let {
                            // add creates a new voice for the bean's period; otherwise the
                            // existing voiceId is updated with the new url and length.
                            if(it.add){
                                mViewModel.addVoice(url,totalTime,it.period)
                            }else{
                                mViewModel.updateVoice(url,it.voiceId,totalTime)
                            }
                        } ?: loadingDialog.dismiss()
                    } else {
                        loadingDialog.dismiss()
                        ToastUtils.show("上传失败，请稍后重试")
                    }
                }
                override fun onProgress(current: Long, total: Long) {
                    logger.info("上传进度：$current/$total")
                }
            })
    }

    /**
     * Inner, so it can reach the fragment's views, lifecycle and recording fields.
     */
    inner class RecordCallBackImpl : AudioRecordManager.RecordCallBack {
        /**
         * 录音进度
         *
         * @param time 时间 单位秒
         */
        override fun onRecordTime(time: Long) {
            // Ticks that arrive while the fragment is not resumed are dropped without touching the
            // views.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return
            }
            logger.info("录音时间：$time")
            tv_time?.setVisible()
            tv_time?.text = "${time}S"
            recordState = 1
            // Cap of 15 seconds: the recorder is stopped here and the UI moves to state 2 at once.
            // The later onRecordFinish also lands in state 2 if its checks pass.
            if (time >= 15L) {
                AudioRecordManager.stopRecord() ///达到最大时长 主动停止
                recordState = 2 //改变状态到播放
            }
        }

        /**
         * 录音完成
         *
         * @param file 录音文件
         * @param time 录音时长 单位秒
         */
        override fun onRecordFinish(file: File?, time: Long?) {
            logger.info("录音finish：" + file?.absolutePath)
            // A finish that arrives while the fragment is not resumed leaves the state and the
            // stored file unchanged.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                return
            }
            ///长按小于3秒需要提示
            if (time != null && time < 3L) {
                ToastUtils.show("录制时长不足3秒哦")
                recordState = 0
                return
            }
            if (file == null || time == null) {
                recordState = 0
                ToastUtils.show("录音出错了，请重试！")
                return
            }
            totalTime = time
            mWavFile = file
            tv_time?.setVisible()
            tv_time?.text = "${time}S"
            // State 2 shows the play icon and the discard and upload buttons.
            recordState = 2
        }

    }

    /**
     * Fixed sheet height of 290 dp.
     */
    override fun getHeight(): Int {
        return dp2px(290)
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_quick_voice_record
    }

    /**
     * Releases the player that was created lazily for playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        audioPlayerManager.destroy()
    }

    ///已显示
    override fun onStart() {
        super.onStart()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        // 初始化操作
        // Registered once. Both results only close the loading dialog.
        observeViewModel()
        // Same key that newInstance uses to store the bean.
        mIndexBean = arguments?.getParcelable(IntentParamKey.BEAN.name)
        if(mIndexBean!=null){
            tv_period.text = "语音使用时段："+mIndexBean?.timeRange
            tv_desc.text = mIndexBean?.desc.toString()
        }


        // A touch listener is used rather than a click listener because recording needs separate
        // press and release events.
        iv_main_btn.setOnTouchListener { view: View?, event: MotionEvent ->
            handleTouch(view, event)
        }
        ///播放监听
        audioPlayerManager.setPlayerListener(object : PlayerListener{
            override fun onSeekComplete(mp: MediaPlayer?) {
                logger.info("onSeekComplete mediaPlayer=" + (if (mp != null) mp.hashCode() else 0) + " ")
            }

            // Both an error and completion return to state 2, so the clip can be played again.
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                logger.info(
                    "onError mediaPlayer=" + (if (mp != null) mp.hashCode() else 0) + " what=" + what + " extra=" + extra
                )
                recordState = 2
            }

            override fun onCompletion(mp: MediaPlayer?) {
                logger.info("onCompletion mediaPlayer=" + (if (mp != null) mp.hashCode() else 0))
                recordState = 2
                // Restores the full length after the countdown shown by onPosition.
                tv_time.text = "${totalTime}S"
            }

            override fun onBufferingUpdate(mp: MediaPlayer?, i: Int) {
                logger.info("onBufferingUpdate mediaPlayer=" + (if (mp != null) mp.hashCode() else 0) + " i=" + i)
            }

            // i is in milliseconds, counted down from totalTime: with totalTime 10 and i 3500,
            // currentSecond is 3, so the label shows "7S".
            override fun onPosition(i: Int) {
                val currentSecond = i / 1000
                logger.info("onSeekBarProgress=$currentSecond")
                tv_time.setVisible()
                tv_time.text = "${totalTime - currentSecond}S"
            }
        })
        // Discards the take: the sheet returns to idle, playback stops, and the file and length
        // are forgotten, so an upload is refused until a new recording.
        ll_left_btn.clickHandler {
            recordState = 0
            audioPlayerManager.stop()
            mWavFile = null
            totalTime = 0
        }

        // Playback is stopped before the upload starts; recordState is not changed here.
        ll_right_btn.clickHandler {
            audioPlayerManager.stop()
            startUploadVoiceFile()
        }
    }

    companion object {
        /**
         * Puts the bean into the arguments under the key that initViews reads.
         */
        fun newInstance(bean:QuickVoiceIndexBean): QuickVoiceRecordFragment {
            val bundle = Bundle()
            val fragment = QuickVoiceRecordFragment()
            bundle.putParcelable(IntentParamKey.BEAN.name, bean)
            fragment.arguments = bundle
            return fragment
        }
    }



}
