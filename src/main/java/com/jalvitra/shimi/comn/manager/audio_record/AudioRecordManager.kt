package com.jalvitra.shimi.comn.manager.audio_record

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.audio3.AudioConstants
import com.jalvitra.shimi.comn.manager.audio3.IoUtils
import com.jalvitra.shimi.comn.manager.audio3.WavHeader
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID

/**
 * Press-and-hold recorder: records the microphone into a WAV file until [stopRecord], reporting
 * the elapsed seconds once a second. Callbacks run on the main thread.
 */
object AudioRecordManager {

    private const val FILE_PREFIX = "quick_voice"

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private var recordThread: RecordThread? = null

    private val recordDir: String
        get() {
            val context = CommonInit.instance.context
            val base = context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath
            return "$base/quickVoice"
        }

    /**
     * Starts a new take; a take still running is stopped first and reports its own result.
     * Without the record permission the callback gets a failed result at once.
     */
    fun startRecord(callback: RecordCallBack) {
        val context = CommonInit.instance.context
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            log("没有录音权限")
            mainHandler.post { callback.onRecordFinish(null, null) }
            return
        }
        recordThread?.stopRecording()
        recordThread = RecordThread(callback).also { it.start() }
    }

    fun stopRecord() {
        recordThread?.stopRecording()
        recordThread = null
    }

    private class RecordThread(private val callback: RecordCallBack) : Thread("quick-voice-record") {
        @Volatile
        private var stop = false

        fun stopRecording() {
            stop = true
        }

        @SuppressLint("MissingPermission")
        override fun run() {
            val channelConfig = if (AudioConstants.CHANNEL_COUNT == 2) {
                AudioFormat.CHANNEL_IN_STEREO
            } else {
                AudioFormat.CHANNEL_IN_MONO
            }
            val minBuffer = AudioRecord.getMinBufferSize(
                AudioConstants.SAMPLE_RATE, channelConfig, AudioFormat.ENCODING_PCM_16BIT
            )
            // A whole number of frames (16-bit samples of every channel), as AudioRecord requires.
            val frameSize = AudioConstants.CHANNEL_COUNT * 2
            val bufferSize = (if (minBuffer > 0) minBuffer else 4096).let { (it + frameSize - 1) / frameSize * frameSize }
            var record: AudioRecord? = null
            var output: FileOutputStream? = null
            var header: RandomAccessFile? = null
            try {
                val file = FileCacheUtils.createNewFile(recordDir, "${FILE_PREFIX}_${UUID.randomUUID()}.wav")
                    ?: throw IOException("无法创建录音文件")
                record = AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    AudioConstants.SAMPLE_RATE,
                    channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
                )
                if (record.state != AudioRecord.STATE_INITIALIZED) throw IOException("录音初始化失败")
                output = FileOutputStream(file)
                val placeholder = WavHeader.generateWavFileHeader(0, AudioConstants.SAMPLE_RATE.toLong(), AudioConstants.CHANNEL_COUNT)
                output.write(placeholder)

                record.startRecording()
                val startTime = System.currentTimeMillis()
                var reportedSeconds = 0L
                var dataLength = 0L
                val buffer = ByteArray(bufferSize)
                while (!stop) {
                    val read = record.read(buffer, 0, buffer.size)
                    if (read > 0) {
                        output.write(buffer, 0, read)
                        dataLength += read
                    }
                    val seconds = (System.currentTimeMillis() - startTime) / 1000
                    if (seconds > reportedSeconds) {
                        reportedSeconds = seconds
                        mainHandler.post { callback.onRecordTime(seconds) }
                    }
                    if (read <= 0) sleep(20)
                }
                record.stop()
                output.flush()

                // The real data size goes into the header written at the start.
                header = RandomAccessFile(file, "rw")
                header.seek(0)
                header.write(WavHeader.generateWavFileHeader(dataLength, AudioConstants.SAMPLE_RATE.toLong(), AudioConstants.CHANNEL_COUNT))
                val duration = (System.currentTimeMillis() - startTime) / 1000
                log("录音完成 ${file.absolutePath} ${duration}s")
                mainHandler.post { callback.onRecordFinish(file, duration) }
            } catch (e: Exception) {
                e.printStackTrace()
                mainHandler.post { callback.onRecordFinish(null, null) }
            } finally {
                IoUtils.closeAll<FileOutputStream, RandomAccessFile, FileOutputStream>(output, header, null)
                try {
                    record?.release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    interface RecordCallBack {
        /**
         * Elapsed time of the take, in whole seconds, once a second.
         */
        fun onRecordTime(time: Long)

        /**
         * The finished WAV file and its length in seconds; both null when recording failed.
         */
        fun onRecordFinish(file: File?, time: Long?)
    }
}
