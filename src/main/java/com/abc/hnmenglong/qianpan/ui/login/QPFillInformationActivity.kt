/*
 * Collects a new user's sign-up profile (avatar, nickname, sex, birthday and an optional invite
 * code) and hands it to FillInformationViewModel for upload and submission. The launch helper
 * stores three extras that initView reads back to decide whether the invite-code field shows and
 * whether the chosen sex must be confirmed. Input flows one way into the view model: random info,
 * the picker's birthday, the gallery's avatar path and the final submit. LiveData observers
 * registered in initViewModel push values back into the views and trigger navigation to the main
 * page. initViewModel must run before anything that reads mViewModel, because every use is a safe
 * call that silently does nothing while it is null.
 */
package com.abc.hnmenglong.qianpan.ui.login

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.events.FinishToLoginEvent
import com.jalvitra.shimi.comn.constant.GenderLabels
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.device.DeviceIdUtils
import com.jalvitra.shimi.comn.widgets.EventConstraintLayout
import com.jalvitra.shimi.ui.login.CompleteCancelConfirmFragment
import com.jalvitra.shimi.viewmodel.FillInformationViewModel
import com.luck.picture.lib.glideOverride
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.drarorex.sdk.R as SdkR
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk23.listeners.textChangedListener
import java.util.Calendar
import java.util.Date
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.DateUtils2

/**
 * 注册时填写资料的页面，可以输入邀请码、输入昵称、性别、生日
 */
class QPFillInformationActivity : BaseActivity() {
    /**
     * Assigned only in initViewModel; until then every mViewModel?.… call in this class is a
     * no-op.
     */
    private var mViewModel: FillInformationViewModel? = null
    /**
     * Kept so that a second tap on the random button cancels the spin still running before
     * starting a new one.
     */
    private var mRotateAnimator: ObjectAnimator? = null
    /**
     * Created on first use and shared: apply and the gallery result show it, while the mainEvent,
     * mainEnteredEvent and headerPic observers dismiss it.
     */
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * Rebuilt on every tap of the birthday row; the custom confirm button inside its layout reads
     * it back to return and dismiss.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Becomes true the first time the nickname text changes while isMaleLocked is true, so
     * "EditNickname" is tracked at most once per activity instance.
     */
    private var etChange = false //是否编辑过昵称
    /**
     * Read from CONFIRM_SEX_KEY in initView; when true, submitting first shows a confirm dialog
     * that names the chosen sex.
     */
    private var needConfirmSex = false


