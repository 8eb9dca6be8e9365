/*
 * Provides a screen that creates a family or edits an existing one, chosen by the ID extra, where
 * 0 means create. In create mode it asks for location permission and takes a GPS fix. It also
 * offers a province/city picker, built lazily from city config loaded through the view model, and
 * either choice meets the location requirement. In edit mode it loads the family info and renders
 * it, locking any field that comes with a prompt. Text watchers and the image picker update
 * hasChange and currentCover, which refreshSubmitState uses to enable the submit button.
 * startApply then calls createFamily or updateFamily, and the result observers close the screen on
 * success.
 */
package com.jalvitra.shimi.core.ui.create_family

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.EditCityBean
import com.jalvitra.shimi.comn.bean.beans.FamilyEditInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.permission.Permission
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationListener
import com.veldalin.maplib.LocationService
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.glideOverride
import kotlinx.android.synthetic.main.act_family_create.*
import org.jetbrains.anko.textColor
import java.util.Collections

@Route(path = "/core/activity/FamilyCreateActivity")
class FamilyCreateActivity : BaseVMActivity<FamilyCreateViewModel>() {
    /**
     * 0 means create mode and any other value is the family being edited; it is set from the
     * intent in setHeader.
     */
    private var mFamilyId: Long = 0L
    /**
     * Set true once an edited field differs from its loaded value or a new cover is picked, and
     * never reset here; in edit mode it alone enables the save button.
     */
    private var hasChange = false;
    /**
     * Local path of the picked cover image; it stays empty until one is chosen, which keeps the
     * create button disabled.
     */
    private var currentCover = ""
    /**
     * Set by the city picker; for a create, at least one of this and currentLocation must be
     * non-null, and both are sent if both are set.
     */
    private var currentSelectCityId: Int? = null;
    private var currentLocation: LocationBean? = null;
    private lateinit var mLocationService: LocationService;
    /**
     * True from startLocation until stopLocation; onStop copies it into resumeLocation so onStart
     * can restart a request that was cut off when the screen stopped.
     */
    private var isLocating = false
    private var resumeLocation = false

    /**
     * Built once, when city config first arrives; null means the config still has to be loaded.
     */
    private var cityOptions: OptionsPickerView<EditCityBean>? = null

    private val loadingDialogDelegate: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    // 数据源
    private val provinceItems = mutableListOf<EditCityBean>()
    /**
     * Parallel to provinceItems: cityItems[i] holds the cities of provinceItems[i], as the
     * picker's second level needs.
     */
    private val cityItems = mutableListOf<MutableList<EditCityBean>>()


    private fun initViewModel() {
        mViewModel.let {
            // The loading dialog is dismissed on any result, but only success shows the toast and
            // closes, so a failure leaves the form filled in for another try.
            it.createResult.observe(this, {
                if (loadingDialogDelegate.isShowing) {
                    loadingDialogDelegate.dismiss()
                }
                if (it.isSuccess) {
                    ToastUtils.show(" 申请创建家族成功，等待审核")
                    finish()
                }
            })
            it.saveResult.observe(this, {
                if (loadingDialogDelegate.isShowing) {
                    loadingDialogDelegate.dismiss()
                }
                if (it.isSuccess) {
                    ToastUtils.show("保存成功，等待审核")
                    finish()
                }
            })
            // Config is requested only while cityOptions is null and the picker is built only on
            // the first delivery, so any later delivery just reopens it.
            it.cityConfig.observe(this) {
                if (loadingDialogDelegate.isShowing) {
                    loadingDialogDelegate.dismiss()
                }
                if (cityOptions == null) {
                    initCityOptionPicker(it.cityConfigList)
                }
                cityOptions?.show()
            }
            it.familyInfo.observe(this) {
                if (it.isSuccess) {
                    renderUi(it.requireT())
                }
            }
        }
    }

    /**
     * 重新加载家族信息
     */
    private fun retryLoad(view: View) {
        mViewModel.loadFamilyInfo(mFamilyId)
    }

