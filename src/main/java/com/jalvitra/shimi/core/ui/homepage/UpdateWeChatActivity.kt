/*
 * Screen for editing the WeChat ID. start packs the WeChat ID, mobile number and notice text into
 * the intent, and initViews reads them back with empty defaults and fills the views. When there is
 * no WeChat ID but a mobile number exists, the mobile is stored in the view model and a phone
 * confirmation dialog is shown. Saving goes through updateWxNum. Two view model events either
 * close the page or copy the stored mobile into the field and submit it.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels

import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.UpdateWeChatViewModel

import kotlinx.android.synthetic.main.act_update_we_chat.*
import com.jalvitra.shimi.comn.utils.IntentUtils

/*
*
*微信号页
* */
class UpdateWeChatActivity : BaseActivity() {

    //ViewModel
    private val mViewModel by viewModels<UpdateWeChatViewModel>()

    companion object {
        const val wxNumKey = "WXNum"
        const val mobileKey = "Mobile"
        const val attentionContentKey = "AttentionContent"

        fun start(act: Activity, wxNum: String, attentionContent: String, mobile: String) {
            val intent = Intent(act, UpdateWeChatActivity::class.java)
            intent.putExtra(wxNumKey, wxNum)//微信号
            intent.putExtra(mobileKey, mobile)//手机号
            intent.putExtra(attentionContentKey, attentionContent)
            // The activity is started only if IntentUtils.isSafe approves the intent; otherwise
            // the call does nothing and gives no feedback.
            if (IntentUtils.isSafe(intent)) {//intent安全性检查
                act.startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_update_we_chat
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so an absent WeChat ID counts as empty in the
        // dialog check below.
        val attentionContent = intent?.getStringExtra(attentionContentKey) ?: ""
        val wxNum = intent?.getStringExtra(wxNumKey) ?: ""
        val mobile = intent?.getStringExtra(mobileKey) ?: ""
        tv_attetnion.text = attentionContent
        header_page.textTitle.text = "微信号"
        header_page.textOperation.setVisible()
        header_page.textOperation.setBackgroundResource(R.drawable.sel_operation_save_edit)
        header_page.textOperation.setTextColor(Color.WHITE)
        // Save starts disabled and is enabled only by the text watcher once the field reaches six
        // characters.
        header_page.textOperation.isEnabled = false
        et_wx.setText(wxNum)
        initViewModel()
        //填写微信号时的手机号弹框
        if (wxNum.isEmpty() && mobile.isNotEmpty()) {
            // The mobile stored here is what the use-mobile event later reads back and submits.
            mViewModel.mobile().value = mobile
            EditWxConfirmPhoneFragment().show(supportFragmentManager, "EditWxConfirmPhoneFragment")
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.clickHandler { finish() }
        header_page.textOperation.clickHandler {
            val str = et_wx.text.toString()
            // when(true) runs the first branch whose condition holds: "" shows the empty prompt,
            // and "abc" (length 3) shows the invalid-ID prompt.
            when (true) {
                str.isEmpty() -> {
                    ToastUtils.show("请输入微信号")
                    return@clickHandler
                }
                str.length < 6 -> {
                    ToastUtils.show("请输入正确的微信号")
                    return@clickHandler
                }
                else -> {}
            }
            mViewModel.updateWxNum(str)
        }
        et_wx.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0. Five characters disables save and six
                // enables it.
                header_page.textOperation.isEnabled = (s?.length ?: 0) >= 6
            }
        })
    }

    /**
     * 绑定事件观告者
     * */
    private fun initViewModel() {
        //关闭页面
        mViewModel.closeEvent().observe(this) {
            // Comparing with true also ignores a null event value.
            if (it == true) {
                finish()
            }
        }
        //回填手机号并提交
        mViewModel.useMobileEvent().observe(this) { value ->
            if (value == true) {
                // A null mobile returns without filling the field or submitting.
                val wx: String = mViewModel.mobile().value ?: return@observe
                et_wx.setText(wx)
                // The mobile is submitted directly, without the empty and six-character checks
                // applied to the save button.
                mViewModel.updateWxNum(wx)
            }
        }
    }
}
