/*
 * Shows a real-person verification screen with highlighted instructions, an example image and an
 * agreement checkbox whose selected state records consent. Pressing commit either starts
 * verification through a service that is looked up by route path on first use, or, if the box is
 * unchecked, opens an agreement dialog. Every result is posted to EventBus before a toast is
 * shown, and the service is released in onDestroy.
 */
package com.veldalin.jiuliao.realname

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.events.RHVerifyResult
import com.jalvitra.shimi.comn.constant.AgreementUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setTextSpacing
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.interfaces.routerservice.RealNameCallback
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_realhead.*
import org.greenrobot.eventbus.EventBus

/**
 * @Description: 真人实名认证页
 */
@Route(path = "/realname/activity/RealHeadActivity")
class RealHeadActivity : BaseActivity() {

    /**
     * Set in initViews before any click can read it, and passed unchanged to startVerify.
     */
    private var actionType: String = ""
    /**
     * Kept across commit presses once found. If the route gives no IRealNameService it stays null,
     * and commit then does nothing.
     */
    private var mRealNameService: IRealNameService? = null

    override fun getLayoutId() = R.layout.activity_realhead

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setTransparent(this)
        // A missing extra falls back to "RealHead", and that is the only value that shows
        // tvDeclareDesc.
        actionType = intent.getStringExtra("TYPE") ?: "RealHead"

        if (actionType == "RealHead") { //真人实名
            tvDeclareDesc.setVisible()
        } else {
            tvDeclareDesc.setGone()
        }
        //沉浸状态栏后，返回按钮需要添加topMargin
        (ivback.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtils.getStatusBarHeight(this)

        tvDeclareTitle.setTextSpacing()
        btnCommit.setTextSpacing()

        val dscTxt = "1. 请确保头像是你本人照片 \n" +
                "2.请露出正脸，并按照要求进行认证 \n" +
                "3.人脸识别仅用于认证，官方将对此严格保密"

        val spanStrBuffer = SpannableString(dscTxt)
        // Both phrases come from the same literal, so indexOf finds them. Each span then covers
        // exactly the four characters of its phrase, from index to index + 4.
        val c1Index = dscTxt.indexOf("本人照片")
        val c2Index = dscTxt.indexOf("露出正脸")
        val span1 = ForegroundColorSpan(ChatUtils.parseColorSafe("#FF3B30"))
        val span2 = ForegroundColorSpan(ChatUtils.parseColorSafe("#FF3B30"))
        // INCLUSIVE_EXCLUSIVE colors text inserted at a span's start but not at its end. The text
        // is never edited afterwards.
        spanStrBuffer.setSpan(span1, c1Index, c1Index + 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        spanStrBuffer.setSpan(span2, c2Index, c2Index + 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_dsc.text = spanStrBuffer

        sdv_pic_dsc.loadImage("config/app/jl_realHead_example.png")

        ivback.clickHandler {
            finish()
        }
        btnCommit.clickHandler {
            // The checkbox's selected state is the only consent check made before verification.
            if (iv_agreement_check.isSelected) {
                if (mRealNameService == null) {
                    // The safe cast leaves the field null instead of throwing if navigation
                    // returns some other type.
                    mRealNameService = ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService?
                }

                mRealNameService?.startVerify(
                        context = this,
                        actionType = actionType,
                        callback = object : RealNameCallback {
                            override fun onResult(status: String, des: String, errorCode: Int?) {
                                // Posted for every status, including ones the when below does not
                                // match, before any toast is shown.
                                EventBus.getDefault().post(RHVerifyResult(status))
                                when (status) {
                                    "success" -> {
                                        ToastUtils.show(des)
                                        // The screen closes only on success. Cancel, fail and
                                        // error leave it open so the user can retry.
                                        finish()
                                    }

                                    "cancel" -> {
                                        // An empty description is replaced with a default cancel
                                        // message.
                                        ToastUtils.show(des.let { if (it.isNotEmpty()) it else "认证取消" })
                                    }

                                    "fail", "error" -> {
                                        ToastUtils.show(des)
                                    }
                                }
                            }
                        }
                )
            } else {
                val agStr = "请阅读并同意" + "《真人实名认证协议》"
                val dialogMessage: SpannableStringBuilder = SpannableStringBuilder(agStr).apply {
                    // 直接走统一解析并染色
                    NavigationHelper.applyClickSpan(this, agStr, "《真人实名认证协议》", AgreementUrls.realNameAgreementUrl, this@RealHeadActivity)
                }
                // The button labeled "同意" triggers onCancel. That handler selects the checkbox and
                // clicks commit again, so the checked branch then starts verification. The other
                // button has no callback here.
                MessageAlertDialog(this).showSpannable(
                    message = dialogMessage,
                    callbacks = MessageAlertDialog.ActionCallbacks(
                        onCancel = {
                            iv_agreement_check.isSelected = true
                            btnCommit.performClick()
                        }
                    ),
                    noText = "同意",
                    okText = "不同意"
                )
            }
        }

        //实名认证协议
        val agStr = "我已阅读并同意腾讯采集我的面部信息并与头像对比，详见" + ' ' + "《真人实名认证协议》"
        // The agreement phrase is made clickable and linked to realHeadAgreementUrl, while the
        // dialog above links to realNameAgreementUrl.
        val realHeadPactStr = SpannableStringBuilder(agStr).apply {
            NavigationHelper.applyClickSpan(this, agStr, "《真人实名认证协议》", AgreementUrls.realHeadAgreementUrl, this@RealHeadActivity)
        }
        // Without LinkMovementMethod, taps on the click span in this text would not be handled.
        tv_real_head_pact.movementMethod = LinkMovementMethod.getInstance()
        tv_real_head_pact.text = realHeadPactStr
        iv_agreement_check.clickHandler {
            // Toggles consent. Commit reads this state on each press.
            iv_agreement_check.isSelected = !iv_agreement_check.isSelected
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only if a service was obtained during a commit.
        mRealNameService?.release()
    }
}