    /**
     * Fills the form from loaded info; a non-empty prompt for cover, name or description shows
     * that prompt and disables the matching control, e.g. a non-empty familyNamePrompt makes the
     * name read-only.
     */
    private fun renderUi(familyInfo: FamilyEditInfo) {
        tv_bottom_tips.text = familyInfo.prompt
        sdv_family_logo.loadScaledImage(familyInfo.coverPic, 80f, 80f)
        et_family_name.setText(familyInfo.familyName)
        et_family_description.setText(familyInfo.familyDesc)
        // Puts the cursor after the loaded name.
        et_family_name.setSelection(et_family_name.length())
        if (familyInfo.coverPicPrompt.isNotEmpty()) {
            tv_update_cover_tips.setVisible()
            tv_update_cover_tips.text = familyInfo.coverPicPrompt
            sdv_family_logo.isEnabled = false
        } else {
            tv_update_cover_tips.setGone()
            sdv_family_logo.isEnabled = true
        }

        if (familyInfo.familyNamePrompt.isNotEmpty()) {
            tv_update_name_tips.setVisible()
            tv_update_name_tips.text = familyInfo.familyNamePrompt
            et_family_name.isEnabled = false
        } else {
            tv_update_name_tips.setGone()
            et_family_name.isEnabled = true
        }

        if (familyInfo.familyDescPrompt.isNotEmpty()) {
            tv_update_dsc_tips.setVisible()
            tv_update_dsc_tips.text = familyInfo.familyDescPrompt
            et_family_description.isEnabled = false
        } else {
            tv_update_dsc_tips.setGone()
            et_family_description.isEnabled = true
        }

    }

    /**
     * null shows the grey placeholder; any other value shows the address or city name in the
     * accent color.
     */
    private fun showLocationUi(address: String?) {
        if (address == null) {
            tv_location.setVisible()
            tv_location.textColor = ChatUtils.getColorRes(R.color.black_999)
            tv_location.text = "选择位置"
        } else {
            tv_location.setVisible()
            tv_location.textColor = ChatUtils.getColorRes(R.color.colorAccent_lib)
            tv_location.text = address
        }
    }

    /**
     * Each permission result goes to onLocationPermission; an error is only printed, leaving the
     * city picker as the way to set a location.
     */
    private fun checkLocationPermission() {
        PermissionRequester(this).requestEach(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
        )
            .subscribe({
                onLocationPermission(it)
            }, {
                onPermissionError(it)
            })
    }

    private fun onPermissionError(e: Throwable) {
        e.printStackTrace()
    }

    private fun startLocation() {
        tv_location.text = "定位中"
        isLocating = true
        // The first non-null fix stops location, so only one result is kept; a failure shows the
        // placeholder without stopping the service or clearing isLocating.
        mLocationService.registerListener(object : LocationListener {
            override fun onLocationSuccess(logLatBean: LocationBean?) {
                logLatBean?.let {
                    stopLocation()
                    currentLocation = it
                    showLocationUi(it.address)
                }
            }

            override fun onLocationFailed(code: Int?) {
                showLocationUi(null)
            }

        })
        mLocationService.start()
    }

    private fun stopLocation() {
        isLocating = false
        mLocationService.unregisterListener()
        mLocationService.stop()
    }

    override fun onStop() {
        super.onStop()
        // Must be read before stopLocation clears isLocating; e.g. stopped mid-locate, isLocating
        // true gives resumeLocation true, and onStart calls startLocation again.
        resumeLocation = isLocating
        stopLocation()
    }

    /**
     * Restarts location if it was still running when the screen was stopped.
     */
    override fun onStart() {
        super.onStart()
        if (resumeLocation) {
            resumeLocation = false
            startLocation()
        }
    }

    /**
     * Only a grant starts locating; both kinds of denial leave the placeholder shown and differ
     * only in the log message.
     */
    private fun onLocationPermission(permission: Permission) {
        if (permission.granted) {
            logger.info("获取权限成功")
            startLocation()
        } else if (permission.shouldShowRationale) {
            logger.info("获取定位被拒绝")
            showLocationUi(null)
        } else {
            logger.info("获取定位被永久拒绝")
            showLocationUi(null)
        }
    }

    override fun setHeader() {
        // The ID sets the mode for the whole screen; initView and refreshSubmitState branch on it,
        // so this has to run before them.
        mFamilyId = intent.getLongExtra(
            IntentParamKey.ID.name, 0
        )
        if (mFamilyId == 0L) {
            header_page_view.textTitle.text = "创建家族"
        } else {
            header_page_view.textTitle.text = "编辑家族信息"
        }
        header_page_view.imageViewBack.clicks {
            finish()
        }
    }

    override fun showLoadState(state: NetState) {
        when (state.state) {
            NetStateType.SUCCESS -> {
                state_pager_view.showContent()
            }
            NetStateType.LOADING -> {
                state_pager_view.showLoading()
            }
            // Retry reloads the family info; states not listed are ignored.
            NetStateType.NETWORK_ERROR, NetStateType.ERROR -> state_pager_view.showError(
                showRetry = true,
                onRetry = {
                    retryLoad(it)
                }
            )

            else -> {

            }
        }
    }

