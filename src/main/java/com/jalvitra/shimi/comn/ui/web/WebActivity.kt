package com.jalvitra.shimi.comn.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.constant.AppConstants
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.widgets.ActionBean
import com.jalvitra.shimi.comn.widgets.BaseWebView
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.WebCallbackAdapter

/**
 * 通用网页页面，地址由 extra "web_url" 传入(相对地址按活动页域名补全)。
 * The page's JS calls arrive as ActionBeans: "closeWebView" closes this page, every other action
 * goes to NavigationHelper.handleAction; a page the JS asks to open comes up in a new WebActivity.
 */
@Route(path = "/common_ly/activity/WebActivity_sm")
class WebActivity : BaseActivity() {

    private var mUrl: String = ""

    private lateinit var headerView: HeaderPageView

    private lateinit var webView: BaseWebView

    override fun getLayoutId(): Int = R.layout.activity_web_sm

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        headerView = ViewCompat.requireViewById(rootView, R.id.header_page_view)
        webView = ViewCompat.requireViewById(rootView, R.id.web_view)
        headerView.imageViewBack.clickHandler { onBackPressed() }

        webView.setWebViewListener(object : WebCallbackAdapter() {
            override fun handleAction(actionBean: ActionBean) {
                when (actionBean.action) {
                    "closeWebView" -> finish()
                    else -> NavigationHelper.handleAction(actionBean, this@WebActivity)
                }
            }

            override fun onTitleChanged(title: String) {
                headerView.textTitle.text = title
            }

            // The page asked for another page: it opens on top of this one.
            override fun loadUrl(url: String) {
                start(this@WebActivity, url)
            }
        })

        mUrl = intent.getStringExtra(AppConstants.webUrlKey).orEmpty()
        // Nothing to show without an address.
        if (mUrl.isEmpty()) {
            finish()
            return
        }
        webView.loadUrl(NavigationHelper.buildApiUrl(mUrl))
    }

    // Back walks the page history first and leaves the screen only from the first page.
    override fun onBackPressed() {
        if (::webView.isInitialized && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (::webView.isInitialized) {
            webView.removeAllViews()
            webView.destroy()
        }
        super.onDestroy()
    }

    companion object {

        /**
         * Opens url in a new page. Without a context the current activity (else the application)
         * starts it; an empty url does nothing.
         */
        @JvmStatic
        fun start(context: Context?, url: String?) {
            if (url.isNullOrEmpty()) return
            val from: Context = context ?: CommonInit.instance.currentActivity ?: CommonInit.instance.context
            val intent = Intent(from, WebActivity::class.java)
            intent.putExtra(AppConstants.webUrlKey, url)
            if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            from.startActivity(intent)
        }
    }
}
