/*
 * Runs one screen that serves phone-number login and three phone-binding flows, chosen by the
 * integer type extra read in initViews. initViews sets type before initViewModel runs, because
 * initViewModel registers the login-finish observer only for type 0; type then picks the texts and
 * visibility. Text watchers enable the code and submit buttons from phone length (11) and code
 * length (4), and submit sends the request to the login or bind view model by type. A successful
 * code request starts a Rx countdown that sets isCounting, and LiveData results or EventBus events
 * close the screen.
 */
package com.jalvitra.shimi.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.events.BindPhoneSuccessEvent
import com.jalvitra.shimi.comn.bean.events.FinishToLoginEvent
import com.jalvitra.shimi.comn.bean.events.LoginOutEvent
import com.jalvitra.shimi.comn.constant.AgreementUrls
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.PhoneUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.viewmodel.UserBindViewModel
import com.jalvitra.shimi.ui.main.MainActivity
import com.jalvitra.shimi.viewmodel.PhoneNumLoginViewModel
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.kotlin.bindUntilEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.act_phone_num_bind.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk23.listeners.textChangedListener
import org.jetbrains.anko.textColor
import java.util.concurrent.TimeUnit

//手机号登录
@Route(path = "/app/activity/PhoneNumBindActivity")
class PhoneNumBindActivity:BaseActivity() {
    companion object{
        /**
         * startTick emits 61 ticks, one per second starting at once, mapped to 60 down to 0, so
         * get_code shows "60s" through "0s" before it resets.
         */
        const val COUNTDOWN_SECONDS = 60L
    }
    private val loadingDialog by lazy { LoadingDialog(this) }
    private val bindViewModel : UserBindViewModel by viewModels()
    /**
     * Set to true from startTick until the countdown completes; at length 11 the phone watcher
     * enables get_code only when this is false.
     */
    private var isCounting = false
    /**
     * Holds the running countdown so stopTick can dispose it before startTick begins a new one.
     */
    var disposable: Disposable? = null
    //0是登录 1是绑定 2换绑 3二次登录绑定手机号
    private var type = 0
    /**
     * Assigned in initViewModel; every use goes through ?., so a call made before initViews does
     * nothing.
     */
    private var loginViewModel: PhoneNumLoginViewModel? = null

