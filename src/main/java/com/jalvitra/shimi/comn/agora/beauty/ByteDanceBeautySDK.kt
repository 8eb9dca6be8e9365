package com.jalvitra.shimi.comn.agora.beauty

import android.content.Context
import com.effectsar.labcv.effectsdk.RenderManager
import com.jalvitra.shimi.comn.agora.beauty.save.BeautyValueStore
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import java.io.File

/**
 * 字节美颜：资源路径、渲染器（composer）与组合节点。
 * The assets folder "beauty_bytedance" is copied once to resourcePath(); initEffect starts the
 * renderer with the skin node on and applies the saved (or default) beauty values.
 */
object ByteDanceBeautySDK {

    private const val ASSETS_DIR = "beauty_bytedance"
    const val KEY_FILTER = "filter"
    private const val DEFAULT_FILTER_VALUE = 0.5f

    /** A makeup style: filterValue goes to Filter_ALL, identity to Makeup_ALL. */
    data class MakeUpItem(val style: String, val filterValue: Float, val identity: Float)

    /** The filter intensity. */
    class FilterItem(val filterValue: Float)

    private val renderManager = RenderManager()

    @Volatile
    private var effectInitialized = false
    private var currentMakeUp: MakeUpItem? = null

    fun isEffectInitialized(): Boolean = effectInitialized

    /** Copies the resources and starts the renderer; true when it runs. */
    @Synchronized
    fun initEffect(context: Context): Boolean {
        if (effectInitialized) return true
        val base = File(resourcePath(), ASSETS_DIR)
        copyAssets(context, ASSETS_DIR, base)
        val ret = renderManager.init(
            context, "${base.absolutePath}/ModelResource.bundle", licensePath(base),
            context.cacheDir.absolutePath, false, false
        )
        if (ret != 0) {
            log("美颜初始化失败 $ret")
            return false
        }
        // The skin node is always on; the other nodes are added when a value is first set.
        renderManager.setComposerNodes(arrayOf(skinNode()))
        effectInitialized = true
        applySaved()
        return true
    }

    /** The renderer, started on first use. */
    fun composer(): RenderManager {
        if (!effectInitialized) {
            initEffect(CommonInit.instance.context)
        }
        return renderManager
    }

    // ---------------------------------------------------------------- paths

    /** The folder that holds beauty_bytedance. */
    fun resourcePath(): String {
        val context = CommonInit.instance.context
        return (context.getExternalFilesDir("assets") ?: File(context.filesDir, "assets")).absolutePath
    }

    private fun composeRoot() = "${resourcePath()}/$ASSETS_DIR/ComposeMakeup.bundle/ComposeMakeup"

    fun stickerRoot() = "${resourcePath()}/$ASSETS_DIR/StickerResource.bundle/stickers"

    fun filterRoot() = "${resourcePath()}/$ASSETS_DIR/FilterResource.bundle/Filter"

    /** smooth, whiten, sharp and clear. */
    fun skinNode() = "${composeRoot()}/beauty_Android_lite"

    fun sharpNode() = skinNode()

    /** Brighten eye, remove pouch, whiten teeth and smile folds. */
    fun beautyNode() = "${composeRoot()}/beauty_4Items"

    fun smileFoldsNode() = beautyNode()

    fun deformNode() = "${composeRoot()}/reshape_lite"

    fun faceDeformNode() = deformNode()

    fun eyeNode() = "${composeRoot()}/reshape_eye"

    fun overallDeformFemaleNode() = "${composeRoot()}/reshape_girl"

    fun overallDeformMaleNode() = "${composeRoot()}/reshape_boy"

    /** Hue and light. */
    fun colorNode() = "${composeRoot()}/adjust_color"

    fun contrastNode() = "${composeRoot()}/adjust_contrast"

    fun saturationNode() = "${composeRoot()}/adjust_saturation"

    fun temperatureNode() = "${composeRoot()}/adjust_temperature"

    fun makeUpNode(style: String) = "${composeRoot()}/style_makeup/$style"

    // ---------------------------------------------------------------- nodes

    /** Adds a node to the composer; one already in use stays as it is. */
    fun enableNode(node: String) {
        composer().appendComposerNodes(arrayOf(node))
    }

    fun enableBeauty() = enableNode(beautyNode())

    fun enableDeform() = enableNode(deformNode())

    fun enableFaceDeform() = enableNode(faceDeformNode())

    fun enableSmileFolds() = enableNode(smileFoldsNode())

    // ---------------------------------------------------------------- values

