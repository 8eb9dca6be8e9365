/*
 * Screen for the ARouter path above that shows call records. It sets a header with a back button
 * and title, then places one CallRecordsFragment in the fl_fragment_container view.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.CallRecordsFragment
import kotlinx.android.synthetic.main.act_call_records.*

/**
 * 描述     通话记录
 *
 */
@Route(path = "/message/activity/CallRecordsActivity")
class CallRecordsActivity : BaseActivity() {

    // Created on first use, so each activity instance builds one fragment.
    private val callRecordsFragment: CallRecordsFragment by lazy { CallRecordsFragment.newInstance() }

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler {
            onBackPressed()
        }
        header_page_view.textTitle.text = "通话记录"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 添加 CallRecordsFragment 到容器
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_fragment_container, callRecordsFragment)
            .commit()
    }

    override fun getLayoutId(): Int = R.layout.act_call_records
}
