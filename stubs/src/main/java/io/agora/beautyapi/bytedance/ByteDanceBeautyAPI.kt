package io.agora.beautyapi.bytedance

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.effectsar.labcv.effectsdk.RenderManager
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas

// Stand-in for Agora's beauty API over the effects SDK (it hooks the engine's camera frames into a
// GPU renderer, which can't run here). It processes no frames: it keeps the initialised, enabled
// and released state and binds the local view to the engine, as the real one does.

/** How frames reach the beauty API. */
enum class CaptureMode {
    /** The engine's own camera capture. */
    Agora,

    /** Frames pushed by the app. */
    Custom
}

/** Results of the beauty API's calls. */
enum class ErrorCode(val value: Int) {
    ERROR_OK(0),
    ERROR_FAILURE(-1),
    ERROR_HAS_NOT_INITIALIZED(-2),
    ERROR_HAS_INITIALIZED(-3),
    ERROR_HAS_RELEASED(-4),
    ERROR_PROCESS_NOT_CUSTOM(-5),
    ERROR_VIEW_TYPE_ERROR(-6),
    ERROR_FRAME_SKIPPED(-7)
}

/** What the beauty API works with. */
data class Config(
    val context: Context,
    val rtcEngine: RtcEngine,
    val renderManager: RenderManager,
    val captureMode: CaptureMode = CaptureMode.Agora
)

/** Beauty processing of the engine's local video. */
interface ByteDanceBeautyAPI {
    fun initialize(config: Config): Int

    /** Turns processing on or off; off sends the camera frames as they are. */
    fun enable(enable: Boolean): Int

    fun isEnable(): Boolean

    /** Binds the local video to a TextureView or SurfaceView through the engine. */
    fun setupLocalVideo(view: View, renderMode: Int = Constants.RENDER_MODE_HIDDEN): Int

    fun release(): Int
}

fun createByteDanceBeautyAPI(): ByteDanceBeautyAPI = ByteDanceBeautyAPIImpl()

private class ByteDanceBeautyAPIImpl : ByteDanceBeautyAPI {
    private var config: Config? = null
    private var enabled = false
    private var released = false

    @Synchronized
    override fun initialize(config: Config): Int {
        if (released) return ErrorCode.ERROR_HAS_RELEASED.value
        if (this.config != null) return ErrorCode.ERROR_HAS_INITIALIZED.value
        this.config = config
        return ErrorCode.ERROR_OK.value
    }

    @Synchronized
    override fun enable(enable: Boolean): Int {
        if (released) return ErrorCode.ERROR_HAS_RELEASED.value
        if (config == null) return ErrorCode.ERROR_HAS_NOT_INITIALIZED.value
        enabled = enable
        return ErrorCode.ERROR_OK.value
    }

    @Synchronized
    override fun isEnable(): Boolean = enabled

    override fun setupLocalVideo(view: View, renderMode: Int): Int {
        val engine = synchronized(this) {
            if (released) return ErrorCode.ERROR_HAS_RELEASED.value
            config?.rtcEngine ?: return ErrorCode.ERROR_HAS_NOT_INITIALIZED.value
        }
        if (view !is TextureView && view !is SurfaceView) return ErrorCode.ERROR_VIEW_TYPE_ERROR.value
        engine.setupLocalVideo(VideoCanvas(view, renderMode, 0))
        return ErrorCode.ERROR_OK.value
    }

    @Synchronized
    override fun release(): Int {
        if (released) return ErrorCode.ERROR_HAS_RELEASED.value
        released = true
        enabled = false
        config = null
        return ErrorCode.ERROR_OK.value
    }
}
