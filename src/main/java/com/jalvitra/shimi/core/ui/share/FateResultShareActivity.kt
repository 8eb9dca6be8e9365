/*
 * Shows a fate calculation result as a bottom sheet with a QR code and a horizontal row of share
 * targets, then sends a snapshot of that sheet to the target the user taps. initViews reads the
 * result bean, sets up the list, attaches the LiveData observers and then asks the view model for
 * the QR code and the share types. Their results fill the QR image and the adapter. A tap captures
 * a bitmap and sends it to WeChat chat, WeChat timeline or Weibo through a share service found by
 * route, saves it to the gallery, or opens the publish screen with it attached.
 */
package com.jalvitra.shimi.core.ui.share

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.FateCalculateResult
import com.jalvitra.shimi.comn.bean.beans.PublishDynamicCache
import com.jalvitra.shimi.comn.bean.beans.ShareObject
import com.jalvitra.shimi.comn.bean.beans.ShareType
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.ActivityLauncher
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.core.R
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_fate_share.*
import java.util.UUID

/**
 * 缘分计算结果分享
 */
@Route(path = "/core/activity/FateResultShareActivity")
class FateResultShareActivity : BaseVMActivity<ShareFateResultViewModel>() {

    /**
     * Read from the intent extra keyed by IntentParamKey.BEAN.name; it stays null when the extra
     * is absent.
     */
    private var result: FateCalculateResult? = null
    private var currentSelectView:View? = null
    /**
     * This value and mShareKeyId are copied into every ShareObject built for the WeChat,
     * FriendCircle and Sina branches.
     */
    private var mShareKeyType = "Marriage"
    private var mShareKeyId = ""

    /**
     * Resolved on first use. The as? cast gives null if the route yields nothing or another type,
     * so every call goes through ?. and the share branches then do nothing.
     */
    private val wxService by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    override fun getLayoutId() = R.layout.activity_fate_share

    /**
     * Passing 0, 0 turns off the exit transition, so each close path that calls finish drops the
     * sheet without the default activity animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun initEvents(rootView: View) {
        tv_cancel_share.clickHandler{
            finish()
        }

        // getItemOrNull returns null for a position outside the current list, which can happen
        // after setNewInstance replaces the data.
        shareAdapter.onItemClickListener { _, _, position ->
            val item = shareAdapter.getItemOrNull(position) ?: return@onItemClickListener
            saveViewToImageFile(item.type)
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        result = intent.getParcelableExtra(IntentParamKey.BEAN.name)
        overridePendingTransition(0, 0)
        StatusBarUtils.setStatusBarMode(this, true)

        rv_share_types.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rv_share_types.adapter = shareAdapter
        // The observers are attached before the two queries start, so their results reach
        // renderViewData and the adapter.
        initViewModel()
        mViewModel.queryQrCode()

        mViewModel.queryShareType()
        playInAnimator()
    }

    override fun showLoadState(state: NetState) {
    }

    /**
     * Runs for any request code. Non-null data is handed to the share service, and the screen
     * closes even when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            wxService?.handleActivityResult(it)
        }
        finish()
    }

    /**
     * Only successful results are applied. A failed query leaves the QR image empty or the list
     * unchanged, and showLoadState shows nothing.
     */
    private fun initViewModel() {
        mViewModel.qrData.observe(this) {
            if (it.isSuccess) {
                renderViewData(it.requireT())
            }
        }
        mViewModel.shares.observe(this) {
            if (it.isSuccess) {
                shareAdapter.setNewInstance(it.requireT().toMutableList())
            }
        }
    }

    // Width of one share item: four items fill the screen width minus the margins
    private val with = ((ScreenUtils2.getScreenWidth() - dp2px(35)) / 4).toInt()