    companion object {
        const val NEED_INVITE_CODE_KEY = "needInviteCode"
        const val INVITE_CODE_KEY = "inviteCode"
        const val CONFIRM_SEX_KEY = "ConfirmSex"
        /**
         * The activity is started only when IntentUtils.isSafe accepts the intent; otherwise the
         * call returns without any feedback. The extras are keyed by the constants above and read
         * back in initView.
         */
        fun launch(
            activity: Activity,
            needInviteCode: Boolean,
            inviteCode: String,
            confirmSex: Boolean
        ) {
            val intent = Intent(activity, QPFillInformationActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra(NEED_INVITE_CODE_KEY, needInviteCode)
                intent.putExtra(INVITE_CODE_KEY, inviteCode)
                intent.putExtra(CONFIRM_SEX_KEY, confirmSex)
                activity.startActivity(intent)
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_fill_information;
    }

    override fun initEvents(rootView: View) {
        rootView.findViewById<ImageView>(R.id.iv_back)?.clickHandler {
            onBackPressed()
        }
        // On every edit, the trimmed text is compared separately with the male and the female
        // default nickname, and a changed flag is set only when the text is non-empty and differs
        // from that default. Example: if the male default is "Tom", typing "Tom " trims to "Tom",
        // so the male flag is false while the female flag is true.
        rootView.findViewById<EditText>(R.id.et_nickname).textChangedListener {
            afterTextChanged {
                val nick = findViewById<EditText>(R.id.et_nickname).text?.trim().toString()
                val curNick = mViewModel?.maleNickname?.value.orEmpty()
                mViewModel?.setMaleNicknameChanged(nick.isNotEmpty() && nick != curNick)
                val defaultNick = mViewModel?.femaleNickname?.value.orEmpty()
                mViewModel?.setFemaleNicknameChanged(nick.isNotEmpty() && nick != defaultNick)
                if (mViewModel?.isMaleLocked == true && !etChange) {
                    trackEvent("EditNickname")
                    etChange = true
                }
            }
        }


        // Sex is derived from rl_male's selected state, so any state other than male is submitted
        // as "Female".
        rootView.findViewById<TextView>(R.id.tv_go).clickHandler {
            val headImg = mViewModel?.headerPic?.value
            val nickName = findViewById<EditText>(R.id.et_nickname).text.toString().trim()
            val sex = if (findViewById<RelativeLayout>(R.id.rl_male).isSelected) "Male" else "Female"
            //没有填写昵称不能进入下一步
            if (nickName.isEmpty()) {
                ToastUtils.show("请输入昵称")
                return@clickHandler
            }
            // Null when no birthday has been picked; that null is passed on for male users, but it
            // blocks female users below.
            val timeStr =
                mViewModel?.birthday?.value?.let { TimeFormatter.formatTime(it.time, DateUtils2.getDatePattern()) }
            //女生不选择生日不能跳转
            if (timeStr == null && findViewById<RelativeLayout>(R.id.rl_female).isSelected) {
                // Instead of submitting, a female user with no birthday is sent straight into the
                // picker by simulating a tap on the birthday row.
                findViewById<View>(R.id.view_bir).performClick()
                return@clickHandler

            }
            // With confirmation on, apply runs only from the dialog's right (确定) button;
            // cancelling leaves the form unchanged.
            if (needConfirmSex) {
                MessageAlertDialog(this)
                    .showConfirm("当前选择性别${GenderLabels.toLabel(sex)}，注册后不可更改",
                        MessageAlertDialog.ActionCallbacks(onRight = {
                            apply(headImg, sex, nickName, timeStr)
                        }), okText = "确定",
                        noText = "取消"
                    )
            } else {
                apply(headImg, sex, nickName, timeStr)
            }
        }

        // A tap on the empty root area hides the soft keyboard.
        rootView.findViewById<EventConstraintLayout>(R.id.con_root).clickHandler {
            closeKeyBoard()
        }

        // Tapping the avatar opens the image picker directly, without a separate permission step.
        findViewById<SimpleDraweeView>(R.id.iv_default_header).clickHandler {
            checkPermissions()
        }
        findViewById<RelativeLayout>(R.id.rl_male).clickHandler {
            selSex(true)
            trackEvent("ChooseSex", "Male")
        }
        findViewById<RelativeLayout>(R.id.rl_female).clickHandler {
            selSex(false)
            trackEvent("ChooseSex", "Female")
        }


        // Randomizes for the currently selected sex and spins the icon; new values reach the form
        // through the nickname observer.
        findViewById<ConstraintLayout>(R.id.con_random).clickHandler {
            val sex = if (findViewById<RelativeLayout>(R.id.rl_male).isSelected) "Male" else "Female"
            mViewModel?.randomizeInfo(sex)
            rotatePic()
        }

        // The picker is rebuilt on each tap so its allowed range is computed from the current
        // date.
        findViewById<View>(R.id.view_bir).clickHandler {
            initTimePicker()
            pvTime?.show()
            closeKeyBoard()
        }
    }

    /**
     * 关闭键盘
     */
    private fun closeKeyBoard() {
        ScreenUtils2.hideKeyboard(this)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        //关闭之前的activity界面
        ActivityStack.instance.finishAllExcept(getLocalClassName())
        // The back button's top margin becomes the status bar height plus 5dp, so it clears the
        // now transparent status bar.
        StatusBarUtils.setTransparent(this)
        ((findViewById<ImageView>(R.id.iv_back)
            .getLayoutParams() as ConstraintLayout.LayoutParams)).topMargin =
            StatusBarUtils.getStatusBarHeight(this) + dp2px(5)
        // Must come before selSex and randomizeInfo below, which both read the view model.
        initViewModel()
        // Male is the default selection; with no avatar uploaded yet, this also loads the male
        // default image.
        selSex(true)
        // A missing extra or intent falls back to false, so no confirmation dialog is shown.
        needConfirmSex= intent?.getBooleanExtra( CONFIRM_SEX_KEY,false)?:false
        //是否需要邀请码
        val needInviteCode = intent?.getBooleanExtra(NEED_INVITE_CODE_KEY, false) ?: false
        if (needInviteCode) {
            rootView.findViewById<EditText>(R.id.et_invitation_code)?.setVisible()
            // A missing invite code falls back to an empty string, which apply later turns into
            // null.
            val inviteCode = intent?.getStringExtra(INVITE_CODE_KEY) ?: ""
            findViewById<EditText>(R.id.et_invitation_code)?.setText(inviteCode)
        } else {
            rootView.findViewById<EditText>(R.id.et_invitation_code)?.setGone()
        }
        findViewById<TextView>(R.id.tv_go)?.setSelected(true)
        mViewModel?.randomizeInfo("Female", true)
        // Both maleNickname and nickname take the session nickname; through the nickname observer
        // this becomes the initial text in the field.
        mViewModel?.maleNickname?.value = UserSession.getNickname()
        mViewModel?.nickname?.value = UserSession.getNickname()
        // On tablets the logo is hidden.
        if (DeviceIdUtils.isTablet()) {
            findViewById<ImageView>(R.id.iv_company_logo)?.setGone()
        }
    }

    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(FillInformationViewModel::class.java)
            .apply {
                // Observers are bound to this activity's lifecycle; finishEvent closes the page
                // only on true.
                finishEvent?.observe(this@QPFillInformationActivity, Observer {
                    if (it == true) {
                        finish()
                    }
                })
                // setText fires the text listener, which may set the changed flags; clearing both
                // right afterwards keeps a programmatic fill from counting as a user edit.
                nickname?.observe(this@QPFillInformationActivity, Observer {
                    if (it != null) {
                        findViewById<EditText>(R.id.et_nickname).setText(it)
                        mViewModel?.setMaleNicknameChanged(false)
                        mViewModel?.setFemaleNicknameChanged(false)
                    }
                })
                // Shows the formatted date and marks the label selected so it renders as filled
                // in.
                birthday?.observe(this@QPFillInformationActivity, Observer {
                    if (it != null) {
                        findViewById<TextView>(R.id.tv_birthday)
                            .setText(DateUtils2.formatDate(it).toString())
                        findViewById<TextView>(R.id.tv_birthday).setSelected(true)
                    }
                })
                // Any non-null value navigates to the main page, and the loading dialog is
                // dismissed either way, including for null.
                mainEvent?.observe(this@QPFillInformationActivity, Observer {
                    if (it != null) {
                        NavigationHelper.handleTouchJump("main_page")
                    }
                    if (mLoadingDialog.isShowing) {
                        mLoadingDialog.dismiss()
                    }
                })
                judgeNextEvent?.observe(this@QPFillInformationActivity, Observer {
                    if (it == true) {
                        judgeNextEnable()
                    }
                })
                // A non-null first-step result moves the view model's currentStep to "SECOND".
                this.firstStepResult?.observe(this@QPFillInformationActivity, Observer {
                    if (it != null) {
                        mViewModel?.currentStep?.value = "SECOND"
                    }
                })
                // A non-null URL (set after uploadAvatar) dismisses the loading dialog and shows
                // the picture scaled to 100×100.
                headerPic?.observe(this@QPFillInformationActivity, Observer {
                    if (it != null) {
                        mLoadingDialog.dismiss()
                        judgeNextEnable()
                        val view = findViewById<SimpleDraweeView>(R.id.iv_default_header)
                        view.loadScaledImage(it, 100f, 100f)
                    }
                })
                // Navigation happens only on true, but the loading dialog is dismissed for any
                // value.
                mainEnteredEvent?.observe(this@QPFillInformationActivity, Observer {
                    if (it == true) {
                        NavigationHelper.handleTouchJump("main_page")
                    }
                    mLoadingDialog.dismiss()
                })
            }
    }

    /**
     * 提交完善信息
     */
    private fun apply(
        avatarUrl: String?,
        sex: String,
        nickname: String,
        birthday: String?
    ) {
        // The showing check avoids stacking a second "please wait" when the avatar upload already
        // opened one.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.showPleaseWait()
        }

        val inviteCode =
            findViewById<EditText>(R.id.et_invitation_code).text.toString().trim()
        // A blank invite code is sent as null rather than as an empty string; when the field is
        // hidden, its text was never set.
        if (inviteCode.isEmpty()) {
            mViewModel?.submitInfo(avatarUrl, sex, nickname, null, birthday)
        } else {
            mViewModel?.submitInfo(avatarUrl, sex, nickname, inviteCode, birthday)
        }
    }


