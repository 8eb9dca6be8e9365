/*
 * Shows the withdrawable cash and a row of amount options, lets the user pick one amount and an
 * account type, and submits the request. The query is issued only after both observers are
 * attached. Each withdrawData answer rebuilds the option row and keeps the earlier choice when its
 * tplId is still offered. A successful withdrawResult posts WithdrawSuccessEvent and queries
 * again, so the row is rebuilt through the same observer.
 */
package com.jalvitra.shimi.core.ui.withdraw

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.bean.beans.WithdrawTpl
import com.jalvitra.shimi.comn.bean.events.WithdrawSuccessEvent
import com.jalvitra.shimi.comn.constant.RoutePaths
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.greenrobot.eventbus.EventBus

/** 提现: the withdrawable balance, the amounts to choose from, and the account type to pay into. */
@Route(path = RoutePaths.WITHDRAW_ACTIVITY)
class WithdrawActivity : BaseActivity() {

    private val viewModel: WithdrawViewModel by viewModels()
    /**
     * Null before the first answer and whenever the answer has no options; in that case the
     * withdraw button does nothing.
     */
    private var selectedTpl: WithdrawTpl? = null

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler { onBackPressed() }
        header_page_view.textTitle.text = "提现"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        viewModel.withdrawData.observe(this) { data ->
            val info = data.t ?: return@observe
            tv_cash.text = info.cash
            // Cleared first so that a refresh replaces the old option views instead of adding to
            // them.
            ll_tpl.removeAllViews()
            // Keeps the choice across reloads by tplId. For example, if tplId 3 was chosen and the
            // new list still has 3, that entry is chosen; otherwise the first entry is chosen, and
            // null if the list is empty.
            selectedTpl = info.tplList.firstOrNull { it.tplId == selectedTpl?.tplId } ?: info.tplList.firstOrNull()
            for (tpl in info.tplList) {
                val item = layoutInflater.inflate(R.layout.item_withdraw_tpl, ll_tpl, false) as TextView
                item.text = "${tpl.cash}元"
                item.isSelected = tpl === selectedTpl
                item.clickHandler {
                    selectedTpl = tpl
                    // Walks every child so that only the tapped view stays selected.
                    for (i in 0 until ll_tpl.childCount) ll_tpl.getChildAt(i).isSelected = ll_tpl.getChildAt(i) === item
                }
                ll_tpl.addView(item)
            }
        }
        viewModel.withdrawResult.observe(this) { result ->
            if (result.isSuccess) {
                val cash = result.t?.cash.orEmpty()
                ToastUtils.show("提现申请已提交")
                EventBus.getDefault().post(WithdrawSuccessEvent(cash))
                viewModel.queryInfo(QueryType.REFRESH)
            } else {
                ToastUtils.show(result.error?.busiMessage)
            }
        }
        tv_withdraw.clickHandler {
            val tpl = selectedTpl ?: return@clickHandler
            // The account type is derived from the radio button: "Weixin" when rb_wechat is
            // checked, "Alipay" otherwise.
            viewModel.startApplyWithdraw(tpl.tplId, if (rb_wechat.isChecked) "Weixin" else "Alipay")
        }
        viewModel.queryInfo(QueryType.INIT)
    }
}
