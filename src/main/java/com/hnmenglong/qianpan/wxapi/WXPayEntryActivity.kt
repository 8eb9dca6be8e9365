package com.hnmenglong.qianpan.wxapi

import com.jalvitra.shimi.viewmodel.WechatViewModel
import com.tencent.mm.opensdk.modelbase.BaseResp

/** WeChat's answer to a payment: the entry screen's handling, with the answer passed to [WechatViewModel] as a pay result. */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp?) {
        viewModel.onPayEntryResp(resp)
    }
}
