/*
 * Shows one image at full screen width under a page header with a title. start puts the image URL
 * and the title into the launching Intent under two string keys, and initViews reads the same keys
 * back.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.act_pic_content.*

@Route(path = "/message/activity/PicContentActivity")
class PicContentActivity : BaseActivity() {

    companion object {
        fun start(act: Activity, url: String, title: String) {
            val intent = Intent(act, PicContentActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                // These keys must match the ones initViews reads, or the page opens with no image
                // and a blank title.
                intent.putExtra("RULE_PIC_URL", url)
                intent.putExtra("Title", title)
                act.startActivity(intent)
            }
        }
    }
    override fun getLayoutId(): Int = R.layout.act_pic_content

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clickHandler {
            finish()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string, and that empty string is still passed to the
        // image loader.
        val url = intent?.getStringExtra("RULE_PIC_URL") ?: ""
        ImageLoader2.loadImageWithWidth(sdv, url, ScreenUtils2.getScreenWidth())
        header_page.textTitle.text = intent?.getStringExtra("Title") ?: ""
    }
}
