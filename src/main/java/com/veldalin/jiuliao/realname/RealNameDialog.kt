/*
 * Shows a centered dialog that collects a real name and an ID card number and submits them to a
 * real-name service found through ARouter. The commit button is enabled only while both fields
 * pass a length check. A commit disables the button until the service's callback re-enables it.
 * The callback then posts the status on EventBus, shows a toast, and closes the dialog only on
 * "success". The service is looked up on the first commit and cached for later taps.
 */
package com.veldalin.jiuliao.realname

import android.view.Gravity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.events.RPVerifyResult
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setDialogPosition
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.interfaces.routerservice.RealNameCallback
import com.jalvitra.shimi.comn.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_realname.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk23.listeners.textChangedListener

@Route(path = "/realname/activity/RealNameDialog")
class RealNameDialog : BaseDialogFragment() {
    /**
     * Null until the first commit; the `as?` cast leaves it null if the route does not yield an
     * IRealNameService.
     */
    private var mRealNameService: IRealNameService? = null

    /** 更新提交按钮状态 */
    private fun isHighLight() {
        btnCommit?.let {
            // Needs a non-empty name and at least 18 ID characters, so a 17-character ID keeps the
            // button disabled.
            val isEnable = edtRealName.editableText.isNotEmpty() && edtIDCard.editableText.length >= 18
            it.isEnabled = isEnable
        }
    }

    override fun configDialog() {
        setDialogPosition(Gravity.CENTER, 48)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_realname
    }

    override fun initViews() {

        iv_close.clickHandler {
            dismiss()
        }

        edtRealName.textChangedListener {
            afterTextChanged {
                isHighLight()
            }
        }

        edtIDCard.textChangedListener {
            afterTextChanged {
                isHighLight()
            }
        }

        btnCommit.clickHandler {
            // The Elvis operator reuses the cached service and only routes again while it is still
            // null.
            mRealNameService = mRealNameService ?: ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService
            // Disabled before the call so repeated taps cannot start a second verification before
            // onResult runs.
            btnCommit.isEnabled = false
            mRealNameService?.let {
                it.startVerify(requireActivity(), edtRealName.text.toString(), edtIDCard.text.toString(), "RealName", object : RealNameCallback {
                    override fun onResult(status: String, des: String, errorCode: Int?) {
                        btnCommit?.let {
                            it.isEnabled = true
                        }
                        // Posted for every status, not just success, so subscribers also learn of
                        // failures and cancellations.
                        EventBus.getDefault().post(RPVerifyResult(status))
                        when (status) {
                            "success" -> {
                                ToastUtils.show(des)
                                dismiss()
                            }
                            "error", "fail" -> {
                                ToastUtils.show(des)
                            }
                            else -> {
                                // Any status other than success, error or fail shows the service's
                                // description, or the cancel tip when that description is empty.
                                val tip = if (des.isNotEmpty()) des else "认证取消"
                                ToastUtils.show(tip)
                            }
                        }
                    }
                })
            }
        }
    }

}
