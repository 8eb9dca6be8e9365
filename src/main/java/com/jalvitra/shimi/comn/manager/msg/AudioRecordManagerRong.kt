package com.jalvitra.shimi.comn.manager.msg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.jalvitra.shimi.comn.callback.OnAudioSendListener
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.ToastUtils
import io.rong.imlib.model.Conversation
import java.io.File

/**
 * Hold-to-talk recorder of the chat input: records an AAC voice message while the button is held,
 * shows the recording state over the screen, and hands the file to the send listener on release.
 * Sliding up switches to "release to cancel". Takes shorter than a second are dropped; a take
 * reaching [MAX_SECONDS] is sent on its own.
 */
class AudioRecordManagerRong private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startTime = 0L
    private var cancelling = false
    private var popup: PopupWindow? = null
    private var stateText: TextView? = null
    private var sendListener: OnAudioSendListener? = null

    // The conversation the take belongs to.
    private var conversationType: Conversation.ConversationType? = null
    private var targetId: String? = null

    private val ticker = object : Runnable {
        override fun run() {
            if (recorder == null) return
            val seconds = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            if (seconds >= MAX_SECONDS) {
                stopRecord()
                return
            }
            updateState(seconds)
            mainHandler.postDelayed(this, 200)
        }
    }

    fun setOnSendListener(listener: OnAudioSendListener?) {
        sendListener = listener
    }

    fun startRecord(rootView: View, conversationType: Conversation.ConversationType, targetId: String) {
        if (recorder != null) return
        this.conversationType = conversationType
        this.targetId = targetId
        val context = CommonInit.instance.context
        val dir = File(context.cacheDir, "voice").apply { mkdirs() }
        val output = File(dir, "voice_${System.currentTimeMillis()}.aac")
        @Suppress("DEPRECATION")
        val mediaRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setAudioSamplingRate(16000)
            mediaRecorder.setAudioEncodingBitRate(32000)
            mediaRecorder.setAudioChannels(1)
            mediaRecorder.setOutputFile(output.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            e.printStackTrace()
            mediaRecorder.release()
            output.delete()
            ToastUtils.show("录音失败，请重试")
            return
        }
        recorder = mediaRecorder
        file = output
        startTime = System.currentTimeMillis()
        cancelling = false
        showPopup(rootView)
        mainHandler.post(ticker)
    }

    /**
     * The finger left the button upwards: releasing now drops the take.
     */
    fun willCancelRecord() {
        if (recorder == null) return
        cancelling = true
        updateState(elapsedSeconds())
    }

    fun continueRecord() {
        if (recorder == null) return
        cancelling = false
        updateState(elapsedSeconds())
    }

    /**
     * Ends the take: sends it, or drops it when cancelling or shorter than a second.
     */
    fun stopRecord() {
        val mediaRecorder = recorder ?: return
        recorder = null
        mainHandler.removeCallbacks(ticker)
        dismissPopup()
        val durationMillis = System.currentTimeMillis() - startTime
        val output = file
        file = null
        var recorded = true
        try {
            mediaRecorder.stop()
        } catch (e: RuntimeException) {
            // stop() throws when nothing was captured.
            recorded = false
        } finally {
            mediaRecorder.release()
        }
        if (output == null) return
        when {
            cancelling -> output.delete()
            !recorded || durationMillis < 1000 -> {
                output.delete()
                ToastUtils.show("录音时间太短")
            }
            else -> {
                val seconds = ((durationMillis + 500) / 1000).toInt().coerceIn(1, MAX_SECONDS)
                log("语音录制完成 ${output.absolutePath} ${seconds}s $conversationType $targetId")
                sendListener?.onSend(output.absolutePath, seconds)
            }
        }
        cancelling = false
    }

    private fun elapsedSeconds(): Int = ((System.currentTimeMillis() - startTime) / 1000).toInt()

    private fun updateState(seconds: Int) {
        val left = MAX_SECONDS - seconds
        stateText?.text = when {
            cancelling -> "松开手指，取消发送"
            left <= 10 -> "还可以说${left}秒"
            else -> "手指上滑，取消发送"
        }
        stateText?.setBackgroundColor(if (cancelling) Color.parseColor("#99FF4D4F") else Color.TRANSPARENT)
    }

    private fun showPopup(rootView: View) {
        val text = TextView(rootView.context).apply {
            setTextColor(Color.WHITE)
            textSize = 14f
            gravity = Gravity.CENTER
            val padding = dp2px(16)
            setPadding(padding, padding, padding, padding)
        }
        val content = android.widget.FrameLayout(rootView.context).apply {
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B3000000"))
                cornerRadius = dp2px(8).toFloat()
            }
            addView(text)
        }
        stateText = text
        updateState(0)
        popup = PopupWindow(content, dp2px(160), dp2px(120), false).also {
            try {
                it.showAtLocation(rootView, Gravity.CENTER, 0, 0)
            } catch (e: Exception) {
                // The window is gone already; recording goes on without the hint.
                e.printStackTrace()
            }
        }
    }

    private fun dismissPopup() {
        try {
            popup?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        popup = null
        stateText = null
    }

    companion object {
        const val MAX_SECONDS = 60

        private val sInstance by lazy { AudioRecordManagerRong() }

        fun getInstance(): AudioRecordManagerRong = sInstance
    }
}
