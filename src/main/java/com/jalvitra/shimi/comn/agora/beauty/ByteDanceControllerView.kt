/*
 * Builds all five pages once, in init, from one read of BeautyValueStore laid over
 * ByteDanceBeautySDK's defaults, so every control opens at its saved value, else the default. A
 * slider change goes to the renderer first and then into the store's beautyValue map without a
 * flush. A filter or makeup pick writes its choice and flushes at once.
 */
package com.jalvitra.shimi.comn.agora.beauty

import android.content.Context
import android.util.AttributeSet
import com.jalvitra.shimi.comn.agora.beauty.save.BeautyValueStore
import io.agora.beautyapi.bytedance.widget.BeautyControllerView

/**
 * 美颜面板：美颜、美型、调节、滤镜、美妆。
 * Each change is applied to the effect renderer at once and kept in BeautyValueStore; the store is
 * written when a filter or style is picked and when the panel leaves the window.
 */
class ByteDanceControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BeautyControllerView(context, attrs, defStyleAttr) {

    init {
        setPageList(createPages())
    }

    private fun createPages(): List<PageInfo> {
        val config = BeautyValueStore.load()
        // Saved values win over defaults in this map sum. A saved smooth of 0.3 replaces the
        // default smooth. A key with neither a saved value nor a default opens its slider at 0f.
        val values = ByteDanceBeautySDK.defaultValues() + config.beautyValue

        // The key both picks the setter in ByteDanceBeautySDK.applyValue and names the stored
        // entry, so the two spellings must match. A key that applyValue does not know is still
        // saved but changes nothing on screen.
        fun slider(name: String, key: String) = ItemInfo(
            name,
            value = values[key] ?: 0f,
            onValueChanged = { item ->
                ByteDanceBeautySDK.applyValue(key, item.value)
                BeautyValueStore.edit().beautyValue[key] = item.value
            }
        )

        val beauty = PageInfo(
            "美颜", listOf(
                slider("磨皮", "smooth"),
                slider("美白", "whiten"),
                slider("锐化", "sharp"),
                slider("清晰", "clear"),
                slider("亮眼", "brightenEye"),
                slider("祛眼袋", "removePouch"),
                slider("白牙", "whitenTeeth"),
                slider("法令纹", "smileFolds")
            )
        )
        val shape = PageInfo(
            "美型", listOf(
                slider("瘦脸", "overall"),
                slider("大眼", "eye"),
                slider("颧骨", "cheekbone"),
                slider("下颌", "jawbone"),
                slider("下巴", "chin"),
                slider("额头", "forehead"),
                slider("鼻子", "nose"),
                slider("嘴型", "mouth")
            )
        )
        val adjust = PageInfo(
            "调节", listOf(
                slider("亮度", "light"),
                slider("色调", "hue"),
                slider("对比度", "contrast"),
                slider("饱和度", "saturation"),
                slider("色温", "temperature")
            )
        )
        return listOf(beauty, shape, adjust, filterPage(config.filter), makeUpPage(config.makeupStyle))
    }

    /** "原图" plus the filters found on disk; the slider sets the shared filter intensity. */
    private fun filterPage(saved: String?): PageInfo {
        // Picking this item stores "" rather than null. On the next build it is selected again,
        // because the check accepts both null and "".
        val none = ItemInfo(
            "原图",
            hasSlider = false,
            isSelected = saved.isNullOrEmpty(),
            onSelected = {
                ByteDanceBeautySDK.applyFilter(null, 0f)
                BeautyValueStore.edit().filter = ""
                BeautyValueStore.flush()
            }
        )
        // Every filter item starts from the same stored KEY_FILTER intensity, so moving any
        // filter's slider changes the one shared intensity. Picking a filter applies it at that
        // item's current slider value.
        val filters = ByteDanceBeautySDK.filterNames().map { name ->
            ItemInfo(
                name,
                value = ByteDanceBeautySDK.filterValue(),
                isSelected = name == saved,
                onSelected = { item ->
                    ByteDanceBeautySDK.applyFilter(name, item.value)
                    BeautyValueStore.edit().filter = name
                    BeautyValueStore.flush()
                },
                onValueChanged = { item ->
                    ByteDanceBeautySDK.applyValue(ByteDanceBeautySDK.KEY_FILTER, item.value)
                    BeautyValueStore.edit().beautyValue[ByteDanceBeautySDK.KEY_FILTER] = item.value
                }
            )
        }
        // "原图" always comes first, followed by the filter folders in the sorted order that
        // filterNames returns.
        return PageInfo("滤镜", listOf(none) + filters, singleChoice = true)
    }

    /** No makeup or one of the styles; a never-chosen style shows the default one. */
    private fun makeUpPage(saved: String?): PageInfo {
        // A never-chosen style (null) shows "qizhi" as selected, matching
        // ByteDanceBeautySDK.makeUpItem, which treats null as the default style. A saved ""
        // selects "无".
        val current = saved ?: "qizhi"
        val styles = listOf("" to "无", "qizhi" to "气质", "baicha" to "白茶", "nuannan" to "暖男", "nyushen" to "女神")
        // Choosing "无" stores "", so after a restart makeUpItem("") returns null and no makeup is
        // applied.
        val items = styles.map { (style, name) ->
            ItemInfo(
                name,
                hasSlider = false,
                isSelected = style == current,
                onSelected = {
                    ByteDanceBeautySDK.setMakeUpStyle(style)
                    BeautyValueStore.edit().makeupStyle = style
                    BeautyValueStore.flush()
                }
            )
        }
        return PageInfo("美妆", items, singleChoice = true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BeautyValueStore.flush()
    }
}
