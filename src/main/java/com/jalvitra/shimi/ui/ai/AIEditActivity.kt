/*
 * Edits an existing AI character's profile. initViews registers LiveData observers, sets up the
 * picture grid, tag lists and text watchers, and then asks AIViewModel for the character's detail
 * and ProfessionViewModel for the job data. All edits collect in mBean: text watchers, wheel
 * pickers, the voice dialog and the upload callback each write their own field into it. The tag
 * observer builds the shown and selected tag lists, which custom-tag input can extend. Pickers are
 * built on their first tap and reused. Pressing done runs validateInput and then submitProfile,
 * which hands mBean to editRobot; the editResult observer then closes the screen.
 */
package com.jalvitra.shimi.ui.ai

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.contrarywind.interfaces.IPickerViewData
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.LoadingDialog
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.bean.beans.AISystemVoiceBean
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.bean.beans.EducationBean
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.bean.beans.MarriageStatus
import com.jalvitra.shimi.comn.bean.beans.SingleProfession
import com.jalvitra.shimi.comn.bean.beans.SingleProfessionConfig
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.boldText
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadResImage
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.showDialog
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.IntentUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.adapter.EditPicAdapter
import com.jalvitra.shimi.core.viewmodel.ProfessionViewModel
import com.jalvitra.shimi.ui.ai.dialog.AIInputDialog
import com.jalvitra.shimi.ui.ai.dialog.AIVoiceListDialog
import com.jalvitra.shimi.ui.ai.dialog.OptionSelectedListener
import com.jalvitra.shimi.ui.ai.dialog.VoiceSelectListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.glideOverride
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.act_ai_edit.*
import java.util.Calendar
import com.jalvitra.shimi.comn.utils.DateUtils2

/**
 * AI内容编辑页
 */
class AIEditActivity : BaseVMActivity<AIViewModel>() {

    companion object {
        /**
         * 启动编辑页
         *
         * @param activity 用于跳转的Activity
         * @param robotId  要编辑的人物id
         */
        fun start(activity: Activity, robotId: Long) {
            activity.startActivity(Intent(activity, AIEditActivity::class.java).apply {
                // The key must match the one initViews reads with getLongExtra, where a missing
                // extra falls back to 0L.
                putExtra(IntentParamKey.ID.name, robotId)
            })
        }
    }

    /**
     * A second view model kept beside mViewModel. Its professionData is read only when the job
     * picker is first built, so that picker cannot appear until this data has loaded.
     */
    private val professionViewModel : ProfessionViewModel by viewModels()

    /**
     * Built by initBirthdayPicker on the first tap of cl_bir and reused afterwards, so later taps
     * open it at the last wheel position.
     */
    var birthdayPicker: TimePickerView? = null

    /**
     * Created on demand by initVoiceDialog and set back to null when a voice is picked or the
     * dialog closes, so each open after that builds a fresh instance.
     */
    private var voiceDialog: AIVoiceListDialog? = null

    //职业选着器
    private var professionOptions: OptionsPickerView<IPickerViewData>? = null

    /**
     * Built once by initMarrigeOptions. Its custom confirm button reaches the picker through this
     * field to call returnData and dismiss.
     */
    private var marriageOptions: OptionsPickerView<MarriageStatus>? = null

    /**
     * Built once by initEducationOption. Like marriageOptions, it is confirmed through its own
     * custom layout button.
     */
    private var educationOptions: OptionsPickerView<EducationBean>? = null

    //图片操作底部弹窗
    private var bottomDialog: BottomActionDialog? = null

    /**
     * Stores the chosen action key in currentAction, which startUploadImages later compares
     * against "Replace" and "Add". Only the "Replace" key starts the picture chooser from here.
     */
    private val bottomDialogListener by lazy {
        object : BottomActionDialog.ActionListener {
            override fun onAction(action: BottomAction) {
                currentAction = action.key
                if (action.key == "Replace") {
                    choosePicture()
                }
            }
        }
    }

    /**
     * Replaced by a new AIInputDialog on every openTagInputDialog call. Only the latest instance
     * is kept.
     */
    var tagInputDialog: AIInputDialog? = null

    //是否正在更改头像
    private var isChangeHead = false

    //当前正在操作的图片对象
    var currentAction = ""
    /**
     * Set to the tapped grid cell. On a "Replace" upload, its coverId tells updateCover which
     * existing cover to overwrite.
     */
    var currentPicBean : HomePagePicBean ?= null

    /**
     * Lazy, so the dialog is only created at the first upload. It is shown when an upload starts
     * and dismissed on failure or once a URL comes back.
     */
    private val loadingDialog by lazy { LoadingDialog(this@AIEditActivity) }

    /**
     * The profile under edit. The robotDetail observer replaces it with a whole new object, after
     * which watchers, pickers and the upload callback mutate single fields. submitProfile sends
     * this same object to editRobot.
     */
    var mBean = AIBean()

