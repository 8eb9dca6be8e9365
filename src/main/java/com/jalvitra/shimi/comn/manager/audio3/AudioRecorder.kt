/*
 * Records stereo 16-bit microphone audio on a background thread and keeps only the stretches where
 * loudness passes a threshold, saved as a WAV file plus a raw PCM copy in a cache folder. Callers
 * run init to create and start the shared AudioRecord, then call startRecord to spawn a
 * RecordThread, and end with stopRecord or release. The thread reads buffers and computes a
 * decibel level for each one. It also keeps a silence timer on the main handler, which stops the
 * loop two seconds after the last loud buffer. Every listener callback is posted to the main
 * thread, and the WAV header is rewritten with the real size once the loop ends.
 */
package com.jalvitra.shimi.comn.manager.audio3

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder.AudioSource
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID
import kotlin.math.log10

/********
 *** 录音类
 ********/
object AudioRecorder {
    /**
     * Gates writing in RecordThread. A loud buffer sets it, and the silence timer or stopRecord
     * clears it, so audio before the first loud buffer is never saved.
     */
    private var speaking = false             // 是否正在录音

    /**
     * Set by startRecord. onFirstSpeak reports the gap between this time and the first loud
     * buffer.
     */
    private var recordStartTime: Long = 0L

    ////////////////// 私有常量     ////////////////////////
    private const val TEMP_FILE_NAME = "record_temp.pcm"
    private const val FILE_PREFIX = "audio_record"

    ////////////////// 可配置变量    ////////////////////////
    private const val THRESHOLD_DB = 50.0    // 能量阈值
    /**
     * Each loud buffer reposts the silence timer with this delay, so recording ends this long
     * after the last trigger.
     */
    private const val SILENCE_TIMEOUT_MS = 2000L       // 结束录音无声持续时间 ms
    /**
     * Minimum gap between triggers. Loud buffers inside this window neither reschedule the timer
     * nor report progress, though they are still saved while speaking is true.
     */
    private const val DEBOUNCE_MS = 500L               // 检测到声音持续大于时间

    ////////////////// 私有变量    ////////////////////////
    private val bufferSize =
        AudioRecord.getMinBufferSize(AudioConstants.SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
    /**
     * Set by init once AudioRecord is started. Only release clears it, and stopRecord leaves it
     * true.
     */
    private var recording = false
    /**
     * Filled by the silence timer and passed to onSpeakFinish. When the loop ends through
     * stopRecord instead, it stays at the 0 set in startRecord.
     */
    private var speakDuration: Long = 0L       // 说话持续时间
    private var listener: RecordListener? = null    // 回调

    ////////////////// 系统自动变量  ////////////////////////
    private var recordDir: String = ""
    private var recordThread: RecordThread? = null

    /**
     * Shared with RecordThread, which reads from it. It is created once in init and dropped only
     * in release.
     */
    private var audioRecord: AudioRecord? = null

    /**
     * Pending silence timer on mainHandler. It is replaced on each trigger and cancelled by
     * stopRecord.
     */
    var timeoutRunnable: Runnable? = null // 无说话
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 删除存储文件
     */
    private fun deleteRecordDir() {
        val dir = File(recordDir)
        if (dir.exists()) {
            FileCacheUtils.clearFilesInDir(dir)
        }
    }

    /**
     * 释放录音资源
     */
    fun release() {
        // Dropping the listener first means any callback the stopping thread still posts finds
        // null and is skipped.
        listener = null
        if (recordThread != null) {
            recordThread!!.stopRecording()
            recordThread = null
        }

        // Clearing this and nulling audioRecord lets a later init build and start a fresh
        // AudioRecord.
        recording = false
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null

        log("release")
        // Runs after the thread is told to stop; recordDir is the folder RecordThread writes into.
        deleteRecordDir()
    }

    /**
     * 必须要init，配置arg
     * onStart-开始录音
     * onSpeakProgress-持续录音
     * onSpeakFinish-停止录音
     */
    fun init(recordListener: RecordListener? = null) {
        log("initRecord")
        // Without RECORD_AUDIO the method returns before creating audioRecord, so startRecord,
        // which dereferences it with !!, needs a successful init first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rst: Int = ContextCompat.checkSelfPermission(CommonInit.instance.context, Manifest.permission.RECORD_AUDIO)
            if (rst != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show("请先给录音权限")
                return
            }
        }

        // 放在缓存目录下，可以被清除
        recordDir = if (CommonInit.instance.context.externalCacheDir?.absolutePath != null) {
            CommonInit.instance.context.externalCacheDir?.absolutePath!! + "/recordAudio"
        } else {
            CommonInit.instance.context.cacheDir.absolutePath + "/recordAudio"
        }

        // Created once and reused across sessions until release nulls it.
        if (audioRecord == null) {
            audioRecord = AudioRecord(
                AudioSource.MIC,
                AudioConstants.SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
            )
        }

        // Assigned before the busy check, so a second init while recording still swaps in the new
        // listener.
        listener = recordListener

        if (recording) {
            ToastUtils.show("当前正在录制中，请稍后")
            return
        }

        // Starting capture here means the mic is running from init on, before startRecord.
        if (audioRecord!!.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord!!.startRecording()
        }
        recording = true
    }

