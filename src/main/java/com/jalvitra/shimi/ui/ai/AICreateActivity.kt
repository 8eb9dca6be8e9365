/*
 * Fills one AIBean from the form's listeners and pickers, then submits it. Each of the three tag
 * sections keeps two lists: the shown models, which are the template tags plus a trailing add
 * entry, and the chosen tags. The package's click actions change the chosen tags. Submit checks
 * the required fields, joins the chosen tags with commas and calls createRobot; createResult then
 * shows a dialog whose action finishes the page.
 */
package com.jalvitra.shimi.ui.ai

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.AIBean
import com.jalvitra.shimi.comn.bean.beans.AISystemVoiceBean
import com.jalvitra.shimi.comn.bean.beans.EducationBean
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.manager.upload.OssUploader
import com.jalvitra.shimi.comn.utils.DateUtils2
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.ui.ai.dialog.AICreateSuccessDialog
import com.jalvitra.shimi.ui.ai.dialog.AIInputDialog
import com.jalvitra.shimi.ui.ai.dialog.AIVoiceListDialog
import com.jalvitra.shimi.ui.ai.dialog.ActionListener
import com.jalvitra.shimi.ui.ai.dialog.OptionSelectedListener
import com.jalvitra.shimi.ui.ai.dialog.VoiceSelectListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.act_ai_edit.*
import java.util.Calendar

/**
 * AI人物创建页: the edit page's form (layout act_ai_edit) for a new character; the tag lists use this
 * package's create pieces (*TagClickAction, *AddClickAction, Bind*HolderAction, DismissPickersAction).
 */
