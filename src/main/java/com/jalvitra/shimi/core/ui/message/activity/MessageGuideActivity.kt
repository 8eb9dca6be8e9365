/*
 * Displays one guide image in a subsampling image view, scaled to the screen width. The image URL
 * arrives in the intent extra RULE_PIC_URL, which start sets. initViews reads the URL, registers a
 * ready listener, and asks a Fresco-based loader to fetch the file, keyed by the URL's hashCode.
 * On success the downloaded file goes to the view, and onDestroy cancels the load under the same
 * key.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import com.luck.picture.lib.widget.bigimageview.frescoloader.FrescoImageLoader
import com.luck.picture.lib.widget.bigimageview.loader.ImageLoader
import com.luck.picture.lib.widget.bigimageview.utils.ThreadedCallbacks
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import kotlinx.android.synthetic.main.act_message_guide.*
import java.io.File

class MessageGuideActivity : BaseActivity() {
    private var imageLoader: FrescoImageLoader? = null
    /**
     * Falls back to an empty string when the extra is missing, so the hashCode and Uri.parse calls
     * never see null.
     */
    private var imageUrl: String = ""

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        imageUrl = intent?.getStringExtra("RULE_PIC_URL") ?: ""

        header_page.textTitle.text = getString(R.string.app_name) + "消息设置"
        header_page.imageViewBack.clicks {
            finish()
        }

        imageView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onReady() {
                val mPortraitImageView = imageView
                val srcWidth = mPortraitImageView.sWidth.toFloat()
                // The scale maps the source width onto the screen width. For example, a 1080 px
                // wide image on a 720 px screen gives 720 / 1080 ≈ 0.667.
                val initScale = ScreenUtils2.instance.getScreenWidth().toFloat() / srcWidth
                // custom scale type
                mPortraitImageView.setMinimumScaleType(3)
                // Because the minimum and maximum scale are both set to the same value, pinch zoom
                // cannot change the size. Source point (0, 0) is passed as the center.
                mPortraitImageView.minScale = initScale
                mPortraitImageView.maxScale = initScale
                mPortraitImageView.setScaleAndCenter(initScale, PointF(0f, 0f))
            }
        })

        imageLoader = FrescoImageLoader.with(applicationContext)
        // The key must match the one used in onDestroy, so imageUrl must not change between these
        // two calls. Every callback except onSuccess only writes to the log.
        imageLoader?.loadImage(imageUrl.hashCode(), Uri.parse(imageUrl), ThreadedCallbacks.create(ImageLoader.Callback::class.java, object : ImageLoader.Callback {
            override fun onCacheHit(key: Int, image: File) {
                logger.info("onCacheHit")
            }

            override fun onCacheMiss(key: Int, image: File) {
                logger.info("onCacheMiss")
            }

            override fun onStart() {
                logger.info("onStart")
            }

            override fun onProgress(progress: Int) {
                logger.info("onProgress $progress")
            }

            override fun onFinish() {
                logger.info("onFinish")
            }

            override fun onFail(error: java.lang.Exception) {
                logger.info("onFail $error")
            }

            override fun onSuccess(image: File) {
                // If the file does not exist, nothing is set and the view stays empty.
                if (image.exists()) {
                    imageView.setImage(ImageSource.uri(image.absolutePath))
                }
            }
        }))


    }

    override fun getLayoutId(): Int {
        return R.layout.act_message_guide
    }


    override fun onDestroy() {
        super.onDestroy()
        imageLoader?.cancel(imageUrl.hashCode())
    }

    companion object {
        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, MessageGuideActivity::class.java)
            // The URL is added and the activity started only when isSafe returns true. Otherwise
            // the call does nothing and reports nothing.
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra("RULE_PIC_URL", url)
                activity.startActivity(intent)
            }
        }
    }


}
