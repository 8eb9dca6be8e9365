/*
 * Screen for editing the user's profile. On start it loads the editable info, the hometown config
 * and the profession config through three view models, then fills every row from the EditPagerInfo
 * held in EditInfoViewModel.basicInfo. Most edits follow one path: a tap builds a wheel picker on
 * first use or opens another screen, and the pick is compared with the current value. If it
 * differs, a save request goes to a view model, and the same EditPagerInfo object is patched in
 * place and its row repainted without waiting for a reply. Photo edits go gallery, upload, then
 * updateHeadPic or updateCover, with currentAction and currentPicBean carrying the intent across
 * those asynchronous steps. EventBus events patch the shared info object, and needFresh makes
 * onRestart reload it once after returning from screens that set it.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.interfaces.IPickerViewData
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.bean.beans.AwardDetail
import com.jalvitra.shimi.comn.bean.beans.BasicAward
import com.jalvitra.shimi.comn.bean.beans.BasicStatusBean
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.EditCityBean
import com.jalvitra.shimi.comn.bean.beans.EditPagerInfo
import com.jalvitra.shimi.comn.bean.beans.EducationBean
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.bean.beans.MarriageStatus
import com.jalvitra.shimi.comn.bean.beans.ProfessionInfo
import com.jalvitra.shimi.comn.bean.beans.SchoolInfo
import com.jalvitra.shimi.comn.bean.beans.SingleBasicStatus
import com.jalvitra.shimi.comn.bean.beans.SingleIncome
import com.jalvitra.shimi.comn.bean.beans.SingleProfession
import com.jalvitra.shimi.comn.bean.beans.SingleProfessionConfig
import com.jalvitra.shimi.comn.bean.beans.UserProcessBean
import com.jalvitra.shimi.comn.bean.beans.WxInfoBean
import com.jalvitra.shimi.comn.bean.forms.SaveProfessionForm
import com.jalvitra.shimi.comn.bean.forms.UpdateUserInfoForm
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.interfaces.routerservice.IRealNameService
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.EditPicAdapter
import com.jalvitra.shimi.core.adapter.TagAdapter
import com.jalvitra.shimi.core.ui.publish.PublishVideoActivity
import com.jalvitra.shimi.core.ui.record_voice.VoiceSignActivity
import com.jalvitra.shimi.core.viewmodel.EditInfoViewModel
import com.jalvitra.shimi.core.viewmodel.HomeTownEditViewModel
import com.jalvitra.shimi.core.viewmodel.ProfessionViewModel
import com.jalvitra.shimi.core.viewmodel.UpdateBirthdayViewModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.glideOverride
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.android.synthetic.main.act_edit_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Collections
import java.util.Date
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.DateUtils2

/**
 * 描述: 功能作用：编辑资料页
 * =================================================
 */
@Route(path = "/core/activity/EditInfoActivity")
class EditInfoActivity : BaseActivity() {
    /**
     * Status bar height in pixels, stored once in initViews.
     */
    private var mBarHeight: Int = 0
    /**
     * Picture slot last tapped in the grid. onPicItemClick sets it, and the bottom sheet's
     * 'delete' action and the 'Replace' branch of the upload callback read it later, so it has to
     * stay unchanged until that upload finishes.
     */
    private var currentPicBean: HomePagePicBean? = null
    private var bottomDialog: BottomActionDialog? = null
    private var mHideDisposable: Disposable? = null
    /**
     * Shared by every bottom sheet shown from showBottomDialog. The two replace actions only
     * record currentAction and open the gallery; the action is read back when the upload finishes.
     * 'delete' sends an empty cover URL for the tapped item's logId, and doWithConverPic treats a
     * change bean with an empty coverPic as a removal. 'cancel' does nothing.
     */
    private val bottomDialogListener: BottomActionDialog.ActionListener by lazy {
        object : BottomActionDialog.ActionListener {
            override fun onAction(action: BottomAction) {
                when (action.code) {
                    "Replace_head" -> {
                        currentAction = "Replace_head"
                        checkPicPermissions()
                    }
                    "Replace" -> {
                        currentAction = "Replace"
                        checkPicPermissions()
                    }
                    "delete" -> {
                        currentPicBean?.run {
                            mEditInfoViewModel.updateCover(logId, "")
                        }
                    }
                    "cancel" -> {

                    }
                }
            }

        }
    }
    /**
     * Type keys passed to initBasicOptions and compared in onBasicStatusPicked. They choose which
     * UpdateUserInfoForm field and which part of EditPagerInfo a status pick writes. A key outside
     * these five makes the pick do nothing.
     */
    private val live = "Live"
    private val house = "House"
    private val car = "Car"
    private val together = "Together"
    private val appointment = "Appointment"
    private val mEditInfoViewModel by viewModels<EditInfoViewModel>()
    private val mBirthdayViewModel by viewModels<UpdateBirthdayViewModel>()
    /**
     * Width in pixels that the progress placeholder reaches at 100 percent: screen width minus
     * 155dp, computed once when the activity object is created. updateProgress scales it linearly
     * by the completion percentage.
     */
    private val TOTAL_PROGRESS_WIDTH: Int = ScreenUtils2.getScreenWidth() - dp2px(155f)

    /**
     * Grid of picture slots. showViewByData pads it to at least eight items, and a slot with an
     * empty coverPic counts as free.
     */
    private val mEditPicAdapter: EditPicAdapter = EditPicAdapter()
    private val mEditSocialWishFragment: EditSocialWishFragment by lazy { EditSocialWishFragment.newInstance() }
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val mVoiceStatusFragment: VoiceStatusFragment by lazy { VoiceStatusFragment.newInstance() }
    private val mHomeTownEditViewModel by viewModels<HomeTownEditViewModel>()
    /**
     * These pickers are built by their tap handlers on first use and then reused. A null field
     * means the picker has not been built yet, or its source config had not loaded when the tap
     * came.
     */
    private var cityOptions: OptionsPickerView<EditCityBean>? = null
    private var marriageOptions: OptionsPickerView<MarriageStatus>? = null
    private var incomeOptions: OptionsPickerView<SingleIncome>? = null
    /**
     * Unlike the other pickers, this one is rebuilt on every tap of one of the five status rows
     * and holds only the latest. That way its confirm button always acts on the picker that is
     * showing.
     */
    private var basicOptions: OptionsPickerView<BasicStatusBean>? = null
    private var educationOptions: OptionsPickerView<EducationBean>? = null
    /**
     * Which photo operation the next upload serves: 'Replace_head', 'Replace' or 'Add'. It is set
     * before the gallery opens and read in the upload callback. Any other value makes a successful
     * upload do nothing except close the loading dialog.
     */
    private var currentAction = ""
    private var profressionOptions: OptionsPickerView<IPickerViewData>? = null
    private val mProfessionViewModel by viewModels<ProfessionViewModel>()
    private val mTagAdapter: TagAdapter = TagAdapter()

    override fun getLayoutId(): Int = R.layout.act_edit_info

    companion object {
        /**
         * Gives code outside this class read access to the private birthdayPicker. It returns null
         * until initBirthdayPicker has run.
         */
        fun getBirthdayPicker(activity: EditInfoActivity): TimePickerView? = activity.birthdayPicker
    }


