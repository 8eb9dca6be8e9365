package com.jalvitra.shimi.comn.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.view.View
import androidx.annotation.DrawableRes
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.util.UriUtil
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor
import com.facebook.widget.text.span.BetterImageSpan
import com.jalvitra.shimi.comn.bean.beans.TIBean
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.interfaces.OnLoadListener
import com.jalvitra.shimi.comn.utils.image2.BlurPostprocessor
import com.jalvitra.shimi.comn.utils.image2.LoopAnimationBackend

/**
 * Fresco 图片加载。地址先经 UrlHelper.resolveUrl 补全，空地址清空图片
 */
object ImageLoader2 {

    private fun uriOf(url: String?): Uri? {
        val full = UrlHelper.resolveUrl(url)
        return if (full.isEmpty()) null else Uri.parse(full)
    }

    private fun request(
        uri: Uri,
        width: Int = 0,
        height: Int = 0,
        postprocessor: Postprocessor? = null
    ): ImageRequest {
        val builder = ImageRequestBuilder.newBuilderWithSource(uri)
        if (width > 0 && height > 0) builder.setResizeOptions(ResizeOptions(width, height))
        if (postprocessor != null) builder.setPostprocessor(postprocessor)
        return builder.build()
    }

    private fun show(
        view: SimpleDraweeView,
        request: ImageRequest?,
        listener: ControllerListener<ImageInfo>? = null
    ) {
        if (request == null) {
            view.controller = null
            return
        }
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(view.controller)
            .setAutoPlayAnimations(true)
            .setControllerListener(listener)
            .build()
        view.controller = controller
    }

    /**
     * Gif and animated webp play on their own.
     */
    fun load(view: SimpleDraweeView, url: String?) {
        show(view, uriOf(url)?.let { request(it) })
    }

    /**
     * Decodes at most width x height dp.
     */
    fun loadScaled(view: SimpleDraweeView, url: String?, width: Float, height: Float) {
        loadSized(view, url, DimenHelper.dp2px(width), DimenHelper.dp2px(height))
    }

    /**
     * Decodes at most width x height px.
     */
    fun loadSized(view: SimpleDraweeView, url: String?, width: Int, height: Int) {
        show(view, uriOf(url)?.let { request(it, width, height) })
    }

