/*
 * Extends the picture library's preview screen to page through a list of image URLs, optionally
 * with a report action, and reports back the last viewed position. launchPreview wraps each URL in
 * a LocalMedia and sends the list, start index, user id, operation and source as extras. onCreate
 * reads those extras and sets the theme before calling the parent, then adjusts the top bar. On
 * finish, the index of the current image is posted on EventBus as an ImagePositionEvent so a
 * listener can sync its own list.
 */
package com.jalvitra.shimi.comn.ui.image

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.events.ImagePositionEvent
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.luck.picture.lib.ImagePreviewActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus

class ImageActivity : ImagePreviewActivity() {


    /**
     * Owner of the shown images; stays 0 when no long extra was sent.
     */
    private var mUserId = 0L
    private var operate = ""
    private var from = ""


    /**
     * indexOf gives -1 when currentMedia is not in images, and then no position event is posted.
     */
    override fun finish() {
        val currentPosition = images.indexOf(currentMedia)
        if (currentPosition != -1) {
            EventBus.getDefault().post(ImagePositionEvent(currentPosition))
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mUserId=intent.getLongExtra(IntentParamKey.ID.name,0)
        operate=intent.getStringExtra(IntentParamKey.OPERATE.name)?:""
        from=intent.getStringExtra(IntentParamKey.SOURCE .name  )?:""

        PictureSelector.create(this).themeStyle(R.style.picture_me_style_multi) // xml设置主题样式
        // The views looked up below are only found after the parent's onCreate returns.
        super.onCreate(savedInstanceState)
        val rightAction = findViewById<TextView>(R.id.right_action)
        val leftBack = findViewById<View>(R.id.left_back)
        val title = findViewById<TextView>(R.id.picture_title)
        if (operate=="report"){
            rightAction.text="举报"
            rightAction.setTextColor(Color.parseColor("#FFCC00"))
            // Viewing the signed-in user's own images hides the report action.
            if (mUserId== UserSession.getUserId()){
                rightAction.setGone()
            }else{
                rightAction.setVisible()
                rightAction.clickHandler {
                    ToastUtils.show("举报他")
                    // With an id of 0 the toast still shows but no report screen opens; otherwise
                    // the id goes to that screen as TargetUserId.
                    if (mUserId!=0L) {
                        val bundle = Bundle()
                        bundle.putLong("TargetUserId", mUserId)
                        ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
                    }
                }
            }
        }
        // Only "chat" changes the top bar, hiding the back button and title; "rn", "home", empty
        // and unknown sources keep the default.
        when(from){
            "rn"->{
            }
            "chat"->{
                leftBack.setGone()
                title.setGone()
            }
            "home"->{
            }
        }

        for (image in images) {
            // Remote images get compressPath set to their URL; local paths are left unchanged.
            if (PictureMimeType.isHasHttp(image.path)) {
                image.compressPath = image.path
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    companion object {

        /**
         * position is not checked against medias here; for example, three URLs with position 1
         * open on the second image.
         */
        fun launchPreview(
            activity: Activity,
            position: Int,
            medias: List<String>,
            id: Long? = null,
            operate: String? = null,
            source: String? = null,
        ) {
            val intent = Intent(activity, ImageActivity::class.java)
            val images = ArrayList<LocalMedia>(medias.size)
            for (url in medias) {
                val media = LocalMedia()
                media.path = url
                images.add(media)
            }

            intent.putExtra("previewSelectList", images)
            intent.putExtra("position", position)
            intent.putExtra(IntentParamKey.ID.name, id)
            intent.putExtra(IntentParamKey.OPERATE.name, operate)
            intent.putExtra(IntentParamKey.SOURCE.name, source)

            activity.startActivity(intent)
            // Plays the library's enter animation with no exit animation for the calling activity.
            activity.overridePendingTransition(com.luck.picture.lib.R.anim.picture_anim_enter, 0)
        }
    }
}
