/*
 * Reads a report id from the intent, asks ReportViewModel for that report and fills five text
 * fields each time itemData emits. start is the entry point: it puts the id under
 * IntentParamKey.ID, the key initViews reads back.
 */
package com.jalvitra.shimi.core.ui.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.core.R

/** One report of the report center, loaded by its id. */
class ReportDetailsActivity : BaseActivity() {
    private val mViewModel by viewModels<ReportViewModel>()

    override fun getLayoutId(): Int = R.layout.act_report_details

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.itemData.observe(this) { info ->
            findViewById<TextView>(R.id.tv_report_target).text = info.targetNickName
            findViewById<TextView>(R.id.tv_report_type).text = info.reportType
            findViewById<TextView>(R.id.tv_report_detail).text = info.detail
            findViewById<TextView>(R.id.tv_status).text = info.statusName
            findViewById<TextView>(R.id.tv_time).text = info.createTime
        }
        // A missing extra becomes an empty id, which is still passed to queryReportDetail.
        mViewModel.queryReportDetail(intent.getStringExtra(IntentParamKey.ID.name) ?: "")
    }

    companion object {
        fun start(act: Activity, reportId: String) {
            act.startActivity(Intent(act, ReportDetailsActivity::class.java).putExtra(IntentParamKey.ID.name, reportId))
        }
    }
}