    /**
     * Pulses a view: X and Y scale go together from 1.0 to 1.1 and back over 300 ms, and the
     * overshoot curve can briefly push the peak past 1.1. Used as long-press feedback on filled
     * cover slots.
     */
    private fun playItemAni(view: View) {
        val animScaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.1f, 1.0f)
        val animScaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.1f, 1.0f)
        AnimatorSet().apply {
            playTogether(animScaleX, animScaleY)
            interpolator = OvershootInterpolator()
            duration = 300
        }.start()
    }


    /**
     * Routes a tap on the grid. The tapped item is stored first so the later steps can find its
     * logId. An empty slot (blank coverPic) means adding a cover, so it goes straight to the
     * gallery with currentAction 'Add'. A filled slot opens the bottom sheet, and the head variant
     * is chosen when headerPic is the string 'True'.
     */
    private fun onPicItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mEditPicAdapter.getItemOrNull(position) ?: return
        currentPicBean = item
        if (item.coverPic.isEmpty()) {
            currentAction = "Add"
            checkPicPermissions()
        } else {
            showBottomDialog(item.headerPic == "True")
        }
    }

    /**
     * The head slot offers only replacing; other slots offer replace and delete. Cancel is always
     * the last entry. The action codes here must match the cases in bottomDialogListener, or a tap
     * on that entry does nothing.
     */
    private fun showBottomDialog(isHead: Boolean) {
        val actionList = mutableListOf<BottomAction>()
        if (isHead) {
            actionList += BottomAction("Replace_head", "更换头像")
        } else {
            actionList += BottomAction("Replace", "更换")
            actionList += BottomAction("delete", "删除")
        }
        actionList += BottomAction("cancel", "取消")
        BottomActionDialog.newInstance(bottomDialog, actionList, bottomDialogListener).showDialog(this, "BottomActionDialog")
    }

    /**
     * Pictures use a fixed four-column grid with 15dp spacing. Tags use a flexbox layout, so chips
     * wrap by width, starting from the left and top.
     */
    private fun initRecyclerView() {
        recycler_view_pic.layoutManager = GridLayoutManager(this, 4)
        recycler_view_pic.adapter = mEditPicAdapter
        val space = dp2px(15)
        recycler_view_pic.addItemDecoration(GridLayoutSpaceItemDecoration2(space))
        // Returns true in every case, so the long press is consumed and no click follows it. Only
        // filled slots that are not the head get the pulse.
        mEditPicAdapter.setOnItemLongClickListener { adapter, view, position ->
            val item = adapter.getItemOrNull(position) as? HomePagePicBean ?: return@setOnItemLongClickListener true
            if (item.headerPic != "True") {
                if (item.coverPic.isNotEmpty()) {
                    playItemAni(view)
                }
            }
            true
        }
        val layout = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        recycler_view_tag.layoutManager = layout
        recycler_view_tag.adapter = mTagAdapter
    }


    private fun initViewModel() {
        // Full repaint: every row, badge, award and the picture grid are rebuilt from the new
        // EditPagerInfo. A null value is skipped.
        mEditInfoViewModel.basicInfo.observe(this) {
            it ?: return@observe
            showViewByData(it)
        }

        mEditInfoViewModel.cityDataLiveData.observe(this) {
        }


        // Result of updateHeadPic. On success the header image reloads from basicInfo's headPic at
        // 60dp, and the real-person badge follows headRealPeople from the result body rather than
        // from basicInfo.
        mEditInfoViewModel.updateHeadResult.observe(this) {
            it?.apply {
                if (isSuccess) {
                    val headPic = mEditInfoViewModel.basicInfo.value?.headPic ?: ""
                    sdv_header.loadScaledImage(headPic, 60f, 60f)
                    val app_main = ChatUtils.getColorRes(R.color.app_main)
                    val black_999 = ChatUtils.getColorRes(R.color.black_999)
                    if (requireT().headRealPeople == "True") {
                        iv_real_people_status.isSelected = true
                        tv_real_people_status.text = "已认证"
                        tv_real_people_status.setTextColor(black_999)
                    } else {
                        iv_real_people_status.isSelected = false
                        tv_real_people_status.text = "未认证"
                        tv_real_people_status.setTextColor(app_main)
                    }
                } else {
                    // Only busiCode 1303 gets a dialog here. Its first callback re-sends
                    // currentHeadPic with 'False' as the second argument; its second reopens the
                    // gallery for a new head picture. Any other failure code is silent.
                    val responseError = error
                    if (responseError != null && responseError.busiCode == 1303) {
                        val messageAlertDialog = MessageAlertDialog(this@EditInfoActivity, false)
                        messageAlertDialog.showOkCancel(responseError.busiMessage.toString(), MessageAlertDialog.ActionCallbacks({
                            mEditInfoViewModel.updateHeadPic(mEditInfoViewModel.currentHeadPic, "False")
                        }, {
                            currentAction = "Replace_head"
                            checkPicPermissions()
                        }), "修改提示", "修改头像", "确定使用")
                    }
                }
                // Closes the loading dialog opened by startUploadImages, whether the update
                // succeeded or failed.
                if (mLoadingDialog.isShowing) {
                    mLoadingDialog.dismiss()
                }
            }
        }


        // Result of updateCover, applied to the grid in place rather than reloading the whole
        // page.
        mEditInfoViewModel.homePagePicChangeBean.observe(this) {
            it ?: return@observe
            doWithConverPic(it)
        }

        // Completion refresh. A failed or null result leaves the bar as it is but still closes the
        // loading dialog.
        mEditInfoViewModel.processData.observe(this) {
            if (it != null && it.isSuccess) {
                val perfection = it.requireT().perfection
                updateProgress(perfection)
            }
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }

        // Closes the screen only for true; false and null are ignored.
        mEditInfoViewModel.finishSignal.observe(this) {
            if (it == true) {
                finish()
            }
        }

    }

    /**
     * Every photo flow starts here; it opens the gallery picker directly.
     */
    private fun checkPicPermissions() {
        goToPictureSelectPager()
    }

    /**
     * Applies one cover change to the grid. A bean whose logId is 0 is ignored, because it cannot
     * be matched to a slot.
     */
    private fun doWithConverPic(bean: HomePagePicBean) {
        if (bean.logId == 0L) {
            return
        }
        var index = -1
        var targetItem: HomePagePicBean? = null
        // The scan keeps the first item that is not the head and whose logId equals the bean's or
        // is 0. A replaced picture lands in its own slot and a new one in the first free slot,
        // since free slots follow the filled ones. Example: for data [head, A(5), B(7), free(0),
        // …], a bean with logId 7 updates index 2, and logId 9 fills index 3.
        mEditPicAdapter.data.forEachIndexed { i, homePagePicBean1 ->
            if (homePagePicBean1.headerPic != "True" && (homePagePicBean1.logId == bean.logId ||
                        homePagePicBean1.logId == 0L) && targetItem == null
            ) {
                index = i
                targetItem = homePagePicBean1
            }
        }
        if (index < 0 || targetItem == null) return
        // A non-empty URL means an add or a replace: the slot takes the new logId and URL and the
        // grid is redrawn.
        if (bean.coverPic.isNotEmpty()) {
            targetItem!!.logId = bean.logId
            targetItem!!.coverPic = bean.coverPic
            mEditPicAdapter.notifyDataSetChanged()
        } else {
            // An empty URL means a delete: the slot is removed and blank items are appended until
            // there are eight again. For example, 8 slots become 7 and one blank is added. repeat
            // runs zero times when eight or more remain.
            mEditPicAdapter.removeAt(index)
            repeat(8-mEditPicAdapter.data.size){
                mEditPicAdapter.addData(HomePagePicBean())
            }
        }
    }

    /**
     * Opens an image-only gallery with the camera, a fixed square crop (3:3 with free-style crop
     * off) and compression. The result comes back through onActivityResult under request code 188,
     * which must match the case handled there.
     */
    private fun goToPictureSelectPager() {
        val single = currentAction == "Replace_head"
        val minSelect = 1
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)
            .minSelectNum(minSelect)
            .imageSpanCount(4)
            .selectionMode(1)
            .previewImage(true)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(".JPEG")
            .enableCrop(true)
            .withAspectRatio(3, 3)
            .hideBottomControls(true)
            .freeStyleCropEnabled(false)
            .isDragFrame(false)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(120, 120)
            .isGif(false)
            .previewEggs(true)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .forResult(188)
    }


    /**
     * Chooses one local file per selection: a GIF keeps its original path, a compressed item uses
     * its compressed file, and anything else uses the original. An empty selection returns before
     * the loading dialog appears.
     */
    private fun startUploadImages(selectList: List<LocalMedia>) {
        try {
            if (selectList.isEmpty()) {
                return
            }
            val paths = mutableListOf<String>()
            for (localMedia: LocalMedia in selectList) {
                if (PictureMimeType.isGif(localMedia.mimeType)) {
                    paths.add(localMedia.path)
                } else if (localMedia.isCompressed) {
                    paths.add(localMedia.compressPath)
                } else {
                    paths.add(localMedia.path)
                }
            }
            // The loading dialog stays up through the upload and the save that follows. It is
            // closed by the updateHeadResult or processData observers, or below on failure or an
            // unrecognised action.
            if (!mLoadingDialog.isShowing) {
                mLoadingDialog.showPleaseWait()
            }
            // Files go under the 'user/cover' prefix. The callback treats type 1 as success and
            // any other value as failure.
            OssUploader.uploadFiles(paths, "user/cover"){
                type, list ->
                if(type == 1){
                    ToastUtils.show("上传oss成功结果的：$list")
                    // Only the first returned URL is used. currentAction decides whether it
                    // becomes the head picture, a new cover (null logId) or a replacement for
                    // currentPicBean's logId.
                    val url = list?.firstOrNull()
                    if (url != null) {
                        when (currentAction) {
                            "Replace_head" -> {
                                mEditInfoViewModel.updateHeadPic(url, "True")
                            }
                            "Add" -> {
                                mEditInfoViewModel.updateCover(null, url)
                            }
                            "Replace" -> {
                                currentPicBean?.let { picBean ->
                                    mEditInfoViewModel.updateCover(picBean.logId, url)
                                }
                            }
                            else -> {
                                if(mLoadingDialog.isShowing){
                                    mLoadingDialog.dismiss()
                                }
                            }
                        }
                    }
                }else{
                    ToastUtils.show("上传失败，请稍后重试")
                    if(mLoadingDialog.isShowing){
                        mLoadingDialog.dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("图片返回出错了")
        }
    }

    /**
     * Wires every row. Picker rows build their picker on first tap and reuse it afterwards. Rows
     * that open the real-name, voice or tag screens set needFresh first, so onRestart reloads once
     * on return. The nickname, sign, video and wechat rows leave needFresh unchanged.
     */
    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        // Any award message triggers a full reload of the editable info, which also repaints the
        // award rows.
        MessageProcessor.register(this, object : MessageProcessor.AwardMessageHandler {
            override fun onAwardReceived(data: AwardDetail) {
                mEditInfoViewModel.getBasicInfo()
            }
        })
        header_page.imageViewBack.clickHandler {
            onBackPressed()
        }
        con_header.clickHandler {
            currentAction = "Replace_head"
            checkPicPermissions()
        }
        tv_nickname_title.clickHandler {
            UpdateNicknameActivity.start(
                this,
                mEditInfoViewModel.basicInfo.value?.nickname ?: ""
            )
        }
        // When the head is already marked 'True' the row does nothing.
        tv_real_people.clickHandler {
            val headRealPeople = mEditInfoViewModel.basicInfo.value?.headRealPeople
            if (headRealPeople == "True") {
                return@clickHandler
            }

            realHeader()
        }
        tv_real_name.clickHandler {
            val realName = mEditInfoViewModel.basicInfo.value?.realName
            if (realName == "True") {
                return@clickHandler
            }
            // Set before navigating, so onRestart fetches the new verification status on return.
            mEditInfoViewModel.needFresh = true
            ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
        }
        tv_sign_title.clickHandler {
            UpdateSignActivity.start(
                this,
                mEditInfoViewModel.basicInfo.value?.mySign ?: ""
            )
        }
        tv_voice_title.clickHandler {
            // Does nothing until basicInfo has loaded. With neither a status nor a URL there is no
            // voice yet, so the recorder opens. A 'Wait' status only shows a toast, and any other
            // status opens the status sheet.
            val voice = mEditInfoViewModel.basicInfo.value?.voice ?: return@clickHandler
            if (voice.voiceStatus.isEmpty() && voice.voiceUrl.isEmpty()) {
                val intent = Intent(this, VoiceSignActivity::class.java)
                if (IntentUtils.isSafe(intent)) {
                    mEditInfoViewModel.needFresh = true
                    startActivity(intent)
                }
            } else {
                when(voice.voiceStatus){
                    "Wait" ->{
                        ToastUtils.show("语音签名正在审核中")
                    }
                    else -> {
                        mVoiceStatusFragment.show(supportFragmentManager,"VoiceStatusFragment")
                    }
                }

            }
        }
        iv_close_progress.clickHandler {
            con_progress.setGone()
        }
        tv_home_town_title.clickHandler {
            // cityOptions stays null if the hometown config had not arrived yet, so that tap shows
            // nothing and the next tap tries to build the picker again.
            if (cityOptions == null) {
                initCityOptionPicker()
            }
            cityOptions?.show()
        }
        tv_birthday_title.clickHandler {
            // Built once; later taps reuse the same picker with whatever wheel position it was
            // left at.
            if (birthdayPicker == null) {
                initBirthdayPicker()
            }
            birthdayPicker?.show()
        }
        tv_school_title.clickHandler {
            if (educationOptions == null) {
                initEducationOption()
            }
            educationOptions?.show()
        }
        tv_job_title.clickHandler {
            // Same lazy pattern as the hometown row, except it depends on the profession config
            // being loaded.
            if (profressionOptions == null) {
                initProfressionPicker()
            }
            profressionOptions?.show()
        }
        mEditPicAdapter.setOnItemClickListener { adapter, view, position ->
            onPicItemClick(adapter, view, position)
        }
        tv_video_title.clickHandler {
            startActivity(Intent(this,PublishVideoActivity::class.java))
        }
        tv_wx_title.clickHandler {
            val mobile = mEditInfoViewModel.basicInfo.value?.mobile ?: ""
            val wechat = mEditInfoViewModel.basicInfo.value?.wechat ?: ""
            val weChatPoint = mEditInfoViewModel.basicInfo.value?.weChatPoint ?: ""
            UpdateWeChatActivity.start(this, wechat, weChatPoint, mobile)
        }

        tv_marriage_title.clickHandler {
            if (marriageOptions == null) {
                initMarrigeOptions()
            }
            marriageOptions?.show()
        }

        tv_income_title.clickHandler {
            if (incomeOptions == null) {
                initIncomeOptions()
            }
            incomeOptions?.show()
        }
        // The status rows need loaded info, because each picker is built from that row's own
        // SingleBasicStatus. initBasicOptions builds and shows a fresh picker on each tap, so no
        // null check is needed here.
        tv_live_title.clickHandler {
            val userInfo:EditPagerInfo = mEditInfoViewModel.basicInfo.value ?: return@clickHandler
            initBasicOptions(tv_live_title,tv_live, userInfo.liveInfo, live)
        }
        tv_house_title.clickHandler{
            val userInfo:EditPagerInfo = mEditInfoViewModel.basicInfo.value ?: return@clickHandler
            initBasicOptions(tv_house_title,tv_house, userInfo.houseInfo, house)
        }
        tv_car_title.clickHandler{
            val userInfo:EditPagerInfo = mEditInfoViewModel.basicInfo.value ?: return@clickHandler
            initBasicOptions(tv_car_title,tv_car, userInfo.carInfo, car)
        }
        tv_together_title.clickHandler{
            val userInfo:EditPagerInfo = mEditInfoViewModel.basicInfo.value ?: return@clickHandler
            initBasicOptions(tv_together_title,tv_together, userInfo.liveTogetherInfo, together)
        }
        tv_appointment_title.clickHandler{
            val userInfo:EditPagerInfo = mEditInfoViewModel.basicInfo.value ?: return@clickHandler
            initBasicOptions(tv_appointment_title,tv_appointment, userInfo.appointmentInfo, appointment)
        }
        tv_tag_title.clickHandler{
            mEditInfoViewModel.needFresh = true
            val intent = Intent(this, UpdateTagActivity::class.java)
            if (IntentUtils.isSafe(intent)) {
                startActivity(intent)
            }
        }

    }

    /**
     * Gets the real-name service through the router; if the returned object is not an
     * IRealNameService, nothing happens. The callback reacts only to a ResponseError with busiCode
     * 1301, offering to pick a new head picture. Other results are ignored here, and the screen
     * relies on needFresh and onRestart to show the new status.
     */
    private fun realHeader() {
        mEditInfoViewModel.needFresh = true
        val metaObj = ARouter.getInstance().build("/realname/service/RealNameService").navigation()
        val realNameService = if (metaObj is IRealNameService) metaObj else null
        realNameService?.startRealHead {
            if (it is ResponseError) {
                if (it.busiCode == 1301) {
                    MessageAlertDialog(
                        this@EditInfoActivity,
                        false
                    ).showOkCancel(
                        it.busiMessage.toString(),
                        MessageAlertDialog.ActionCallbacks(
                            onRight = {
                                currentAction = "Replace_head"
                                checkPicPermissions()
                            }
                        ),
                        "修改提示",
                        "修改头像",
                        "取消"
                    )
                }
            }
        }
    }

    /**
     * Shows a prompt whose confirm action opens the real-name screen. needFresh is set first, for
     * the same reload-on-return reason as the real-name row.
     */
    private fun realNameNotice() {
        CommonDialogFragment.newInstance(
                content = "完成实名认证，提高真人交友可信度，将获得更多推荐机会",
                imageRes = R.mipmap.bg_dialog_real_name,
                confirmText = "去认证",
                cancelText = "取消",
                actions = CommonDialogFragment.DialogActionPair(
                    onConfirm = {
                        mEditInfoViewModel.needFresh = true
                        ARouter.getInstance().build("/realname/activity/RealNameActivity").navigation()
                    }
                )
            ).showDialog(this, "CommonDialogFragment")
    }


    /**
     * Parallel lists for the two-column hometown picker. provinceItems[i] is a display-only
     * EditCityBean holding a province name in its city field, and cityItems[i] holds that
     * province's cities. Both are filled by initCityOptionPicker and must stay aligned index by
     * index.
     */
    private val provinceItems: MutableList<EditCityBean> = mutableListOf()
    private val cityItems: MutableList<MutableList<EditCityBean>> = mutableListOf()
    private fun initCityOptionPicker() {
        val cityConfigList =
            mHomeTownEditViewModel.homeTownData.value?.cityConfigList ?: return
        // Sorting by province makes each province's cities contiguous, which the grouping loop
        // depends on; it sorts the view model's list in place. The sort is stable, so cities keep
        // their order. Example: (A,a1),(B,b1),(A,a2) becomes (A,a1),(A,a2),(B,b1), giving
        // provinceItems [A, B] and cityItems [[a1,a2],[b1]].
        Collections.sort(cityConfigList, compareBy<EditCityBean> { it.province })
        val checkProvinceList = mutableListOf<String>()
        var citys = mutableListOf<EditCityBean>()
        for (city: EditCityBean in cityConfigList) {
            val province = city.province
            // A province not seen before starts a new group and closes the previous one. On the
            // first iteration citys is still empty, so nothing is closed.
            if (!checkProvinceList.contains(province)) {
                if (citys.isNotEmpty()) {
                    cityItems.add(citys)
                }
                citys = mutableListOf()
                checkProvinceList += province
                // 省份条目以省名作为显示文字
                val provinceBean = EditCityBean()
                provinceBean.city = province
                provinceItems.add(provinceBean)
            }
            citys.add(city)
        }
        // The last group has no following province to close it, so it is added after the loop.
        if (citys.isNotEmpty()) {
            cityItems.add(citys)
        }

        val cityPicker: OptionsPickerView<EditCityBean> =
            OptionsPickerBuilder(
                this
            ) { options1, options2, option3, v ->
                //返回的分别是三个级别的选中位置
                val provinceOptionList = cityItems.getOrNull(options1)
                // options1 indexes provinces and options2 indexes cities within that province. An
                // index out of range ends the callback without a save.
                provinceOptionList ?: return@OptionsPickerBuilder
                val optionChild: EditCityBean = provinceOptionList.getOrNull(options2)
                    ?: return@OptionsPickerBuilder
                val value = mEditInfoViewModel.basicInfo.value
                val currentCityId = value?.homeTown?.homeTownId ?: 0
                // Picking the current hometown again sends nothing. A missing homeTown counts as
                // id 0.
                if (optionChild.cityId == currentCityId) return@OptionsPickerBuilder
                // The local model and the row text change before saveHomeTown runs, and nothing
                // here waits for its result.
                mEditInfoViewModel.basicInfo.value?.homeTown?.also {
                    it.homeTownId = optionChild.cityId
                    it.homeTownProvince = optionChild.province
                    it.homeTownCity = optionChild.city
                }
                showCityName(optionChild.province, optionChild.city)
                mHomeTownEditViewModel.saveHomeTown(optionChild.cityId, "")
            }.setContentTextSize(20)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
                .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
                .setLayoutRes(R.layout.dialog_edit_city) {
                    // The custom layout's confirm button replaces the built-in submit button.
                    // returnData fires the selection callback above with the wheels' current
                    // positions, and then the dialog closes.
                    val tvCertain: View = it.findViewById(R.id.tv_certain)
                    tvCertain.setOnClickListener {
                        cityOptions?.returnData()
                        cityOptions?.dismiss()
                    }
                }.setItemVisibleCount(7).setLineSpacingMultiplier(2f).isAlphaGradient(true).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0x33000000).build()
        cityOptions = cityPicker
        // With two lists, the second wheel shows cityItems[options1] for the chosen province.
        cityPicker.setPicker(provinceItems, cityItems)
        // With isDialog(true) the picker has its own dialog. If none is returned, the sizing and
        // window setup are skipped. Otherwise the container is pinned full-width, 320dp tall, at
        // the bottom.
        val dialog = cityOptions?.dialog?: return
        val height = dp2px(320f)
        val layoutParams = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            height, Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        cityOptions?.dialogContainerLayout?.layoutParams = layoutParams

        dialog.window?.run {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //重力属性改为底部，默认Center
            setDimAmount(0.3f) //dialog外部使用半透明灰色
        }
    }

    /**
     * The codes listed here are what updateBasicStatus receives. The display text comes from
     * ChatUtils.getMarriageStatusText, the same call showViewByData uses, so the wheel and the row
     * use the same wording.
     */
    private fun initMarrigeOptions() {
        val marriageList = mutableListOf<MarriageStatus>()
        val marriageCodes = listOf(
            "Single",
            "InLove",
            "Divorce",
            "Widowed",
            "Married"
        )
        for (s: String in marriageCodes) {
            val marriageStatus = ChatUtils.getMarriageStatusText(s)
            marriageList.add(
                MarriageStatus(marriageStatus, s)
            )
        }

        val cityPicker: OptionsPickerView<MarriageStatus> =
            OptionsPickerBuilder(
                this
            ) { options1, options2, option3, v ->
                onMarriagePicked(marriageList, options1, options2, option3)
            }.setContentTextSize(20)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
                .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
                .setLayoutRes(R.layout.dialog_edit_marriage) {
                    val tvCertain: View = it.findViewById(R.id.tv_certain)
                    tvCertain.setOnClickListener {
                        confirmMarriagePick()
                    }
                }.setItemVisibleCount(7).setLineSpacingMultiplier(2f).isAlphaGradient(true).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0x33000000).build()
        marriageOptions = cityPicker
        marriageOptions?.setPicker(marriageList)
        val dialog = marriageOptions?.dialog?: return
        val height = dp2px(320f)
        val layoutParams = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            height, Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        marriageOptions?.dialogContainerLayout?.layoutParams = layoutParams

        dialog.window?.run {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //重力属性改为底部，默认Center
            setDimAmount(0.3f) //dialog外部使用半透明灰色
        }
    }

    private fun confirmMarriagePick() {
        marriageOptions?.returnData()
        marriageOptions?.dismiss()
    }

    private fun onMarriagePicked(
        marriageList: List<MarriageStatus>,
        options1: Int,
        options2: Int,
        option3: Int
    ) {
        // Rejects an index out of range and skips the save when the chosen code equals the stored
        // one. A missing status counts as empty, so any pick then saves. Only marriageStatus is
        // set in the form, and the local model and row are patched right away.
        if (!IntentUtils.isValidIndex(options1, marriageList)) return
        val value = mEditInfoViewModel.basicInfo.value
        val currentMarriage = value?.marriageStatus ?: ""
        val marriageStatus = marriageList[options1]
        if (currentMarriage == marriageStatus.marriageCode) return
        mEditInfoViewModel.updateBasicStatus(
            UpdateUserInfoForm(
                marriageStatus = marriageStatus.marriageCode
            )
        )
        mEditInfoViewModel.basicInfo.value?.marriageStatus = marriageStatus.marriageCode
        showBasicInfo(tv_marriage, ChatUtils.getMarriageStatusText(marriageStatus.marriageCode))
    }

    /**
     * Builds nothing until the profession config has loaded. incomeOptions stays null, so the next
     * tap tries again.
     */
    private fun initIncomeOptions() {
        val incomeList =
            mProfessionViewModel.professionData.value?.incomeConfigList ?: return
        val cityPicker: OptionsPickerView<SingleIncome> =
            OptionsPickerBuilder(
                this
            ) { options1, options2, option3, v ->
                onIncomePicked(incomeList, options1, options2, option3)
            }.setContentTextSize(20)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
                .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_income) {
                    val tvCertain: View = it.findViewById(R.id.tv_certain)
                    tvCertain.setOnClickListener {
                        confirmIncomePick()
                    }
                }.setItemVisibleCount(7).setLineSpacingMultiplier(2f).isAlphaGradient(true).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0x33000000).build()
        incomeOptions = cityPicker
        incomeOptions?.setPicker(incomeList)
        val dialog = incomeOptions?.dialog?: return
        val height = dp2px(320f)
        val layoutParams = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            height, Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        incomeOptions?.dialogContainerLayout?.layoutParams = layoutParams

        dialog.window?.run {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //重力属性改为底部，默认Center
            setDimAmount(0.3f) //dialog外部使用半透明灰色
        }
    }

    private fun confirmIncomePick() {
        incomeOptions?.returnData()
        incomeOptions?.dismiss()
    }

    private fun onIncomePicked(
        incomeList: List<SingleIncome>,
        options1: Int,
        options2: Int,
        option3: Int
    ) {
        if (!IntentUtils.isValidIndex(options1, incomeList)) return
        val value = mEditInfoViewModel.basicInfo.value
        // The pick is dropped entirely when basicInfo or its profession is missing. Income is
        // compared by display text, not by code.
        val currentIncome = value?.profession?.incomeText ?: return
        val income = incomeList[options1]
        if (currentIncome == income.incomeText) return
        // The save goes through the profession view model with only incomeCode set, while the
        // local model stores the text.
        mProfessionViewModel.saveProfession(SaveProfessionForm(incomeCode = income.incomeCode))
        mEditInfoViewModel.basicInfo.value?.profession?.incomeText = income.incomeText
        showBasicInfo(tv_income, income.incomeText)
    }


    /**
     * Education choices are fixed here. The code is what updateEducation receives, and the text is
     * what the row shows.
     */
    private fun initEducationOption() {
        val educationList = mutableListOf<EducationBean>()
        educationList += EducationBean("HighSchool", "高中及以下")
        educationList += EducationBean("Specialty", "专科")
        educationList += EducationBean("Undergraduate", "本科")
        educationList += EducationBean("Master", "硕士")
        educationList += EducationBean("Doctor", "博士及以上")
        val cityPicker: OptionsPickerView<EducationBean> =
            OptionsPickerBuilder(
                this
            ) { options1, options2, option3, v ->
                //返回的分别是三个级别的选中位置
                onEducationPicked(educationList, options1, options2, option3)
            }.setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
                .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_education) {
                    val tvCertain: View = it.findViewById(R.id.tv_certain)
                    tvCertain.setOnClickListener {
                        confirmEducationPick()
                    }
                }.setItemVisibleCount(7).setLineSpacingMultiplier(2f).isAlphaGradient(true).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0x33000000).build()
        educationOptions = cityPicker
        educationOptions?.setPicker(educationList)

        val dialog = educationOptions?.dialog?: return
        val height = dp2px(320f)
        val layoutParams = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            height, Gravity.BOTTOM
        )
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        educationOptions?.dialogContainerLayout?.layoutParams = layoutParams

        dialog.window?.run {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //重力属性改为底部，默认Center
            setDimAmount(0.3f) //dialog外部使用半透明灰色
        }
    }

    private fun confirmEducationPick() {
        educationOptions?.returnData()
        educationOptions?.dismiss()
    }

    private fun onEducationPicked(
        educationList: List<EducationBean>,
        options1: Int,
        options2: Int,
        option3: Int
    ) {
        // Unlike the other pickers, a pick equal to the current education is still saved.
        if (!IntentUtils.isValidIndex(options1, educationList)) return
        val educationBean = educationList[options1]
        mEditInfoViewModel.updateEducation(educationBean.educationCode)
        mEditInfoViewModel.basicInfo.value?.schoolInfo?.educationCode = educationBean.educationCode
        mEditInfoViewModel.basicInfo.value?.schoolInfo?.education = educationBean.educationText
        showBasicInfo(tv_school, educationBean.educationText)
    }

    /**
     * Points the wheels at the user's current profession. An id of 0, or an id missing from the
     * config, selects the first entry of the first group. Example: for groups [[10,11],[20,21,22]]
     * and id 21, the search ends with groupIndex 1 and professionIndex 1. professionIndex restarts
     * at 0 for each group, and groupIndex only advances past a group with no match.
     */
    private fun setProfessionDefault() {
        val value = mEditInfoViewModel.basicInfo.value
        val professionInfo = value?.profession
        professionInfo ?: return
        val professionConfigs =
            mProfessionViewModel.professionData.value?.professionConfigList ?: return
        var isFind = false
        var groupIndex = 0
        var professionIndex = 0
        if (professionInfo.professionId == 0) {
            profressionOptions?.setSelectOptions(0, 0)
        } else {
            for (config: SingleProfessionConfig in professionConfigs) {
                professionIndex = 0
                for (professionBean: SingleProfession in config.professionList) {
                    if (professionBean.professionId == professionInfo.professionId) {
                        isFind = true
                        break
                    }
                    professionIndex++
                }
                if (isFind) {
                    break
                }
                groupIndex++
            }
            if (isFind) {
                profressionOptions?.setSelectOptions(groupIndex, professionIndex)
            } else {
                profressionOptions?.setSelectOptions(0, 0)
            }
        }

    }

    /**
     * Builds two parallel lists from the config. Each SingleProfessionConfig is a first-wheel
     * entry, and its professionList becomes the matching second-wheel list, so secondList[i]
     * belongs to groupProfess[i].
     */
    private fun initProfressionPicker() {
        val professionConfigs =
            mProfessionViewModel.professionData.value?.professionConfigList ?: return
        val groupProfess = mutableListOf<IPickerViewData>()
        val secondList = mutableListOf<MutableList<IPickerViewData>>()
        for (professionConfig: SingleProfessionConfig in professionConfigs) {
            groupProfess += professionConfig
            val professionsChild = mutableListOf<IPickerViewData>()
            for (profession: SingleProfession in professionConfig.professionList) {
                professionsChild += profession
            }
            secondList += professionsChild
        }

        val profressionOption: OptionsPickerView<IPickerViewData> =
            OptionsPickerBuilder(
                this
            ) { options1, options2, option3, v ->
                //返回的分别是三个级别的选中位置
                onProfessionPicked(secondList, options1, options2, option3)
            }.setTitleText("城市选择")
                .setContentTextSize(20)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
                .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_profession) {
                    val tvCertain: View = it.findViewById(R.id.tv_certain)
                    tvCertain.setOnClickListener {
                        confirmProfessionPick()
                    }
                }.setItemVisibleCount(7).setLineSpacingMultiplier(2f).isAlphaGradient(true).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0x33000000).build()
        profressionOptions = profressionOption
        profressionOptions?.setPicker(groupProfess, secondList)
        // Must run after profressionOptions is assigned, because setProfessionDefault works
        // through that field and does nothing while it is null.
        setProfessionDefault()
        val dialog = profressionOptions?.dialog?: return
        val height = dp2px(320f)
        val layoutParams =
            FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(), height, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        profressionOptions?.dialogContainerLayout?.layoutParams = layoutParams

        dialog.window?.run {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //重力属性改为底部，默认Center
            setDimAmount(0.3f) //dialog外部使用半透明灰色
        }

    }

    private fun onProfessionPicked(
        secondList: List<List<IPickerViewData>>,
        options1: Int,
        options2: Int,
        option3: Int
    ) {
        // Indices are checked with getOrNull, and the child must be a SingleProfession. Picking
        // the current professionId sends nothing. Only professionId goes into the form, and the
        // row and local model are updated at once.
        val professionList = secondList.getOrNull(options1)
        val child = professionList?.getOrNull(options2) as? SingleProfession ?: return
        val professionInfo = mEditInfoViewModel.basicInfo.value?.profession ?: return
        if (professionInfo.professionId == child.professionId) return
        val form = SaveProfessionForm(professionId = child.professionId)
        mProfessionViewModel.saveProfession(form)
        showBasicInfo(tv_job, child.professionName)
        mEditInfoViewModel.basicInfo.value?.profession?.also {
            it.professionId = child.professionId
            it.professionName = child.professionName
        }
    }

    private fun confirmProfessionPick() {
        profressionOptions?.returnData()//返回数据
        profressionOptions?.dismiss()
    }

    private var birthdayPicker: TimePickerView? = null
    /**
     * Builds an embedded date picker (isDialog false) attached to the frame view. Only year, month
     * and day are shown, and the range is limited to ages 18 to 80 counted from today.
     */
    private fun initBirthdayPicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()

        val currentDate = Calendar.getInstance()
        val currentYear = currentDate.get(Calendar.YEAR)
        val currentMonth = currentDate.get(Calendar.MONTH)
        val currentDay = currentDate.get(Calendar.DAY_OF_MONTH)

        // Kotlin's index-set syntax here calls Calendar.set(year, month, day), and months are
        // zero-based. With today in year Y, the range runs from the same month and day in Y-80 to
        // that in Y-18.
        startDate[currentYear - 80, currentMonth] = currentDay
        endDate[currentYear - 18, currentMonth] = currentDay
        val birthday = mEditInfoViewModel.basicInfo.value?.birthday ?: ""
        // The stored birthday is parsed as yyyy-MM-dd. An empty value, or a null from the parser,
        // falls back to the default below.
        val date = if (birthday.isNotEmpty()) {
            DateUtils2.parseDateWithFormat(birthday, "yyyy-MM-dd")
        } else {
            null
        }

        if (date != null) {
            selectedDate.time = date
        } else {
            // The default date is January 1 (month 0): year Y-25 when the session sex is 'Male',
            // Y-22 otherwise. Both fall inside the allowed range.
            if (UserSession.getSex() == "Male") {
                selectedDate[currentYear - 18 - 7, 0] = 1
            } else {
                selectedDate[currentYear - 22, 0] = 1
            }
        }
        val timePickerBuilder =
            TimePickerBuilder(this) { selected, v -> onBirthdaySelected(selected, v) }
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setSubmitColor(ChatUtils.getColorRes(R.color.black_333))
                .setCancelColor(ChatUtils.getColorRes(R.color.black_333)).setLayoutRes(
                    R.layout.view_timer_update
                ) { v ->
                    v ?: return@setLayoutRes
                    val tvCertain = v.findViewById<View>(R.id.tv_certain)
                    tvCertain.clickHandler(CityPickerClickAction(this@EditInfoActivity))
                }
                .setDecorView(frame)
                .setTitleColor(ChatUtils.getColorRes(R.color.black_333))
                .setTimeSelectChangeListener { selected ->
                    logTimeSelected(
                        selected
                    )
                }
                .setType(booleanArrayOf(true, true, true, false, false, false)) //年月日时分秒 的显示与否
                .isDialog(false)
                .addOnCancelClickListener { v ->
                    logTimeCancel(
                        v
                    )
                }
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(4f)
                .isAlphaGradient(true)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setOutSideColor(0x33000000)
        // The back key does not cancel this picker.
        birthdayPicker = timePickerBuilder.build().apply {
            setKeyBackCancelable(false)
        }
        // Pins the picker, 350dp tall, to the bottom of the frame, raised by the navigation bar
        // height so the bar does not cover it.
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(350))
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        layoutParams.bottomMargin = ScreenUtils2.getNavigationBarHeight(this)
        val timerLayout = birthdayPicker?.dialogContainerLayout
        timerLayout?.layoutParams = layoutParams
    }

    /**
     * Formats the date with DateUtils2's pattern and saves only when that text differs from the
     * stored birthday. The check compares strings, so an unchanged pick is skipped only if the
     * stored value uses the same pattern.
     */
    private fun onBirthdaySelected(date: Date, v: View?) {
        val currentBirthday = mEditInfoViewModel.basicInfo.value?.birthday?: ""
        val newDate = TimeFormatter.formatTime(date.time, DateUtils2.getDatePattern())
        if (currentBirthday != newDate) {
            mBirthdayViewModel.updateBirthday(newDate)
            mEditInfoViewModel.basicInfo.value?.birthday = newDate
            val tvBirthday: TextView = findViewById(R.id.tv_birthday)
            showBasicInfo(tvBirthday, newDate)
        }
    }

    /**
     * Logging hook only; the selected date is not used.
     */
    private fun logTimeSelected(date: Date) {
        Log.i("pvTime", "onTimeSelectChanged")
    }

    /**
     * Logging hook only; the view is not used.
     */
    private fun logTimeCancel(v: View?) {
        Log.i("pvTime", "onCancelClickListener")
    }


    /**
     * First_Edit is set to false on the first visit. The observers are registered before the three
     * loads start. The hometown and profession pickers cannot be built until their configs arrive.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (SharedPrefs.loadBoolean("First_Edit", true)) {
            SharedPrefs.saveBoolean("First_Edit", false)
        }
        StatusBarUtils.setStatusBarColor(this, ChatUtils.parseColorSafe("#F7F7F7"))
        tv_basic_information.strokeWidthRatio()
        val barHeight = StatusBarUtils.getStatusBarHeight(this)
        mBarHeight = barHeight
        header_page.textTitle.text = "编辑资料"
        header_page.setBackgroundColor(Color.parseColor("#F7F7F7"))
        initRecyclerView()
        initViewModel()
        mEditInfoViewModel.getBasicInfo()
        mHomeTownEditViewModel.queryHomeTownInfo()
        mProfessionViewModel.initProfession()
    }

    /**
     * Repaints everything from one EditPagerInfo. The string 'True' drives the verified badges,
     * their selected state and their colour. The real-person flag is also saved to SharedPrefs
     * under 'RealPeople'.
     */
    private fun showViewByData(info: EditPagerInfo) {
        val app_main = ChatUtils.getColorRes(R.color.app_main)
        val black_999 = ChatUtils.getColorRes(R.color.black_999)
        if (info.headRealPeople == "True") {
            iv_real_people_status.isSelected = true
            tv_real_people_status.text = "已认证"
            tv_real_people_status.setTextColor(black_999)
        } else {
            iv_real_people_status.isSelected = false
            tv_real_people_status.text = "未认证"
            tv_real_people_status.setTextColor(app_main)
        }
        sdv_header.loadScaledImage(info.headPic, 38f, 38f)
        if (info.realName == "True") {
            tv_real_name_status.text = "已认证"
            iv_real_name_status.isSelected = true
            tv_real_name_status.setTextColor(black_999)
        } else {
            iv_real_name_status.isSelected = false
            tv_real_name_status.text = "未认证"
            tv_real_name_status.setTextColor(app_main)
        }
        showWxInfo(tv_wx_title_status, info.wechat)
        SharedPrefs.saveString("RealPeople", info.headRealPeople)
        // The grid always shows at least eight slots: server pictures first, then blank
        // HomePagePicBean items. Example: 3 pictures get 5 blanks; 8 or more pictures are shown as
        // they are.
        val picList = info.picList
        val mutableList = mutableListOf<HomePagePicBean>()
        picList.forEach {
            mutableList += it
        }
        val size = mutableList.size
        if (size < 8) {
            repeat(8 - size) {
                mutableList += HomePagePicBean()
            }
        }
        mEditPicAdapter.setList(mutableList)
        tv_progress_bottom.text = info.perfectGuide?.guideText ?: ""
        showSign(
            info.mySign,
            info.defaultSign
        )
        tv_nickname.text = info.nickname
        // Only 'Wait' and 'Pass' have their own labels; any other status, empty included, shows
        // the not-uploaded label.
        tv_video_upload.text = when(info.videoStatus){
            "Wait" ->{
                "审核中"
            }
            "Pass" ->{
                "已上传"
            }
            else -> {
                "未上传"
            }
        }
        val voiceBean = info.voice
        // No URL and no status means nothing has been recorded. 'Pass' shows the voice length
        // followed by a seconds suffix, and 'Reject' turns the text red. Any other status keeps
        // the previous text.
        if(voiceBean.voiceUrl.isEmpty() && voiceBean.voiceStatus.isEmpty()){
            tv_voice.text = "把你唱给Ta听"
            tv_voice.setTextColor(black_999)
        }else{
            tv_voice.setTextColor(black_999)
            when(voiceBean.voiceStatus){
                "Wait" ->{
                    tv_voice.text = "审核中"
                }
                "Pass" ->{
                    tv_voice.text = "${info.voice.length}秒录音"
                }
                "Reject" ->{
                    tv_voice.text = "审核不通过"
                    tv_voice.setTextColor(ChatUtils.parseColorSafe("#FF3B30"))
                }
            }
        }
        showCityName(
            info.homeTown.homeTownProvince,
            info.homeTown.homeTownCity
        )
        // These rows go through showBasicInfo, so an empty value shows the not-completed
        // placeholder in the app's main colour.
        showBasicInfo(tv_birthday, info.birthday.toString())
        showBasicInfo(
            tv_marriage,
            ChatUtils.getMarriageStatusText(info.marriageStatus)
        )
        showBasicInfo(tv_school, info.schoolInfo.education)
        showBasicInfo(tv_job, info.profession.professionName)
        showBasicInfo(tv_income, info.profession.incomeText)

        showBasicInfo(tv_live,info.liveInfo.statusDesc)
        showBasicInfo(tv_house,info.houseInfo.statusDesc)
        showBasicInfo(tv_car,info.carInfo.statusDesc)
        showBasicInfo(tv_together,info.liveTogetherInfo.statusDesc)
        showBasicInfo(tv_appointment,info.appointmentInfo.statusDesc)
        // Each award row is hidden when its award is null. All six use the same child ids, looked
        // up inside their own container.
        showAward(
            R.id.ll_real_people_award,
            info.awardInfo?.realPeopleAward,
            R.id.tv_award_to_get,
            R.id.sdv_award_end
        )
        showAward(
            R.id.ll_real_name_award,
            info.awardInfo?.realNameAward,
            R.id.tv_award_to_get,
            R.id.sdv_award_end
        )
        showAward(
            R.id.ll_head_award,
            info.awardInfo?.headAward,
            R.id.tv_award_to_get,
            R.id.sdv_award_end
        )
        showAward(
            R.id.ll_upload_pic_award,
            info.awardInfo?.coverAward,
            R.id.tv_award_to_get,
            R.id.sdv_award_end
        )
        showAward(
            R.id.ll_voice_award,
            info.awardInfo?.voiceSignAward,
            R.id.tv_award_to_get,
            R.id.sdv_award_end
        )
        showAward(
            R.id.ll_edit_info_award,
            info.awardInfo?.basicAward,
            R.id.tv_award_to_get,
            R.id.sdv_award_end
        )
        val tagInfo = info.tagInfo
        // Shows chosen/total. The tag list's visibility and the title row's background switch
        // together, depending on whether any tags exist.
        tv_tag.text = "已选 ${tagInfo.chooseCount}/${tagInfo.totalCount}"
        val tagList = tagInfo.tagList
        if (tagList.isNotEmpty()) {
            recycler_view_tag.setVisible()
            mTagAdapter.setNewInstance(tagList)
            tv_tag_title.setBackgroundResource(R.drawable.bg_normal_pressed)
        }else{
            recycler_view_tag.setGone()
            tv_tag_title.setBackgroundResource(R.drawable.bg_normal_pressed_edit_bottom)
        }
    }

    /**
     * Shared row painter. Empty content shows the not-completed placeholder in the app's main
     * colour; anything else shows as given in black_333.
     */
    private fun showBasicInfo(tv: TextView, content: String) {
        if (content.isEmpty()) {
            tv.text = "未完成"
            tv.setTextColor(ChatUtils.getColorRes(R.color.app_main))
        } else {
            tv.text = content
            tv.setTextColor(ChatUtils.getColorRes(R.color.black_333))
        }
    }

    /**
     * An empty sign shows defaultSign in the lighter colour. A sign longer than 15 characters is
     * cut: a 20-character sign shows its first 15 characters followed by '...', while exactly 15
     * shows in full.
     */
    private fun showSign(sign: String, defaultSign: String) {
        val signColor = ChatUtils.getColorRes(R.color.black_333)
        val signColorDefault = ChatUtils.getColorRes(R.color.black_999)
        if (sign.isEmpty()) {
            tv_sign.text = defaultSign
            tv_sign.setTextColor(signColorDefault)
        } else {
            tv_sign.setTextColor(signColor)
            if (sign.length <= 15) {
                tv_sign.text = sign
            } else {
                val showSign = sign.substring(0, 15)
                tv_sign.text = "${showSign}..."
            }
        }

    }


    /**
     * 显示奖励
     */
    private fun showAward(
        @IdRes container: Int,
        award: BasicAward?,
        @IdRes textRes: Int,
        @IdRes sdvRes: Int
    ) {
        // Children are looked up inside the given container, which is why the same child ids can
        // repeat across award rows.
        val view = findViewById<View>(container)
        if (award != null) {
            view.setVisible()
            val tvAward = view.findViewById<TextView>(textRes)
            tvAward.text = award.awardName
            val sdv: SimpleDraweeView = view.findViewById(sdvRes)
            sdv.loadScaledImage(award.awardPic, 18f, 18f)
        } else {
            view.setGone()
        }
    }


    /**
     * Builds and shows a one-column picker for one status row on each call, from bean.statusList.
     * tv is the tapped title, whose text becomes the dialog heading. showTv is the value row
     * repainted after a pick, and type selects the field to save.
     */
    private fun initBasicOptions(
        tv: TextView,
        showTv: TextView,
        bean: SingleBasicStatus,
        type: String = ""
    ) {
        val showList = bean.statusList
        val cityPicker: OptionsPickerView<BasicStatusBean> =
            OptionsPickerBuilder(
                this
            ) { options1, options2, option3, v ->
                onBasicStatusPicked(showList, bean, type, showTv, options1, options2, option3, v)
            }.setContentTextSize(20)
                .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
                .setBgColor(Color.WHITE)
                .isDialog(true)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
                .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
                .setLayoutRes(R.layout.view_edit_income) {
                    bindBasicStatusConfirm(tv, it)
                }.setItemVisibleCount(7).setLineSpacingMultiplier(2f).isAlphaGradient(true).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0x33000000)
                .build()
        basicOptions = cityPicker
        basicOptions?.setPicker(showList)
        // If the picker has no dialog, or the dialog has no window, the method returns before
        // show(), so nothing appears.
        val dialog = basicOptions?.dialog ?: return
        val height = dp2px(320f)
        val layoutParams =
            FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(), height, Gravity.BOTTOM)
        layoutParams.leftMargin = 0
        layoutParams.rightMargin = 0
        basicOptions?.dialogContainerLayout?.layoutParams = layoutParams

        val window = dialog.window ?: return
        window.run {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //重力属性改为底部，默认Center
            setDimAmount(0.3f) //dialog外部使用半透明灰色
        }
        basicOptions?.show()
    }

    private fun bindBasicStatusConfirm(tv: TextView, v: View) {
        val tvCertain: View = v.findViewById(R.id.tv_certain)
        val tvSelect = v.findViewById<TextView>(R.id.tv_title)
        tvSelect.text = tv.text
        tvCertain.setOnClickListener {
            confirmBasicStatusPick()
        }
    }

    private fun confirmBasicStatusPick() {
        basicOptions?.returnData()//返回数据
        basicOptions?.dismiss()
    }

    private fun onBasicStatusPicked(
        showList: List<BasicStatusBean>,
        bean: SingleBasicStatus,
        type: String,
        showTv: TextView,
        options1: Int,
        options2: Int,
        option3: Int,
        v: View?
    ) {
        // Compares against bean.statusCode. bean is the same object as the matching EditPagerInfo
        // field, so once a pick patches it, the next comparison sees the new code. Each branch
        // sets one form field, patches the code and description locally and repaints the row. An
        // unknown type returns before any save.
        if (!IntentUtils.isValidIndex(options1, showList)) return
        val professItem = showList[options1]
        if (professItem.statusCode == bean.statusCode) return
        val form = UpdateUserInfoForm()
        if(type == live){
            form.liveStatus = professItem.statusCode
            mEditInfoViewModel.basicInfo.value?.liveInfo?.also {
                it.statusCode = professItem.statusCode
                it.statusDesc = professItem.statusDesc
            }
            showBasicInfo(showTv, professItem.statusDesc)
        }else if(type == house){
            form.houseStatus = professItem.statusCode
            mEditInfoViewModel.basicInfo.value?.houseInfo?.also {
                it.statusCode = professItem.statusCode
                it.statusDesc = professItem.statusDesc
            }
            showBasicInfo(showTv, professItem.statusDesc)
        }else if(type == car){
            form.carStatus = professItem.statusCode
            mEditInfoViewModel.basicInfo.value?.carInfo?.also {
                it.statusCode = professItem.statusCode
                it.statusDesc = professItem.statusDesc
            }
            showBasicInfo(showTv, professItem.statusDesc)
        }else if(type == together){
            form.liveTogetherStatus = professItem.statusCode
            mEditInfoViewModel.basicInfo.value?.liveTogetherInfo?.also {
                it.statusCode = professItem.statusCode
                it.statusDesc = professItem.statusDesc
            }
            showBasicInfo(showTv, professItem.statusDesc)
        }else if(type == appointment){
            form.appointmentStatus = professItem.statusCode
            mEditInfoViewModel.basicInfo.value?.appointmentInfo?.also {
                it.statusCode = professItem.statusCode
                it.statusDesc = professItem.statusDesc
            }
            showBasicInfo(showTv, professItem.statusDesc)
        }else{
            return
        }

        // One request carries only the changed status field.
        mEditInfoViewModel.updateBasicStatus(form)

    }


    /**
     * Like showBasicInfo, except the placeholder uses the lighter black_999 instead of the main
     * colour.
     */
    private fun showWxInfo(view: TextView, wxInfo: String) {
        if (wxInfo.isEmpty()) {
            view.text = "未完成"
            view.setTextColor(ChatUtils.getColorRes(R.color.black_999))
        } else {
            view.text = wxInfo
            view.setTextColor(ChatUtils.getColorRes(R.color.black_333))
        }
    }

    /**
     * Joins the parts as 'province/city'. An empty province drops the slash, so only the city
     * shows, and both empty give an empty string and the placeholder. Example: ('A','a') gives
     * 'A/a', and ('', 'a') gives 'a'.
     */
    private fun showCityName(provinceName: String, homeTownCity: String = "") {
        val homeTownStr = StringBuilder()
        if (provinceName.isNotEmpty()) {
            homeTownStr.append(provinceName)
        }
        if (homeTownStr.isNotEmpty()) {
            homeTownStr.append("/")
        }
        homeTownStr.append(homeTownCity)
        showBasicInfo(tv_home_town, homeTownStr.toString())
    }


    /**
     * Sets the bar and sizes the placeholder view in proportion, using integer math. Example: with
     * TOTAL_PROGRESS_WIDTH 600 and progress 45, the width is 600*45/100 = 270. The percentage text
     * is refreshed last.
     */
    private fun updateProgress(progress: Int) {
        progressBar.progress = progress
        val width = (TOTAL_PROGRESS_WIDTH * progress) / 100
        val layoutParams = view_progress_placeholder.layoutParams
        layoutParams.width = Math.max(width, 1)  // 防止为0
        view_progress_placeholder.layoutParams = layoutParams
        tv_progress.text = "$progress%"
        tv_progress.postInvalidate()
    }

    /**
     * 注册EventBus
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Updates the profession when another screen reports a change. The local model is patched only
     * for a different id. tv_job is painted directly rather than through showBasicInfo, so an
     * empty name shows as empty text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun professChange(info: ProfessionInfo) {
        val profession = mEditInfoViewModel.basicInfo.value?.profession ?: return
        if (info.professionId != profession.professionId) {
            profession.professionId = info.professionId
            profession.professionTypeText = info.professionTypeText
            profession.professionName = info.professionName
            tv_job.text = profession.professionName
            tv_job.setTextColor(ChatUtils.getColorRes(R.color.black_333))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun schoolChange(bean: SchoolInfo) {
        showBasicInfo(tv_school, bean.school)
        val value = mEditInfoViewModel.basicInfo.value
        value?.schoolInfo ?: return
        if (bean.startYear.isNotEmpty()) {
            value.schoolInfo!!.startYear = bean.startYear
        }

        if (bean.educationCode.isNotEmpty()) {
            value.schoolInfo!!.educationCode = bean.educationCode
        }

        if (bean.education.isNotEmpty()) {
            value.schoolInfo!!.education = bean.education
        }
        value.schoolInfo!!.school = bean.school
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateWxSuccess(bean: WxInfoBean) {
        // Stores the new number on the local model when it is loaded and repaints the row either
        // way.
        val value = mEditInfoViewModel.basicInfo.value
        value?.wechat = bean.wxNum
        showWxInfo(tv_wx_title_status, bean.wxNum)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoUpdate(info: UpdateUserInfoForm) {
        val nickname = info.nickname
        if (nickname != null && nickname.isNotEmpty()) {
            tv_nickname.text = nickname
            val value = mEditInfoViewModel.basicInfo.value
            value?.nickname = nickname
        }
        val mySign = info.mySign
        if (mySign != null && mySign.isNotEmpty()) {
            showSign(mySign, mEditInfoViewModel.basicInfo.value?.defaultSign ?: "")
            val value = mEditInfoViewModel.basicInfo.value
            value?.mySign = mySign
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userProcessChange(bean: UserProcessBean) {
        val value = mEditInfoViewModel.basicInfo.value
        value?.perfection = bean.perfection
        updateProgress(bean.perfection)
    }


    /**
     * Only request code 188, from the gallery picker, is handled. resultCode is not checked, and
     * an empty result list makes startUploadImages return at once.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> {
                val result = PictureSelector.obtainMultipleResult(data)
                for (media in result) {
                    Log.i("图片-----》", media.path)
                }
                startUploadImages(result)
            }
        }
    }

    override fun onBackPressed() {
        return super.onBackPressed()
    }

    /**
     * Uses needFresh up: one reload per return from a screen that set it, then the flag is
     * cleared.
     */
    override fun onRestart() {
        super.onRestart()
        if (mEditInfoViewModel.needFresh) {
            mEditInfoViewModel.getBasicInfo()
            mEditInfoViewModel.needFresh = false
        }
    }

}
