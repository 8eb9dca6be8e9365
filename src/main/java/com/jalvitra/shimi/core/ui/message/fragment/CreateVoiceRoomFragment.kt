/*
 * Shows a dialog that either opens a new family voice room or changes the title of the current
 * one, depending on the action argument set by newInstance. initViews reads the arguments and
 * builds a description with a tappable rules link. It sets up two selectable grids, seat counts in
 * create mode only and themes in both modes, then asks CreateVoiceRoomViewModel to load them. The
 * confirm button sends a create request to the shared FamilyVoiceRoomViewModel or a title update
 * to CreateVoiceRoomViewModel, then disables itself. Observers re-enable it and dismiss the dialog
 * on success; the two index fields hold the selection that the adapters read when binding rows.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.beans.CreateVoiceTheme
import com.jalvitra.shimi.comn.bean.beans.FamilyVoiceConfigInfo
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.WebUrls
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.onItemClickListener
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.viewmodel.FamilyVoiceRoomViewModel
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.CreateVoiceRoomViewModel
import com.jalvitra.shimi.comn.utils.ChatUtils

class CreateVoiceRoomFragment : BaseDialogFragment() {

    /**
     * Any value other than "create" is treated as title-edit mode everywhere in this class; the
     * value stays "create" when the argument is missing.
     */
    private var action: String = "create"
    /**
     * Comes from ViewModelManager rather than the viewModels() delegate, so it is whatever
     * instance that manager returns, not one created for this fragment.
     */
    val familyVoiceRoomViewModel: FamilyVoiceRoomViewModel = ViewModelManager.getFamilyVoiceRoomViewModel()
    val createVoiceViewModel: CreateVoiceRoomViewModel by viewModels()
    /**
     * Both indexes start at 0, so the first item of each list shows as selected once the lists
     * load.
     */
    var currentCountIndex = 0
    var currentThemeIndex = 0
    /**
     * A row is marked selected only when its position equals currentCountIndex, so changing the
     * index has no visible effect until the rows are rebound; an item of 8 is labelled "8"
     * followed by the seat suffix.
     */
    private val mCountAdapter: BaseQuickAdapter<Int, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_create_voice) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.getView<TextView>(R.id.tv_text).isSelected = holder.adapterPosition == currentCountIndex
                holder.setText(R.id.tv_text, "${item}麦位")
            }
        }
    }
    /**
     * Uses the same selection rule as the count grid, comparing the row position against
     * currentThemeIndex and showing the theme's text.
     */
    private val mThemeAdapter: BaseQuickAdapter<CreateVoiceTheme, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CreateVoiceTheme, BaseViewHolder>(R.layout.item_create_voice) {
            override fun convert(holder: BaseViewHolder, item: CreateVoiceTheme) {
                holder.getView<TextView>(R.id.tv_text).isSelected = holder.adapterPosition == currentThemeIndex
                holder.setText(R.id.tv_text, item.theme)
            }
        }
    }

    companion object {
        /**
         * The title is optional and defaults to an empty string; action and id are what initViews
         * acts on.
         */
        fun newInstance(action: String, id: Long, title: String = ""): CreateVoiceRoomFragment {
            val args = Bundle().apply {
                putString(IntentParamKey.OPERATE.name, action)
                putString(IntentParamKey.TITLE.name, title)
                putLong(IntentParamKey.ID.name, id)
            }
            val fragment = CreateVoiceRoomFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private fun observeViewModels() {
        // Each observer uses the fragment as its lifecycle owner, so callbacks stop when the
        // fragment is destroyed.
        familyVoiceRoomViewModel.createVoiceRoomResult.observe(this) { result ->
            onVoiceRoomCreated(result)
        }

        createVoiceViewModel.familyVoiceConfigInfo.observe(this) {
            onConfigLoaded(it)
        }

        createVoiceViewModel.voiceRoomTitleChangeResult.observe(this) {
            onVoiceRoomTitleChanged(it)
        }
    }

    private fun onVoiceRoomCreated(dataResource: ReactiveData<Any?>) {
        // The button is re-enabled on every result, including failures, so the user can tap again
        // after an error.
        requireView().findViewById<TextView>(R.id.tv_create).isEnabled = true
        // The dialog closes only when the result is both a success and isNew() is true.
        if (dataResource.isSuccess && dataResource.isNew()) {
            dataResource.requireT()
            dismiss()
        }
    }

    private fun onConfigLoaded(dataResource: ReactiveData<FamilyVoiceConfigInfo>) {
        // On failure both lists stay empty, and a later confirm tap returns early because
        // getItemOrNull finds no item at the selected index.
        if (dataResource.isSuccess) {
            mThemeAdapter.setList(dataResource.requireT().themeList)
            mCountAdapter.setList(dataResource.requireT().micCountList)
        }
    }

    private fun onVoiceRoomTitleChanged(dataResource: ReactiveData<VoidResult>) {
        requireView().findViewById<TextView>(R.id.tv_create).isEnabled = true
        if (dataResource.isSuccess && dataResource.isNew()) {
            dataResource.requireT()
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_create_voice_room

    override fun initViews() {
        action = arguments?.getString(IntentParamKey.OPERATE.name) ?: action
        arguments?.getString(IntentParamKey.TITLE.name)
        // Without arguments the id falls back to 0L, and the view model receives that value
        // unchanged.
        val id = arguments?.getLong(IntentParamKey.ID.name) ?: 0L
        createVoiceViewModel.currentFamilyId = id

        val specification = "《家族群聊理规范》"
        val text = if (action == "create") {
            "语音房用于活跃家族氛围，组织活动和主题游戏等。语音房开启后，请注意遵守${specification}。"
        } else {
            "修改活动标题时，请注意遵守${specification}。"
        }
        // Both text variants contain the rules name, so start is never -1; the spans cover start
        // up to start plus the name's length.
        val start = text.indexOf(specification, 0, false)
        val builder = SpannableStringBuilder(text)
        val foregroundColorSpan = ForegroundColorSpan(ChatUtils.getColorRes(R.color.click_blue))
        builder.setSpan(foregroundColorSpan, start, start + specification.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                WebActivity.start(requireActivity(),
                    WebUrls.platformFamilySpecificationUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        requireView().findViewById<TextView>(R.id.tv_desc).movementMethod = LinkMovementMethod.getInstance()
        builder.setSpan(clickableSpan, start, start + specification.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_desc).text = builder

        // Observers are registered before voiceConfig() runs below, so they are already attached
        // when the config result is posted.
        observeViewModels()
        // visible() is called on the count title and grid only in this branch, so edit mode never
        // shows them or attaches their adapter.
        if (action == "create") {
            requireView().findViewById<TextView>(R.id.tv_mic_count_title).visible()
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).visible()
            requireView().findViewById<TextView>(R.id.textView).setText("语音房")
            requireView().findViewById<TextView>(R.id.tv_create).setText("开启语音房")
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).layoutManager = GridLayoutManager(requireContext(), 2)
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).addItemDecoration(GridLayoutSpaceItemDecoration3(DimenHelper.dp2px(24), DimenHelper.dp2px(10)))
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).adapter = mCountAdapter
        }
        // The themes are offered in both modes: a new room's theme, or the new live title.
        requireView().findViewById<RecyclerView>(R.id.rv_mic_theme).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rv_mic_theme).addItemDecoration(GridLayoutSpaceItemDecoration3(DimenHelper.dp2px(24), DimenHelper.dp2px(10)))
        requireView().findViewById<RecyclerView>(R.id.rv_mic_theme).adapter = mThemeAdapter
        createVoiceViewModel.voiceConfig()

        requireView().findViewById<ImageView>(R.id.ivClose).clickHandler {
            dismiss()
        }

        mThemeAdapter.onItemClickListener { adapter, view, position ->
            currentThemeIndex = position
            mThemeAdapter.notifyDataSetChanged()
        }
        mCountAdapter.onItemClickListener { adapter, view, position ->
            currentCountIndex = position
            mCountAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tv_create).clickHandler {
            // With no theme loaded, or an index past the end, the click ends here and the button
            // stays enabled.
            val theme = mThemeAdapter.getItemOrNull(currentThemeIndex) ?: return@clickHandler
            val themeName = theme.theme
            if (action == "create") {
                // Edit mode never reads the count, so only create mode needs a loaded seat count.
                val i = mCountAdapter.getItemOrNull(currentCountIndex) ?: return@clickHandler
                familyVoiceRoomViewModel.createVoiceRoom(themeName, theme.themeType, i)
            } else {
                createVoiceViewModel.familyUpdateLiveTitle(themeName)
            }
            // This runs only after a request has been sent; the button stays disabled until one of
            // the observers above receives a result.
            requireView().findViewById<TextView>(R.id.tv_create).isEnabled = false
        }
    }

    override fun configDialog() {
        // The height is WRAP_CONTENT, so the dialog grows to fit its content.
        setDialogSize(17, 20, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
