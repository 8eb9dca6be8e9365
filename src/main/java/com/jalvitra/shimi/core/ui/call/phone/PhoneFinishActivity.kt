/*
 * Reads the finished call's PhoneCallResultInfo from the BEAN intent extra and sends the typed
 * comment for that call's id through PhoneResultViewModel. The screen closes on a successful save
 * or on the close button. A failed save leaves it open, and this screen shows no message for it.
 */
package com.jalvitra.shimi.core.ui.call.phone

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.PhoneCallResultInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R

/**
 * The post-call screen that PhoneFinishMessageProcessor opens when the server reports a call's end: the
 * user may leave a comment on the call (PhoneResultViewModel.saveMatchComment) or close it.
 */
@Route(path = "/AGORA/activity/PhoneFinishActivity")
class PhoneFinishActivity : BaseVMActivity<PhoneResultViewModel>() {
    private var result: PhoneCallResultInfo? = null

    override fun getLayoutId(): Int = R.layout.act_phone_finish

    /**
     * Left empty, so no loading or error state is drawn while the comment is saved.
     */
    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Null when the extra is missing; submitting then just closes the screen.
        result = intent.getParcelableExtra(IntentParamKey.BEAN.name)
        mViewModel.saveResult.observe(this) {
            if (it.isSuccess) {
                ToastUtils.show("评价成功")
                finish()
            }
        }
    }

    override fun initEvents(rootView: View) {
        findViewById<TextView>(R.id.tv_finish_close).clickHandler { finish() }
        findViewById<TextView>(R.id.tv_comment_submit).clickHandler {
            // Without a result or a callId, submit closes the screen instead of sending.
            val callId = result?.callId ?: return@clickHandler finish()
            // The comment is sent as typed, even when it is empty.
            mViewModel.saveMatchComment(callId, findViewById<EditText>(R.id.et_call_comment).text.toString())
        }
    }
}