class AICreateActivity : BaseVMActivity<AIViewModel>() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AICreateActivity::class.java))
        }
    }

    /** The tag limits live in the view model. */
    internal val config: AIViewModel get() = mViewModel

    /**
     * The chosen tags, which submit joins. They are internal so the package's click actions can
     * change them, and no aiTags emission clears them.
     */
    internal val personalityTags = mutableListOf<SingleTag>()
    internal val hobbyTags = mutableListOf<SingleTag>()
    internal val languageTags = mutableListOf<SingleTag>()

    /**
     * The shown models, rebuilt by fill on each aiTags emission.
     */
    private val personalityList = mutableListOf<SingleTag>()
    private val hobbyList = mutableListOf<SingleTag>()
    private val languageList = mutableListOf<SingleTag>()

    /** The education picker; its confirm button runs DismissPickersAction. */
    internal var picker: OptionsPickerView<EducationBean>? = null
    /**
     * Both pickers are built on first tap and then reused.
     */
    private var birthdayPicker: TimePickerView? = null
    /**
     * Set while the voice dialog is open; cleared when a voice is picked or the dialog closes.
     */
    private var voiceDialog: AIVoiceListDialog? = null

    /**
     * Code and text pairs: the code goes into mBean and the text into et_edu. The picker's index
     * points into this list.
     */
    private val educationList = mutableListOf(
        EducationBean("HighSchool", "高中及以下"), EducationBean("Specialty", "专科"),
        EducationBean("Undergraduate", "本科"), EducationBean("Master", "硕士"), EducationBean("Doctor", "博士及以上")
    )

    /**
     * The single bean that every listener writes into and that createRobot receives.
     */
    private val mBean = AIBean()

    override fun getLayoutId(): Int = R.layout.act_ai_edit

    override fun showLoadState(state: NetState) {}

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_view.textTitle.text = "创建人物"
        header_view.imageViewBack.clickHandler { finish() }
        // Matches tv_girl being preselected on the next line.
        mBean.sex = "Female"
        tv_girl.isSelected = true
        tv_boy.clickHandler { tv_boy.isSelected = true; tv_girl.isSelected = false; mBean.sex = "Male" }
        tv_girl.clickHandler { tv_boy.isSelected = false; tv_girl.isSelected = true; mBean.sex = "Female" }
        iv_head.clickHandler { choosePicture() }
        cl_bir.clickHandler {
            if (birthdayPicker == null) initBirthdayPicker()
            birthdayPicker?.show()
        }
        cl_edu.clickHandler {
            if (picker == null) initEducationPicker()
            picker?.show()
        }
        cl_sound.clickHandler { showVoiceDialog() }
        // Each change updates the counter, for example "4/10" for four characters, and copies the
        // text into mBean.
        et_name.afterChange { tv_num.text = "${it.length}/10"; mBean.nickName = it }
        et_love.afterChange { tv_love_hint.text = "${it.length}/100"; mBean.intro = it }
        et_say.afterChange { tv_say_hint.text = "${it.length}/20"; mBean.prologue = it }

        // rootView is passed on to the tag tap actions.
        rv_xingge.tagList(BindPersonalityHolderAction(this), PersonalityTagClickAction(this, rootView), PersonalityAddClickAction(this))
        rv_yuyan.tagList(BindLanguageHolderAction(this), LanguageTagClickAction(this, rootView), LanguageAddClickAction(this))
        rv_xingqu.tagList(BindHobbyHolderAction(this), HobbyTagClickAction(this, rootView), HobbyAddClickAction(this))
        // Before any tags load, each title shows 0 against its limit.
        updateCounts()

        tv_done.clickHandler { submit() }

        // Replacing the shown lists drops any custom tags that were added to them, but the chosen
        // lists keep them.
        mViewModel.aiTags.observe(this) {
            fill(personalityList, it.characterTags)
            fill(languageList, it.speakStyleTags)
            fill(hobbyList, it.hobbyTags)
            rv_xingge.models = personalityList
            rv_yuyan.models = languageList
            rv_xingqu.models = hobbyList
        }
        mViewModel.createResult.observe(this) {
            val dialog = AICreateSuccessDialog()
            dialog.callback = object : ActionListener {
                override fun onAction() {
                    finish()
                }
            }
            dialog.show(supportFragmentManager, "AICreateSuccessDialog")
        }
        // Requested after the observers are attached.
        mViewModel.loadTags()
    }

    /** A wrapping tag list: [bind] binds the cards, [tap] takes a tag's tap, [add] the add entry's. */
    private fun RecyclerView.tagList(
        bind: (BindingAdapter.BindingViewHolder) -> Unit,
        tap: (BindingAdapter.BindingViewHolder, Int) -> Unit,
        add: (BindingAdapter.BindingViewHolder, Int) -> Unit,
    ) {
        // Wraps the tags onto new lines instead of scrolling sideways.
        layoutManager = FlexboxLayoutManager(this@AICreateActivity).apply { flexWrap = FlexWrap.WRAP }
        setup {
            // The tags and the add entry share one layout; bindTagHolder decides which view each
            // one shows.
            addType<SingleTag>(R.layout.item_ai_tag)
            onBind(bind)
            // Tapping the text reaches the tag action, and tapping the icon reaches the add
            // action.
            R.id.tv_content.onClick(tap)
            R.id.iv_custom.onClick(add)
        }
    }

    /** The template tags, unselected, then the custom-tag entry last. */
    private fun fill(list: MutableList<SingleTag>, tags: String) {
        list.clear()
        // Blank pieces are skipped: "a, ,b " gives "a" and "b", and an empty string gives only the
        // add entry.
        tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { list.add(SingleTag(selected = "False", tagName = it)) }
        // A non-empty localTitle marks the add entry; bindTagHolder tests for this.
        list.add(SingleTag(selected = "False", localTitle = "1"))
    }

    private fun updateCounts() {
        tv_xinge.text = "性格标签（${personalityTags.size}/${config.maxPersonalityTags()}）"
        tv_yuyan.text = "语言风格（${languageTags.size}/${config.maxLanguageTags()}）"
        tv_xingqu.text = "兴趣爱好（${hobbyTags.size}/${config.maxHobbyTags()}）"
    }

    /** Same binding as the edit page: the custom-tag entry shows its icon instead of text. */
    internal fun bindTagHolder(holder: BindingAdapter.BindingViewHolder) {
        val model = holder.getModel<SingleTag>()
        val tvContent = holder.findView<TextView>(R.id.tv_content)
        tvContent.text = model.tagName
        // The flag is a string, so only "True" counts as selected.
        tvContent.isSelected = model.selected == "True"
        val ivCustom = holder.findView<ImageView>(R.id.iv_custom)
        // The add entry shows only its icon, and a tag shows only its text.
        tvContent.visibility = if (model.localTitle.isEmpty()) View.VISIBLE else View.GONE
        ivCustom.visibility = if (model.localTitle.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A custom tag through AIInputDialog (its text checked by the backend): 0 personality, 1 hobby. */
    internal fun openTagPicker(type: Int) {
        val dialog = AIInputDialog.newInstance(type)
        dialog.callback = object : OptionSelectedListener {
            override fun onOptionSelected(key: Int, value: String) {
                val bean = SingleTag(selected = "True", tagName = value)
                // Key 0 goes to the personality lists; every other key goes to the hobby lists.
                val (selected, shown, rv) = if (key == 0) Triple(personalityTags, personalityList, rv_xingge)
                else Triple(hobbyTags, hobbyList, rv_xingqu)
                selected.add(bean)
                // Inserts before the last item so the add entry stays last: with 4 items the new
                // tag goes to index 3, and an empty list inserts at 0.
                shown.add((shown.size - 1).coerceAtLeast(0), bean)
                rv.models = shown
                // The title counts go up by one.
                updateCounts()
            }
        }
        dialog.show(supportFragmentManager, "AIInputDialog")
    }

    private fun initEducationPicker() {
        // getOrNull ignores an index outside educationList.
        picker = OptionsPickerBuilder(this) { options1, _, _, _ ->
            educationList.getOrNull(options1)?.let {
                mBean.education = it.educationCode
                et_edu.setText(it.educationText)
            }
        }
            .isDialog(true)
            .setLayoutRes(R.layout.view_edit_education) { v ->
                v.findViewById<View>(R.id.tv_certain).clickHandler(DismissPickersAction(this))
            }
            .build()
        picker?.setPicker(educationList)
    }

    private fun initBirthdayPicker() {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Calendar months start at 0. In year Y the range is 1 January of Y−80 to 31 December of
        // Y−18, and the picker opens on 1 January of Y−22.
        val start = Calendar.getInstance().apply { set(year - 80, 0, 1) }
        val end = Calendar.getInstance().apply { set(year - 18, 11, 31) }
        val selected = Calendar.getInstance().apply { set(year - 22, 0, 1) }
        birthdayPicker = TimePickerBuilder(this) { date, _ ->
            val str = TimeFormatter.formatTime(date.time, DateUtils2.getDatePattern())
            mBean.birthday = str
            et_bir.setText(str)
        }
            .setRangDate(start, end)
            .setDate(selected)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isDialog(true)
            .setLayoutRes(R.layout.view_timer_update) { v ->
                v.findViewById<View>(R.id.tv_certain).clickHandler {
                    birthdayPicker?.returnData()
                    birthdayPicker?.dismiss()
                }
            }
            .build()
    }

    private fun showVoiceDialog() {
        val dialog = AIVoiceListDialog()
        dialog.setOnVoiceSelectListener(object : VoiceSelectListener {
            override fun onVoiceSelected(voice: AISystemVoiceBean) {
                mBean.voiceId = voice.voiceId
                mBean.voiceName = voice.voiceName
                et_sound.setText(voice.voiceName)
                dialog.dismiss()
                voiceDialog = null
            }

            override fun close() {
                voiceDialog = null
            }
        })
        voiceDialog = dialog
        dialog.show(supportFragmentManager, "voiceDialog")
    }

    private fun choosePicture() {
        // Opens the image gallery with a square crop and compression; the result returns to
        // onActivityResult under request code 188.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(1)
            .enableCrop(true)
            .withAspectRatio(3, 3)
            .compress(true)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes pass to super only.
        if (requestCode != 188) return
        // The compressed file is used when there is one.
        val paths = PictureSelector.obtainMultipleResult(data)
            .map { if (it.isCompressed) it.compressPath else it.path }
        // An empty result, such as after a cancel, uploads nothing.
        if (paths.isEmpty()) return
        // Only the first url is used, and only when the uploader reports code 1; any other outcome
        // shows a toast and keeps the old picture.
        OssUploader.uploadFiles(paths, "user/head") { code, urls ->
            val url = urls?.firstOrNull()
            if (code == 1 && url != null) {
                mBean.headPic = url
                iv_head.loadScaledImage(url, 120f, 120f)
            } else {
                ToastUtils.show("上传失败，请稍后重试")
            }
        }
    }

    /** The edit page's checks, then the name; the chosen tags go comma-joined. */
    private fun submit() {
        // The checks run in this order and only the first missing field is reported. Hobby and
        // language tags are optional.
        val missing = when {
            // The name uses isBlank, so a name of only spaces is rejected; the other fields use
            // isEmpty.
            mBean.nickName.isBlank() -> "请填写昵称"
            mBean.headPic.isEmpty() -> "请上传头像"
            mBean.birthday.isEmpty() -> "请选择生日"
            mBean.voiceId.isEmpty() -> "请选择音色"
            mBean.education.isEmpty() -> "请选择学历"
            personalityTags.isEmpty() -> "请选择性格标签"
            mBean.intro.isEmpty() -> "请填写人物故事"
            mBean.prologue.isEmpty() -> "请填写开场白"
            else -> null
        }
        if (missing != null) {
            ToastUtils.show(missing)
            return
        }
        // Chosen tags "a" and "b" become "a,b"; an empty list gives "".
        mBean.character = personalityTags.joinToString(",") { it.tagName }
        mBean.hobby = hobbyTags.joinToString(",") { it.tagName }
        mBean.speakStyle = languageTags.joinToString(",") { it.tagName }
        mViewModel.createRobot(mBean)
    }

    private fun TextView.afterChange(block: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // A null Editable is passed on as "".
            override fun afterTextChanged(s: Editable?) = block(s?.toString() ?: "")
        })
    }
}