    /**
     * Full tag lists bound to the three tag RecyclerViews. The aiTags observer fills them, and the
     * SingleTag objects in them are shared with the matching selected lists.
     */
    private val xinggeList = mutableListOf<SingleTag>()
    private val yuyanList = mutableListOf<SingleTag>()
    private val xingquList = mutableListOf<SingleTag>()

    /**
     * Subsets of the tags currently chosen. Their sizes feed the header counters, and
     * submitProfile joins the tagName values of selectedXingge and selectedXingqu.
     */
    val selectedXingge = mutableListOf<SingleTag>()
    val selectedYuyan = mutableListOf<SingleTag>()
    val selectedXingqu = mutableListOf<SingleTag>()
    /**
     * Public alias of mViewModel for code that holds this activity.
     */
    val viewModel get() = mViewModel

    /**
     * Delegates straight to findViewById with no cache of its own.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * Public entry into the same gallery flow used by the head and grid taps.
     */
    fun launchPicChooser() = choosePicture()

    /**
     * Adapter for the cover picture grid. updateView and updateCoverPic keep it at 8 cells, with
     * HomePagePicBean placeholders for empty slots.
     */
    private val editPicAdapter = EditPicAdapter()

    /**
     * Each picker handler first hides the keyboard so the wheel dialog is not covered, builds its
     * picker if it is still null, and then shows it.
     */
    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        tv_done.clickHandler{
            // validateInput checks the first set of required fields. Only when all of them pass
            // does submitProfile run its own checks and send the edit.
            validateInput()
        }

        header_view.imageViewBack.clickHandler{
            finish()
        }

        iv_head.clickHandler{
            // Setting this flag before choosing makes the upload callback write mBean.headPic
            // instead of a cover. A tap on a grid cell sets it back to false.
            isChangeHead = true
            choosePicture()
        }

        tv_boy.clickHandler{
            closeKeyBoard()
            tv_boy.isSelected = true
            tv_girl.isSelected = false
            // The two buttons act as a toggle: each one selects itself, clears the other and
            // stores its sex code in mBean.
            mBean.sex = "Male"
        }

        tv_girl.clickHandler{
            closeKeyBoard()
            tv_boy.isSelected = false
            tv_girl.isSelected = true
            mBean.sex = "Female"
        }

        cl_bir.clickHandler{
            closeKeyBoard()
            // The null check builds the picker once. After that the same TimePickerView is only
            // shown again.
            if(birthdayPicker == null) initBirthdayPicker()
            birthdayPicker?.show()
        }

        cl_sound.clickHandler{
            closeKeyBoard()
            // initVoiceDialog both creates the dialog if needed and shows it.
            initVoiceDialog()
        }

        cl_job.clickHandler{
            closeKeyBoard()
            // If profession data has not arrived yet, initProfressionPicker returns early and
            // professionOptions stays null. The safe call then shows nothing, and the next tap
            // tries again.
            if(professionOptions == null) initProfressionPicker()
            professionOptions?.show()
        }

        cl_edu.clickHandler{
            closeKeyBoard()
            if(educationOptions == null) initEducationOption()
            educationOptions?.show()
        }

