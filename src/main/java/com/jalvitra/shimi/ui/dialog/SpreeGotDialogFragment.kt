/*
 * Reward dialog with two modes, chosen by the "WithDrawUrl" argument. A non-empty URL switches to
 * a withdraw style: CONTENT text, tv_fast shown, swapped title image and background, and a button
 * that opens WebActivity at the URL. Otherwise it shows the red packet amount from NUMBER, and the
 * button only dismisses.
 */
package com.jalvitra.shimi.ui.dialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ui.web.WebActivity
import kotlinx.android.synthetic.main.dialog_new_spree_got.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.imageResource

/**
 * 领取红包弹窗
 */
@Route(path = "/app/fragment/SpreeGotDialogFragment")
class SpreeGotDialogFragment : BaseDialogFragment() {

    /*
     * 配置弹窗
     */
    override fun configDialog() {
        setDialogSize(17, 30)
    }

    /*
     * 加载View
     */
    override fun initViews() {
        //提现
        val withDrawUrl = arguments?.getString("WithDrawUrl")  ?: ""
        // A missing URL falls back to an empty string, which selects the red packet branch.
        if (withDrawUrl.isNotEmpty()) {
            tv_got.text = "立即提现"
            tv_fast.setVisible()
            iv_title.imageResource = R.mipmap.icon_withdraw_red_message
            val content= arguments?.getString("CONTENT")  ?: ""
            tv_cash.text = content
            con_root.backgroundResource = R.drawable.bg_withdraw_red_message
        } else {//红包
            // If the amount is missing, initViews returns here: the layout's default text stays
            // and tv_got gets no click handler.
            val cash = arguments?.getString(IntentParamKey.NUMBER.name) ?: return
            // For example, "1.5" is shown as "1.5元".
            tv_cash.text = "${cash}元"
        }

        tv_got.clickHandler {
            // This checks the same captured URL, so in red packet mode the button only dismisses.
            if (withDrawUrl.isNotEmpty()) {
                WebActivity.start(requireActivity(), withDrawUrl)
            }
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Layout资源Id
     */
    override fun getLayoutId(): Int = R.layout.dialog_new_spree_got

    //显示层级顺序
    override fun order(): Int   = 9999
}
