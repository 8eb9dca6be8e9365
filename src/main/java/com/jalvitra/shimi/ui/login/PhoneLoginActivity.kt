/*
 * Logs in with a phone number and an SMS code: both buttons check the number, then hand off to
 * PhoneNumLoginViewModel, whose LiveData outputs drive what the screen does next. smsSent starts a
 * countdown on the get-code button, stopCountDownLiveData cancels it, and each error flag shows a
 * toast. A session with regComplete opens the main screen through ARouter; otherwise registration
 * goes on in FillInformationActivity, and finishFlag closes this screen. initViewModel runs only
 * after the views are found, because its observers write to getCodeButton.
 */
package com.jalvitra.shimi.ui.login

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.PhoneUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.viewmodel.PhoneNumLoginViewModel
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 手机号 + 短信验证码登录
 */
class PhoneLoginActivity : BaseActivity() {
    companion object {
        /**
         * The submit check compares the trimmed code's length to this exactly, so "123" and
         * "12345" are both refused with a toast.
         */
        const val CODE_LENGTH = 4
    }

    private val loginViewModel: PhoneNumLoginViewModel by viewModels()
    /**
     * Created on the first LOADING state and reused after that; onDestroy dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The running countdown, or null when none runs; stopTick disposes and clears it.
     */
    private var countDown: Disposable? = null

    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var getCodeButton: Button

    override fun getLayoutId(): Int = R.layout.act_phone_login

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        phoneInput = findViewById<EditText>(R.id.et_login_phone)
        codeInput = findViewById<EditText>(R.id.et_login_code)
        getCodeButton = findViewById<Button>(R.id.btn_login_get_code)
        initViewModel()
    }

    override fun initEvents(rootView: View) {
        findViewById<View>(R.id.iv_login_back).clickHandler {
            onBackPressed()
        }
        getCodeButton.clickHandler {
            val phone = phoneInput.text.toString().trim()
            // An invalid number stops here after checkPhone's toast, so no code is requested.
            if (!checkPhone(phone)) return@clickHandler
            // The countdown starts only once smsSent reports true.
            loginViewModel.startGetValidCode(phone)
        }
        findViewById<View>(R.id.btn_login_submit).clickHandler {
            val phone = phoneInput.text.toString().trim()
            if (!checkPhone(phone)) return@clickHandler
            // Trimmed first, so spaces around the code do not count toward its length.
            val code = codeInput.text.toString().trim()
            if (code.length != CODE_LENGTH) {
                ToastUtils.show("请输入${CODE_LENGTH}位验证码")
                return@clickHandler
            }
            ScreenUtils2.hideKeyboard(this)
            loginViewModel.login(phone, code)
        }
    }

    private fun initViewModel() {
        loginViewModel.loadState.observe(this) {
            // Any state other than LOADING, null included, dismisses the dialog.
            if (it?.state == NetStateType.LOADING) {
                (loadingDialog ?: LoadingDialog(this).also { loadingDialog = it }).showPleaseWait()
            } else {
                loadingDialog?.dismiss()
            }
        }
        loginViewModel.codeEnabled.observe(this) {
            // This sets isClickable, which is separate from the isEnabled flag that startTick and
            // resetCodeButton handle; a null value counts as false.
            getCodeButton.isClickable = it == true
        }
        loginViewModel.smsSent.observe(this) {
            if (it == true) startTick()
        }
        loginViewModel.stopCountDownLiveData.observe(this) {
            if (it == true) stopTick()
        }
        loginViewModel.vCodeFreqLimitLiveData.observe(this) {
            if (it == true) ToastUtils.show("验证码获取过于频繁，请稍后再试")
        }
        loginViewModel.errorLiveData.observe(this) {
            if (it == true) ToastUtils.show("验证码发送失败，请重试")
        }
        // A wrong code keeps the user on this screen.
        loginViewModel.vCodeErrorLiveData.observe(this) {
            if (it == true) ToastUtils.show("验证码错误，请重新输入")
        }
        loginViewModel.loginErrorLiveData.observe(this) {
            if (it == true) ToastUtils.show("登录失败，请重试")
        }
        // The view model has already saved the session.
        loginViewModel.sessionLiveData.observe(this) { session ->
            if (session == null) return@observe
            if (session.regComplete) {
                ARouter.getInstance().build("/app/activity/MAIN_ACTIVITY").navigation()
            } else {
                // needInviteCode must equal the string "True" exactly; any other value, "true"
                // included, passes false.
                FillInformationActivity.start(this, session.needInviteCode == "True", session.inviteCode, session.confirmSex)
            }
        }
        loginViewModel.finishFlag.observe(this) {
            if (it == true) finish()
        }
    }

    private fun checkPhone(phone: String): Boolean {
        // Empty input is refused before PhoneUtils is asked.
        if (phone.isEmpty() || !PhoneUtils.isMobilePhone(phone)) {
            ToastUtils.show(R.string.phone_error)
            return false
        }
        return true
    }

    private fun startTick() {
        // Any earlier countdown is disposed first, so a second smsSent never runs two timers on
        // the same button.
        stopTick()
        getCodeButton.isEnabled = false
        ToastUtils.show(R.string.send_code_success)
        // Emits 1..61 a second apart, shown as 60s .. 0s.
        countDown = Observable.intervalRange(1, PhoneNumBindActivity.COUNTDOWN_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .map { PhoneNumBindActivity.COUNTDOWN_SECONDS + 1 - it }
            .subscribe({
                // Shows the seconds left, counting down from
                // PhoneNumBindActivity.COUNTDOWN_SECONDS to 0; bindUntilEvent ends the stream when
                // the activity is destroyed.
                getCodeButton.text = "${it}s"
            }, {
            }, {
                // On completion the button is enabled again with its resend text.
                resetCodeButton()
            })
    }

    private fun stopTick() {
        countDown?.let {
            // Only a countdown that is still live is disposed and has its button reset.
            if (!it.isDisposed) {
                it.dispose()
                resetCodeButton()
            }
        }
        // Cleared in every case, so the next startTick begins with no countdown held.
        countDown = null
    }

    private fun resetCodeButton() {
        getCodeButton.isEnabled = true
        getCodeButton.text = "重新发送"
    }

    override fun onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window.
        loadingDialog?.dismiss()
        super.onDestroy()
    }
}
