/*
 * Shows a user-level privilege dialog: the icon, title, remark and tips come from a
 * UserLevelPrivilege parcelable in the arguments, and its detail picture is fetched by a Fresco
 * loader into a zoomable image view. newInstance stores the bean, and prepare reads it back both
 * in initViews and in reCoverView. The threaded load callback sets either the picture or a
 * placeholder. onDestroy cancels the request using the same URL hashCode that started it.
 */
package com.jalvitra.shimi.comn.base.dialog

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.UserLevelPrivilege
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.luck.picture.lib.widget.bigimageview.frescoloader.FrescoImageLoader
import com.luck.picture.lib.widget.bigimageview.loader.ImageLoader
import com.luck.picture.lib.widget.bigimageview.utils.ThreadedCallbacks
import com.luck.picture.lib.widget.longimage.ImageSource
import java.io.File
import kotlinx.android.synthetic.main.dialog_image_sm.*

class ImageDialogFragment : BaseDialogFragment() {

	private var loader: FrescoImageLoader? = null

	private var mUrl = ""

	// Only onFail and onSuccess change the view; the other callbacks just log.
	private val loadCallback: ImageLoader.Callback = ThreadedCallbacks.create(ImageLoader.Callback::class.java, object : ImageLoader.Callback {
		@Override
		override fun onCacheHit(page: Int, image: File) {
			logger.info("onCacheHit")
		}

		@Override
		override fun onCacheMiss(page: Int, image: File) {
			logger.info("onCacheMiss")
		}

		@Override
		override fun onFail(error: Exception) {
			logger.info("onFail $error")

			// On failure the placeholder logo takes the place of the picture.
			imageView.setMinimumScaleType(1)
			imageView.setImage(ImageSource.resource(R.mipmap.logo_placeholder))
		}

		@Override
		override fun onFinish() {
			logger.info("onFinish")
		}

		@Override
		override fun onProgress(progress: Int) {
			logger.info("onProgress $progress")
		}

		@Override
		override fun onStart() {
			logger.info("onStart")
		}

		@Override
		override fun onSuccess(image: File) {
			logger.info("onSuccess")
			if (image.exists()) {
				imageView.setMinimumScaleType(5)
				imageView.setImage(ImageSource.uri(image.absolutePath))
				val layoutParams = imageView.layoutParams
				// Cap the image height at 250dp, otherwise wrap its content
				if (layoutParams.height > dp2px(250)) {
					layoutParams.height = dp2px(250)
				} else {
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
				}
				imageView.layoutParams = layoutParams
			}
		}
	})

	private fun prepare() {
		// Without a bean, the text views and icon keep their layout defaults.
		val data: UserLevelPrivilege? = arguments?.getParcelable(IntentParamKey.BEAN.name)
		val imgPath = data?.detailPic
		// When there is no detail picture, loader stays null, so onDestroy cancels nothing.
		if (!imgPath.isNullOrEmpty()) {
			imageView.isZoomEnabled = false
			mUrl = UrlHelper.resolveUrl(imgPath)
			loader = FrescoImageLoader.with(requireContext().applicationContext)
			// The hashCode of the resolved URL is the request id and must match the one passed to
			// cancel.
			loader?.loadImage(mUrl.hashCode(), Uri.parse(mUrl), loadCallback)
		}
		if (data != null) {
			sdv_icon.loadImage(data.icon)
			tv_level_name.text = data.title
			tv_level.text = data.remark
			tv_tips.text = data.tips
		}
	}

	override fun getLayoutId(): Int = R.layout.dialog_image_sm

	override fun configDialog() {
		setDialogSize(17, 37, ViewGroup.LayoutParams.WRAP_CONTENT)
	}

	override fun needEnterAnimation(): Boolean = false

	fun setParams(bean: UserLevelPrivilege) {
		// This only adds to an existing bundle; with null arguments the bean is dropped.
		arguments?.putParcelable(IntentParamKey.BEAN.name, bean)
	}

	override fun onDestroy() {
		super.onDestroy()
		// This stops a load that is still pending, so callbacks do not reach a destroyed view.
		loader?.cancel(mUrl.hashCode())
	}

	override fun initViews() {
		okText.clickHandler { dismiss() }
		// The dismiss handler is bound before prepare fills in the content.
		prepare()
	}

	override fun reCoverView() {
		// Rebinding from the arguments restores the content whenever the base class rebuilds the
		// view.
		prepare()
	}

	companion object {
		fun newInstance(bean: UserLevelPrivilege): ImageDialogFragment {
			return ImageDialogFragment().apply {
				val bundle = Bundle()
				// Keeping the bean in the arguments lets it survive fragment recreation, unlike a
				// plain field.
				bundle.putParcelable(IntentParamKey.BEAN.name, bean)
				this@apply.arguments = bundle
			}
		}
	}
}
