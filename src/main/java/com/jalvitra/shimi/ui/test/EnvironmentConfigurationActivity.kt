/*
 * Lets the user pick a server base URL from preset lists or type one in, saves it through
 * MmkvStore and then restarts the app at WelcomeActivity. initViews builds the shared sources list
 * (products first, then developers), hands it to the adapter and shows the stored "url" and
 * "lm_url" values, or fixed fallbacks. initEvents sends list taps and the button through
 * switchEnvironment, which saves the value, sets the request encryption flag and triggers the
 * restart.
 */
package com.jalvitra.shimi.ui.test

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.processphoenix.ProcessPhoenix
import com.jalvitra.shimi.R
import com.jalvitra.shimi.app.HuanQueApp
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemChildClickListener
import com.jalvitra.shimi.comn.helper.MmkvStore
import com.jalvitra.shimi.comn.net.interceptors.RequestParams
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.ui.welcome.WelcomeActivity
import kotlinx.android.synthetic.main.activity_environment_configuration.*
import org.jetbrains.anko.startActivity

/**
 *
 * 框架环境切换界面
 */
@Route(path = "/app/activity/EnvironmentConfigurationActivity")
class EnvironmentConfigurationActivity : BaseActivity() {


    /**
     * Group codes stamped on each list entry by prepareList to record which preset list it came
     * from.
     */
    companion object {
        const val TYPE_PRODUCT = 1      //产品环境
        const val TYPE_DEVELOPER = 2    //开发环境
        const val TYPE_SOURCE = 3       //原生环境
    }

    /**
     * adapter
     */
    private val adapter: EnvironmentConfigurationAdapter by lazy { EnvironmentConfigurationAdapter() }

    /**
     * Backing list for the RecyclerView. initViews clears and refills it before each setList.
     */
    private val sources: ArrayList<EnvironmentConfigurationBean> by lazy { arrayListOf<EnvironmentConfigurationBean>() }

    private val products: ArrayList<String> by lazy {
        arrayListOf(
            "https://api.app.example/",
        )
    }
    private val developers: ArrayList<String> by lazy {
        arrayListOf(
            "http://node238.internal.example:9205/",
            "http://192.168.96.232:7777/",
            "http://192.168.96.235:7777/",
            "http://192.168.96.238:7777/",
            "http://192.168.96.250:7777/",
            "http://192.168.96.221:7777/",
            "https://cdn1.internal.example/",
            "http://node232.internal.example:9205/",
        )
    }


    private val lmEnvMap by lazy {
        mutableMapOf(
            "https://api.app.example/" to "https://api.partner.example/",//线上环境
            "http://192.168.96.249:7777/" to "http://192.168.96.204:8888/",//249服务器
            "http://node249.internal.example:9205/" to "http://node204.internal.example:9205/",//249服务器(内网)
            "http://192.168.96.238:7777/" to "http://192.168.96.204:8888/",//238服务器
            "http://192.168.96.250:7777/" to "http://192.168.96.252:8888/",//250服务器
        )

    }

    /**
     * Only the entry at index 0 gets first = true, which marks where each group starts. Entries
     * that sources already contains, as judged by the bean's equals, are skipped.
     */
    private fun prepareList(list: List<String>, type: Int) {
        for ((i, item) in list.withIndex()) {
            val e = EnvironmentConfigurationBean()
            if (i == 0) {
                e.first = true
            }
            e.type = type
            e.url = item

            if (sources.contains(e)) {
                continue
            }

            sources.add(e)
        }
    }


    /**
     * The chosen url is written under "url" before anything else. The label, the encryption flag
     * and the restart happen only when encode reports success, so a failed write leaves the screen
     * and the process as they were.
     */
    private fun switchEnvironment(url: String = "") {
        val encode = MmkvStore.mmKV.encode("url", url)
        lmEnvMap[url]?.apply {
            MmkvStore.commonMMKV.encode("lm_url", this)
        }
        if (encode) {
            tv_current_env.text = "当前的环境：${url}"
            //设置请求是否加密
            RequestParams.setEncrypted(HuanQueApp.getEncryptedUrls().contains(url))

            //重启应用并跳转到启动页
            ProcessPhoenix.triggerRebirth(this@EnvironmentConfigurationActivity, Intent(this@EnvironmentConfigurationActivity, WelcomeActivity::class.java))


        }

    }


    override fun initEvents(rootView: View) {
        adapter.onItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tvUrl -> {
                    val url = adapter.getItem(position).url
                    // The prefix check accepts both http and https. Anything else only shows a
                    // toast and is not saved.
                    if (url.startsWith("http")) {
                        switchEnvironment(url)
                    } else {

                        ToastUtils.show("不是正常的ip地址，请查看并修改~！")
                    }
                }
            }
        }

        btn.clickHandler {
            val url = etUrl.text.toString()
            // Unlike a list tap, typed input that is empty or lacks the "http" prefix is ignored
            // without any message.
            if (url.isNotEmpty()) {
                if (!url.startsWith("http")) {
                    return@clickHandler
                }
                switchEnvironment(url)
            } else {
                return@clickHandler

            }
        }

        tv_current_lm_env.clickHandler {
            startActivity<EnvironmentConfigForLMActivity>()

        }

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Clearing first keeps a repeat initViews call from stacking a second copy of the presets.
        sources.clear()
        prepareList(products, TYPE_PRODUCT)
        prepareList(developers, TYPE_DEVELOPER)


        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvList.adapter = adapter
        adapter.setList(sources)


        val url = MmkvStore.mmKV.decodeString("url")
        var localUrl = "http://192.168.96.238:7777/"
        if (!TextUtils.isEmpty(url)) {
            if (url!=null && url.startsWith("http")) {
                localUrl = url
            }
        }

        tv_current_env.text = "当前的环境：${localUrl}"

        val lmUrl = MmkvStore.commonMMKV.decodeString("lm_url")
        var lmLocalUrl = "http://192.168.96.204:8888/"
        if (!TextUtils.isEmpty(lmUrl)) {
            if (lmUrl!=null && lmUrl.startsWith("http")) {
                lmLocalUrl = lmUrl
            }
        }

        tv_current_lm_env.text = "羚萌的环境：${lmLocalUrl}"

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_environment_configuration
    }
}
