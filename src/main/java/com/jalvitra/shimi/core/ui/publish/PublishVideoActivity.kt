package com.jalvitra.shimi.core.ui.publish

import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.core.R

/**
 * The video-chat authentication page the edit page opens (PublishVideoViewModel's host, brought in by its
 * own job). For now it shows its page only.
 */
class PublishVideoActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.act_publish_video
}