    override fun isNeedStatusSelf(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparent(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_phone_num_bind
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        tv_title.strokeWidthRatio()
        // Must run before initViewModel, which checks type == 0 to decide whether to observe
        // finishFlag.
        type = intent.getIntExtra(IntentParamKey.TYPE.name,0)
        initViewModel()
        // Values outside 0..3 match no branch and leave the layout's own texts and visibility.
        when(type){
            3->{
                tv_title2.text = "应网络安全部门要求开启身份验证，请绑定手机，否则将限制账号使用。"
                csl_bind_tips.setGone()
                login_btn.text = "绑定"
                login_change_bind_tips.setGone()
                tv_title.text = "绑定手机号"
            }
            2->{
                val mobilePhone = intent.getStringExtra(IntentParamKey.NUMBER.name)
                val tips = intent.getStringExtra(IntentParamKey.TIPS.name)
                tv_title2.textColor = ChatUtils.parseColorSafe("#FFFF5D5D")
                tv_title2.text = "更换手机号后，下次登录需使用新手机号登录，当前绑定手机号：$mobilePhone"
                csl_bind_tips.setVisible()
                login_btn.text = "换绑手机号"
                login_change_bind_tips.setVisible()
                login_change_bind_tips.text = tips
                tv_title.text = "手机绑定"
            }
            1->{
                tv_title2.text = "为防止账号丢失以及方便找回，建议您绑定 手机号后再使用"
                csl_bind_tips.setVisible()
                login_btn.text = "绑定"
                login_change_bind_tips.setGone()
                tv_title.text = "手机绑定"
            }
            0->{
                tv_title2.text = "未注册的手机号验证通过后将自动注册"
                csl_bind_tips.setGone()
                login_btn.text = "登录"
                login_change_bind_tips.setGone()
                tv_title.text = "手机登录"
            }
        }
        // Change-binding (type 2) starts with an empty field; the other types prefill the number
        // that login_btn last cached. The text set here passes through the phone watcher, so the
        // buttons and clear icon update as if it had been typed.
        if(type != 2){
            phone_num.post {
                val cachePhoneNum = AppConfigHelper.getCachedPhone()
                if(cachePhoneNum.isNotEmpty()){
                    phone_num.setText(cachePhoneNum)
                }
            }
        }
    }

    override fun onBackPressed() {
        // In the type 3 flow, leaving the screen posts LoginOutEvent before the activity closes.
        if(type == 3){
            EventBus.getDefault().post(LoginOutEvent())
        }
        super.onBackPressed()
    }

    override fun initEvents(rootView: View) {
        iv_back.clickHandler {
            onBackPressed()
        }
        login_root.clickHandler {
            closeKeyBoard()
        }

        // Lengths 0..10 disable both buttons and show the clear icon only when text is present. At
        // 11, submit also needs 4 or more code characters. Longer lengths match no branch and keep
        // the previous button states.
        phone_num.textChangedListener {
            afterTextChanged {
                if(it != null){
                    when(it.length){
                        in 0..10->{
                            if(!isCounting){
                                get_code.isEnabled = false
                            }

                            login_btn?.isEnabled = false
                            if(it.length == 0){
                                phone_num_clear.visibility = View.INVISIBLE
                            }else{
                                phone_num_clear.visibility = View.VISIBLE
                            }
                            get_code.isEnabled = false
                        }
                        11->{
                            if(!isCounting){
                                get_code.isEnabled = true
                            }
                            login_btn.isEnabled = code_num.editableText.length >= 4
                        }
                    }
                }
            }
        }

        // Submit is enabled only when both fields are long enough. For example, a 10-digit phone
        // with a 4-digit code leaves it disabled until the phone reaches 11.
        code_num.textChangedListener {
            afterTextChanged {
                if(it != null){
                    if(it.length >= 4){
                        code_num_clear.visibility = View.VISIBLE
                        login_btn.isEnabled = phone_num.editableText.length >= 11
                    }else{
                        code_num_clear.visibility = View.GONE
                        login_btn.isEnabled = false
                    }
                }
            }
        }

        login_btn.clickHandler {
            //登录
            val phone = phone_num.text.toString()
            // Checked again on click because the watchers test only lengths; checkPhone shows its
            // own toast when the check fails.
            if (!checkPhone(phone)) {
                ToastUtils.show("请输入正确手机号")
                return@clickHandler
            }
            val code = code_num.text.toString()
            // Requires exactly 4 characters, while the watcher enables the button at 4 or more, so
            // a 5-digit code enables the button but is rejected here.
            if(code.length != 4){
                ToastUtils.show("请输入4位验证码")
                return@clickHandler
            }
            // Cached before the request is sent, whatever its result, so the next visit prefills
            // this number (except in type 2).
            AppConfigHelper.saveCachePhone(phone)
            // Login goes to loginViewModel and the three bind types go to bindViewModel; their
            // results come back through the observers set in initViewModel.
            when(type){
                3->{
                    bindViewModel.validateMobile(phone,code)
                }
                2->{  //换绑手机号
                    bindViewModel.changeBindPhone(phone,code)
                }
                1->{
                    bindViewModel.bindPhone(phone,code)
                }
                0->{
                    loginViewModel?.login(phone, code)
                }
            }
        }

        // The clear icon shows only while the field has focus and is not empty.
        code_num.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                if(code_num?.editableText?.length == 0){
                    code_num_clear.visibility = View.INVISIBLE
                }else{
                    code_num_clear.visibility = View.VISIBLE
                }
            }else if(!hasFocus){
                code_num_clear.visibility = View.INVISIBLE
            }
        }

        // No countdown starts here; startTick runs only when smsSent later emits true.
        get_code.clickHandler {
            //获取验证码
            val phone = phone_num.text.toString()
            if (!checkPhone(phone)) {
                return@clickHandler
            }
            loginViewModel?.startGetValidCode(phone)
        }

        code_num_clear.clickHandler {
            code_num.text.clear()
        }

        phone_num_clear.clickHandler {
            phone_num.text.clear()
        }

        register_rule.clickHandler {
            WebActivity.start(this@PhoneNumBindActivity, AgreementUrls.userAgreementUrl)
        }

