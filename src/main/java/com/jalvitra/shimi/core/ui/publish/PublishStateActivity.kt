/*
 * Runs the screen for composing and publishing a post made of text with emoji, images or one
 * video, an optional topic group, an optional place and a real-person flag. Initial state comes
 * from a draft passed in the intent; otherwise it comes from the stored draft, and after that from
 * a group passed in the intent. Publishing uploads the selected media through OssUploader and
 * writes the returned URLs into a PublishStateForm. The form goes to PublishViewModel, whose
 * result LiveData routes to publishSuccess or publishFail. Leaving the screen compares its
 * contents with the stored draft and may ask whether to save. The panel helper built in onStart
 * switches between the keyboard and the emoji panel, and the location permission gates a location
 * fix that fills a list of nearby places.
 */
package com.jalvitra.shimi.core.ui.publish

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.base.dialog.CustomDialogFragment
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.beans.CircleGroup
import com.jalvitra.shimi.comn.bean.beans.PublishDynamicCache
import com.jalvitra.shimi.comn.bean.beans.PublishDynamicResult
import com.jalvitra.shimi.comn.bean.forms.PublishStateForm
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.interfaces.EmotionPanelListener
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.FileCacheUtils
import com.jalvitra.shimi.comn.utils.NetworkUtils
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.image.BitmapUtils
import com.jalvitra.shimi.comn.utils.permission.PermissionRequester
import com.jalvitra.shimi.comn.widgets.emotion.Emotion
import com.jalvitra.shimi.comn.widgets.emotion.EmotionParser
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.adapter.AddPictureAdapter
import com.jalvitra.shimi.core.ui.dialog.ChooseLocationFragment
import com.jalvitra.shimi.core.ui.dialog.ChoosePublishTypeFragment
import com.jalvitra.shimi.core.ui.dialog.ChooseTopicFragment
import com.jalvitra.shimi.core.viewmodel.GroupListViewModel
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationListener
import com.veldalin.maplib.LocationService
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.glideOverride
import com.luck.picture.lib.isFail
import com.luck.picture.lib.ossUrl
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_publish_state_mj.*
import java.io.File
import kotlin.properties.Delegates
import org.jetbrains.anko.dip
import com.jalvitra.shimi.comn.utils.ChatUtils

/**
 * 发布动态
 */
@Route(path = "/core/activity/PublishStateActivity")
class PublishStateActivity : BaseActivity() {
    /**
     * Delegated to PublishStateChangeObserver with initial value 0, and the observer receives this
     * activity so it can react to assignments. While the value is 0, tapping the add slot asks for
     * a type first. goToPictureSelectPager treats 1 as images and 2 as video.
     */
    private var publishType: Int by PublishStateChangeObserver(0, this)
    /**
     * The adapter is given this same list instance in initViews, and onActivityResult replaces it
     * and hands the new list to the adapter. Any code that reassigns it must also call
     * adapter.setList so the grid and startPublish see the same media.
     */
    private var selectList = mutableListOf<LocalMedia>() //记录用户选择的媒体文件（图片或者视频）
    /**
     * Passed to the image picker as its maximum; a value of 1 switches the picker to single
     * selection.
     */
    internal var maxSelectCount = 4
    /**
     * A null value hides the topic chip. Its groupId is sent with the post, written into drafts
     * and compared with the stored draft in onBackPressed.
     */
    private var currentGroup: CircleGroup? = null
    private var chooseTopicFragment: ChooseTopicFragment? = null
    private var choosePublishTypeFragment: ChoosePublishTypeFragment? = null
    private var chooseLocationFragment: ChooseLocationFragment? = null
    private var selectedPoi: PoiItem? = null //选中的地理位置
    /**
     * Set from the first successful fix in startLocation and used as the centre for the
     * nearby-place query.
     */
    private var originLatLng: LocationBean? = null //位置解析的基准点
    /**
     * Stored in drafts and in the form as the strings "True" or "False", and restored by comparing
     * against "True".
     */
    private var headRealPeople = false //是否开启真人认证
    private lateinit var locationService: LocationService
    private var locationState = -1 //-1表示未定位，0表示定位成功，1表示拒绝定位，2表示拒绝定位且不再提示，3表示定位失败
    private var permissionRequestCount = 0 //申请定位权限的次数
    private var panelSwitchHelper: PanelSwitchHelper? = null
    /**
     * Loaded only when no draft arrived in the intent. onBackPressed compares the screen against
     * it to decide whether to skip the save prompt.
     */
    var publishDraft: PublishDynamicCache? = null //这个是草稿的数据
    private var emojiPopupWindow: PopupWindow? = null

    /**
     * Lazy, so the dialog is only created the first time an upload starts or a failure needs to
     * dismiss it.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }
    internal val viewModel: PublishViewModel by viewModels()
    private val groupListViewModel: GroupListViewModel by viewModels()
    private val locationQueryViewModel: LocationQueryViewModel by viewModels()
    /**
     * Lazy matters here because onAddPicClickListener is declared further down. Kotlin runs
     * property initializers in declaration order, so an eager initializer would read that listener
     * before it is assigned; first access happens in initViews, after construction.
     */
    val adapter: AddPictureAdapter by lazy {
        AddPictureAdapter(
            this,
            onAddPicClickListener
        )
    }

