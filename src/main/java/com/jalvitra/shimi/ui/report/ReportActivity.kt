/*
 * Lets the user pick one report reason and send it, with free text, against the user id passed in.
 * The reason list arrives from CommonReportViewModel.queryReportList through reportList into the
 * adapter. A row tap stores its position in the inherited selected field, and submit turns that
 * position back into an item, builds a ReportForm and calls reportLiveUser. Only a SUCCESS report
 * state shows the toast and closes the screen; other states do nothing here.
 */
package com.jalvitra.shimi.ui.report

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.forms.ReportForm
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils

/**
 * Reports a user: one reason from the server's list, an optional description. Opened with the extra
 * "TargetUserId".
 */
@Route(path = "/app/activity/ReportActivity")
class ReportActivity : BaseReportActivity() {
    private val mViewModel by viewModels<CommonReportViewModel>()
    private val typeAdapter by lazy { ReportTypeAdapter(this) }

    override fun getLayoutId(): Int = R.layout.act_report

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra gives 0, which goes into the form unchecked.
        val targetUserId = intent.getLongExtra("TargetUserId", 0)
        findViewById<RecyclerView>(R.id.rv_report_type).apply {
            layoutManager = LinearLayoutManager(this@ReportActivity)
            adapter = typeAdapter
        }
        typeAdapter.setOnItemClickListener { _, _, position ->
            selected = position
            typeAdapter.notifyDataSetChanged()
        }
        mViewModel.reportList.observe(this) { typeAdapter.setList(it) }
        mViewModel.reportStateResult.observe(this) {
            if (it.state == NetStateType.SUCCESS) {
                ToastUtils.show("举报成功")
                finish()
            }
        }
        findViewById<View>(R.id.tv_submit).clickHandler {
            // With nothing chosen, selected is still -1 and getItemOrNull(-1) yields null, so the
            // toast asks for a reason and no form is sent.
            val type = typeAdapter.getItemOrNull(selected)
            if (type == null) {
                ToastUtils.show("请选择举报原因")
                return@clickHandler
            }
            val form = ReportForm()
            form.userId = targetUserId
            form.reportType = type.itemValue
            form.detail = findViewById<EditText>(R.id.et_detail).text.toString()
            mViewModel.reportLiveUser(form)
        }
        // Called after the observers above are attached, so the reply lands in the adapter.
        mViewModel.queryReportList()
    }
}