    /**
     * 开始录音
     */
    @SuppressLint("MissingPermission")
    fun startRecord() {
        log("startRecord")
        // Restarts capture after stopRecord has stopped it.
        if (audioRecord!!.recordingState == AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord!!.startRecording()
        }

        recordStartTime = System.currentTimeMillis()
        // Posted, so onStart and the speakDuration reset run on the main thread after this method
        // returns.
        mainHandler.post {
            listener?.onStart()
            speakDuration = 0L
        }

        // Keeps one RecordThread at a time: the old one is told to stop before a new one reads the
        // same AudioRecord.
        if (recordThread != null) {
            recordThread!!.stopRecording()
            recordThread = null
        }
        recordThread = RecordThread()
        recordThread!!.start()
    }

    /**
     * 结束录音
     */
    fun stopRecord() {
        // The guard uses recording, which init sets, not whether a thread is running.
        if (!recording) {
            log("根本没有开始录音"); return
        }
        if (recordThread != null) {
            // Only sets the loop flag. The thread then flushes, patches the WAV header and posts
            // onSpeakFinish itself.
            recordThread!!.stopRecording()
        }
        // Cancels the silence timer so it cannot fire after this session.
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        speaking = false

        audioRecord?.stop()

        log("stopRecord")
    }

    /********
     *** 一个线程： 保存数据+分贝
     ********/
    internal class RecordThread : Thread() {
        /**
         * Loop flag, set by stopRecording or by the silence timer running on the main thread.
         */
        private var stop = false

        fun stopRecording() {
            stop = true
            interrupt()
        }