    /**
     * Horizontal list of groups loaded by groupListViewModel. Its header opens
     * ChooseTopicFragment, reusing one instance across taps, and tapping a row makes that group
     * current.
     */
    private val addTopicAdapter by lazy {
        object : BaseQuickAdapter<CircleGroup, BaseViewHolder>(R.layout.item_publish_add_type) {
            override fun convert(holder: BaseViewHolder, item: CircleGroup) {
                holder.setText(R.id.tv_add_title, item.groupName)
            }
        }.apply {
            val headerView = View.inflate(this@PublishStateActivity, R.layout.header_publish_add_type, null)
            headerView.clickHandler {
                chooseTopicFragment = chooseTopicFragment ?: ChooseTopicFragment()
                chooseTopicFragment?.setChooseListener(mChooseListener)
                chooseTopicFragment?.showDialog(this@PublishStateActivity, "ChooseTopicFragment")
            }
            setHeaderView(headerView, 0)
            // The header is set to wrap content so it sits inline as the first chip of the
            // horizontal row instead of stretching across it.
            headerLayout?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Nearby places delivered by locationQueryViewModel after a fix; tapping one stores it as
     * selectedPoi and shows its title.
     */
    private val addLocationAdapter by lazy {
        object : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_publish_add_type) {
            override fun convert(holder: BaseViewHolder, item: PoiItem) {
                holder.setText(R.id.tv_add_title, item.title)
            }
        }
    }

    /**
     * Used only for the save-draft prompt in onBackPressed.
     */
    private val dialog: MessageAlertDialog by lazy { MessageAlertDialog(this, true) }
    /**
     * Each of these three listeners is an inner class, so it calls back into this activity's
     * state; lazy creation defers them until a dialog first needs them.
     */
    private val mChooseListener: ChooseTopicFragment.ChooseListener by lazy { TopicSelectedListener() }//话题选择监听
    private val mChooseTypeListener: ChoosePublishTypeFragment.ChooseListener by lazy { PublishTypePickListener() }
    private val mChooseLocationListener: ChooseLocationFragment.ChooseListener by lazy { LocationPickListener() }

    override fun getLayoutId() = R.layout.activity_publish_state_mj

    /**
     * Wires every click, touch and text listener. The lint suppression covers the touch listeners,
     * which return false without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initEvents(rootView: View) {

        // The back arrow goes through onBackPressed so that the draft comparison and save prompt
        // run.
        header_page.imageViewBack.clickHandler {
            onBackPressed()
        }

        //点击空白处隐藏软键盘
        addPicListView.setOnTouchListener(onTouchHideSoftInput)
        // A touch-down on the media grid or the content area resets the panel helper, which closes
        // the keyboard and the emoji panel.
        content_view.setOnTouchListener(onTouchHideSoftInput)
        //发布
        tv_publish.clickHandler {
            // The check happens before disabling the button, so with no network the button stays
            // enabled.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtils.show(resources.getString(R.string.upload_no_network))
                return@clickHandler //无网络的情况下，不允许上传
            }
            // Disabled for the duration of the upload; publishFail and publishSuccess both
            // re-enable it.
            tv_publish.isEnabled = false
            startPublish()
        }
        adapter.setOnItemClickListener(object : AddPictureAdapter.OnItemClickListener {
            override fun onItemDelete(position: Int) {
                hideSoftInput()
                updatePublishButton()
            }

            override fun onItemClick(position: Int, view: View) {
                // Only images open the external preview, at the tapped position; taps on a video
                // do nothing.
                if (selectList.size > 0) {
                    hideSoftInput()
                    val media = selectList[position]
                    //1 表示图片
                    if (PictureMimeType.getMimeType(media.mimeType) == 1) {
                        PictureSelector.create(this@PublishStateActivity)
                            .themeStyle(R.style.picture_me_style_multi)
                            .openExternalPreview(position, selectList)
                    }
                }
            }

        })
        // These locals are captured by the watcher below and keep values between its callbacks.
        var temp: CharSequence? = null //监听前的文本
        var editStart = 0 //光标开始位置
        var editEnd = 0 //光标结束位置
        input_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                temp = s
            }

            // When an edit pushes the text past MAX_TEXT_LENGTH, the code deletes from one before
            // the selection start to the selection end. For example, typing one character at the
            // end of 1000 characters leaves the cursor at 1001, and delete(1000, 1001) removes
            // that character. Because s is the field's own Editable, both the delete and setText
            // call this watcher again, this time within the limit.
            override fun afterTextChanged(s: Editable) {
                editStart = input_text.selectionStart
                editEnd = input_text.selectionEnd
                if (temp != null) {
                    if (temp!!.length > MAX_TEXT_LENGTH) {
                        ToastUtils.show(getString(R.string.state_out_of_range2))
                        s.delete(editStart - 1, editEnd)
                        val tempSelection = editEnd
                        input_text.setText(s)
                        input_text.setSelection(tempSelection)
                    }
                }
                // Runs on every edit, but updatePublishButton only looks at the selected media, so
                // text alone never enables publishing.
                updatePublishButton()
            }

        })
        panel_emotion.setMListener(object : EmotionPanelListener {
            override fun onPanelClose() {
                emojiPopupWindow?.dismiss()
            }

            @SuppressLint("SetTextI18n")
            override fun onEmotionSelected(type: String, emoji: Emotion) {
                // The limit is checked against the raw emoji text length. For example, with 998
                // characters present, a 4-character emoji code is refused.
                if (input_text.text.length + emoji.text.length > MAX_TEXT_LENGTH) {
                    ToastUtils.show(getString(R.string.state_out_of_range2))
                    return
                }
                val curPosition = input_text.selectionStart
                val text: Editable = input_text.editableText
                // The parsed spannable is inserted at the cursor, so the emoji code shows as an
                // image inside the text.
                text.insert(curPosition, EmotionParser.parse(this@PublishStateActivity, emoji.text))
            }

            override fun onPanelOpen() {}
            override fun onEmotionLongPress(type: String, view: View, emoji: Emotion) {
                // A long press shows a floating preview of the emoji above its key.
                showEmojiSuspend(type, view, emoji)// 展示表情气泡
            }

            override fun onEmotionDeleted(type: String) {
                // Deletion goes through a simulated key press, so the EditText removes text
                // exactly as a hardware backspace would.
                deleteInputEmoji()
            }

        })
        ll_location.clickHandler {
            // May ask for the location permission and, once it is granted, start a location fix.
            checkLocationPermission()
        }
        //点击真人标记
        ll_mark_real.clickHandler {
            // The flag mirrors the icon's selected state; the toast appears only when switching
            // on.
            iv_mark_real.isSelected = !iv_mark_real.isSelected
            headRealPeople = iv_mark_real.isSelected
            if (headRealPeople) ToastUtils.show("开启成功，请确保已完成真人认证")
        }
        //点击真人知识
        iv_mark_real_help.clickHandler {
            // FDBuilder receives four lambdas: the layout from RealTipsLayoutProvider, sizing from
            // DialogSizeConfigurer, view setup from RealTipsDialogBinder, and a fourth that resets
            // the input panel.
            CustomDialogFragment.create(CustomDialogFragment.FDBuilder({ RealTipsLayoutProvider.invoke() }, { DialogSizeConfigurer.setDialogSize(it) }, { dialog, view -> RealTipsDialogBinder(this@PublishStateActivity).setupDialogView(dialog, view) }, { hideSoftInput() })).apply {
                this.showDialog(this@PublishStateActivity, "dialog_publish_real_tips")
            }
        }

        // Clearing the group makes setCircleStatus hide the topic chip.
        iv_topic_delete.clickHandler {
            currentGroup = null
            setCircleStatus()
        }

        // Forgets the chosen place, so startPublish sends no location, and returns the row to its
        // prompt state.
        iv_location_delete.clickHandler {
            selectedPoi = null
            showLocationUi(null)
        }

        addTopicAdapter.onItemClickListener { adapter, view, position ->
            val topicData = addTopicAdapter.getItemOrNull(position)
            // getItemOrNull returns null for a position without an item, which clears the current
            // group the same way the delete icon does.
            currentGroup = topicData
            setCircleStatus()
        }
        addLocationAdapter.onItemClickListener { adapter, view, position ->
            val poiData = addLocationAdapter.getItemOrNull(position) ?: return@onItemClickListener //什么都不做
            selectedPoi = poiData
            showLocationUi(selectedPoi?.title)
        }
        // Lets the text field scroll its own content instead of the parent taking the gesture.
        input_text.setOnTouchListener(onTouchDisallowIntercept)
    }

    /**
     * The order of steps matters. Observers are attached before any request is made, lists and
     * adapters exist before draft data fills them, and the group list is queried last.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Makes the status bar transparent, so the header is pushed down by the status bar height.
        StatusBarUtils.setTransparent(this);
        (header_page.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = StatusBarUtils.getStatusBarHeight(this@PublishStateActivity)
        }
        header_page.background = null
        initViewModel()

        header_page.initHeader(title = "发布动态")
        header_page.imageViewBack.clickHandler { onBackPressed() }
        // Stays disabled until updatePublishButton finds media, either restored from a draft or
        // picked later.
        tv_publish.isEnabled = false
        // Three-column grid for media thumbnails, with 10 dp spacing from the item decoration.
        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        addPicListView.layoutManager = gridLayoutManager
        addPicListView.addItemDecoration(
            GridLayoutSpaceItemDecoration2(
                dp2px(
                    10f
                )
            )
        )
        // The adapter receives the same list instance this activity edits, so changing the list
        // and calling notifyDataSetChanged keeps the grid in step.
        adapter.setList(selectList)
        addPicListView.adapter = adapter
        addPicListView.setHasFixedSize(true)
        addPicListView.isNestedScrollingEnabled = false
        rv_topic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_topic.adapter = addTopicAdapter
        rv_locations.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_locations.adapter = addLocationAdapter
        // Uses the application context; the service only starts after the location permission has
        // been handled.
        locationService = LocationService(applicationContext)//定位服务
        //看看intent是否有draft
        var draftCache: PublishDynamicCache? = null
        intent?.apply {
            this.extras?.apply {
                // A draft handed over in the "Publish_data" extra takes priority over the stored
                // draft.
                draftCache = getParcelable<Parcelable>("Publish_data") as? PublishDynamicCache
                if (draftCache != null) {
                    // The topic is restored only when both its id and name were saved, because a
                    // CircleGroup is rebuilt from exactly those two fields.
                    if (draftCache!!.groupId != null && draftCache!!.groupName != null) {
                        val groupId = draftCache!!.groupId!!
                        val groupName = draftCache!!.groupName!!
                        currentGroup = CircleGroup(
                            groupId = groupId,
                            groupName = groupName,
                        )
                        setCircleStatus()
                    }
                    headRealPeople = draftCache!!.realHead == "True"
                    iv_mark_real.isSelected = headRealPeople
                    input_text.setText(draftCache!!.content)
                    // Places the cursor after the restored text so typing continues at the end.
                    input_text.setSelection(draftCache!!.content.length)
                    // The draft's media are appended to the empty list, so a draft with media
                    // enables publishing straight away.
                    selectList.addAll(draftCache!!.selectList)
                    adapter.notifyDataSetChanged()
                    updatePublishButton()
                }
            }
        }
        // Runs only when no draft came in the intent. The stored draft is applied first, and then
        // a "Circle_Data" group from the intent replaces the draft's topic, because it is applied
        // later.
        draftCache ?: kotlin.run {
            publishDraft = AppConfigHelper.getPublishDraft() //获取草稿
            if (publishDraft != null) {
                if (publishDraft!!.groupId != null && publishDraft!!.groupName != null) {
                    val groupId = publishDraft!!.groupId!!
                    val groupName = publishDraft!!.groupName!!
                    currentGroup = CircleGroup(
                        groupId = groupId,
                        groupName = groupName,
                    )
                    setCircleStatus()
                }
                headRealPeople = publishDraft!!.realHead == "True"
                iv_mark_real.isSelected = headRealPeople
                input_text.setText(publishDraft!!.content)
                input_text.setSelection(publishDraft!!.content.length) //文本重新设置一下
                selectList.addAll(publishDraft!!.selectList)
                adapter.notifyDataSetChanged()
                updatePublishButton()
            }
            //从圈子过来的intent，但是要后执行
            val intent = intent
            val data = intent?.extras?.get("Circle_Data")
            val circleData = data as? CircleGroup
            if (null != circleData) {
                currentGroup = circleData
                logger.info("我是附带的圈子=${currentGroup?.groupName ?: null}")
                setCircleStatus()
            }
        }

        // Loads the groups shown as topic chips; the observer in initViewModel fills
        // addTopicAdapter.
        groupListViewModel.queryList()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Handles only CHOOSE_REQUEST with RESULT_OK. The picker was opened with the current list
     * passed to selectionMedia, and its result replaces the list wholesale rather than being
     * appended.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    for (media: LocalMedia in selectList) {
                        Log.i("图片-----》", media.path)
                    }
                    adapter.setList(selectList)
                    adapter.notifyDataSetChanged()
                    updatePublishButton()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds the helper only once, so returning to the foreground reuses it; hideSoftInput does
     * nothing until it exists.
     */
    override fun onStart() {
        super.onStart()
        if (panelSwitchHelper == null) {
            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                    .addKeyboardStateListener {
                        //输入法状态监听
                        onKeyboardChange { visible, height ->
                            EmojiStateListener(this@PublishStateActivity)(visible, height)
                        }
                    }
                    .addContentScrollMeasurer(object : ContentScrollMeasurer {
                        // A scroll distance of 0 keeps the media grid from being shifted when the
                        // keyboard or panel opens.
                        override fun getScrollDistance(defaultDistance: Int): Int = 0

                        override fun getScrollViewId(): Int = R.id.addPicListView
                    })
                    .addPanelChangeListener {
                        //底部面板切换状态监听
                        onKeyboard {
                            // The emoji preview popup is dismissed whenever the keyboard takes
                            // over.
                            emojiPopupWindow?.dismiss()
                            OpenInputMethodAction(this@PublishStateActivity).openInputMethod()
                        }
                        onNone {
                            // When neither the keyboard nor a panel is shown, the helper state is
                            // reset and every bottom panel is hidden.
                            hideSoftInput()
                            HideAllPanelsAction(this@PublishStateActivity).hideAllPanels()
                        }
                        onPanel { panel ->
                            PanelHideListener(this@PublishStateActivity).hideBottomTips(panel)
                        }
                        onPanelSizeChange { panelView, portrait, oldWidth, oldHeight, width, height ->

                        }
                    }
                    .logTrack(false) //不显示日志
                    .build()
            // Allows the content area to scroll while a panel is open.
            panelSwitchHelper?.setContentScrollOutsideEnable(true)
        }
    }


    /**
     * Decides whether the user must be asked before leaving. With nothing entered, the stored
     * draft is cleared silently. needConfirm, which skips the prompt, is true only if a stored
     * draft exists and it has the same group id, the same text and the same real-person flag, and
     * every media item it holds is still selected. Example: a draft with text "hi" is reopened and
     * nothing is changed, so the screen closes without a dialog. Typing more text changes the
     * content, so the dialog is shown.
     */
    override fun onBackPressed() {
        hideSoftInput()
        var needConfirm = false
        if (selectList.size > 0 || input_text.text.toString().isNotEmpty()) {
            if (publishDraft != null) {
                // When both group ids are null this comparison is true.
                needConfirm = publishDraft!!.groupId == currentGroup?.groupId
                if (publishDraft!!.content != input_text.text.toString()) {
                    needConfirm = false
                }
                val realType = if (headRealPeople) "True" else "False"
                if (publishDraft!!.realHead != realType) {
                    needConfirm = false
                }
                for (media in publishDraft!!.selectList) {
                    if (!selectList.contains(media)) {
                        needConfirm = false
                    }
                }
            }
        }
        if (selectList.size <= 0 && input_text.text.toString().isEmpty()) {
            clearDraft()
            finish()
        } else if (!needConfirm) {
            // onRight clears the stored draft and closes the screen; onCancel saves a new draft
            // and closes it.
            dialog.showWithOptions(
                "是否保存草稿？",
                MessageAlertDialog.ActionCallbacks(
                    onRight = { clearDraft();finish() },
                    onCancel = { saveDraft();finish();  },
                ),
                noText = "保存",
                okText = "不保存",
                cancelable = true
            )
        } else {
            finish()
        }
    }

    override fun onStop() {
        super.onStop()
        // A location fix still in progress is abandoned when the screen stops.
        stopLocation()
    }

    /**
     * If the coarse permission is already held, requestLocationPermissions returns granted and
     * starts a fix. Otherwise AppConfigHelper allows the system request at most once per day; a
     * second tap on the same day only sets locationState to 1, and the UI does not change.
     */
    private fun checkLocationPermission() {
        if (PermissionRequester.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            requestLocationPermissions()
        } else {
            if (AppConfigHelper.hasRequestedLocationToday()) {
                locationState = 1
            } else {
                AppConfigHelper.markLocationRequestedToday() //记录今天已申请过定位权限
                requestLocationPermissions()
            }
        }
    }

    /**
     * 打开图片选择器
     */
    internal fun openPictureSelector() {
        // Opens the picker for the current publishType and maxSelectCount.
        goToPictureSelectPager(maxSelectCount, publishType)
    }

    /**
     * 打开相册选择图片或视频
     * @param max 最多可选数量
     * @param type 1 图片，2 视频
     */
    private fun goToPictureSelectPager(max: Int, type: Int) {
        // 1 opens the image picker and 2 opens the video picker; any other value, including the
        // initial 0, opens nothing.
        when (type) {
            1 -> {
                val model = PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                //selectionMode：1 单选，2 多选
                if (max == 1) {
                    model.theme(R.style.picture_me_style_single)
                    model.selectionMode(1)
                } else {
                    model.minSelectNum(1)
                    model.maxSelectNum(max)
                    model.theme(R.style.picture_me_style_multi)
                    model.selectionMode(2)
                }
                // Images are compressed and their compressPath is later preferred by startPublish;
                // GIFs are excluded and the current selection is preselected.
                model.imageSpanCount(4)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .imageFormat(".png")
                    .withAspectRatio(1, 1)
                    .hideBottomControls(true)
                    .isDragFrame(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(150, 150)
                    .isGif(false)
                    .previewEggs(true)
                    .minimumCompressSize(100)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            // Video is always single selection: the camera records up to 15 seconds, and the
            // accepted length is 5 to 60 seconds.
            2 -> {
                PictureSelector.create(this).openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_me_style_single)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(1)
                    .previewVideo(true)
                    .isCamera(true)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(150, 150)
                    .previewEggs(true)
                    .minimumCompressSize(100)
                    .recordVideoSecond(15)
                    .videoMinSecond(5)
                    .videoMaxSecond(60)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
    }

    /**
     * 更新发布按钮
     */
    private fun updatePublishButton() {
        // The button depends only on the presence of media; text alone never enables it.
        tv_publish.isEnabled = selectList.isNotEmpty()
    }

    /**
     * 清理草稿缓存
     */
    private fun clearDraft() = AppConfigHelper.clearPublishDraft()


    /**
     * Deletes the picker's cache directories only when write permission is held; the stored draft
     * is cleared either way.
     */
    private fun clearPictureCache() {
        //图片缓存删除
        if (PermissionRequester.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage())
            PictureFileUtils.deleteAllCacheDirFile(this)
        }
        clearDraft()
    }

    /**
     * 删除报表情
     */
    private fun deleteInputEmoji() {
        // The down and up events go straight to the EditText's key handlers.
        val event = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        val upEvent = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
        input_text.onKeyDown(KeyEvent.KEYCODE_DEL, event)
        input_text.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent)
    }


    /**
     * Resetting the helper closes both the keyboard and any open panel; it does nothing before
     * onStart has built the helper.
     */
    private fun hideSoftInput() {
        panelSwitchHelper?.resetState()
    }

    private val onTouchHideSoftInput = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            logger.info("触摸隐藏")
            hideSoftInput()
        }
        // Returning false lets the touched view keep handling the event after the panel is reset.
        return@OnTouchListener false
    }

