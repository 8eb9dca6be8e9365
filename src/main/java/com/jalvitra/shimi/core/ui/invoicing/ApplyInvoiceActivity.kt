/*
 * Lets the user apply for an invoice. On opening it queries invoice info with INIT. The apply
 * button is enabled only while the latest info result succeeded. A tap sends an ApplyInvoiceForm
 * through applyCreate. A successful creation shows a toast and re-queries with REFRESH, so the
 * page reflects the new application.
 */
package com.jalvitra.shimi.core.ui.invoicing

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.forms.ApplyInvoiceForm
import com.jalvitra.shimi.comn.constant.RoutePaths
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_apply_invoice.*

/** 申请发票: an invoice for the user's recharge records, through [ApplyInvoiceViewModel]. */
@Route(path = RoutePaths.APPLY_INVOICE_ACTIVITY)
class ApplyInvoiceActivity : BaseActivity() {

    private val viewModel: ApplyInvoiceViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_apply_invoice

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler { onBackPressed() }
        header_page_view.textTitle.text = "申请发票"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Every info result resets the button. A failed load disables it and toasts the error's
        // busiMessage.
        viewModel.invoiceInfo.observe(this) { data ->
            tv_apply.isEnabled = data.isSuccess
            if (!data.isSuccess) ToastUtils.show(data.error?.busiMessage)
        }
        viewModel.invoiceCreateResult.observe(this) { result ->
            if (result.isSuccess) {
                ToastUtils.show("发票申请已提交")
                // Refreshing after a submit re-runs the info query. The button state then follows
                // the new result.
                viewModel.queryData(QueryType.REFRESH)
            } else {
                ToastUtils.show(result.error?.busiMessage)
            }
        }
        tv_apply.clickHandler { viewModel.applyCreate(ApplyInvoiceForm()) }
        // Runs after both observers are registered, with INIT marking it as the first load.
        viewModel.queryData(QueryType.INIT)
    }
}
