/*
 * Shows a full-screen local camera preview with beauty-effect controls. initViews keeps the screen
 * on, asks for camera permission and wires the close button. Only a granted permission leads
 * through setupLocalVideo to initCamera, which adds a TextureView, configures the shared
 * RtcBeautyManager engine and starts the preview. onDestroy stops that preview.
 */
package com.jalvitra.shimi.core.ui.call.preview

import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.agora.beauty.ByteDanceControllerView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.recording.RtcBeautyManager
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.core.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/AGORA/activity/PreviewActivity")
class PreviewActivity : BaseActivity() {
    private val TAG = "PreviewActivity"

    /**
     * 权限检查
     */
    private fun checkPermission() {
        // If permission is denied, either branch only shows a toast, so the camera never starts
        // and only the close button stays useful.
        PermissionRequester.request(
            this, arrayOf(
                android.Manifest.permission.CAMERA
            )
        ) { permission ->
            if (permission.granted) {
                logger.info("获取权限成功")
                setupLocalVideo()
            } else if (permission.shouldShowRationale) {//用户拒绝，下次可以申请
                ToastUtils.show("权限无法获取")
            } else {//权限被永久拒绝
                logger.info("获取权限被永久拒绝")
                ToastUtils.show("无法获取到相机/存储权限，请手动到设置中开启")
            }
        }
    }

    private fun initCamera(){

        val surfaceView = TextureView(this)
        val big_video_view_container: FrameLayout = findViewById(R.id.big_video_view_container)

        // The TextureView must be in the layout before it is handed to the beauty API as the
        // render target.
        big_video_view_container.addView(surfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 初始化美颜
        RtcBeautyManager.configureRtcEngine(true, 1280, 720)
        RtcBeautyManager.getBeautyApi().setupLocalVideo(surfaceView)
        RtcBeautyManager.getRtcEngine().startPreview()

        if (RtcBeautyManager.isEffectInitialized){
            val controllerView = ByteDanceControllerView(this)
            findViewById<FrameLayout>(R.id.flControllerViewContainer).addView(controllerView)
        }else{
            // If effects are not ready yet, the controller is added after a fixed 3-second wait
            // without checking isEffectInitialized again. The wait is cancelled if the activity's
            // lifecycle ends first.
            lifecycleScope.launch {
                delay(3000)
                val controllerView = ByteDanceControllerView(this@PreviewActivity)
                findViewById<FrameLayout>(R.id.flControllerViewContainer).addView(controllerView)
            }
        }


    }


    private fun setupLocalVideo(){
        initCamera()


    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        StatusBarUtils.setTransparent(this)
        checkPermission()

        //关闭页面
        val iv_close: ImageView = findViewById(R.id.iv_close)
        iv_close.clickHandler {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.act_preview

    override fun onDestroy() {
        super.onDestroy()
        // This runs even when permission was denied and no preview was ever started on the shared
        // engine.
        RtcBeautyManager.getRtcEngine().stopPreview()
    }
}