    //禁止父布局拦截触摸事件，抬起时恢复
    private val onTouchDisallowIntercept = View.OnTouchListener { v, event ->
        v.parent.requestDisallowInterceptTouchEvent(true)
        // The parent is blocked from intercepting on every event and released on ACTION_UP, when
        // the finger lifts.
        when (event.action) {
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            else -> {
            }
        }
        return@OnTouchListener false
    }

    private fun initViewModel() {
        // Every publish result ends here: success goes to publishSuccess with the payload, and
        // failure goes to publishFail.
        viewModel.publisStateResult.observe(this) { result ->
            if (result.isSuccess) {
                publishSuccess(result.requireT())
            } else {
                publishFail()
            }
        }
        groupListViewModel.groupList.observe(this) { result ->
            if (result.isSuccess) {
                val groupData = result.requireT().list
                // setNewInstance replaces the topic list with the loaded groups.
                addTopicAdapter.setNewInstance(groupData.toMutableList())
            }
        }
        locationQueryViewModel.poiResultData1.observe(this) { list ->
            logger.info(list.toString())
            // Each query result replaces the list of nearby places.
            addLocationAdapter.setNewInstance(list.toMutableList())
        }

    }

    //发布失败
    internal fun publishFail() {
        // Re-enables the button that the publish click disabled and closes the loading dialog if
        // it is open.
        tv_publish.isEnabled = true
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        ToastUtils.show(getString(R.string.publish_state_fail))
    }