    /**
     * 选择性别
     */
    private fun selSex(isMale: Boolean) {

        //是否上传头像
        val avater = if (mViewModel?.headerPic
                ?.value.isNullOrBlank()
        ) false else true

        if (isMale) {
            findViewById<RelativeLayout>(R.id.rl_male).setSelected(true)
            findViewById<RelativeLayout>(R.id.rl_female).setSelected(false)

            //没有手动编辑过昵称 则显示默认昵称
            if (mViewModel?.isMaleLocked == false) {
                // Setting nickname triggers its observer, which rewrites the field and clears both
                // changed flags.
                mViewModel?.nickname?.value = mViewModel?.maleNickname?.value
            }
            if (!avater) {
                val defaultHeader = findViewById<SimpleDraweeView>(R.id.iv_default_header)
                // The male default loads from an asset path, while the female default below comes
                // from an SDK mipmap resource.
                defaultHeader.loadScaledImage("config/app/head_male_cxy.png", 100f, 100f)
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_male).setSelected(false)
            findViewById<RelativeLayout>(R.id.rl_female).setSelected(true)

            //没有手动编辑过昵称 则显示默认昵称
            if (mViewModel?.isFemaleLocked == false) {
                mViewModel?.nickname?.value = mViewModel?.femaleNickname?.value
            }
            if (!avater) {
                val defaultHeader = findViewById<SimpleDraweeView>(R.id.iv_default_header)
                defaultHeader.loadResImage(SdkR.mipmap.icon_fill_default_header)
            }

        }
    }

