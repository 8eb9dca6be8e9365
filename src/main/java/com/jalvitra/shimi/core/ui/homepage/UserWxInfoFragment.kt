/*
 * Shows a dialog that either reveals another user's wechat ID or offers to unlock it for coins,
 * driven by LiveData on the activity-scoped HomePageViewModel. onStart registers the observers,
 * and the user-info observer redraws the views through showViewByData, which picks a masked or an
 * unlocked layout from canSee. The action button copies the ID and opens the app when unlocked, or
 * calls buyWechat when the coin balance covers needBeans. A payWxResult value is turned into an
 * unlocked UserWXInfo and written back to the user-info LiveData, which triggers the redraw.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.UserWXInfo
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel

class UserWxInfoFragment : BaseDialogFragment() {

    /**
     * Scoped to the host activity, so this dialog reads and writes the same LiveData instances as
     * the other screens of that activity.
     */
    private val homePageViewModel by activityViewModels<HomePageViewModel>()

    companion object {
        fun newInstance(): UserWxInfoFragment = UserWxInfoFragment()
    }

    private fun initViewModel() {
        // Null values are skipped, so clearing the user info leaves the current views as they are.
        homePageViewModel.getUserWxInfo().observe(this) { info -> info?.let { showViewByData(info) } }
        // After a purchase, this observer builds an unlocked UserWXInfo with canSee "True" and
        // needBeans 0 from the result's beans and wechat.
        homePageViewModel.payWxResult.observe(this) { result ->
            result?.let {
                // 付费成功后直接展示可见的微信信息
                val userWxInfo = UserWXInfo()
                userWxInfo.beans = result.beans
                userWxInfo.canSee = "True"
                userWxInfo.needBeans = 0
                userWxInfo.wechat = result.wechat
                // Writing the unlocked info here fires the observer above, so the dialog switches
                // to the unlocked branch without a new request.
                homePageViewModel.getUserWxInfo().value = userWxInfo
                // Resetting to null stops the same result from being turned into info again; the
                // let skips that null.
                homePageViewModel.payWxResult.value = null
            }
        }
        homePageViewModel.getMyBeans().observe(this) { beans ->

        }
    }

    private fun showViewByData(info: UserWXInfo) {
        // canSee is compared as the exact string "True"; any other value, including null, shows
        // the locked layout.
        if (info.canSee == "True") {
            requireView().findViewById<TextView>(R.id.tv_wx_num).text = info.wechat
            requireView().findViewById<TextView>(R.id.tv_price).setGone()
            requireView().findViewById<TextView>(R.id.tv_price_bottom).setGone()
            requireView().findViewById<TextView>(R.id.tv_action).text = "复制并打开微信"
            val rule = getString(R.string.app_anti_fraud_rule)
            val warningContent =
                "安全中心提醒您：加微信后，涉及金钱相关内容，请保持高度警惕，谨防被骗！${rule}如遇诈骗，快速举报。平台内聊天，安全有保障。"
            // Both phrases are written into warningContent, so each indexOf finds a start;
            // "快速举报".length is 4, so the report spans cover the 4 characters from
            // reportStartIndex.
            val ruleStartIndex = warningContent.indexOf(rule)
            val reportStartIndex = warningContent.indexOf("快速举报")
            val sb = SpannableStringBuilder(warningContent)
            val colorSpan = ForegroundColorSpan(ChatUtils.getColorRes(R.color.click_blue))
            sb.setSpan(
                colorSpan,
                ruleStartIndex,
                ruleStartIndex + rule.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sb.setSpan(
                ForegroundColorSpan(ChatUtils.getColorRes(R.color.click_blue)),
                reportStartIndex,
                reportStartIndex + "快速举报".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val clickRuleSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start(requireActivity(), WebUrls.antiFraudUrl)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true //下划线
                }
            }

            val clickReportSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    homePageViewModel.getNavigateEvent().value = HomePageViewModel.reportPage()
                    dismiss()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true //下划线
                }
            }
            // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans,
            // and the two ranges would only be colored.
            requireView().findViewById<TextView>(R.id.tv_attention).movementMethod =
                LinkMovementMethod.getInstance() //用LinkMoveMentMethod来解析Span
            // The clickable spans cover the same ranges as the color spans set above.
            sb.setSpan(
                clickRuleSpan,
                ruleStartIndex,
                ruleStartIndex + rule.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sb.setSpan(
                clickReportSpan,
                reportStartIndex,
                reportStartIndex + "快速举报".length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_attention).text = sb
        } else {
            // Locked state: the ID is masked, and both price views show needBeans, e.g. needBeans
            // 80 gives "80金币".
            requireView().findViewById<TextView>(R.id.tv_wx_num).text = "*********"
            requireView().findViewById<TextView>(R.id.tv_price).setVisible()
            requireView().findViewById<TextView>(R.id.tv_price_bottom).setVisible()
            requireView().findViewById<TextView>(R.id.tv_price).text = "${info.needBeans}金币"
            requireView().findViewById<TextView>(R.id.tv_price_bottom).text =
                "${info.needBeans}金币"
            requireView().findViewById<TextView>(R.id.tv_action).text = "立即查看"
            requireView().findViewById<TextView>(R.id.tv_attention).text = "查看TA的微信号"
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_wx_info
    }

    private var viewModelObserved = false

    /**
     * onStart runs after the view exists, which showViewByData needs because it calls requireView;
     * the flag keeps repeated starts from adding more observers.
     */
    override fun onStart() {
        super.onStart()
        if (!viewModelObserved) {
            viewModelObserved = true
            initViewModel()
        }
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_cancel).clickHandler {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).clickHandler {
            dismiss()
        }
        requireView().findViewById<View>(R.id.view_action).clickHandler {
            // A tap before any user info has arrived does nothing.
            val userWxInfo = homePageViewModel.getUserWxInfo().value ?: return@clickHandler
            if (userWxInfo.canSee == "True") {
                ChatUtils.copyToClipboard(requireContext(), userWxInfo.wechat, "复制 成功")
                ChatUtils.launchApp("com.tencent.mm", requireActivity())
            } else {
                // A missing balance counts as 0; with 50 coins and needBeans 80 the tap does
                // nothing and no message is shown.
                val beans = homePageViewModel.getMyBeans().value ?: 0L
                if (beans >= userWxInfo.needBeans) {
                    // The unlocked view comes only when payWxResult gets a value, through the
                    // observer in initViewModel.
                    homePageViewModel.buyWechat()
                }
            }
        }
    }

    /**
     * Clearing the flag lets the next onStart call initViewModel again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The screen shows this same instance again; its observers go with the destroyed lifecycle.
        viewModelObserved = false
    }
}
