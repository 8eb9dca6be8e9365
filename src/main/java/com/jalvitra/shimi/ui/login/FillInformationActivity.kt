/*
 * Collects a new user's profile on one screen: sex, nickname, birthday, avatar and an optional
 * invitation code, then submits it through FillInformationViewModel. initViews selects male by
 * default, reads the confirm-sex extra and seeds nickname data, while initViewModel attaches
 * LiveData observers that copy nickname, birthday and avatar into the views and react to the view
 * model's finish, main-screen and auto-submit events. The finish button checks the input, opens
 * the birthday picker for a female user who has not picked a date, optionally asks the user to
 * confirm the sex, and then calls apply, which shows the loading dialog and calls submitInfo. An
 * avatar picked in PictureSelector comes back in onActivityResult, is uploaded through
 * uploadAvatar, and the headerPic observer closes the loading dialog. initViewModel has to run
 * before selSex, because selSex reads and writes view model state.
 */
package com.jalvitra.shimi.ui.login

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
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setTextSpacing
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.manager.ActivityStack
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.EventConstraintLayout
import com.jalvitra.shimi.ui.main.MainActivity
import com.jalvitra.shimi.viewmodel.FillInformationViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.glideOverride
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk23.listeners.textChangedListener

import java.util.Calendar
import java.util.Date
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.DateUtils2

/**
 * 填写个人资料
 */
class FillInformationActivity : BaseActivity() {

    /**
     * Stays null until initViewModel runs. Every use goes through ?., so a call made before that
     * point does nothing.
     */
    private var viewModel: FillInformationViewModel? = null
    /**
     * Rebuilt by initTimePicker on each birthday tap. The custom confirm button in the picker
     * layout reads this field to return the date and close the picker.
     */
    private var pickerView: TimePickerView? = null
    /**
     * Set from EXTRA_CONFIRM_SEX in initViews. When true, the finish button asks for confirmation
     * before apply runs.
     */
    private var needConfirmSex = false
    /**
     * Kept so that rotatePic can cancel a spin that is still running before it starts a new one.
     */
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Makes sure "EditNickname" is tracked at most once for each instance of this activity.
     */
    private var nicknameEditReported = false