        tv_register_privacy.clickHandler {
            WebActivity.start(this@PhoneNumBindActivity, AgreementUrls.privacyAgreementUrl)
        }
    }

    //检查手机号是否合法
    private fun checkPhone(phone: String): Boolean {
        // An empty string and a number rejected by PhoneUtils.isMobilePhone both toast
        // phone_error; callers just stop.
        if (phone.isEmpty()) {
            ToastUtils.show(R.string.phone_error)
            return false
        }

        if (!PhoneUtils.isMobilePhone(phone)) {
            ToastUtils.show(R.string.phone_error)
            return false
        }

        return true
    }

    fun closeKeyBoard(){
        ScreenUtils2.hideKeyboard(this)
    }

    /**
     * stopTick runs first so two countdowns never write to get_code at once. bindUntilEvent ends
     * the stream on DESTROY, and the error callback is empty, so only normal completion resets the
     * button and isCounting.
     */
    fun startTick(){
        this.get_code.isEnabled = false
        stopTick()
        isCounting = true
        ToastUtils.show(R.string.send_code_success)
        disposable = Observable.intervalRange(1, COUNTDOWN_SECONDS + 1, 0, 1, TimeUnit.SECONDS)
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .observeOn(AndroidSchedulers.mainThread())
            .map { COUNTDOWN_SECONDS + 1 - it }
            .subscribe({
                get_code.text="${it}s"
            }, {
            }, {
                logger.info("倒计时完成了----")
                get_code.isEnabled = true
                get_code.text="重新发送"
                isCounting = false
            })
    }

    /**
     * Disposing does not run the completion callback, so the text and isCounting stay as they
     * were; startTick sets them again right after.
     */
    fun stopTick(){
        disposable?.let {
            if(!it.isDisposed){
                it.dispose()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Every state other than LOADING, including a null state field, hides the loading dialog.
     */
    private fun initViewModel() {
        loginViewModel = ViewModelProvider(this).get(PhoneNumLoginViewModel::class.java)
        loginViewModel?.loadState?.observe(this, Observer {
            if (it == null) return@Observer
            when(it.state){
                NetStateType.LOADING ->{
                    loadingDialog?.showPleaseWait()
                }
                else ->{
                    loadingDialog?.hide()
                }
            }
        })
        // Only true starts the countdown; false or null is ignored.
        loginViewModel?.smsSent?.observe(this, Observer {
            if (it == true) {
                //发送成功
                startTick()
            }
        })
        // A completed registration opens MainActivity without finishing this screen here; for type
        // 0, finishFlag closes it. needInviteCode must equal "True" exactly, so "true" passes
        // false.
        loginViewModel?.sessionLiveData?.observe(this, Observer {
            if (it == null) return@Observer
            if (it.regComplete) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                //去填写其他信息
                FillInformationActivity.start(this, it.needInviteCode == "True",it.inviteCode,it.confirmSex)
                return@Observer
            }
        })
        // Failed results do nothing here. The live SDK service is looked up by route path, and the
        // as? cast skips refresh when navigation returns nothing of that type.
        bindViewModel.bindPhoneData.observe(this) {
            if(it.isSuccess){
                ToastUtils.show("手机绑定成功!")
                EventBus.getDefault().post(BindPhoneSuccessEvent())
                val liveSdkService = ARouter.getInstance().build("/lingmeng_sdk/service/LingMengLiveSdkService")
                    .navigation() as? LiveSdkService
                liveSdkService?.refresh()
                finish()
            }
        }
        // Unlike bindPhoneData, this success path does not refresh the live SDK service.
        bindViewModel.changeBindPhoneData.observe(this) {
            if(it.isSuccess){
                ToastUtils.show("换绑手机号成功!")
                EventBus.getDefault().post(BindPhoneSuccessEvent())
                finish()
            }
        }
        // Only login observes finishFlag, so the binding flows close only through their own
        // success observers or events.
        if(type == 0){
            loginViewModel?.finishFlag?.observe(this){
                if(it == true){
                    finish()
                }
            }
        }

        // Sets isClickable, not isEnabled, so this acts apart from the enabled state that the
        // watchers and countdown control.
        loginViewModel?.codeEnabled?.observe(this){
            get_code.isClickable = it==true
        }
    }

    /**
     * Closes this screen on the main thread whenever FinishToLoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toLoginEvent(event : FinishToLoginEvent){
        finish()
    }
}
