/*
 * Shows one recovery record, picked by the ID extra, and lets the user confirm its amount or open
 * an appeal. initViews stores the ID in the field and in the view model, starts the first query
 * and subscribes to three result streams. Detail results go to renderData, which fills in the
 * title, step labels, texts, action controls and progress markers from the record's type and
 * status. Successful confirm or appeal results re-query the same ID with REFRESH, so the page
 * re-renders with the new status. showLoadState maps each network state onto the shared state
 * page, and a network-error retry re-runs the initial query.
 */
package com.jalvitra.shimi.core.ui.report

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ReBackBean
import com.jalvitra.shimi.comn.constant.CurrencyTypeKeys
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.isVisible
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.comn.widgets.statepage.StatePageView
import com.jalvitra.shimi.core.R

/**
 * Registered with ARouter under this path; callers pass the record ID as a Long extra keyed by
 * IntentParamKey.ID.name.
 */
@Route(path = "/core/activity/CatchBackDetailActivity")
class CatchBackDetailActivity : BaseVMActivity<CatchBackDetailViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_catch_back_detail
    }

    /**
     * Holds -1 until initViews reads the extra; the first query, confirm, refresh and retry all
     * reuse this value.
     */
    private var id: Long = -1

    override fun setHeader() {
        val view = findViewById<HeaderPageView>(R.id.header_page_view)
        view.imageViewBack.clickHandler { onBackPressed() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing extra yields -1, which the id > 0 check below treats as no record, so no
        // initial query is sent.
        id = intent.getLongExtra(IntentParamKey.ID.name, -1)
        mViewModel.id = id

        // Step one and its connector are always marked as reached, because renderData only ever
        // changes steps two to four. The ban-account image also starts selected, so a confirm
        // sends "True" unless the user taps it off first.
        findViewById<View>(R.id.view_status_01).isEnabled = true
        findViewById<TextView>(R.id.tv_status_01).isSelected = true
        findViewById<View>(R.id.view_status_line_01).isEnabled = true
        findViewById<ImageView>(R.id.iv_ban_account).isSelected = true

        if (id > 0) {
            mViewModel.queryDetail(id, QueryType.INIT)
        }

        initViewModel()
    }

    override fun initEvents(rootView: View) {
        findViewById<TextView>(R.id.tv_ensure_amount).clickHandler {
            // The ban-account choice is only sent while its option is shown
            val cashBanAccount = if (findViewById<ImageView>(R.id.iv_ban_account).isVisible) {
                // A shown option gives the string "True" or "False". A hidden option gives null,
                // which is the case for BEANS records or any record not waiting for confirmation.
                if (findViewById<ImageView>(R.id.iv_ban_account).isSelected) {
                    "True"
                } else {
                    "False"
                }
            } else {
                null
            }
            mViewModel.reBackConfirm(id,cashBanAccount)
        }
        findViewById<TextView>(R.id.tv_appeal).clickHandler {
            // The dialog is shown under the tag "AppealFillDialog"; a successful applyAppealResult
            // then refreshes the detail through onEnsureSuccess.
            AppealFillDialog.newInstance().showDialog(this, "AppealFillDialog")
        }

        findViewById<ImageView>(R.id.iv_ban_account).clickHandler {
            // The image's selected flag is the only place the ban choice is kept; the confirm
            // handler reads it at click time.
            findViewById<ImageView>(R.id.iv_ban_account).isSelected = !findViewById<ImageView>(R.id.iv_ban_account).isSelected
        }
    }

    override fun showLoadState(state: NetState) {
        // States outside these four leave the state page as it is.
        when (state.state) {
            NetStateType.SUCCESS -> {
                val pageView = findViewById<StatePageView>(R.id.state_pager_view)
                pageView.showContent()
            }

            NetStateType.LOADING -> {
                val pageView = findViewById<StatePageView>(R.id.state_pager_view)
                pageView.showLoading()
            }

            NetStateType.ERROR -> {
                val pageView = findViewById<StatePageView>(R.id.state_pager_view)
                pageView.showError(message = state.message)
            }

            NetStateType.NETWORK_ERROR -> {
                val pageView = findViewById<StatePageView>(R.id.state_pager_view)
                // Only network errors offer a retry, and it calls onRetryClick; other errors show
                // the server message with no retry.
                pageView.showError(showRetry = true, onRetry = ::onRetryClick, isNetworkError = true)
            }

            else -> Unit
        }
    }

    private fun initViewModel() {
        // Detail results are rendered; confirm and appeal results only trigger a refresh query.
        mViewModel.reBackDetail.observe(this) { data -> onDetailSuccess(data) }
        mViewModel.reBackConfirmResult.observe(this) { data -> onRecordSuccess(data) }
        mViewModel.applyAppealResult.observe(this) { data -> onEnsureSuccess(data) }
    }

    private fun onDetailSuccess(data: ReactiveData<*>) {
        if (data.isSuccess) {
            // Unsuccessful results are ignored here, so the last rendered content stays. The cast
            // assumes the payload is a ReBackBean and throws if it is any other type.
            val bean = data.requireT() as ReBackBean
            renderData(bean)
        }
    }

    private fun onRecordSuccess(data: ReactiveData<*>) {
        if (data.isSuccess) {
            // REFRESH is used instead of INIT so the re-query after an action is marked as a
            // refresh of the page already shown.
            mViewModel.queryDetail(id, QueryType.REFRESH)
        }
    }

    private fun onEnsureSuccess(data: ReactiveData<*>) {
        if (data.isSuccess) {
            mViewModel.queryDetail(id, QueryType.REFRESH)
        }
    }

    /**
     * The view parameter exists so this can be passed as a method reference to onRetry; it is
     * never read.
     */
    private fun onRetryClick(v: View) {
        mViewModel.queryDetail(id, QueryType.INIT)
    }

    private fun renderData(bean: ReBackBean) {
        val recoverType = bean.recoverType
        findViewById<HeaderPageView>(R.id.header_page_view)
            .textTitle.text = CurrencyTypeKeys.getCurrencyLabel(recoverType) + "追回详情"
        // Each type gets its own four step labels. A type other than BEANS or CASH keeps whatever
        // labels the layout or an earlier render set.
        if ("BEANS" == recoverType) {
            findViewById<TextView>(R.id.tv_status_01).text = "提交申请"
            findViewById<TextView>(R.id.tv_status_02).text = "追回中"
            findViewById<TextView>(R.id.tv_status_03).text = "确认数量"
            findViewById<TextView>(R.id.tv_status_04).text = "已到账"
        } else if ("CASH" == recoverType) {
            findViewById<TextView>(R.id.tv_status_01).text = "提交申请"
            findViewById<TextView>(R.id.tv_status_02).text = "确认数量"
            findViewById<TextView>(R.id.tv_status_03).text = "打款中"
            findViewById<TextView>(R.id.tv_status_04).text = "已到账"
        }
        findViewById<TextView>(R.id.tv_status_title).text = bean.statusName
        findViewById<TextView>(R.id.tv_re_back_type).text = CurrencyTypeKeys.getCurrencyLabel(recoverType)
        findViewById<TextView>(R.id.tv_status_des).text = bean.statusContent
        findViewById<TextView>(R.id.tv_time).text = bean.createTimeStr
        findViewById<TextView>(R.id.tv_re_back_count).text = bean.amount
        findViewById<TextView>(R.id.tv_re_back_reason).text = bean.reason

        // The hint is hidden at the start of each render, so it only shows for a Wait record with
        // time remaining.
        findViewById<TextView>(R.id.tv_re_back_ensure).setGone()
        if (bean.status == "Wait") {
            val ttl = bean.ttl
            // When ttl is zero or below, no hint, confirm button or ban option is made visible
            // here.
            if (ttl > 0) {
                findViewById<TextView>(R.id.tv_re_back_ensure).setVisible()
                val time = TimeFormatter.formatDuration(ttl)
                val content = "请在${time}内确认追回数量"
                val spannableString = SpannableString(content)
                // Highlight the remaining time inside the hint
                val start = content.indexOf(time)
                // The span covers exactly the time text inside the hint. For example, a
                // five-character time found at index 2 gives a span from 2 to 7, with only the
                // time colored.
                val end = start + time.length
                // The color string goes through ChatUtils.parseColorSafe rather than being parsed
                // directly.
                spannableString.setSpan(ForegroundColorSpan(ChatUtils.parseColorSafe("#FFFF3B30")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_re_back_ensure).text = spannableString
                findViewById<TextView>(R.id.tv_ensure_amount).setVisible()
                // The ban-account option is offered only for CASH records, which is why the
                // confirm handler sends null for BEANS.
                if ("CASH" == recoverType) {
                    findViewById<TextView>(R.id.tv_ban_account).setVisible()
                    findViewById<ImageView>(R.id.iv_ban_account).setVisible()
                }
            }
        } else {
            // Any status other than Wait hides the confirm button and the ban option, so no
            // confirm can be sent from that render.
            findViewById<TextView>(R.id.tv_ensure_amount).setGone()
            findViewById<ImageView>(R.id.iv_ban_account).setGone()
            findViewById<TextView>(R.id.tv_ban_account).setGone()
        }

        // An appeal is offered only for BEANS records that are waiting or timed out.
        if ("BEANS" == recoverType && (bean.status == "Wait" || bean.status == "TimeOut")) {
            findViewById<TextView>(R.id.tv_appeal).setVisible()
        } else {
            findViewById<TextView>(R.id.tv_appeal).setGone()
        }

        // Mark the reached progress steps for the current status
        if ("BEANS" == recoverType) {
            // For BEANS, Process reaches step two; Wait, TimeOut and Appeal reach step three with
            // the second connector lit; Credited lights every step. Other statuses leave the
            // markers as the previous render set them.
            if (bean.status == "Process") {
                findViewById<View>(R.id.view_status_02).isEnabled = true
                findViewById<View>(R.id.view_status_03).isEnabled = false
                findViewById<View>(R.id.view_status_04).isEnabled = false

                findViewById<TextView>(R.id.tv_status_02).isSelected = true
                findViewById<TextView>(R.id.tv_status_03).isSelected = false
                findViewById<TextView>(R.id.tv_status_04).isSelected = false

                findViewById<View>(R.id.view_status_line_02).isEnabled = false
                findViewById<View>(R.id.view_status_line_03).isEnabled = false
            } else if (bean.status == "Wait" || bean.status == "TimeOut" || bean.status == "Appeal") {
                findViewById<View>(R.id.view_status_02).isEnabled = true
                findViewById<View>(R.id.view_status_03).isEnabled = true
                findViewById<View>(R.id.view_status_04).isEnabled = false

                findViewById<TextView>(R.id.tv_status_02).isSelected = true
                findViewById<TextView>(R.id.tv_status_03).isSelected = true
                findViewById<TextView>(R.id.tv_status_04).isSelected = false

                findViewById<View>(R.id.view_status_line_02).isEnabled = true
                findViewById<View>(R.id.view_status_line_03).isEnabled = false
            } else if (bean.status == "Credited") {
                findViewById<View>(R.id.view_status_02).isEnabled = true
                findViewById<View>(R.id.view_status_03).isEnabled = true
                findViewById<View>(R.id.view_status_04).isEnabled = true

                findViewById<TextView>(R.id.tv_status_02).isSelected = true
                findViewById<TextView>(R.id.tv_status_03).isSelected = true
                findViewById<TextView>(R.id.tv_status_04).isSelected = true

                findViewById<View>(R.id.view_status_line_02).isEnabled = true
                findViewById<View>(R.id.view_status_line_03).isEnabled = true
            }
        } else if ("CASH" == recoverType) {
            // For CASH, Wait and TimeOut reach only step two, the amount-confirmation step;
            // PayAmount reaches step three; Credited lights all steps and connectors.
            if (bean.status == "Wait" || bean.status == "TimeOut") {
                findViewById<View>(R.id.view_status_02).isEnabled = true
                findViewById<View>(R.id.view_status_03).isEnabled = false
                findViewById<View>(R.id.view_status_04).isEnabled = false

                findViewById<TextView>(R.id.tv_status_02).isSelected = true
                findViewById<TextView>(R.id.tv_status_03).isSelected = false
                findViewById<TextView>(R.id.tv_status_04).isSelected = false

                findViewById<View>(R.id.view_status_line_02).isEnabled = false
                findViewById<View>(R.id.view_status_line_03).isEnabled = false
            } else if (bean.status == "PayAmount") {
                findViewById<View>(R.id.view_status_02).isEnabled = true
                findViewById<View>(R.id.view_status_03).isEnabled = true
                findViewById<View>(R.id.view_status_04).isEnabled = false

                findViewById<TextView>(R.id.tv_status_02).isSelected = true
                findViewById<TextView>(R.id.tv_status_03).isSelected = true
                findViewById<TextView>(R.id.tv_status_04).isSelected = false

                findViewById<View>(R.id.view_status_line_02).isEnabled = true
                findViewById<View>(R.id.view_status_line_03).isEnabled = false
            } else if (bean.status == "Credited") {

                findViewById<View>(R.id.view_status_02).isEnabled = true
                findViewById<View>(R.id.view_status_03).isEnabled = true
                findViewById<View>(R.id.view_status_04).isEnabled = true

                findViewById<TextView>(R.id.tv_status_02).isSelected = true
                findViewById<TextView>(R.id.tv_status_03).isSelected = true
                findViewById<TextView>(R.id.tv_status_04).isSelected = true

                findViewById<View>(R.id.view_status_line_02).isEnabled = true
                findViewById<View>(R.id.view_status_line_03).isEnabled = true
            }
        }
    }

}
