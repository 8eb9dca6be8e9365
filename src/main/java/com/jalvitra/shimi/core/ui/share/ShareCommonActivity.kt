/*
 * Shows a bottom share sheet for a poster. Views slide in, and the key type and id from the intent
 * go to the view model to load poster info and share targets. Returned info sets the title, sizes
 * the poster container from the h/w query parameters of the SVGA URL, and plays the SVGA. Tapping
 * a target captures the SVGA view as a bitmap and dispatches on the target's type string: the
 * router-resolved service for chat and Weibo, clipboard plus dialog, saving and opening the
 * publish screen, or saving to the gallery.
 */
package com.jalvitra.shimi.core.ui.share

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.CustomDialogFragment
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.PublishDynamicCache
import com.jalvitra.shimi.comn.bean.beans.ShareObject
import com.jalvitra.shimi.comn.bean.beans.SharePosterCommonInfo
import com.jalvitra.shimi.comn.bean.beans.ShareType
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gradientBackground
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.roundBackground
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.LoginAndShareService
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.device.ActivityLauncher
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.utils.svga.SvgaHelper
import com.jalvitra.shimi.comn.widgets.svgaView.SVGAPlayerView
import com.jalvitra.shimi.core.R
import com.luck.picture.lib.entity.LocalMedia

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.UUID

@Route(path = "/core/activity/ShareCommonActivity")
class ShareCommonActivity : BaseVMActivity<ShareCommonViewModel>() {

    /**
     * Resolved on first use through the router path and cast with as?, so it is null if nothing of
     * that type is registered; every branch that uses it then does nothing.
     */
    private val wxService by lazy {
        ARouter.getInstance().build("/app/service/LoginAndShareService").navigation() as? LoginAndShareService
    }

    // 每行显示4个分享项
    private val itemWidth = ((ScreenUtils2.getScreenWidth() - dp2px(35)) / 4).toInt()

    //分享类型key
    private var shareKeyType = ""
    //分享Id
    private var shareKeyId = ""