    /** Values used for keys never saved: smooth and whiten by sex. */
    fun defaultValues(): Map<String, Float> {
        val intensity = DefaultIntensityProvider()
        return mapOf("smooth" to intensity, "whiten" to intensity)
    }

    /** Applies one slider value by its BeautyConfigSaveInfo.beautyValue key. */
    fun applyValue(key: String, value: Float) {
        val command: (() -> Unit)? = when (key) {
            "smooth" -> SetSmooth(value)
            "whiten" -> SetWhiten(value)
            "sharp" -> SetSharp(value)
            "clear" -> SetClear(value)
            "brightenEye" -> SetBrightenEye(value)
            "removePouch" -> SetRemovePouch(value)
            "whitenTeeth" -> SetWhitenTeeth(value)
            "smileFolds" -> SmileFoldsUpdater(value)
            "overall" -> SetOverallDeform(value)
            "eye" -> SetEyeDeform(value)
            "cheekbone" -> SetCheekboneZoom(value)
            "jawbone" -> SetJawboneZoom(value)
            "chin" -> SetChinDeform(value)
            "forehead" -> SetForeheadDeform(value)
            "nose" -> NoseDeformUpdater(value)
            "mouth" -> ZoomMouthUpdater(value)
            "light" -> SetLight(value)
            "hue" -> SetHue(value)
            "contrast" -> SetContrast(value)
            "saturation" -> SetSaturation(value)
            "temperature" -> TemperatureUpdater(value)
            KEY_FILTER -> ApplyFilterIntensity(FilterItem(value))
            else -> null
        }
        command?.invoke()
    }

    /** Filter directory names found under filterRoot(). */
    fun filterNames(): List<String> =
        File(filterRoot()).listFiles()?.filter { it.isDirectory }?.map { it.name }?.sorted() ?: emptyList()

    /** A filter by directory name, null or "" for none, with its intensity. */
    fun applyFilter(name: String?, value: Float) {
        if (name.isNullOrEmpty()) {
            ClearFilter()
        } else {
            SetFilter("${filterRoot()}/$name")()
            ApplyFilterIntensity(FilterItem(value))()
        }
    }

    /** The item of a makeup style; null (never chosen) gives the default style, "" none. */
    fun makeUpItem(style: String?): MakeUpItem? = when (style) {
        null, "qizhi" -> DefaultMakeUpProvider.instance()
        "baicha" -> BaichaMakeUpProvider()
        "nuannan" -> NuannanMakeUpProvider()
        "nyushen" -> NyushenMakeUpProvider()
        else -> null
    }

    /** Replaces the current makeup with a style's; "" removes it. */
    @Synchronized
    fun setMakeUpStyle(style: String?) {
        currentMakeUp?.let { RemoveMakeUp(it)() }
        currentMakeUp = null
        val item = makeUpItem(style) ?: return
        val node = makeUpNode(item.style)
        enableNode(node)
        ApplyMakeUp(node, item)()
        currentMakeUp = item
    }

    private fun applySaved() {
        val config = BeautyValueStore.load()
        val values = defaultValues() + config.beautyValue
        values.forEach { (key, value) ->
            if (key != KEY_FILTER) applyValue(key, value)
        }
        applyFilter(config.filter, values[KEY_FILTER] ?: DEFAULT_FILTER_VALUE)
        setMakeUpStyle(config.makeupStyle)
    }

    fun filterValue(): Float =
        BeautyValueStore.load().beautyValue[KEY_FILTER] ?: DEFAULT_FILTER_VALUE

    // ---------------------------------------------------------------- resources

    /** The first .licbag under LicenseBag.bundle, or "" when there is none. */
    private fun licensePath(base: File): String =
        File(base, "LicenseBag.bundle").listFiles()
            ?.firstOrNull { it.name.endsWith(".licbag") }?.absolutePath ?: ""

    /** Copies an assets folder to target once; files already there are kept. */
    private fun copyAssets(context: Context, assetPath: String, target: File) {
        val children = try {
            context.assets.list(assetPath)
        } catch (e: Exception) {
            null
        }
        if (children.isNullOrEmpty()) {
            // A file (or nothing): assets.list gives no children for either.
            if (target.exists()) return
            try {
                context.assets.open(assetPath).use { input ->
                    target.parentFile?.mkdirs()
                    target.outputStream().use { input.copyTo(it) }
                }
            } catch (e: Exception) {
                // Not an asset file, or the copy stopped: keep no partial file.
                target.delete()
            }
            return
        }
        target.mkdirs()
        children.forEach { copyAssets(context, "$assetPath/$it", File(target, it)) }
    }
}
