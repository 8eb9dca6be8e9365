package com.jalvitra.shimi.comn.recording

import com.jalvitra.shimi.comn.agora.beauty.ByteDanceBeautySDK
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.init.CommonInit
import io.agora.beautyapi.bytedance.ByteDanceBeautyAPI
import io.agora.beautyapi.bytedance.CaptureMode
import io.agora.beautyapi.bytedance.Config
import io.agora.beautyapi.bytedance.createByteDanceBeautyAPI
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.VideoEncoderConfiguration

/**
 * 声网引擎与美颜：通话和家族语音房共用的一个 RtcEngine，一个美颜 API 和美颜开关。
 * The engine is made on first use as a live-broadcasting broadcaster; view models add their own
 * handlers. The beauty API and the effect renderer start on the first getBeautyApi().
 */
object RtcBeautyManager {

    private const val KEY_BEAUTY_ENABLED = "rtcBeautyEnabled"

    /** The Agora project's app id; none is in the source, so it is set before the first use. */
    var appId: String = ""

    private var engine: RtcEngine? = null
    private var beautyApi: ByteDanceBeautyAPI? = null

    private val logHandler = object : IRtcEngineEventHandler() {
        override fun onError(err: Int) {
            log("RTC 错误 $err")
        }
    }

    /** The shared engine, made on first use. */
    @Synchronized
    fun getRtcEngine(): RtcEngine {
        engine?.let { return it }
        val config = RtcEngineConfig().apply {
            mContext = CommonInit.instance.context.applicationContext
            mAppId = appId
            mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
            mEventHandler = logHandler
        }
        val created = RtcEngine.create(config)
        created.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        engine = created
        return created
    }

    /** Turns video on (at width x height, portrait) or off, and starts the beauty API. */
    fun configureRtcEngine(enableVideo: Boolean, width: Int, height: Int) {
        val rtcEngine = getRtcEngine()
        if (enableVideo) {
            rtcEngine.enableVideo()
            rtcEngine.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VideoDimensions(width, height),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )
        } else {
            rtcEngine.disableVideo()
        }
        getBeautyApi()
    }

    /** The beauty API over the shared engine, started with the stored on/off state. */
    @Synchronized
    fun getBeautyApi(): ByteDanceBeautyAPI {
        beautyApi?.let { return it }
        val context = CommonInit.instance.context.applicationContext
        ByteDanceBeautySDK.initEffect(context)
        val api = createByteDanceBeautyAPI()
        api.initialize(
            Config(context, getRtcEngine(), ByteDanceBeautySDK.composer(), CaptureMode.Agora)
        )
        api.enable(isBeautyEnabled())
        beautyApi = api
        return api
    }

    /** Whether the effect renderer has started. */
    val isEffectInitialized: Boolean
        get() = ByteDanceBeautySDK.isEffectInitialized()

    /** The stored beauty switch; on unless turned off. */
    fun isBeautyEnabled(): Boolean = MmkvStore.commonMMKV.decodeBool(KEY_BEAUTY_ENABLED, true)

    fun setBeautyEnabled(enabled: Boolean) {
        MmkvStore.commonMMKV.encode(KEY_BEAUTY_ENABLED, enabled)
    }
}
