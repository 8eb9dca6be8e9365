/*
 * Builds an about screen: initViews fills the title, version text and an optional row from session
 * values, and initEvents wires each entry to an action such as going back, opening a web page,
 * dialing a number or launching a browser chooser. Both methods read view references bound from
 * the layout returned by getLayoutId.
 */
package com.jalvitra.shimi.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.manager.CustomerServiceManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.android.synthetic.main.act_about_us.*

class AboutUsActivity:BaseActivity() {
    override fun initEvents(rootView: View) {
        header_view.imageViewBack.clickHandler { finish() }
        // Does nothing when the customer service region is null; otherwise opens it in
        // WebActivity.
        view_suggest.clickHandler { CustomerServiceManager.region?.let { WebActivity.start(this,it) } }
        view_consumer.clickHandler {
            // The number comes from whatever text the number view shows at tap time, and
            // ACTION_DIAL only pre-fills the dialer without placing a call.
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:${tv_consumer_num.text}")
            )
            startActivity(intent)
        }
        view_business_license.clickHandler {
            // The business license entry has no action
        }
        view_beian.clickHandler {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val beian = "https://beian.miit.gov.cn?&url_from=share&second_share=0&share_from=copy"
            intent.data = beian.toUri()
            // The chooser starts only when IntentUtils.isSafe accepts the intent; otherwise the
            // tap is ignored.
            if (IntentUtils.isSafe(intent)) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"))
            }
        }
        cl_ai.clickHandler {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val beian = "https://beian.cac.gov.cn/#/index"
            intent.data = beian.toUri()
            if (IntentUtils.isSafe(intent)) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"))
            }
        }

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text = "关于我们"
        tv_version.text = "版本号：3.11.9"
        // The row is hidden when the stored nickname is empty, though its texts are still set
        // below.
        cl_ai.isVisible = UserSession.getNickname().isNotEmpty()
        tv_ai_num.text = UserSession.getNickname()
        tv_ai.text = UserSession.getHeadPic()

    }

    override fun getLayoutId(): Int = R.layout.act_about_us
}