        cl_marry.clickHandler{
            closeKeyBoard()
            if(marriageOptions == null) initMarrigeOptions()
            marriageOptions?.show()
        }

    }

    /**
     * Fixed code and label pairs, filled in initViews. The education picker lists them, and
     * updateView maps mBean.education to its label through them.
     */
    private val educationList = mutableListOf<EducationBean>()

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {

        //标题业务
        header_view.textTitle.text = "编辑人物"
        header_view.textTitle.boldText()
        // 0L is used when the start intent carries no ID extra.
        val robotId = intent.getLongExtra(IntentParamKey.ID.name, 0L)

        // Filled before the detail load is requested, so updateView has labels to match the loaded
        // education code against.
        educationList.add(EducationBean("HighSchool","高中及以下"))
        educationList.add(EducationBean("Specialty","专科"))
        educationList.add(EducationBean("Undergraduate","本科"))
        educationList.add(EducationBean("Master","硕士"))
        educationList.add(EducationBean("Doctor","博士及以上"))

        // The RecyclerViews, adapters and text watchers are set up before loadRobotDetail is
        // called. This way the observers that fill them find everything in place.
        initObserver()
        initFirst()
        initThird()
        initTextWatchers()

        mViewModel.loadRobotDetail(robotId)
        // The job picker is built from this list on the first tap of cl_job.
        professionViewModel.initProfession()
    }

    /**
     * Builds a one-column picker over five fixed marriage codes, each paired with its display text
     * from ChatUtils.getMarriageStatusText.
     */
    private fun initMarrigeOptions(){
        val list = mutableListOf<MarriageStatus>()

        //初始化数据源
        val arr = arrayOf("Single", "InLove", "Divorce", "Widowed", "Married")
        for (str in arr) {
            val status = ChatUtils.getMarriageStatusText(str)
            list.add(MarriageStatus(status, str))
        }

        val options = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            if(IntentUtils.isValidIndex(options1, list)){
                val item = list[options1]
                mBean.marriageStatus = item.marriageCode
                et_marry.setText(item.marriageContent)
            }
        }
            .setContentTextSize(20)
            .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
            .setSelectOptions( 0, 1)
            .setBgColor(Color.WHITE)
            .isDialog(true)
            .setTitleBgColor(Color.DKGRAY)
            .setTitleColor(Color.LTGRAY)
            .setCancelColor(Color.YELLOW)
            .setSubmitColor(Color.YELLOW)
            .setTextColorCenter(ChatUtils.getColorRes(R.color.black_333))
            .setTextColorOut(ChatUtils.getColorRes(R.color.black_999))
            .setLayoutRes(R.layout.dialog_edit_marriage) { view ->
                view.findViewById<View>(R.id.tv_certain).setOnClickListener {
                    // The custom layout replaces the library's stock buttons. returnData hands the
                    // current wheel position to the selection callback above, and dismiss then
                    // closes the picker.
                    marriageOptions?.returnData()
                    marriageOptions?.dismiss()
                }
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x33000000)
            .build<MarriageStatus>()
        marriageOptions = options

        // One-level data, so only the first wheel is used.
        marriageOptions?.setPicker(list)

        val dialog = marriageOptions?.dialog;
        if (dialog != null) {
            // The dialog content spans the full screen width, is 320dp high and is pinned to the
            // bottom of the window.
            val params = FrameLayout.LayoutParams(
                ScreenUtils2.getScreenWidth(), dp2px(320f), Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            marriageOptions?.dialogContainerLayout?.layoutParams = params

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                // Dims the screen behind the picker to 30%.
                dialogWindow.setDimAmount(0.3f)
            }
        }

    }

    private fun initFirst(){
        // Tapping blank content hides the soft keyboard.
        ll_content.clickHandler {
            closeKeyBoard()
        }

        // Placeholder head image shown until updateView loads mBean.headPic.
        iv_head.loadResImage(R.mipmap.ic_ai_head_default)
        et_name.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 10 and copies the text into mBean.nickName on
                // every change, including the setText calls made by updateView.
                tv_num.text = "${s?.length?:0}/10"
                mBean.nickName = s.toString()
            }
        })

        // Four columns, so the 8 cells that updateView pads to fill two rows.
        recycler_view_pic.layoutManager = GridLayoutManager(this, 4)
        recycler_view_pic.adapter = editPicAdapter
        recycler_view_pic.addItemDecoration(GridLayoutSpaceItemDecoration2(dp2px(15)))

        // Only filled cover cells pulse. Head-picture cells (headerPic "True") and empty
        // placeholders are skipped. Returning true consumes the long click so no normal click
        // follows.
        editPicAdapter.setOnItemLongClickListener { adapter, view, position ->
            val bean = adapter.getItemOrNull(position) as? HomePagePicBean ?: return@setOnItemLongClickListener true
            if(bean.headerPic!="True" && bean.coverPic.isNotEmpty()){
                playItemAni(view)
            }
            true
        }

        // 设置Item点击事件
        editPicAdapter.setOnItemClickListener { adapter, view, position ->
            isChangeHead = false
            val bean = editPicAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            currentPicBean = bean
            // An empty coverPic marks a placeholder, so the action is "Add" and the gallery opens
            // directly. A filled cell opens the replace and delete sheet instead.
            if(bean.coverPic.isEmpty()){
                currentAction = "Add"
                choosePicture()
            }else{
                showBottomDialog()
            }
        }
    }

    private fun initObserver(){
        // Any emitted value counts as success: a toast is shown and the screen closes.
        mViewModel.editResult.observe(this){
            ToastUtils.show("编辑成功")
            finish()
        }

        // Null results are dropped. Anything else is merged into the picture grid by
        // updateCoverPic.
        mViewModel.coverPicResult.observe(this){
            if(it!=null){
                updateCoverPic(it)
            }
        }

        // mBean becomes the loaded object. updateView's setText calls then fire the text watchers,
        // which write the same values back into it.
        mViewModel.robotDetail.observe(this){
            mBean = it
            updateView()
        }

        // Fills the opening-line field. Its watcher copies the text into mBean.prologue.
        mViewModel.sayStory.observe(this){
            et_say.setText(it.prologue)
        }

        // Fills the story field. Its watcher copies the text into mBean.intro.
        mViewModel.loveStory.observe(this){
            et_love.setText(it.robotStory)
        }

        // Merges the offered tags with the character's current comma-separated values. Example:
        // characterTags "A, B" and character "B,C" give xinggeList [A False, B True, C True,
        // sentinel] and selectedXingge [B, C].
        mViewModel.aiTags.observe(this){
            val xinggeCurrentList = arrayListOf<String>()
            val xingquCurrentList = arrayListOf<String>()
            val yuyanCurrentList = arrayListOf<String>()


            // robotDetail.value is read at the moment the tags arrive. If the detail has not
            // loaded by then, the current lists stay empty and nothing is pre-selected.
            val character = mViewModel.robotDetail.value?.character
            val hobby = mViewModel.robotDetail.value?.hobby
            val speakStyle = mViewModel.robotDetail.value?.speakStyle

            if(mViewModel.robotDetail.value!=null&& character!=null){
                // Each part is trimmed so values such as "A, B" match. Splitting an empty string
                // gives one empty entry, which the extras loop below skips through its isNotEmpty
                // check.
                for (str in character.split(",")) {
                    xinggeCurrentList.add(str.trim())
                }
            }

            if(mViewModel.robotDetail.value!=null&& hobby!=null){
                for (str in hobby.split(",")) {
                    xingquCurrentList.add(str.trim())
                }
            }

            if(mViewModel.robotDetail.value!=null&& speakStyle!=null){
                for (str in speakStyle.split(",")) {
                    yuyanCurrentList.add(str.trim())
                }
            }


            val xinggeTemp = arrayListOf<String>()
            for (str in it.characterTags.split(",")) {
                xinggeTemp.add(str.trim())
            }

            // The same SingleTag instance goes into both the full list and the selected list, so a
            // change to its selected flag is seen in both.
            for (str in xinggeTemp) {
                val isHave = xinggeCurrentList.contains(str)
                val bean = SingleTag(selected = if(isHave) "True" else "False", tagName = str)

                if(xinggeCurrentList.contains(str)){
                    selectedXingge.add(bean)
                }

                xinggeList.add(bean)
            }

            // Current values that are not among the offered tags are added as selected extras
            // after the offered ones.
            for (str in xinggeCurrentList) {
                if(str.isNotEmpty() && !xinggeTemp.contains(str)){
                    val bean = SingleTag(selected = "True", tagName = str)
                    selectedXingge.add(bean)
                    xinggeList.add(bean)
                }
            }


            // A sentinel whose localTitle is "1" makes secondBind show the custom-add icon.
            // openTagInputDialog inserts before the last index so this sentinel stays at the end.
            xinggeList.add(SingleTag(selected = "False", localTitle = "1"))

            //------------------------------------------------

            val xingquTemp = arrayListOf<String>()
            for (str in it.hobbyTags.split(",")) {
                xingquTemp.add(str.trim())
            }

            for (str in xingquTemp) {
                val isHave = xingquCurrentList.contains(str)
                val bean = SingleTag(selected = if(isHave) "True" else "False", tagName = str)

                if(xingquCurrentList.contains(str)){
                    selectedXingqu.add(bean)
                }

                xingquList.add(bean)
            }

            for (str in xingquCurrentList) {
                if(str.isNotEmpty() && !xingquTemp.contains(str)){
                    val bean = SingleTag(selected = "True", tagName = str)
                    selectedXingqu.add(bean)
                    xingquList.add(bean)
                }
            }


            xingquList.add(SingleTag(selected = "False", localTitle = "1"))


            //------------------------------------------------

            val yuyanTemp = arrayListOf<String>()
            // Unlike the two blocks above, only the offered speakStyleTags are listed. No extras
            // loop runs and no sentinel is appended.
            for (str in it.speakStyleTags.split(",")) {
                yuyanTemp.add(str.trim())
            }

            for (str in yuyanTemp) {
                val isHave = yuyanCurrentList.contains(str)
                val bean = SingleTag(selected = if(isHave) "True" else "False", tagName = str)

                if(yuyanCurrentList.contains(str)){
                    selectedYuyan.add(bean)
                }

                yuyanList.add(bean)
            }


            // Assigning models hands the lists to the BRV adapters configured in initThird.
            rv_xingge.models = xinggeList
            rv_yuyan.models = yuyanList
            rv_xingqu.models = xingquList
            // Each header shows the selected count over the view model's maximum for that group.
            tv_xinge.text = "性格标签（${selectedXingge.size}/${mViewModel.maxCharacterCount}）"
            tv_xingqu.text = "兴趣爱好（${selectedXingqu.size}/${mViewModel.maxHobbyCount}）"
            tv_yuyan.text = "语言风格（${selectedYuyan.size}/${mViewModel.maxSpeakStyleCount}）"
        }
    }

    /**
     * Takes the first non-head slot whose coverId matches the result or is 0, meaning a
     * placeholder. Example: with slots [5, 7, 0, ...], result 7 fills slot 1 and a new cover 9
     * takes slot 2. A non-empty picture is written into the slot; an empty one removes the slot.
     */
    private fun updateCoverPic(bean: HomePagePicBean){
        // Results without a coverId are ignored.
        if(bean.coverId==0L) return
        var index = -1
        var targetBean : HomePagePicBean ?= null
        for ((count,item) in editPicAdapter.data.withIndex()) {
            if(item.headerPic=="True") continue

            if(item.coverId==bean.coverId || item.coverId==0L){
                if(targetBean==null){
                    targetBean = item
                    index = count
                }
            }
        }

        if(index>=0&& targetBean!=null){
            if(bean.coverPic.isNotEmpty()){
                targetBean.coverId = bean.coverId
                targetBean.coverPic = bean.coverPic
                editPicAdapter.notifyDataSetChanged()
            }else{
                // Removing a cell and padding keeps the grid at 8: eight cells become seven, then
                // one placeholder is added. repeat with a count of zero or less adds nothing.
                editPicAdapter.removeAt(index)
                repeat(8-editPicAdapter.data.size){
                    editPicAdapter.addData(HomePagePicBean())
                }
            }
        }
    }

    /**
     * The checks run in order: head, birthday, voice, education. The first one missing shows its
     * toast and stops the submit.
     */
    private fun validateInput(){
        if(mBean.headPic.isEmpty()){
            ToastUtils.show("请上传头像")
            return
        }
        if(mBean.birthday.isEmpty()){
            ToastUtils.show("请选择生日")
            return
        }
        if(mBean.voiceId.isEmpty()){
            ToastUtils.show("请选择音色")
            return
        }
        if(mBean.education.isEmpty()){
            ToastUtils.show("请选择学历")
            return
        }

        submitProfile()
    }

    private fun initTextWatchers(){

        // Shows the story length against 100 and keeps mBean.intro in step with the field.
        et_love.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                tv_love_hint.text = "${s?.length?:0}/100"
                mBean.intro = s.toString()
            }
        })

        et_say.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the opening-line length against 20 and keeps mBean.prologue in step with
                // the field.
                tv_say_hint.text = "${s?.length?:0}/20"
                mBean.prologue = s.toString()
            }
        })
    }

    /**
     * Opens a custom-tag input of the given type. In the callback, type 0 adds to the xingge lists
     * and type 1 to the xingqu lists; no other type is handled there.
     */
    fun openTagInputDialog(type: Int) {
        if(tagInputDialog != null){
            tagInputDialog = null
        }
        tagInputDialog = AIInputDialog.newInstance(type)
        tagInputDialog?.callback = object : OptionSelectedListener{
            override fun onOptionSelected(type: Int, value: String) {
                val bean = SingleTag(selected = "True", tagName = value)

                when(type){
                    0->{
                        selectedXingge.add(bean)
                        tv_xinge.text = "性格标签（${selectedXingge.size}/${mViewModel.maxCharacterCount}）"
                        // Inserting at size-1 puts the new tag before the add sentinel. This
                        // relies on the aiTags observer having already appended that sentinel.
                        // Reassigning models refreshes the list.
                        xinggeList.add(xinggeList.size-1,bean)
                        rv_xingge.models = xinggeList
                    }

                    1->{
                        selectedXingqu.add(bean)
                        tv_xingqu.text = "兴趣爱好（${selectedXingqu.size}/${mViewModel.maxHobbyCount}）"
                        xingquList.add(xingquList.size-1,bean)
                        rv_xingqu.models = xingquList
                    }
                }
            }
        }
        tagInputDialog?.show(supportFragmentManager,"AIInputDialog")
    }

    private fun resetProfessionSelection(){
        // Moves both wheels to the first entry of each level.
        professionOptions?.setSelectOptions(0,0)
    }

    /**
     * Left empty, so network load states produce no UI on this screen.
     */
    override fun showLoadState(state: NetState) {

    }

    override fun getLayoutId(): Int {
        return R.layout.act_ai_edit
    }

    /**
     * Reuses a pending dialog if one exists. The listener writes the voice ID and name into mBean
     * and the name into et_sound.
     */
    private fun initVoiceDialog(){
        if(voiceDialog==null){
            voiceDialog = AIVoiceListDialog()
            voiceDialog?.setOnVoiceSelectListener(object : VoiceSelectListener{
                override fun onVoiceSelected(item: AISystemVoiceBean) {
                    mBean.voiceId = item.voiceId
                    mBean.voiceName = item.voiceName
                    et_sound.setText(item.voiceName)
                    voiceDialog?.dismiss()
                    // Clearing the field after dismiss means the next tap creates a new dialog.
                    voiceDialog = null
                }

                override fun close() {
                    voiceDialog = null
                }
            })
        }
        voiceDialog?.show(supportFragmentManager,"voiceDialog")
    }

    private fun initEducationOption(){
        // The first-wheel index is range-checked against educationList before the code goes into
        // mBean and the label into et_edu.
        educationOptions = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            if(IntentUtils.isValidIndex(options1, educationList)){
                val bean = educationList[options1]
                mBean.education = bean.educationCode
                et_edu.setText(bean.educationText)
            }

        }
            .setTitleText("城市选择")//标题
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
            .setLayoutRes(R.layout.view_edit_education) { v ->
                bindEducationView(v)
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x33000000)
            .build()


        // One-level data over the fixed educationList filled in initViews.
        educationOptions?.setPicker(educationList)

        // Same bottom-sheet sizing and window styling as the marriage picker.
        val dialog = educationOptions?.dialog
        if (dialog != null) {
            val params = FrameLayout.LayoutParams(
                ScreenUtils2.getScreenWidth(), dp2px(320f), Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            educationOptions?.dialogContainerLayout?.layoutParams = params

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }

    }

    private fun bindEducationView(v: View){
        // Custom confirm button: returnData fires the selection callback, then dismiss closes the
        // picker.
        v.findViewById<View>(R.id.tv_certain).setOnClickListener {
            educationOptions?.returnData()
            educationOptions?.dismiss()
        }
    }

    private fun choosePicture(){
        // Every picture path (head, add or replace) goes through the same gallery flow. What
        // happens to the result depends on isChangeHead and currentAction.
        goToPictureSelectPager()
    }

    private fun closeKeyBoard() {
        // Only hides the keyboard when it is actually showing.
        if (ScreenUtils2.isSoftInputShowing(this)) {
            ScreenUtils2.hideKeyboard(this)
        }
    }

    private fun goToPictureSelectPager() {
        // Single image selection with a square crop and compression turned on. The request code
        // passed to forResult must match the one onActivityResult checks.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_me_style_single)
            .minSelectNum(1)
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
            .minimumCompressSize(100)
            .isDragFrame(false)
            .forResult(188)
    }

    private fun startUploadImages(selectList: List<LocalMedia>){
        try {
            // Chooses a path for each item: GIFs keep their original path, and other images use
            // the compressed path when compression produced one.
            if (selectList.isNotEmpty()) {
                val imageList: MutableList<String> = arrayListOf()
                for (localMedia in selectList) {
                    if(PictureMimeType.isGif(localMedia.mimeType)){
                        imageList.add(localMedia.path)
                    }else{
                        if (localMedia.isCompressed()) {
                            imageList.add(localMedia.getCompressPath())
                        } else {
                            imageList.add(localMedia.path)
                        }
                    }
                }

                // Skips showing the loading dialog again when it is already on screen.
                if (!loadingDialog.isShowing) {
                    loadingDialog.showPleaseWait()
                }

                // The upload folder follows isChangeHead: head pictures and covers go to different
                // modules.
                val moduleName: String = if (isChangeHead) "user/head" else "user/cover"
                OssUploader.uploadFiles(imageList, moduleName) { code, urls ->
                    if (code == 1) {
                        log("上传oss成功结果的：$urls")
                        // code 1 is treated as success, and only the first returned URL is used.
                        val str = urls?.firstOrNull()
                        if (str != null) {
                            if (isChangeHead) {
                                mBean.headPic = str
                                iv_head.loadScaledImage(str,120f,120f)
                            } else {
                                // "Replace" passes the tapped cell's coverId and "Add" passes
                                // null. The server result comes back through coverPicResult into
                                // updateCoverPic.
                                if(currentAction=="Replace"){
                                    if(currentPicBean!=null){
                                        mViewModel.updateCover(mBean.robotId,currentPicBean!!.coverId,str)
                                    }
                                }else if(currentAction=="Add"){
                                    mViewModel.updateCover(mBean.robotId,null,str)
                                }
                            }
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                        }
                    } else {
                        ToastUtils.show("上传失败，请稍后重试")
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while collecting paths or starting the upload is only logged.
            e.printStackTrace()
            log("图片返回出错了")
        }
    }

    private fun showBottomDialog(){
        // The "Replace" key here is the one bottomDialogListener and startUploadImages compare
        // against.
        val list = mutableListOf<BottomAction>()
        list.add(BottomAction("Replace","更换"))
        list.add(BottomAction("delete","删除"))
        list.add(BottomAction("cancel","取消"))
        BottomActionDialog.newInstance(bottomDialog,list,ActionDialogListener(this)).showDialog(
            this,"BottomActionDialog"
        )
    }

    private fun playItemAni(view: View) {
        // The view scales up to 1.1 and back to 1 on both axes over 300ms, with overshoot easing.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)

        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            interpolator = OvershootInterpolator()
            duration = 300
            start()
        }
    }

    private fun initBirthdayPicker(){
        // Calendar months start at 0, so the set(year, 0, 1) calls below mean January 1.
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // 年龄范围：当前年份-80岁到-18岁
        val startDate = Calendar.getInstance().apply {
            set(currentYear - 80, currentMonth, currentDay)
        }
        // With current year Y, the allowed range runs from Y-80 to Y-18, both on today's month and
        // day.
        val endDate = Calendar.getInstance().apply {
            set(currentYear - 18, currentMonth, currentDay)
        }

        val selectedDate = Calendar.getInstance()
        // The initial date depends on UserSession.getSex(), not on mBean.sex: January 1 of Y-25
        // for "Male", otherwise of Y-22.
        if(UserSession.getSex()=="Male"){
            selectedDate.set(currentYear - 25,0, 1)
        }else{
            selectedDate.set(currentYear - 22,0, 1)
        }

        birthdayPicker = TimePickerBuilder(this) { date, v ->
            val str: String = TimeFormatter.formatTime(date.time, DateUtils2.getDatePattern())
            // The date is formatted with DateUtils2's pattern and written to both mBean.birthday
            // and et_bir.
            mBean.birthday = str
            et_bir.setText(str)
        }
            .setRangDate(startDate, endDate)
            .setDate(selectedDate)
            .setSubmitColor(ChatUtils.getColorRes(R.color.black_333))
            .setCancelColor(ChatUtils.getColorRes(R.color.black_333))
            .setDecorView(findViewById(android.R.id.content))
            .setTitleColor(ChatUtils.getColorRes(R.color.black_333))
            .setLayoutRes(R.layout.view_timer_update) { v ->
                v?.let {
                    val tvSubmit = it.findViewById<View>(R.id.tv_certain)
                    tvSubmit.clickHandler {
                        PickerDismissClick(this@AIEditActivity).onClick(it)
                        Log.i("pvTime", "onCancelClickListener")
                    }
                }
            }
            .setTimeSelectChangeListener { date -> Log.i("pvTime", "onTimeSelectChanged") }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(false)
            .addOnCancelClickListener { v -> Log.i("pvTime", "onCancelClickListener") }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(4f)
            .isAlphaGradient(true)
            .setDividerColor(ChatUtils.parseColorSafe("#E5E5E5"))
            .setOutSideColor(0x33000000)
            .build()

        // The back key does not close this picker.
        birthdayPicker?.setKeyBackCancelable(false)


        // -1 is MATCH_PARENT, so the panel spans the full width at 350dp high. The bottom margin
        // equal to the navigation bar height keeps it above that bar.
        val params = FrameLayout.LayoutParams(-1, dp2px(350), Gravity.BOTTOM)
        params.leftMargin = 0
        params.rightMargin = 0
        params.bottomMargin = ScreenUtils2.getNavigationBarHeight(this)

        birthdayPicker?.dialogContainerLayout?.layoutParams = params
    }

    private fun initProfressionPicker() {
        //没有职业信息，则不显示选择器
        val professionDatas = professionViewModel.professionData.value?.professionConfigList ?: return

        val firstList = mutableListOf<SingleProfessionConfig>()
        val secondList = mutableListOf<List<SingleProfession>>()

        // firstList and secondList grow in step, so secondList[i] always holds the professions of
        // firstList[i]. The two-level picker depends on this index match.
        professionDatas.forEach { firstItem ->
            firstList.add(firstItem)

            val secondOptions = mutableListOf<SingleProfession>()
            firstItem.professionList.forEach { secondItem ->
                secondOptions.add(secondItem)
            }
            secondList.add(secondOptions)
        }

        //返回的分别是三个级别的选中位置
        professionOptions = OptionsPickerBuilder(this) { options1, options2, options3, v ->
            val second = secondList.getOrNull(options1)?.getOrNull(options2)
            if(second!=null && second is SingleProfession){
                val profressionId = second.professionId
                et_job.setText(second.professionName)
                mBean.professionId = profressionId
            }
        }
            .setTitleText("城市选择")//标题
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
            .setLayoutRes(R.layout.view_edit_profession) { v ->
                bindCustomView(v)
            }
            .setItemVisibleCount(7)
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(0x33000000)
            .build()
        professionOptions?.setPicker(firstList as List<IPickerViewData>, secondList as List<List<IPickerViewData>>)

        // 设置默认选中位置
        resetProfessionSelection()

        // 设置对话框样式
        professionOptions?.dialog?.apply {
            // Same full-width, 320dp bottom sheet as the other option pickers.
            val params = FrameLayout.LayoutParams(
                ScreenUtils2.getScreenWidth(), this@AIEditActivity.dp2px(320f), Gravity.BOTTOM
            ).apply {
                leftMargin = 0
                rightMargin = 0
            }
            professionOptions?.dialogContainerLayout?.layoutParams = params

            window?.apply {
                setWindowAnimations(R.style.picker_view_slide_anim)
                setGravity(Gravity.BOTTOM)
                setDimAmount(0.3f)
            }
        }
    }

    private fun bindCustomView(v: View) {
        // 确认按钮
        val certainBtn = v.findViewById<View>(R.id.tv_certain)
        // Custom confirm button: returnData hands the wheel positions to the callback, then
        // dismiss closes the picker.
        certainBtn.setOnClickListener {
            professionOptions?.returnData()
            professionOptions?.dismiss()
        }
    }

    private fun initThird(){
        // Sets the counters from the still-empty selected lists. The aiTags observer updates them
        // later.
        tv_xinge.text = "性格标签（${selectedXingge.size}/${mViewModel.maxCharacterCount}）"
        // FlexboxLayoutManager with WRAP makes each tag row flow onto new lines like chips.
        rv_xingge.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        rv_xingge.setup{
            typePersonalityItem()
            withClickListeners()
        }

        tv_yuyan.text = "语言风格（${selectedYuyan.size}/${mViewModel.maxSpeakStyleCount}）"
        rv_yuyan.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        rv_yuyan.setup{
            typeLanguageItem()
            withClickListeners2()
        }

        tv_xingqu.text = "兴趣爱好（${selectedXingqu.size}/${mViewModel.maxHobbyCount}）"
        rv_xingqu.layoutManager = FlexboxLayoutManager(this).apply { flexWrap = FlexWrap.WRAP }
        rv_xingqu.setup{
            typeInterestItem()
            withClickListeners3()
        }
    }

    private fun submitProfile(){
        // Runs after validateInput has passed. Requires at least one selected xingge tag plus
        // non-empty intro and prologue.
        if(selectedXingge.isEmpty()){
            ToastUtils.show("请选择性格标签")
            return
        }

        if(mBean.intro.isEmpty()){
            ToastUtils.show("请填写人物故事")
            return
        }

        if(mBean.prologue.isEmpty()){
            ToastUtils.show("请填写开场白")
            return
        }

        // 构建提交参数
        val characterList = mutableListOf<String>()
        // Selected tags are joined with a plain comma. Example: [B, C] gives "B,C", the same form
        // the aiTags observer later splits and trims.
        for (selected in selectedXingge) {
            characterList.add(selected.tagName)
        }

        val hobbyList = mutableListOf<String>()
        for (selected in selectedXingqu) {
            hobbyList.add(selected.tagName)
        }

        // The profession text is taken from the field. This can be a label loaded from the detail
        // or one set by the job picker.
        mBean.profession = et_job.text.toString().trim()
        mBean.character = characterList.joinToString(",")
        mBean.hobby = hobbyList.joinToString(",")

        // Only selectedXingge and selectedXingqu are written back before the whole mBean goes to
        // editRobot.
        mViewModel.editRobot(mBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                for (localMedia in selectList){
                    Log.i("图片-----》",localMedia.path)
                }
                // The upload is started without checking resultCode.
                startUploadImages(selectList)
            }

            else -> {
            }
        }
    }

    private fun BindingAdapter.typePersonalityItem() {
        // All three tag lists register the same item layout and bind through secondBind. Only
        // their click handlers differ.
        addType<SingleTag>(R.layout.item_ai_tag)

        onBind {
            secondBind(this)
        }
    }

    private fun BindingAdapter.typeLanguageItem() {
        addType<SingleTag>(R.layout.item_ai_tag)

        onBind {
            secondBind(this)
        }
    }

    private fun BindingAdapter.typeInterestItem() {
        addType<SingleTag>(R.layout.item_ai_tag)

        onBind {
            secondBind(this)
        }
    }

    private fun secondBind(holder: BindingAdapter.BindingViewHolder){
        // Selection comes from the "True" string in model.selected.
        val model = holder.getModel<SingleTag>()
        val tvContent = holder.findView<TextView>(R.id.tv_content)
        tvContent.text = model.tagName
        tvContent.isSelected = model.selected=="True"

        val ivCustom = holder.findView<ImageView>(R.id.iv_custom)
        // A tag with a non-empty localTitle is the add sentinel: it shows iv_custom instead of
        // text.
        tvContent.visibility = if(model.localTitle.isEmpty()){View.VISIBLE}else{View.GONE}
        ivCustom.visibility = if(model.localTitle.isEmpty()){View.GONE}else{View.VISIBLE}
    }

    private fun BindingAdapter.withClickListeners() {
        // 单击选择
        R.id.tv_content.onClick(PersonalityItemSelectClick(this@AIEditActivity))

        // 自定义标签点击事件
        R.id.iv_custom.onClick(PersonalityItemAddClick(this@AIEditActivity))
    }


    private fun BindingAdapter.withClickListeners2() {
        // 单击选择
        R.id.tv_content.onClick(LanguageItemSelectClick(this@AIEditActivity))

        // 自定义标签点击事件
        R.id.iv_custom.onClick {
            // Unlike the other two lists, this list's add icon opens the input dialog directly.
            openTagInputDialog(2)
        }
    }

    private fun BindingAdapter.withClickListeners3() {
        // 单击选择
        R.id.tv_content.onClick(InterestItemSelectClick(this@AIEditActivity))

        // 自定义标签点击事件
        R.id.iv_custom.onClick(InterestItemAddClick(this@AIEditActivity))
    }

    private fun updateView(){
        for (bean in educationList){
            // Maps the stored education code to its label. If no code matches, et_edu is left
            // unchanged.
            if(bean.educationCode==mBean.education){
                et_edu.setText(bean.educationText)
            }
        }

        iv_head.loadScaledImage(mBean.headPic,120f,120f)
        // These setText calls also trigger the name, story and opening-line watchers, which
        // refresh their counters.
        et_name.setText(mBean.nickName)
        et_bir.setText(mBean.birthday)
        et_job.setText(mBean.profession)
        et_sound.setText(mBean.voiceName)
        et_marry.setText(mBean.marriageStatusStr)
        et_love.setText(mBean.intro)
        et_say.setText(mBean.prologue)

        val list = arrayListOf<HomePagePicBean>()

        for (dataBean in mBean.coverList) {
            list.add(dataBean)
        }

        // Pads the covers to 8 cells. Example: three covers get five empty HomePagePicBean
        // placeholders; eight or more get none.
        if(list.size<8){
            repeat(8-list.size){
                list.add(HomePagePicBean())
            }
        }

        // setList replaces the whole grid with the new list.
        editPicAdapter.setList(list)
    }

}