    /**
     * 发布成功
     */
    private fun publishSuccess(uploadResult: PublishDynamicResult) {
        tv_publish.isEnabled = true
        if (loadingDialog.isShowing) loadingDialog.dismiss()
        // result false means the server rejected some of the content: failing images are marked
        // and failing phrases are coloured, and the user stays on the screen.
        if (uploadResult.result) {
            setResult(Activity.RESULT_OK)
            hideSoftInput()
            this@PublishStateActivity.finish()
            // Runs after finish has been requested: the picker caches and the stored draft are
            // removed once the post is accepted.
            clearPictureCache()
            ToastUtils.show(getString(R.string.publish_success))
        } else { //上传有审核不通过的
            ToastUtils.show(uploadResult.message)
            val failImageList = uploadResult.failPicList
            for (media in selectList) {
                // ossUrl was set on each item in startPublish, so an image is marked failed when
                // its uploaded URL appears in failPicList.
                if ((uploadResult.failPicList).contains(media.ossUrl)) {
                    media.isFail = true
                }
            }
            adapter.notifyDataSetChanged()
            renderFailTextSpan(uploadResult.failText)
        }
    }

    /**
     * Collects one local path per selected item. GIFs and videos use their original path, and
     * other images use compressPath when it is non-empty. Example: a compressed JPEG and a GIF
     * give the JPEG's compressPath and the GIF's path. If any item is a video, only the first path
     * is uploaded, as video.
     */
    private fun startPublish() {
        val uploadList = ArrayList<String>()
        var isSelectVideo = 0
        for (localMedia in selectList) {
            if (PictureMimeType.isGif(localMedia.mimeType) || PictureMimeType.getMimeType(localMedia.mimeType) == 2) {
                uploadList.add(localMedia.path)
            } else if (localMedia.compressPath.isNullOrEmpty()) {
                uploadList.add(localMedia.path)
            } else {
                uploadList.add(localMedia.compressPath)
            }
            //isPictureType 返回三种值 1.图片 2.视频 3.音频
            if (PictureMimeType.getMimeType(localMedia.mimeType) == 2) {
                isSelectVideo = 1 //选择了视频
            }
        }
        val publishForm = PublishStateForm()
        publishForm.content = input_text.text.toString()
        publishForm.headRealPeople = if (headRealPeople) "True" else "False"
        // Location fields are filled only when a nearby place was picked, and the coordinates stay
        // null if it has no point.
        selectedPoi?.apply {
            publishForm.city = cityName
            publishForm.location = title
            publishForm.lat = latLonPoint?.latitude
            publishForm.lng = latLonPoint?.longitude
        }
        publishForm.groupId = currentGroup?.groupId

        if (uploadList.isNotEmpty()) {
            if (!loadingDialog.isShowing) loadingDialog.showPleaseWait(false) //正在上传图片
            // Only the first path is uploaded; VideoUploadCallback receives the form and this
            // activity to finish the publish.
            if (isSelectVideo != 0) {
                val url = uploadList.first()
                OssUploader.uploadVideo(url, "user/video",
                    "user/video", VideoUploadCallback(publishForm, this))
            } else {
                // A status of 1 means the upload succeeded; any other status, or an empty result,
                // goes to publishFail.
                OssUploader.uploadFiles(uploadList, "social/post") { i, resultList ->
                    //1 表示上传成功
                    if (i == 1) {
                        logger.info("结果的：$resultList")
                        if (resultList.isNullOrEmpty()) {
                            publishFail()
                            return@uploadFiles
                        }
                        // URLs are matched to media by position, so result i goes to
                        // selectList[i], and items beyond the result's length get null.
                        var index = 0
                        for (media in selectList) {
                            media.ossUrl = resultList.getOrNull(index)
                            index++
                        }
                        // Joins the URLs with commas and no trailing comma; for example, a, b and
                        // c become "a,b,c".
                        val sb = StringBuilder()
                        var resultListSize = 0
                        for (url in resultList) {
                            if (resultListSize != resultList.size - 1) {
                                sb.append(url).append(",")
                            } else {
                                sb.append(url)
                            }
                            resultListSize++
                        }
                        var sizeString = ""
                        // Size is sent only for a single image, as "width,height". The media's own
                        // dimensions are used when both are non-zero; otherwise they are read from
                        // the uploaded file. For example, 1080 by 1920 becomes "1080,1920".
                        if (resultList.size == 1) {
                            val media = selectList[0]
                            if (media.width != 0 && media.height != 0) {
                                sizeString = "${media.width},${media.height}"
                            } else {
                                val sizeList = BitmapUtils.readImageSize(uploadList[0])
                                if (!sizeList.isNullOrEmpty() && sizeList.size >= 2) {
                                    sizeString = "${sizeList[0]},${sizeList[1]}"
                                }
                            }
                        }
                        logger.info("表单：$sb  宽高$sizeString")
                        publishForm.pics = sb.toString()
                        if (sizeString.isNotBlank()) publishForm.picSize = sizeString
                        viewModel.publishState(publishForm)
                    } else {
                        publishFail()
                    }
                }
            }
        } else {
            // With no media the form is published directly, without a loading dialog.
            viewModel.publishState(publishForm)
        }
    }