    /**
     * Each row prefers the remote URL, then a drawable resource (-1 means none); with neither set,
     * the image view is left as it was.
     */
    private val shareAdapter by lazy {
        object : BaseQuickAdapter<ShareType, BaseViewHolder>(R.layout.item_share) {
            override fun convert(holder: BaseViewHolder, item: ShareType) {
                val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_pic)
                if(item.url.isNotEmpty()){
                    sdv.loadScaledImage(item.url, 45f, 45f)
                } else if(item.res != -1){
                    sdv.loadResImage(item.res)
                }
                holder.setText(R.id.tv_title,item.title)
            }

            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val holder = super.onCreateDefViewHolder(parent, viewType)
                // Width is forced when the holder is created, so every recycled holder keeps
                // itemWidth; getViewOrNull leaves the width alone if the layout lacks ll_share.
                holder.getViewOrNull<LinearLayout>(R.id.ll_share)?.layoutParams?.width = itemWidth
                return holder
            }
        }
    }

    //当前被选中的Select
    private var currentSelectView: View? = null

    override fun getLayoutId() = R.layout.activity_common_share

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val tvDes = findViewById<TextView>(R.id.tv_share_title)
        tvDes.strokeWidthRatio()
        // Disables the system transition so the slide animation is the only visible entry effect;
        // finish does the same on exit.
        overridePendingTransition(0, 0)
        StatusBarUtils.setStatusBarMode(this, true)
        // Missing extras leave both keys as empty strings, and they are still sent to
        // loadShareInfo and into every ShareObject.
        shareKeyType = intent.getStringExtra(IntentParamKey.TYPE.name)?:shareKeyType
        shareKeyId = intent.getStringExtra(IntentParamKey.ID.name)?:""

        val manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_share_types).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_share_types).adapter = shareAdapter
        // Observers are attached before the load request is issued.
        bindViewModel()
        mViewModel.loadShareInfo(shareKeyType, shareKeyId)
        playInAnimator()
    }

    /**
     * 数据相关
     */
    private fun bindViewModel() {
        // Only successful results render; failures produce no UI, since showLoadState is empty.
        mViewModel.getPosterInfo().observe(this) {
            if(it.isSuccess){
                val info = it.requireT()
                renderViewData(info)
            }
        }
        // A null list is ignored, so the adapter keeps its previous items.
        mViewModel.getShareTypes().observe(this) {
            if(it != null){
                shareAdapter.setNewInstance(it)
            }
        }
    }

    /**
     * 触发进入动画
     */
    private fun playInAnimator() {
        // One Animation instance drives both views so they move in step; the 300 ms set here
        // overrides the resource's duration.
        val slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom)
        slideIn.duration = 300 // 动画时长
        findViewById<FrameLayout>(R.id.fl_content).startAnimation(slideIn)
        findViewById<LinearLayout>(R.id.ll_bottom).startAnimation(slideIn)
    }

    /**
     * 退出动画
     */
    private fun playOutAnimator() {
        // finish is deferred to onAnimationEnd, so the activity stays until the 200 ms slide-out
        // completes.
        val slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom)
        slideOut.duration = 200 // 动画时长
        findViewById<FrameLayout>(R.id.fl_content).startAnimation(slideOut)
        findViewById<LinearLayout>(R.id.ll_bottom).startAnimation(slideOut)
        slideOut.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation?) {

            }
            override fun onAnimationEnd(animation: Animation?) {
                finish()
            }
            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
    }

    /**
     * 设置View数据
     */
    private fun renderViewData(info: SharePosterCommonInfo) {
        // The title is shown only when non-empty; R.color.text_color_red is passed as the fallback
        // to parseColorOrRes.
        if(info.posterTitle.isNotEmpty()){
            findViewById<TextView>(R.id.tv_share_title).setVisible()
            findViewById<TextView>(R.id.tv_share_title).text = info.posterTitle
            findViewById<TextView>(R.id.tv_share_title).setTextColor(ChatUtils.parseColorOrRes(info.posterTitleColor, R.color.text_color_red))
        } else {
            findViewById<TextView>(R.id.tv_share_title).setGone()
        }
        // A null svgInfo gives an empty URL, so no h/w parameters are found and both sizes fall
        // back to 0.
        val url = info.svgInfo?.svgUrl ?: ""
        val splitUrl = ChatUtils.parseQueryParams(url)
        val height = splitUrl["h"]?.toIntOrNull()?:0
        val width = splitUrl["w"]?.toIntOrNull()?:0
        // If either parameter is missing, non-numeric or 0, the container keeps its layout height.
        if(height != 0 && width != 0){
            // The container height keeps the poster's aspect ratio at the view's current width,
            // e.g. h=300, w=600, view width 1080 gives 1080 * 300 / 600 = 540.
            val realHeight = (findViewById<SVGAPlayerView>(R.id.svga_view).width.toFloat() * height / width).toInt()
            findViewById<FrameLayout>(R.id.fl_content).layoutParams.height = realHeight
        }
        // The animation loads whenever svgInfo exists, whether or not sizing was applied.
        info.svgInfo?.let {
            SvgaHelper.loadSvga(findViewById(R.id.svga_view), it)
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<TextView>(R.id.tv_cancel_share).clickHandler {
            finish()
        }

        // getItemOrNull guards against a stale position; such a click returns without sharing.
        shareAdapter.onItemClickListener { adapter, view, position ->
            val item = shareAdapter.getItemOrNull(position)?: return@onItemClickListener
            shareByType(item.type)
        }
    }

    /**
     * The zero transition is applied after super.finish, so every finish path, including share
     * branches and the animation end, closes without the default exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Intentionally empty: network load states produce no UI here.
     */
    override fun showLoadState(state: NetState) {

    }

    private fun shareByType(type: String) {
        // The captured view is always the SVGA poster, whatever target was tapped. post defers the
        // capture to the view's message queue, after the current click handling and any pending
        // layout.
        currentSelectView = findViewById<SVGAPlayerView>(R.id.svga_view)
        currentSelectView?.post {
            handleShareType(type)
        }

    }

    // 截取海报视图并按类型分享
    private fun handleShareType(type: String){
        // One capture serves every branch, including CopyPassword, which does not use it.
        val share = currentSelectView!!
        val bitmap = BitmapUtils.captureView(share)
        when(type){
            "WeChat" ->{
                // Only runs when the service reports the app installed; otherwise nothing happens
                // and the sheet stays open. On success the sheet closes right after the hand-off.
                if(wxService?.isWxInstalled(this) == true){
                    wxService?.shareToWx(this, ShareObject().apply {
                        this.shareType = "WXImage"
                        this.shareWay = "WXSceneSession"
                        this.shareImage = bitmap
                        this.platForm = "WeChat"
                        this.shareKeyType = this@ShareCommonActivity.shareKeyType
                        this.shareKeyId = this@ShareCommonActivity.shareKeyId
                    })
                    finish()
                }
            }
            "FriendCircle" -> {
                // Same as WeChat except the share way is WXSceneTimeline and the platform is
                // FriendCircle.
                if(wxService?.isWxInstalled(this) == true){
                    wxService?.shareToWx(this, ShareObject().apply {
                        this.shareType = "WXImage"
                        this.shareWay = "WXSceneTimeline"
                        this.shareImage = bitmap
                        this.platForm = "FriendCircle"
                        this.shareKeyType = this@ShareCommonActivity.shareKeyType
                        this.shareKeyId = this@ShareCommonActivity.shareKeyId
                    })
                    finish()
                }
            }
            "Sina" ->{
                // Unlike the chat branches there is no install check and no finish here; the sheet
                // closes in onActivityResult when a result returns.
                wxService?: return
                wxService?.shareToWeibo(this, ShareObject().apply {
                    this.shareType = "WbImage"
                    this.shareImage = bitmap
                    this.platForm = "Sina"
                    this.shareKeyType = this@ShareCommonActivity.shareKeyType
                    this.shareKeyId = this@ShareCommonActivity.shareKeyId
                })
            }
            "CopyPassword" -> {
                // Needs loaded poster info; if none has arrived yet, the branch returns silently
                // without copying or showing the dialog.
                val info = mViewModel.getPosterInfo().value?.t?: return
                ChatUtils.copyToClipboard(this, info.shareKeyCode, "")
                CustomDialogFragment.create(
                    CustomDialogFragment.FDBuilder(
                        layoutId = { R.layout.dialog_copy_code_success },
                        onStart = { dialogFragment ->
                            dialogFragment.setDialogSize(17, padding = 30)
                        },
                        initViews = { dialogFragment, view ->
                            view.findViewById<LinearLayout>(R.id.ll_main).roundBackground(ChatUtils.parseColorSafe("#FFFFF1D6"), intArrayOf(20,20,20,20))
                            val tvSend = view.findViewById<TextView>(R.id.tv_go)
                            tvSend.gradientBackground(intArrayOf(ChatUtils.parseColorSafe("#FFFF7733"), ChatUtils.parseColorSafe("#FFFF0009")), stops = intArrayOf(25,25,25,25))
                            view.findViewById<TextView>(R.id.tv_go).clickHandler {
                                // Launches the app by the given package id, then dismisses the
                                // dialog.
                                ChatUtils.launchApp("com.tencent.mm", this)
                                dialogFragment.dismiss()
                            }
                        }
                    )
                ).showDialog(this, "copy_code_success")
            }
            "Dynamic" -> {
                // The save runs on the io scheduler because observeOn precedes map. The file name
                // is "/fate/" plus a random UUID, so repeated saves do not collide. Results return
                // to the main thread to route to the publish screen.
                requestRWPermission {
                    Observable.just(bitmap)
                        .observeOn(Schedulers.io())
                        .map {
                            FileCacheUtils.saveJpg(bitmap, "/fate/" + UUID.randomUUID(), this)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ file ->
                            if(file != null){
                                val model = PublishDynamicCache()
                                model.content = "你也来试试姻缘测算吧，可准了~哈哈哈"
                                model.selectList.add(LocalMedia().apply {
                                    this.path = file.path
                                    // Dimensions come from the in-memory bitmap, so the publish
                                    // screen gets them without decoding the file.
                                    this.width = bitmap.width
                                    this.height = bitmap.height
                                })
                                ARouter.getInstance()
                                    .build("/core/activity/PublishStateActivity")
                                    .with(Bundle().also { bundle ->
                                        bundle.putParcelable("Publish_data", model)
                                    })
                                    .navigation(this)
                                // The sheet closes only after navigation; a null file leaves it
                                // open.
                                finish()
                            }
                        }, { error ->
                            // A poster that can't be saved (no file) is skipped.
                            error.printStackTrace()
                        })
                }
            }
            "Photo" -> {
                // Saves under a random UUID name on the io scheduler. The sheet stays open
                // afterwards, so the user can pick another target.
                requestRWPermission {
                    Observable.just(bitmap)
                        .observeOn(Schedulers.io())
                        .map {
                            //将Bitmap存入相册
                            FileCacheUtils.saveBitmapToGallery(it, UUID.randomUUID().toString())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Comparing with true means a null or false result shows no toast.
                            if(it == true){
                                ToastUtils.show("保存成功")
                            }
                        }
                }
            }
        }

    }

    /**
     * 申请存储写入权限
     */
    private fun requestRWPermission(action: ()->Unit) {
        // Three outcomes: granted shows a toast and runs action; rationale true only shows a
        // toast; anything else is treated as permanent denial. That last case shows a dialog whose
        // right button opens app settings. action runs only when granted.
        PermissionRequester.request(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) { onPermissionResult ->
            when{
                (onPermissionResult.granted == true) -> {
                    ToastUtils.show("获取权限成功")
                    action.invoke()
                }
                (onPermissionResult.shouldShowRationale == true) -> ToastUtils.show("权限无法获取")
                else -> {
                    ToastUtils.show("获取权限被永久拒绝")
                    val message = StringBuilder()
                    message.append("存储权限被禁用，")
                    message.append("请到设置中授予")
                        .append(getString(R.string.app_name))
                        .append("存储权限")
                    MessageAlertDialog(this).showOkCancel(
                        message.toString(),
                        MessageAlertDialog.ActionCallbacks(
                            onRight = { ActivityLauncher.openAppSettings(this) }
                        ),
                        "设置提醒", "去设置", "取消")
                }
            }
        }
    }

    /**
     * Non-null result data is forwarded to the share service. The sheet then finishes for every
     * request code, even when data is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            wxService?.handleActivityResult(data)
        }
        finish()
    }
}