    /**
     * Created on first use. The avatar upload and the submit share it; both show it only if it is
     * not already showing, and the view model observers dismiss it.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    companion object {

        /**
         * Intent extra keys written by start. In this class only EXTRA_CONFIRM_SEX is read back,
         * in initViews.
         */
        const val EXTRA_INVITE_CODE = "inviteCode"
        const val EXTRA_NEED_INVITE_CODE = "needInviteCode"
        const val EXTRA_CONFIRM_SEX = "ConfirmSex"
        /***
         * 启动该界面
         */
        fun start(activity: Activity, fromRegister: Boolean,inviteCode: String,confirmSex:Boolean) {
            // The fromRegister flag is stored under EXTRA_NEED_INVITE_CODE. The extras are added
            // and the activity is started only when IntentUtils.isSafe returns true; otherwise the
            // call does nothing.
            val intent = Intent(activity, FillInformationActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                intent.putExtra(EXTRA_NEED_INVITE_CODE, fromRegister)
                intent.putExtra(EXTRA_INVITE_CODE, inviteCode)
                intent.putExtra(EXTRA_CONFIRM_SEX, confirmSex)
                activity.startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.act_fill_information

    override fun isRegisterEventBus() = true

    override fun initEvents(rootView: View) {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back)?.apply {
            clickHandler {
                onBackPressed()
            }
        }
        //昵称监听
        findViewById<EditText>(R.id.et_nickname).apply {

            textChangedListener {
                afterTextChanged {
                    // Reads the field again and trims it. The nickname counts as changed for a sex
                    // only when it is non-empty and differs from that sex's stored nickname. For
                    // example, with a stored male nickname of "Tom", typing " Tom " trims to
                    // "Tom", so the male flag is set to false.
                    val nicknameText = this@FillInformationActivity.findViewById<EditText>(R.id.et_nickname).text?.trim().toString()
                    viewModel?.setMaleNicknameChanged(
                        nicknameText.isNotEmpty() && nicknameText != (viewModel?.maleNickname?.value ?: "")
                    )
                    viewModel?.setFemaleNicknameChanged(
                        nicknameText.isNotEmpty() && nicknameText != (viewModel?.femaleNickname?.value ?: "")
                    )

                    // 首次修改男性昵称时上报一次
                    val isMaleLocked = viewModel?.isMaleLocked == true
                    // The report depends on isMaleLocked, not on the changed flags set just above.
                    // nicknameEditReported stops it from being sent again.
                    if (isMaleLocked && !nicknameEditReported){
                        trackEvent("EditNickname")
                        nicknameEditReported = true
                    }
                }
            }
        }
        // 完成按钮
        findViewById<TextView>(R.id.tv_go).apply {
            clickHandler {
                // The values are read when the button is tapped. Sex is "Male" only if rl_male is
                // selected; in every other case it is "Female".
                val headerPic = viewModel?.headerPic?.value
                val nickname = this@FillInformationActivity.findViewById<EditText>(R.id.et_nickname).text.toString().trim()
                val sex = if (this@FillInformationActivity.findViewById<RelativeLayout>(R.id.rl_male).isSelected) "Male" else "Female"

                // A nickname that is empty after trimming stops the flow with a toast, and nothing
                // is submitted.
                if (nickname.isEmpty()) {
                    ToastUtils.show("请输入昵称")
                    return@clickHandler
                }

                // The picked birthday is formatted with the pattern from DateUtils2. The result is
                // null when no date has been picked.
                val birStr = if (viewModel?.birthday?.value == null) {
                    null
                } else {
                    TimeFormatter.formatTime(
                        viewModel?.birthday?.value!!.time,
                        DateUtils2.getDatePattern()
                    )
                }
                // A female user with no birthday is sent to the picker through a simulated tap on
                // view_bir instead of submitting. A male user can submit with a null birthday.
                if (birStr==null && this@FillInformationActivity.findViewById<RelativeLayout>(R.id.rl_female).isSelected){
                    this@FillInformationActivity.findViewById<View>(R.id.view_bir).performClick()
                    return@clickHandler
                }
                // In the confirming case, apply runs only from the dialog's onRight callback. The
                // message names the sex through GenderLabels.
                if (needConfirmSex == true) {
                    //需要二次确认所选性别
                    MessageAlertDialog(this@FillInformationActivity).showConfirm(
                        "当前选择性别" + GenderLabels.toLabel(sex) + "，注册后不可更改",
                        MessageAlertDialog.ActionCallbacks(
                            onRight = {
                                apply(headerPic, sex, nickname, birStr)
                            }
                        ), okText = "确定", noText = "取消"
                    )
                } else {
                    apply(headerPic, sex, nickname, birStr)
                }
            }
        }
        // 关闭键盘
        findViewById<EventConstraintLayout>(R.id.con_root).clickHandler {
            closeKeyBoard()
        }
        //设置头像
        findViewById<SimpleDraweeView>(R.id.iv_default_header).apply {
            clickHandler {
                // checkPermissions goes straight to the gallery picker.
                checkPermissions()
            }
        }
        //选择性别男
        findViewById<RelativeLayout>(R.id.rl_male).apply {
            clickHandler {
                selSex(true)
                trackEvent("ChooseSex", "Male")//点击性别
            }
        }
        //选择性别女
        findViewById<RelativeLayout>(R.id.rl_female).apply {
            clickHandler {
                selSex(false)
                trackEvent("ChooseSex", "Female")//点击性别-女
            }
        }
        //生成一个随机用户信息
        findViewById<ConstraintLayout>(R.id.con_random).apply {
            clickHandler {
                // The random info is generated for whichever sex is currently selected. The icon
                // spins on every tap, whatever the view model produces.
                val sex = if (this@FillInformationActivity.findViewById<RelativeLayout>(R.id.rl_male).isSelected) "Male" else "Female"
                viewModel?.randomizeInfo(sex)//生成随机呢称
                rotatePic()
            }
        }
        //点击出生日期
        findViewById<View>(R.id.view_bir).clickHandler {
            // The picker is built again on every tap, so its range and default date follow today's
            // date and the current UserSession sex. The keyboard is hidden after the picker is
            // shown.
            initTimePicker()
            pickerView?.show()
            ScreenUtils2.hideKeyboard(this)
        }
    }

    /**
     * 显示时间选择器
     */
    private fun initTimePicker() {
        // The selectable range runs from today's month and day 80 years ago to the same month and
        // day 18 years ago. The user therefore picks an age between 18 and 80.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()

        //开始日期（生日范围：距离当前年份向前推80年，18岁）
        val year = selectedDate.get(Calendar.YEAR)
        val month = selectedDate.get(Calendar.MONTH)
        val day = selectedDate.get(Calendar.DAY_OF_MONTH)
        startDate.set(year - 80, month, day)
        val endDate = Calendar.getInstance()
        endDate.set(year - 18, month, day);

        // 初始日期（默认显示日期：男25岁，女22岁）
        val defaultDate = Calendar.getInstance()
        // The default uses UserSession.getSex(), not the sex chosen on screen. Calendar months
        // start at 0, so the default is January 1st of (year − 25) for "Male" and of (year − 22)
        // for anything else.
        if (UserSession.getSex() == "Male") {
            defaultDate.set(year - 25, 0, 1)
        } else {
            defaultDate.set(year - 22, 0, 1)
        }
        // The select callback passes the picked date to onTimePickerConfirm. That posts the date
        // into birthday, and the birthday observer then fills tv_birthday.
        pickerView = TimePickerBuilder(this) { date: Date, v: View ->
            onTimePickerConfirm(date,v)
        }
            // 可选日期范围
            .setRangDate(startDate, endDate)
            // 默认显示日期
            .setDate(defaultDate)
            .setSubmitColor(ChatUtils.getColorRes(R.color.black_333))
            .setCancelColor(ChatUtils.getColorRes(R.color.black_333))
            .setOutSideCancelable(true)
            // 自定义布局
            .setLayoutRes(R.layout.view_timer_update, object : CustomListener {
                // tv_certain in the custom layout acts as the confirm button. returnData hands the
                // wheel's current date to the callback given to TimePickerBuilder, and dismiss
                // then closes the picker.
                override fun customLayout(v: View?) {
                    // If no layout view is supplied, the title spacing and the confirm handler are
                    // skipped.
                    if (v == null) return
                    v.findViewById<TextView>(R.id.tv_br_title).apply {
                        setTextSpacing()
                    }
                    v.findViewById<TextView>(R.id.tv_certain).apply {
                        setTextSpacing()
                    }

                    v.findViewById<View>(R.id.tv_certain).apply {
                        clickHandler {
                            pickerView?.returnData()
                            pickerView?.dismiss()

                        }
                    }
                }
            })
            .setSubmitText("完成")
            .setTitleText("选择生日")
            .setTitleSize(16)
            .setSubCalSize(14)
            .setTitleColor(ChatUtils.getColorRes(R.color.black_333))
            // 选中时间改变回调
            .setTimeSelectChangeListener { date ->
                onTimeSelectChanged(date)
            }
            // 显示年、月、日
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)
            //取消监听
            .addOnCancelClickListener { v ->
                onTimePickerCancel(v)
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2f)
            .isAlphaGradient(true)
            .setDividerColor(0)
            .setOutSideColor(0x33000000.toInt())
            .build()
        // The back key does not close the picker. Tapping outside it does, because of
        // setOutSideCancelable(true).
        pickerView?.setKeyBackCancelable(false)
        //获取弹窗容器，设置底部显示的布局参数
        val mDialogWindow = pickerView?.dialogContainerLayout
        // The container is pinned to the bottom at full width and 350dp high. Its bottom margin
        // equals the navigation bar height, so the bar does not cover the wheels.
        if (mDialogWindow != null) {
            // 底部显示，高度350dp，底部留出导航栏高度
            val dialogParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(350), Gravity.BOTTOM)
            dialogParams.leftMargin=0
            dialogParams.rightMargin=0
            dialogParams.bottomMargin=ScreenUtils2.getNavigationBarHeight(this)
            // 应用属性
            mDialogWindow.layoutParams = dialogParams;
        }
    }

    /**
     * 时间选择器监听取消
     */
    private fun onTimePickerCancel(v: View?) {
        Log.i("pvTime", "onCancelClickListener");
    }

    /**
     * 点击确定后的监听，保存选中的日期
     */
    private fun onTimePickerConfirm(date: Date?,v: View?) {
        // postValue is asynchronous, so the birthday observer updates the text later on the main
        // thread.
        viewModel?.birthday?.postValue(date)
    }

    /**
     * 选中的时间改变
     */
    private fun onTimeSelectChanged(date: Date?) {
        Log.i("pvTime", "onTimeSelectChanged");
    }

    /**
     * Order matters here: other activities are closed, the view model is created, and only then is
     * selSex called, because selSex reads headerPic and the nickname lock flags from the view
     * model.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // 关闭其他 Activity
        ActivityStack.instance.finishAllExcept(FillInformationActivity::class.java.name)

        // 初始化状态栏
        StatusBarUtils.setTransparent(this)
        findViewById<TextView>(R.id.tv_title).apply {
            setTextSpacing()
        }
        // 初始化 ViewModel
        initViewModel()

        //默认选中男
        selSex(true)
        val intent = intent
        needConfirmSex = intent?.getBooleanExtra(EXTRA_CONFIRM_SEX, false)?:false

        findViewById<TextView>(R.id.tv_go).isSelected = true
        // The session nickname is assigned to maleNickname and nickname after the randomizeInfo
        // call. Setting nickname triggers the observer, which fills the EditText and clears both
        // changed flags.
        viewModel?.randomizeInfo("Female", true)
        viewModel?.maleNickname?.value = UserSession.getNickname()
        viewModel?.nickname?.value = UserSession.getNickname()
    }

    /**
     * 初始化 ViewModel
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(FillInformationViewModel::class.java)

        // A finishEvent value of true closes this screen.
        viewModel?.finishEvent?.observe(this) {
            if (it == true) {
                finish()
            }
        }

        // setText fires afterTextChanged, which may set the changed flags. Resetting both flags
        // afterwards means a nickname set by code is never counted as a user edit.
        viewModel?.nickname?.observe(this) {
            if (it != null) {
                findViewById<EditText>(R.id.et_nickname).apply {
                    setText(it)
                }
                viewModel?.setMaleNicknameChanged(false)
                viewModel?.setFemaleNicknameChanged(false)
            }
        }

        // A non-null birthday is shown as text formatted by DateUtils2. The TextView is also
        // marked selected, which changes its look.
        viewModel?.birthday?.observe(this){
            if (it!=null){
                findViewById<TextView>(R.id.tv_birthday).apply {
                    text = DateUtils2.formatDate(it).toString()
                }
                findViewById<TextView>(R.id.tv_birthday).apply {
                    isSelected=true
                }
            }
        }


        // Any non-null mainEvent opens MainActivity. The loading dialog is dismissed in every
        // case, including a null value, so a failed submit does not leave it showing.
        viewModel?.mainEvent?.observe(this) {
            if (it != null) {
                startActivity(Intent(this,MainActivity::class.java))
            }
            //关闭进度条
            if (this.loadingDialog.isShowing){
                this.loadingDialog.dismiss()
            }
        }

        viewModel?.judgeNextEvent?.observe(this) {
            if (it == true) {
                judgeNextEnable()
            }
        }

        // A non-null avatar closes the loading dialog shown in onActivityResult and loads the
        // image into the header view at 120×120.
        viewModel?.headerPic?.observe(this) {
            if (it != null) {
                this.loadingDialog.dismiss()
                judgeNextEnable()
                //加载头像
                findViewById<SimpleDraweeView>(R.id.iv_default_header).loadScaledImage(it, 120f, 120f)
            }
        }
        //监听主界面
        viewModel?.mainEnteredEvent?.observe(this) {
            if (it == true){
                startActivity(Intent(this,MainActivity::class.java))
            }
            this.loadingDialog.dismiss()
        }

        // A true value simulates a tap on tv_go, so an automatic submit goes through the same
        // nickname, birthday and confirmation checks as a manual tap.
        viewModel?.autoSubmitEvent?.observe(this) {
            if (it == true) {
                findViewById<TextView>(R.id.tv_go).performClick()
            }
        }
    }

    /**
     * Only the picture selector's CHOOSE_REQUEST is handled; any other request code is passed only
     * to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                // 图片选择结果回调
                try {
                    logger.info("收到图片")
                    // Every returned media path is logged, but only the first item is used, which
                    // matches the single-selection mode set in goToPictureSelectPager.
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    for (media in selectList) {
                        Log.i("图片-----》", media.path)
                    }
                    if (selectList.size > 0) {
                        //图片选择结果回调
                        val image = selectList[0]
                        var path = ""
                        // The path is picked in this order: cropped but not compressed gives
                        // cutPath; any compressed image gives compressPath; otherwise the original
                        // path is used. The selector enables both crop and compress, so an image
                        // with both flags set uses compressPath.
                        path = if (image.isCut && !image.isCompressed) {
                            // 裁剪过
                            image.cutPath
                        } else if (image.isCompressed || image.isCut && image.isCompressed) {
                            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                            image.compressPath
                        } else {
                            // 原图
                            image.path
                        }
                        logger.info("收到图片:$path")
                        // The loading dialog stays up until the headerPic observer receives a
                        // non-null value. An exception in this block is only logged, so the upload
                        // is then skipped.
                        if (!loadingDialog.isShowing) {
                            loadingDialog.showPleaseWait()
                        }
                        viewModel?.uploadAvatar(path)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    logger.info("图片返回出错了")
                }
            }
        }
    }

    /**
     * 返回键
     */
    override fun onBackPressed() {
        //获取选择的性别
        val sex = if (findViewById<RelativeLayout>(R.id.rl_male).isSelected) "Male" else "Female"
        // super.onBackPressed is not called, so back never finishes this screen directly. It shows
        // an exit-confirmation fragment, chosen by the selected sex, and both fragments use the
        // same tag.
        if (sex!="Female"){
            // 弹出确认退出弹窗
            val dialog = FillInformationCancelConfirmMaleFragment()
            dialog.show(supportFragmentManager,"FillInformationCancelConfirmFragment")
        }else{
            // 弹出确认退出弹窗
            val dialog = FillInformationCancelConfirmFragment()
            dialog.show(supportFragmentManager,"FillInformationCancelConfirmFragment")
        }
    }

    /**
     * 完成资料填写
     */
    private fun apply(headerPic: String?, sex: String?, nickname: String?, birStr: String?) {
        // 显示进度条
        if (!loadingDialog.isShowing) {
            loadingDialog.showPleaseWait()
        }
        val invitationCode = findViewById<EditText>(R.id.et_invitation_code).text.toString().trim()
        // A blank invitation code is sent as null rather than as an empty string.
        if (invitationCode.isEmpty()){//表示不填邀请码
            viewModel?.submitInfo(headerPic, sex, nickname, null, birStr)
        }else{
            viewModel?.submitInfo(headerPic, sex, nickname, invitationCode, birStr)
        }
    }

    /**
     * 判断是否可以进入下一步
     */
    private fun judgeNextEnable(): Boolean {
        return false
    }

    /**
     * 打开相册选择头像
     */
    private fun checkPermissions() {
        // No permission check happens before the gallery is opened.
        goToPictureSelectPager()
    }

    /**
     * 使用照片选择器
     */
    private fun goToPictureSelectPager() {
        // 进入相册
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .theme(R.style.picture_me_style_single)//主题样式
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
            .previewImage(false)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .imageFormat(".png")// 拍照保存图片格式后缀
            .enableCrop(true)// 是否裁剪
            .compress(true)// 是否压缩
            .synOrAsy(true)//同步true或异步false 压缩
            .glideOverride(120, 120)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .isGif(false)// 是否显示gif图片
            .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .withAspectRatio(1, 1)//裁剪比例
            .hideBottomControls(true) //是否显示uCrop工具栏
            .freeStyleCropEnabled(false)//裁剪框是否可拖拽
            .isDragFrame(false)//是否可拖动裁剪框(固定)
            .scaleEnabled(true)// 裁剪是否可放大缩小图片
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * 选择性别，刷新昵称和头像
     */
    private fun selSex(isMan: Boolean) {
        //判断是否已经有头像
        val hasAvatar = !viewModel?.headerPic?.value.isNullOrBlank()
        if (isMan) {
            // 选中男
            findViewById<RelativeLayout>(R.id.rl_male).isSelected = true
            findViewById<RelativeLayout>(R.id.rl_female).isSelected = false
            findViewById<ImageView>(R.id.iv_select_male_tag).visible()
            findViewById<ImageView>(R.id.iv_select_female_tag).gone()
            //更新昵称（已经存在男昵称更改不覆盖）
            if (viewModel?.isMaleLocked==false){
                viewModel?.nickname?.value = viewModel?.maleNickname?.value
            }
            //判断是否已有头像
            if (!hasAvatar){
                findViewById<SimpleDraweeView>(R.id.iv_default_header).loadScaledImage("config/app/head_male.png", 120f, 120f)
            }
        } else {
            // 选中女
            findViewById<RelativeLayout>(R.id.rl_male).isSelected = false
            findViewById<RelativeLayout>(R.id.rl_female).isSelected = true
            //更新昵称（已经存在女昵称更改不覆盖）
            if (viewModel?.isFemaleLocked==false){
                viewModel?.nickname?.value = viewModel?.femaleNickname?.value
            }
            findViewById<ImageView>(R.id.iv_select_male_tag).gone()
            findViewById<ImageView>(R.id.iv_select_female_tag).visible()
            //判断是否已有头像
            if (!hasAvatar){
                findViewById<SimpleDraweeView>(R.id.iv_default_header).setImageURI("")
            }
        }
    }
    //刷新按钮点击动画
    private fun rotatePic() {
        // Cancelling first makes repeated taps restart the spin from 0°. Each spin is one full
        // turn of 360° over 500 ms.
        rotateAnimator?.cancel()
        rotateAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_random),
            "rotation",
            0f, 360f
        )
        rotateAnimator?.duration=500
        rotateAnimator?.start()
    }

    /**
     * 关闭软键盘
     */
    fun closeKeyBoard() {
        ScreenUtils2.hideKeyboard(this)
    }

    /**
     * 收到返回登录事件，关闭所有界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toLoginEvent(event: FinishToLoginEvent) {
        // Runs on the main thread for each FinishToLoginEvent and finishes every activity on the
        // stack, this one included.
        ActivityStack.instance.finishAll()
    }
}