    /**
     * 刷新按钮旋转一圈
     */
    private fun rotatePic() {
        mRotateAnimator?.cancel()
        // One full turn from 0 to 360 degrees over 500 ms on the random icon.
        mRotateAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_random), "rotation", 0f, 360f)
        mRotateAnimator?.duration = 500L
        mRotateAnimator?.start()
    }

    /**
     * 时间选择
     */
    private fun initTimePicker() {
        val startDate = Calendar.getInstance()
        var startYear = startDate[Calendar.YEAR]
        val startMonth = startDate[Calendar.MONTH]
        val startDay = startDate[Calendar.DAY_OF_MONTH]
        val startDateCalendar = Calendar.getInstance()
        // The selectable range runs from 80 years ago to 18 years ago on today's month and day.
        // Example: with current year Y, that is Y-80 to Y-18.
        startDateCalendar[startYear - 80, startMonth] = startDay
        val endDate = Calendar.getInstance()
        endDate[startYear - 18, startMonth] = startDay
        val dateCalendar = Calendar.getInstance()
        // The initial position depends on the session's stored sex, not the on-screen selection:
        // January 1 of Y-25 for "Male", otherwise January 1 of Y-22, both inside the range.
        if (UserSession.getSex() == "Male") {
            startYear -= 25
            dateCalendar[startYear, Calendar.JANUARY] = 1
        } else {
            startYear -= 22
            dateCalendar[startYear, Calendar.JANUARY] = 1
        }

        // The chosen date is posted to the birthday LiveData asynchronously; the birthday observer
        // then updates the label.
        pvTime = TimePickerBuilder(this) { date, view -> mViewModel?.birthday?.postValue(date) }
            .setRangDate(startDateCalendar, endDate)
            .setDate(dateCalendar)
            .setSubmitColor(ChatUtils.getColorRes(SdkR.color.black_333))
            .setCancelColor(ChatUtils.getColorRes(SdkR.color.black_333))
            .setOutSideCancelable(true)
            .setLayoutRes(R.layout.view_timer_update, object : CustomListener {

                override fun customLayout(v: View?) {
                    if (v == null) {
                        return
                    }
                    // The custom layout's confirm button calls returnData, which fires the select
                    // callback above, then closes the picker.
                    v.findViewById<View>(R.id.tv_certain).clickHandler {
                        pvTime?.returnData()
                        pvTime?.dismiss()
                    }
                }
            })
            .setSubmitText("完成")
            .setTitleText("选择生日")
            .setTitleSize(16)
            .setSubCalSize(14)
            .setTitleColor(ChatUtils.getColorRes(SdkR.color.black_333))
            .setTimeSelectChangeListener { date: Date? -> Log.i("pvTime", "onTimeSelectChanged") }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)
            .addOnCancelClickListener { v: View? -> Log.i("pvTime", "onCancelClickListener") }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(4f)
            .isAlphaGradient(true)
            .setDividerColor(0)
            .setOutSideColor(0x33000000)
            .build()
        // The back key does not close the picker; only an outside tap or the buttons do.
        pvTime?.setKeyBackCancelable(false)
        val mDialogWindowAttr =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(350), Gravity.BOTTOM)
        mDialogWindowAttr.leftMargin = 0
        mDialogWindowAttr.rightMargin = 0
        mDialogWindowAttr.bottomMargin = ScreenUtils2.getNavigationBarHeight(this)
        pvTime?.dialogContainerLayout?.layoutParams = mDialogWindowAttr
    }

    override fun onBackPressed() {
        // Back, including the iv_back button, shows a confirm-cancel fragment instead of finishing
        // the activity.
        CompleteCancelConfirmFragment()
            .show(supportFragmentManager, "CompleteCancelConfirmFragment")
    }


    /**
     * 选择或者拍照图片
     */
    private fun checkPermissions() {
        goToPictureSelectPager()
    }

    /**
     * 跳转到选择图片activity
     */
    private fun goToPictureSelectPager() {
        // Single image selection with a camera option, a square 1:1 crop and compression; the
        // result comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(SdkR.style.picture_me_style_single) //主题样式设置
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(false)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(".png")
            .enableCrop(true)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(120, 120)
            .isGif(false)
            .previewEggs(true)
            .minimumCompressSize(100)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .freeStyleCropEnabled(false)
            .isDragFrame(false)
            .scaleEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 图片选择回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                try {
                    logger.info("收到图片")
                    // Only the first selected item is used; the loop just logs every path.
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        Log.i("图片-----》", media.path)
                    }
                    if (selectList.size > 0) {
                        val media = selectList[0]
                        var path: String? = null
                        // Path choice: cropped but not compressed uses cutPath; any compressed
                        // image uses compressPath; otherwise the original path. Example: cropped
                        // and compressed selects compressPath.
                        if (media.isCut && !media.isCompressed) {
                            path = media.cutPath
                        } else if (media.isCompressed || media.isCut && media.isCompressed) {
                            path = media.compressPath
                        } else {
                            path = media.path
                        }
                        logger.info("收到图片:$path")
                        // The dialog stays up until the headerPic observer sees the uploaded URL.
                        if (!mLoadingDialog.isShowing()) {
                            mLoadingDialog.showPleaseWait()
                        }
                        mViewModel?.uploadAvatar(path)
                    }
                } catch (ex: Exception) {
                    // Any failure while reading the result is logged and swallowed, leaving the
                    // current avatar in place.
                    ex.printStackTrace()
                    logger.info("图片返回出错了")
                }
            }
        }
    }


    /**
     * Delivered on the main thread; it asks ActivityStack to finish every tracked activity, this
     * one included.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toLoginEvent(event: FinishToLoginEvent) {
        ActivityStack.instance.finishAll()
    }

    private fun judgeNextEnable(): Boolean {
      return  false
    }

    /**
     * Returns true, so this activity takes part in EventBus delivery for toLoginEvent.
     */
    override fun isEventBusEnabled(): Boolean = true
}