    /**
     * With a group set, the chip shows its name and, when defaultDescType is "True", the group
     * description becomes the input hint. A null group hides the chip; the hint is left as it was.
     */
    private fun setCircleStatus() {
        currentGroup?.apply {
            val topicName = this.groupName
            tv_topic_title.text = topicName
            if (defaultDescType == "True") {
                input_text.hint = this.groupDesc
            }
            ll_add_topic.setVisible()
        } ?: ll_add_topic.setGone()
    }

    /**
     * The assignment goes through the PublishStateChangeObserver delegate.
     */
    internal fun setPublishType(type: Int) {
        publishType = type
    }


    /**
     * 展示具体表情UI
     */
    private fun showEmojiSuspend(type: String, view: View, emoji: Emotion) {
        // Only one preview shows at a time, and only the "NORMAL" type builds a popup. The popup
        // is 50 by 76 dp, centred horizontally over the key and raised by 53 dp. At a density of
        // 3, a key at x 300 that is 120 px wide gives posX 300 + (120 - 150) / 2 = 285, and y 1000
        // gives posY 1000 - 198 + 39 = 841.
        if (emojiPopupWindow != null && emojiPopupWindow!!.isShowing) {
            return
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val text = StringBuilder("")
        var posX = 0
        var posY = 0
        val contentViewNormal: View? = if (type == "NORMAL") {
            text.append(emoji.text)
            val contentViewNormal = LayoutInflater.from(this).inflate(R.layout.fragment_normal_emoji_suspend, null)
            emojiPopupWindow = PopupWindow(contentViewNormal, dip(50), dip(76))
            emojiPopupWindow?.setBackgroundDrawable(ChatUtils.getDrawableById(R.drawable.bg_emoji_suspend))
            //偏移X
            posX = location[0] + (view.width - dip(50)) / 2
            //偏移Y
            posY = (location[1] - dip(66)) + dip(13)
            val roundImage = contentViewNormal.findViewById<ImageView>(R.id.iv_emoji)
            roundImage?.setImageResource(emoji.drawableRes)
            contentViewNormal
        } else {
            null
        }
        if (null != contentViewNormal) {
            // The label is the text between the first "[" and the first "]"; for example, "[ok]"
            // becomes "ok".
            val str = text.substring(text.indexOf("[") + 1, text.indexOf("]"))
            contentViewNormal.findViewById<TextView>(R.id.tv_emoji)?.text = str
            emojiPopupWindow?.isOutsideTouchable = false //外部不可点击
            emojiPopupWindow?.showAtLocation(view, Gravity.TOP or Gravity.LEFT, posX, posY)
        }
    }


    /**
     * 展示定位信息
     */
    private fun showLocationUi(realLocation: String?) {
        // null shows the grey prompt with no background or delete icon; any other value shows that
        // text highlighted, with the delete icon.
        if (null == realLocation) {
            ll_add_location.setBackgroundResource(0)
            tv_location.setVisible()
            iv_location_delete.setGone()
            tv_location.setTextColor(ChatUtils.getColorRes(R.color.black_999))
            tv_location.text = "你在哪里？"
        } else {
            ll_add_location.setBackgroundResource(R.drawable.bg_publish_topic)
            tv_location.setVisible()
            iv_location_delete.setVisible()
            tv_location.setTextColor(ChatUtils.getColorRes(R.color.color_publish_location))
            tv_location.text = realLocation
        }
    }

    override fun isNeedStatusSelf() = true

    /**
     * 启动定位，实现监听
     */
    private fun startLocation() {
        // Registers the listener and then starts the service. The first non-null fix stops
        // location updates, shows the address, records the fix as the centre and queries nearby
        // places.
        tv_location.text = "定位中"
        locationService.apply {
            registerListener(object : LocationListener {
                override fun onLocationSuccess(result: LocationBean?) {
                    if (null != result) {
                        stopLocation()
                        originLatLng = result
                        showLocationUi(result.getAddress())
                        val model = locationQueryViewModel
                        model.queryLocationPre(originLatLng!!, this@PublishStateActivity)
                        locationState = 0 //代表定位成功
                    }
                }

                override fun onLocationFailed(errorCode: Int?) {
                    // On failure the row returns to its prompt state and locationState becomes 3.
                    showLocationUi(null)
                    locationState = 3 //表示定位失败
                }
            })
            start()
        }
    }

    /**
     * Called from onStop and after the first successful fix.
     */
    private fun stopLocation() {
        locationService.apply {
            unregisterListener()
            stop()
        }
    }

    /**
     * 请求权限
     */
    private fun requestLocationPermissions() {
        // Asks for coarse and fine location together. A grant starts a fix; a denial that may
        // still be explained sets 1; any other denial sets 2. Every response increments
        // permissionRequestCount.
        PermissionRequester.request(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) { result ->
            if (result.granted) {
                // 用户同意权限
                logger.info("获取权限成功")
                startLocation()
            } else if (result.shouldShowRationale) {
                logger.info("获取定位被拒绝")
                locationState = 1
                showLocationUi(null)
            } else {
                logger.info("获取定位被永久拒绝")
                locationState = 2
                showLocationUi(null)
            }
            permissionRequestCount++ //代表询问的次数
        }
    }

    /**
     * 添加图片点击监听
     */
    private val onAddPicClickListener = object : AddPictureAdapter.OnAddPicClickListener {

        override fun onAddPicClick() {
            hideSoftInput()
            // The type chooser appears while no type is set or nothing is selected, so an empty
            // selection lets the user switch between images and video; otherwise the picker
            // reopens with the current type.
            if (publishType == 0 || selectList.isEmpty()) {
                choosePublishTypeFragment = choosePublishTypeFragment ?: ChoosePublishTypeFragment()
                choosePublishTypeFragment?.mChooseListener = mChooseTypeListener
                choosePublishTypeFragment?.showDialog(this@PublishStateActivity, "ChoosePublishTypeFragment")

            } else {
                openPictureSelector()
            }
        }
    }

    /**
     * 话题选择
     */
    private inner class TopicSelectedListener : ChooseTopicFragment.ChooseListener {
        /**
         * A null choice clears the topic and hides the chip.
         */
        override fun onChoose(data: CircleGroup?) {
            currentGroup = data
            setCircleStatus()
        }

        override fun onMore() {
            // Reuses the stored fragment instance, creating it only the first time.
            chooseTopicFragment = chooseTopicFragment ?: ChooseTopicFragment()
            chooseTopicFragment?.apply {
                setChooseListener(mChooseListener)
                showDialog(this@PublishStateActivity, "ChooseTopicFragment")
            }
        }

        override fun onDismiss() {
        }
    }

    /**
     * 地理位置选择
     */
    private inner class LocationPickListener : ChooseLocationFragment.ChooseListener {
        /**
         * Only stores the picked place for startPublish, and a null pick is ignored.
         */
        override fun onChoose(result: PoiItem?) {
            result?.apply {

                selectedPoi = result
                logger.info("在哪${selectedPoi?.title},${selectedPoi?.snippet}")

            }
        }
    }

    private inner class PublishTypePickListener : ChoosePublishTypeFragment.ChooseListener {
        /**
         * Stores the chosen type and opens the matching picker at once.
         */
        override fun onTypeChosen(flag: Int) {
            setPublishType(flag)
            openPictureSelector()
        }

    }
    /**
     * 保存草稿
     */
    private fun saveDraft() {
        // Builds a draft from the current text, group and flag. Compressed images are copied into
        // draftPath and their compressPath is rewritten to the copy, so they survive
        // clearPictureCache. The same selectList instance, with its items changed, is stored. If
        // the directory cannot be created, the method returns without saving anything.
        val draft = PublishDynamicCache()
        draft.content = input_text.text.toString()
        draft.groupName = currentGroup?.groupName
        draft.groupId = currentGroup?.groupId
        draft.realHead = if (headRealPeople) "True" else "False"
        if (!selectList.isNullOrEmpty()) {
            val cacheFile = FileCacheUtils.createOrExistsDir(draftPath) ?: return
            for (media in selectList) {
                if (media.isCompressed) {
                    val file = File(media.compressPath)
                    // Files already inside draftPath are skipped, so a restored draft does not
                    // copy its images onto themselves.
                    if (file.exists() && file.parent != draftPath) {
                        FileCacheUtils.copyFileToDir(file, cacheFile)
                        media.compressPath = "$draftPath/${file.name}"
                    }
                }
            }
            draft.selectList = this.selectList
        }
        AppConfigHelper.savePublishDraft(draft)
    }


    /**
     * 渲染失败文字
     * @param failText 需要标红的文字
     */
    fun renderFailTextSpan(failText: List<String>) {
        // For each failing phrase, only its first case-insensitive occurrence in the plain text is
        // coloured, on a spannable that keeps the emoji. For example, in "good bad bad" with
        // failText ["BAD"], characters 5 to 8 are coloured. setText then triggers the text
        // watcher.
        val content = input_text.text.toString()
        val spannableStringBuilder: Spannable = EmotionParser.parse(this, content)
        for (spuString in failText) {
            val spuIndex = content.indexOf(spuString, 0, true)
            val endOf = spuIndex + spuString.length
            if (spuIndex != -1) {
                val spuColor = Color.parseColor("#FF3F3F")
                spannableStringBuilder.setSpan(ForegroundColorSpan(spuColor), spuIndex, endOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        input_text.setText(spannableStringBuilder)
    }


    /**
     * MAX_TEXT_LENGTH bounds both typing and emoji insertion. draftPath is the cache folder that
     * saveDraft copies compressed images into, and it is computed once from the application
     * context.
     */
    companion object {
        /**
         * 最大长度
         */
        const val MAX_TEXT_LENGTH = 1000

        /**
         * 草稿路径
         */
        val draftPath: String = FileCacheUtils.getCachePath(CommonInit.instance.application) + "/pubDraft"
    }


}