        override fun run() {
            super.run()
            // Ends at once, with no callback, if release already nulled audioRecord.
            val record = audioRecord ?: return
            var pcmOutputStream: FileOutputStream? = null
            var wavOutputStream: FileOutputStream? = null
            var randomAccessFile: RandomAccessFile? = null
            try {
                val tempPcmFile = FileCacheUtils.createNewFile(recordDir, TEMP_FILE_NAME)
                if (tempPcmFile == null) return
                val wavFile =
                    FileCacheUtils.createNewFile(recordDir, FILE_PREFIX + "_" + UUID.randomUUID() + ".wav")
                if (wavFile == null) return
                pcmOutputStream = FileOutputStream(tempPcmFile)
                wavOutputStream = FileOutputStream(wavFile)

                // 先写一个空的WAV头
                val emptyHeader =
                    WavHeader.generateWavFileHeader(0, AudioConstants.SAMPLE_RATE.toLong(), record.channelCount)
                // A placeholder header with data size 0 reserves room so samples can be appended
                // after it; the real sizes are written at the end.
                wavOutputStream.write(emptyHeader, 0, emptyHeader.size)

                // Holds up to bufferSize 16-bit samples per read, interleaved left and right.
                val audioBuffer = ShortArray(bufferSize)
                var readSize: Int
                var bandWidthDB: Double

                // 0 means nobody has spoken yet. It drives the one-time onFirstSpeak and is the
                // base for progress and duration.
                var firstSpeakTime = 0L

                var lastTriggerTime = 0L // 规定时间大于噪音，不重复触发

                while (!stop) {   // 只要状态不是stop  一直录制
                    readSize = record.read(
                        audioBuffer,
                        0,
                        bufferSize
                    ) // read是阻塞的，读取录音数据-到缓存audioBuffer， 到下次之前会一直阻塞不加
                    // Sum of squared samples. Each product is computed in Int, where 32768² still
                    // fits, then widened to Long.
                    var bandWidthSquard = 0L
                    for (i in 0 until readSize) {
                        bandWidthSquard += (audioBuffer[i] * audioBuffer[i]).toLong()
                    }
                    // Mean power in decibels. With every sample at ±1000 the mean square is
                    // 1,000,000, giving 60 dB, which is above the 50 dB threshold. Reaching 50 dB
                    // needs a mean square above 100,000, an RMS near 316.
                    bandWidthDB = 10 * log10(bandWidthSquard.toDouble() / readSize) // 计算当前分贝音量
                    val now = System.currentTimeMillis()

                    if (readSize > 0) {
                        // 要继续输入流来录音
                        if (bandWidthDB > THRESHOLD_DB && now - lastTriggerTime > DEBOUNCE_MS) {
                            // A trigger both starts saving and pushes the silence timer forward.
                            speaking = true
                            if (firstSpeakTime == 0L) {
                                mainHandler.post { listener?.onFirstSpeak(now - recordStartTime) }
                                firstSpeakTime = now
                            }

                            // 返回说话时长以供外部处理
                            mainHandler.post { listener?.onSpeakProgress(now - firstSpeakTime) } //  单独处理
                            // Cancels the previous timer so only the latest trigger's countdown
                            // can end the loop.
                            if (timeoutRunnable != null) {
                                mainHandler.removeCallbacks(timeoutRunnable!!)
                            }
                            // Runs on the main thread. Setting stop there ends this loop after the
                            // current read returns.
                            timeoutRunnable = Runnable {
                                val stopTime = System.currentTimeMillis()
                                speaking = false
                                speakDuration = stopTime - firstSpeakTime
                                stop = true
                            }
                            mainHandler.postDelayed(timeoutRunnable!!, SILENCE_TIMEOUT_MS)

                            lastTriggerTime = now
                        }

                        // 存储文件
                        if (speaking) {
                            // Converts samples to little-endian bytes: 0x1234 gives 0x34 then
                            // 0x12, and -2 gives 0xFE then 0xFF because shr keeps the sign.
                            val bytes = ByteArray(readSize * 2)
                            for (i in 0 until readSize) {
                                bytes[i * 2] = (audioBuffer[i].toInt() and 0xFF).toByte()
                                bytes[i * 2 + 1] = (audioBuffer[i].toInt() shr 8).toByte()
                            }
                            pcmOutputStream.write(bytes, 0, bytes.size) // 直接写已读取数据到原始数据文件
                            wavOutputStream.write(
                                bytes,
                                0,
                                bytes.size
                            ) // 直接写已读取数据到   原始数据文件加头转为wav文件
                        }
                    }
                }

                // 刷新缓存
                pcmOutputStream.flush()
                wavOutputStream.flush()

                // 更新WAV头
                randomAccessFile = RandomAccessFile(wavFile, "rw")
                // The WAV body follows the placeholder header, so the data size is the file length
                // minus the header size.
                val header =
                    WavHeader.generateWavFileHeader(
                        wavFile.length() - emptyHeader.size,
                        AudioConstants.SAMPLE_RATE.toLong(),
                        record.channelCount
                    )
                // Overwrites the placeholder from offset 0, leaving the samples after it in place.
                randomAccessFile.seek(0)
                randomAccessFile.write(header)
                // If stopRecord ended the loop rather than the timer, speakDuration here is still
                // 0.
                mainHandler.post {
                    listener?.onSpeakFinish(wavFile, speakDuration)
                    speakDuration = 0L
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // A failure reports a null file and no duration.
                mainHandler.post {
                    listener?.onSpeakFinish(null)
                }
            } finally {
                // Runs on every exit, including the early returns when a file cannot be created,
                // which post no onSpeakFinish.
                IoUtils.closeAll<FileOutputStream, FileOutputStream, RandomAccessFile>(
                    pcmOutputStream,
                    wavOutputStream,
                    randomAccessFile
                )
            }
        }
    }

    /**
     * Every method is invoked through mainHandler, so implementations run on the main thread.
     */
    interface RecordListener {
        fun onStart()

        /**
         * 持续监听说话
         */
        fun onSpeakProgress(duration: Long)

        /**
         * 首次说话监听
         * @speakTime  说话时间，点击录音按钮延时时间（此时会调用onStart）
         */
        fun onFirstSpeak(speakTime: Long)

        /**
         * 停止说话回调
         */
        fun onSpeakFinish(file: File?, speakDuration: Long? = null)
    }

}