    /**
     * Each share type shows a remote image when it has a url. Otherwise it shows a local resource,
     * unless res is -1, which means no resource.
     */
    private val shareAdapter by lazy {
        object : BaseQuickAdapter<ShareType, BaseViewHolder>(R.layout.item_share) {
            override fun convert(holder: BaseViewHolder, item: ShareType) {
                val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
                if (item.url.isNotEmpty()) {
                    sdvPic.loadScaledImage(item.url, 45f, 45f)
                } else if (item.res != -1) {
                    sdvPic.loadResImage(item.res)
                }
                holder.setText(R.id.tv_title, item.title)
            }

            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
                // The width is set once, when the holder is created, so every recycled holder
                // keeps it. Example: on a 1080 px screen at 3x density, dp2px(35) is 105, so (1080
                // - 105) / 4 = 243.75, and toInt truncates it to 243 px.
                baseViewHolder.getViewOrNull<LinearLayout>(R.id.ll_share)?.layoutParams?.width =
                    with
                return baseViewHolder
            }
        }
    }

    /**
     * One Animation object drives both views, so the content and the bottom bar slide in together.
     * The 300 ms set here replaces the duration from the anim resource.
     */
    private fun playInAnimator() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom)
        animation.duration = 300
        ll_content.startAnimation(animation)
        ll_bottom.startAnimation(animation)
    }

    /**
     * finish is called from onAnimationEnd, so the sheet closes only after the 200 ms slide-out
     * has run.
     */
    private fun playOutAnimator() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom)
        animation.duration = 200
        ll_content.startAnimation(animation)
        ll_bottom.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                finish()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    private fun renderViewData(qr: Bitmap) {
        iv_qr_code.setImageBitmap(qr)
    }

    /**
     * There are three outcomes. If the permission is granted, action runs. If Android would show a
     * rationale, only a toast appears. If it is permanently denied, a dialog offers to open the
     * app's settings page. action runs only in the granted case.
     */
    private fun requestRWPermission(action: () -> Unit) {
        PermissionRequester.request(
            this, arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) { permissionResult ->
            if (permissionResult.granted) {
                ToastUtils.show("获取权限成功")
                action()
            } else if (permissionResult.shouldShowRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                ToastUtils.show("获取权限被永久拒绝")
                val msg =
                    "存储权限被禁用，请到设置中授予${
                        getString(R.string.app_name)
                    }存储权限"
                MessageAlertDialog(this).showOkCancel(
                    msg,
                    MessageAlertDialog.ActionCallbacks(onRight = {
                        ActivityLauncher.openAppSettings(this)
                    }),
                    "设置提醒",
                    "去设置",
                    "取消"
                )
            }
        }
    }

    /**
     * The ll_content region is captured against the window's decor view once, before the switch,
     * so every branch except Dynamic shares this bitmap. An unknown type falls into the empty else
     * and nothing happens.
     */
    private fun saveViewToImageFile(type: String) {
        val content = window.decorView
        val captureView = ll_content
        val captureBitmap = BitmapUtils.captureViewRegion(content, captureView)
        when (type) {
            "WeChat" -> {
                // When WeChat is not installed, this branch does nothing and the sheet stays open.
                // When it is installed, the share starts and the screen finishes at once.
                if (wxService?.isWxInstalled(this) == true) {
                    wxService?.shareToWx(
                        this,
                        ShareObject().apply {
                            shareType = "WXImage"
                            shareWay = "WXSceneSession"
                            shareImage = captureBitmap
                            platForm = "WeChat"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        })
                    finish()
                }
            }
            "FriendCircle" -> {
                // This branch is the same as WeChat except that shareWay targets the timeline
                // scene and platForm is FriendCircle.
                if (wxService?.isWxInstalled(this) == true) {
                    wxService?.shareToWx(
                        this,
                        ShareObject().apply {
                            shareType = "WXImage"
                            shareWay = "WXSceneTimeline"
                            shareImage = captureBitmap
                            platForm = "FriendCircle"
                            this.shareKeyType = mShareKeyType
                            this.shareKeyId = mShareKeyId
                        })
                    finish()
                }
            }
            "Sina" -> {
                // This branch does not call finish, so the sheet stays open until another exit,
                // such as onActivityResult.
                wxService?.shareToWeibo(
                    this,
                    ShareObject().apply {
                        shareType = "WbImage"
                        shareImage = captureBitmap
                        platForm = "Sina"
                        this.shareKeyType = mShareKeyType
                        this.shareKeyId = mShareKeyId
                    })
            }
            "Photo" -> {
                requestRWPermission {
                    // The bitmap is written on the io scheduler under a random UUID file name, and
                    // the result is handled on the main thread. A toast appears only when
                    // saveBitmapToGallery returns true. A false result gives no message, and no
                    // error handler is attached.
                    Observable.just(captureBitmap).observeOn(Schedulers.io()).map {
                        val fileName = UUID.randomUUID().toString()
                        val isSuccess = FileCacheUtils.saveBitmapToGallery(it, fileName)
                        isSuccess
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (it == true) {
                            ToastUtils.show("保存成功")
                        }
                    }
                }
            }
            "Dynamic" -> {
                // This branch captures only the ct_head_content region instead of the shared
                // ll_content bitmap.
                val headContent = window.decorView
                val headCaptureView = ct_head_content
                val headCaptureBitmap = BitmapUtils.captureViewRegion(headContent, headCaptureView)
                requestRWPermission {
                    // The map reads headCaptureBitmap directly rather than the emitted value. Both
                    // are the same object.
                    Observable.just(headCaptureBitmap).observeOn(Schedulers.io()).map {
                        val randomPicFile =
                            FileCacheUtils.saveJpg(
                                headCaptureBitmap,
                                "/fate/" + UUID.randomUUID(),
                                this@FateResultShareActivity
                            )
                        randomPicFile
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe { file ->
                        file?.let {
                            // Runs only when saveJpg returned a file. It builds a post with preset
                            // text and one LocalMedia whose path is the saved file and whose size
                            // comes from the bitmap. The post goes to PublishStateActivity under
                            // the key Publish_data, and then this screen finishes. A null file
                            // leaves the sheet open with no message.
                            val publishDynamicCache = PublishDynamicCache()
                            publishDynamicCache.content = "你也来试试姻缘测算吧，可准了~哈哈哈"
                            publishDynamicCache.selectList.add(LocalMedia().apply {
                                path = file.path
                                width = headCaptureBitmap.width
                                height = headCaptureBitmap.height
                            })
                            ARouter.getInstance().build("/core/activity/PublishStateActivity")
                                .with(Bundle().apply {
                                    putParcelable("Publish_data", publishDynamicCache)
                                }).navigation(this)
                            finish()
                        }
                    }

                }
            }
            else -> {

            }
        }

    }
}