    /**
     * For tags and badges: the view gets imageSize px of height and, once the image is known,
     * the width that keeps its aspect ratio.
     */
    fun loadImage(view: SimpleDraweeView, url: String?, imageSize: Number) {
        val height = imageSize.toInt()
        view.layoutParams?.let {
            it.height = height
            view.layoutParams = it
        }
        show(view, uriOf(url)?.let { request(it) }, object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                if (info == null || info.height <= 0) return
                val lp = view.layoutParams ?: return
                lp.height = height
                lp.width = height * info.width / info.height
                view.layoutParams = lp
            }
        })
    }

    /**
     * The view gets width px and, once the image is known, the height that keeps its aspect
     * ratio.
     */
    fun loadImageWithWidth(view: SimpleDraweeView, url: String?, width: Int) {
        show(view, uriOf(url)?.let { request(it) }, object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                if (info == null || info.width <= 0) return
                val lp = view.layoutParams ?: return
                lp.width = width
                lp.height = width * info.height / info.width
                view.layoutParams = lp
            }
        })
    }

    /**
     * A circle-cropped image decoded at size x size px.
     */
    fun loadImageCircle(view: SimpleDraweeView, url: String?, size: Int) {
        view.hierarchy.roundingParams = RoundingParams.asCircle()
        show(view, uriOf(url)?.let { request(it, size, size) })
    }

    /**
     * Blurred image (box blur repeated iterations times with blurRadius), optionally decoded at
     * width x height px and darkened by overlayColors as a top-to-bottom gradient.
     */
    fun loadBlur(
        view: SimpleDraweeView,
        url: String?,
        iterations: Int,
        blurRadius: Int,
        width: Int = 0,
        height: Int = 0,
        overlayColors: IntArray? = null
    ) {
        val processor = BlurPostprocessor(iterations.coerceAtLeast(1), blurRadius.coerceAtLeast(1), overlayColors)
        show(view, uriOf(url)?.let { request(it, width, height, processor) })
    }

    fun loadResource(view: SimpleDraweeView, @DrawableRes resId: Int) {
        show(view, request(UriUtil.getUriForResourceId(resId)))
    }

    /**
     * Loads an already-built uri and reports the final image size.
     */
    fun loadUri(view: SimpleDraweeView, uri: Uri, onFinal: (String?, ImageInfo) -> Unit) {
        show(view, request(uri), object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                if (info != null) onFinal(id, info)
            }
        })
    }

    /**
     * Plays an animated webp loopCount times (0 loops forever); listener hears start, the end of
     * the last loop, and failure.
     */
    fun loadAnimatedWebp(view: SimpleDraweeView, url: String, loopCount: Int, listener: OnLoadListener?) {
        val uri = uriOf(url)
        if (uri == null) {
            listener?.onError()
            return
        }
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request(uri))
            .setOldController(view.controller)
            .setAutoPlayAnimations(false)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, info: ImageInfo?, animatable: Animatable?) {
                    val drawable = animatable as? AnimatedDrawable2
                    if (drawable == null) {
                        listener?.onFinish()
                        return
                    }
                    drawable.animationBackend = LoopAnimationBackend(drawable.animationBackend, loopCount)
                    drawable.setAnimationListener(object : BaseAnimationListener() {
                        override fun onAnimationStart(d: AnimatedDrawable2) {
                            listener?.onStart()
                        }

                        override fun onAnimationStop(d: AnimatedDrawable2) {
                            listener?.onFinish()
                        }
                    })
                    drawable.start()
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    listener?.onError()
                }
            })
            .build()
        view.controller = controller
    }

    /**
     * Downloads and decodes the image without a view; success gets a copy of the bitmap (null on
     * failure) on the main thread. maxSize above 0 limits the decoded size in px.
     */
    fun loadBitmap(url: String, success: (Bitmap?) -> Unit, maxSize: Int = 0) {
        val uri = uriOf(url)
        if (uri == null) {
            success(null)
            return
        }
        val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request(uri, maxSize, maxSize), null)
        dataSource.subscribe(object : BaseBitmapDataSubscriber() {
            override fun onNewResultImpl(bitmap: Bitmap?) {
                // The pipeline recycles its bitmap after this returns, so hand out a copy.
                success(bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) })
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                success(null)
            }
        }, UiThreadImmediateExecutorService.getInstance())
    }

    /**
     * Chat bubble background from the downloaded 9-patch named bgName. The default resource
     * shows at once and stays when the name is empty or the download fails. An image without a
     * 9-patch chunk (the copy handed out by loadBitmap has none) is shown as a plain bitmap.
     */
    fun setBubbleBackground(view: View, bgName: String?, context: Context, @DrawableRes defaultRes: Int) {
        view.setBackgroundResource(defaultRes)
        if (bgName.isNullOrEmpty()) return
        view.tag = bgName
        loadBitmap(bgName, { bitmap ->
            if (bitmap == null || view.tag != bgName) return@loadBitmap
            val chunk = bitmap.ninePatchChunk
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                view.background = NinePatchDrawable(context.resources, bitmap, chunk, Rect(), null)
            } else {
                view.background = BitmapDrawable(context.resources, bitmap)
            }
        })
    }

    /**
     * Joins text and image items (type 1: url or imgRes, drawn at width x height px) into one
     * span text, with separator between items; null when there is nothing to show.
     */
    fun buildTextBean(items: List<TIBean>, separator: String = ""): DraweeSpanStringBuilder? {
        if (items.isEmpty()) return null
        val context = CommonInit.instance.context
        val builder = DraweeSpanStringBuilder()
        items.forEachIndexed { index, item ->
            if (index > 0 && separator.isNotEmpty()) builder.append(separator)
            if (item.type == 1) {
                val uri = if (item.imgRes != 0) UriUtil.getUriForResourceId(item.imgRes) else uriOf(item.url)
                    ?: return@forEachIndexed
                val start = builder.length
                // One placeholder character carries the image span.
                builder.append(" ")
                val hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.resources)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build()
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build()
                builder.setImageSpan(
                    context, hierarchy, controller, start,
                    item.width, item.height, false,
                    BetterImageSpan.ALIGN_CENTER
                )
            } else {
                builder.append(EmotionParser.parse(context, item.text))
            }
        }
        return if (builder.isEmpty()) null else builder
    }
}
