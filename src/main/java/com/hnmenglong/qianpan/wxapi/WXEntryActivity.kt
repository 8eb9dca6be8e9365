package com.hnmenglong.qianpan.wxapi

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.viewmodel.WechatViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's answer to a login or a share: WeChat starts this screen under the app's package, the SDK reads the
 * answer and [WechatViewModel] handles it; the screen closes when the view model says so.
 */
open class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    protected val viewModel: WechatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.finish.observe(this) { if (it) finish() }
        val api = WXAPIFactory.createWXAPI(this, NavigationHelper.getMetaData("WX_APP_ID"), true)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        viewModel.onEntryResp(resp)
    }
}