    override fun initEvents(rootView: View) {
        et_family_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Compared with the loaded value: when renderUi fills the field with that same
                // text hasChange stays false, and in create mode there is no loaded value, so
                // typing only refreshes the button.
                val familyName = mViewModel.familyInfo.value?.t?.familyName
                if (familyName != null && s != null && familyName != s.toString()) {
                    hasChange = true;
                }
                refreshSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        et_family_description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val familyDesc = mViewModel.familyInfo.value?.t?.familyDesc
                if (familyDesc != null && s != null && familyDesc != s.toString()) {
                    hasChange = true;
                }
                refreshSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        sdv_family_logo.clicks {
            goToPictureSelectPager()
        }
        tv_create_family.clicks {
            startApply()
        }
        // The first tap loads city config and the cityConfig observer then builds and shows the
        // picker; later taps reuse the built picker.
        ct_location.clicks {
            if (cityOptions == null) {
                if (!loadingDialogDelegate.isShowing) {
                    loadingDialogDelegate.showPleaseWait()
                }
                mViewModel.loadCityConfig()
            } else {
                cityOptions!!.show()
            }
        }
    }

    private fun startApply() {
        // Empty fields are sent as null, not as empty strings.
        val familyName = if (et_family_name.text.isNotEmpty()) et_family_name.text.toString() else null
        val familyDsc =
            if (et_family_description.text.isNotEmpty()) et_family_description.text.toString() else null
        // A create needs a GPS fix or a picked city; an edit sends no location.
        if (mFamilyId == 0L) {
            if (currentLocation == null && currentSelectCityId == null) {
                ToastUtils.show("请先选择位置")
            } else {
                if (!loadingDialogDelegate.isShowing) {
                    loadingDialogDelegate.showPleaseWait()
                }
                mViewModel.createFamily(
                    familyName,
                    familyDsc,
                    currentCover,
                    currentSelectCityId,
                    currentLocation
                )
            }
        } else {
            if (!loadingDialogDelegate.isShowing) {
                loadingDialogDelegate.showPleaseWait()
            }
            mViewModel.updateFamily(mFamilyId, familyName, familyDsc, currentCover)
        }
    }


    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        // Observers are registered before any load or permission request below is started.
        initViewModel()
        mLocationService = LocationService(applicationContext)
        if (mFamilyId == 0L) {
            ct_location.setVisible()
            tv_bottom_tips.text =
                "温馨提示：建议选择的位置与您所在的城市为同一城市，否则创建家族后，可能无法在同城中看到自己的家族哦。"
            tv_update_cover_tips.setGone()
            tv_update_name_tips.setGone()
            tv_create_family.text = "创建家族"
            checkLocationPermission()
        } else {
            ct_location.setGone()
            tv_bottom_tips.text =
                "温馨提示:频繁修改家族信息可能导致家族成员找不到家族,请谨慎修改。家族名称、家族封面等信息每周仅可修改一次。"
            tv_create_family.text = "保存"
            mViewModel.loadFamilyInfo(mFamilyId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_family_create
    }

    private fun refreshSubmitState() {
        // Create mode needs cover, name and description all non-empty, e.g. name and description
        // typed but no cover keeps it disabled; edit mode looks only at hasChange.
        if (mFamilyId == 0L) {
            tv_create_family.isEnabled = currentCover.isNotEmpty() && (et_family_name.text.isNotEmpty()
                    && et_family_description.text.isNotEmpty())
        } else {
            tv_create_family.isEnabled = hasChange
        }

    }

    /**
     * Single image cropped square; request code 188 has to match the check in onActivityResult.
     */
    private fun goToPictureSelectPager() {
        PictureSelector.create(this@FamilyCreateActivity)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(
                PictureConfig.SINGLE
            )
            .previewImage(true)// 是否可预览图片
            .isCamera(true)// 是否显示拍照按钮
            .isZoomAnim(true)// 图片列表点击 缩放效果
            .imageFormat(".png")// 拍照保存图片格式后缀
            .enableCrop(true)// 是否裁剪
            .withAspectRatio(1, 1)// 设置裁剪比例
            .hideBottomControls(true)
            .freeStyleCropEnabled(false)
            .isDragFrame(false)
            .compress(true)// 是否压缩
            .synOrAsy(true)
            .glideOverride(120, 120)
            .isGif(false)
            .previewEggs(true)
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .isDragFrame(false) //是否可拖动裁剪框(固定)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 188) {
            val select =
                PictureSelector.obtainMultipleResult(data)// 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            select.forEach {
                Log.i("图片-----》", it.path)
            }
            // With an empty result list nothing below runs and the cover stays as it was.
            val result = select.firstOrNull()
            result?.let {
                // Takes the furthest-processed file: cut only gives cutPath; neither cut nor
                // compressed gives path, since the second test reduces to not compressed;
                // compressed, cut or not, gives compressPath.
                val imgPath: String = if (it.isCut && !it.isCompressed) {
                    // 裁剪过
                    it.cutPath
                } else if (!it.isCompressed && !(it.isCut && it.isCompressed)) {
                    it.path
                } else {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    it.compressPath
                }
                // A new cover counts as a change in edit mode and meets the cover requirement in
                // create mode.
                currentCover = imgPath;
                hasChange = true;
                refreshSubmitState()
                ImageLoader2.loadScaled(sdv_family_logo, currentCover, 80f, 80f)
            }

        }
    }


    /**
     * Groups the sorted config into two picker levels, starting a new group whenever an unseen
     * province name appears, so each province's entries must be adjacent after sorting by
     * provinceOrderNum. E.g. [P/a, P/b, Q/c] gives provinceItems [P, Q] and cityItems [[a, b],
     * [c]]; each province entry is a new EditCityBean with only the province name, held in city.
     */
    private fun initCityOptionPicker(data: MutableList<EditCityBean>) {
        //排序
        Collections.sort(data, ProvinceOrderComparator())
        // 按省份分组，每个省份生成一个只带名称的 EditCityBean
        val provinceNames = ArrayList<String?>()
        var editCityBeans = mutableListOf<EditCityBean>()
        for (editCityBean in data) {
            val provinceName = editCityBean.province
            if (!provinceNames.contains(provinceName)) {
                // The open group is flushed only when a new province starts, which is why the last
                // group is flushed after the loop.
                if (!editCityBeans.isEmpty()) {
                    cityItems.add(editCityBeans)
                }
                editCityBeans = mutableListOf<EditCityBean>()
                provinceNames.add(provinceName)
                val provinceBean = EditCityBean()
                provinceBean.city = provinceName
                provinceItems.add(provinceBean)
            }
            editCityBeans.add(editCityBean)
        }
        if (!editCityBeans.isEmpty()) {
            cityItems.add(editCityBeans)
        }
        // 省市两级选择器
        cityOptions = OptionsPickerBuilder(this) { options1, options2, _, _ -> //返回的分别是三个级别的选中位置
            val city = cityItems.getOrNull(options1)?.getOrNull(options2)
            // options1 and options2 index provinceItems and cityItems; getOrNull yields null for
            // an out-of-range position, and then the previous choice is kept.
            if (city != null) {
                currentSelectCityId = city.cityId
                showLocationUi(city.city)
            }
        }
            .setContentTextSize(20)
            .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
            .setSelectOptions(0, 1)
            .setBgColor(-1)
            .isDialog(true)
            .setTitleBgColor(-12303292)
            .setTitleColor(-3355444)
            .setCancelColor(-256)
            .setSubmitColor(-256)
            .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
            .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
            .setLayoutRes(R.layout.dialog_edit_city) { v ->
                val tvCertain =
                    v.findViewById<View>(R.id.tv_certain)
                // returnData passes the current wheel positions to the selection callback above,
                // then the dialog closes.
                tvCertain.setOnClickListener {
                    cityOptions?.returnData()
                    cityOptions?.dismiss()
                }
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x33000000)//设置半透明
            .build<EditCityBean>()
        cityOptions?.setPicker(provinceItems, cityItems)
        // Without a dialog or window the layout changes below are skipped, but the picker is
        // already built and filled.
        val dialog = cityOptions?.dialog ?: return
        // Full screen width, 320dp high, anchored to the bottom.
        val lp = FrameLayout.LayoutParams(
            ScreenUtils2.getScreenWidth(),
            dp2px(320f),
            Gravity.BOTTOM
        )
        lp.leftMargin = 0
        lp.rightMargin = 0
        cityOptions?.dialogContainerLayout?.layoutParams = lp
        val dialogWindow = dialog.window ?: return
        dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
        dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
        dialogWindow.setDimAmount(0.3f)
    }
}
