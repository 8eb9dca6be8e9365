/*
 * A bottom-anchored dialog that lists the AI voices and reports a tapped one to a listener. Voices
 * are fetched through the shared AIViewModel once its observer is attached, and the list shows the
 * system voices followed by the user's own. Without a listener set, a tap does nothing and the
 * close button only dismisses.
 */
package com.jalvitra.shimi.ui.ai.dialog

import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.bean.beans.AISystemVoiceBean
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.ui.ai.AIViewModel

/** The AI voices (AiService.aiSoundList): system voices, then the user's own; a tap picks one. */
class AIVoiceListDialog : BaseVMDialogFragment<AIViewModel>() {

    private var listener: VoiceSelectListener? = null

    private val voiceAdapter = object : BaseQuickAdapter<AISystemVoiceBean, BaseViewHolder>(R.layout.item_ai_voice) {
        override fun convert(holder: BaseViewHolder, item: AISystemVoiceBean) {
            holder.getView<TextView>(R.id.tv_voice_name).text = item.voiceName
        }
    }

    fun setOnVoiceSelectListener(l: VoiceSelectListener) {
        listener = l
    }

    override fun getLayoutId(): Int = R.layout.dialog_ai_voice_list

    override fun configDialog() {
        setupWindow(Gravity.BOTTOM)
    }

    override fun initViews() {
        val rv = requireView().findViewById<RecyclerView>(R.id.rv_voice)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = voiceAdapter
        // A pick leaves the dialog open.
        voiceAdapter.setOnItemClickListener { _, _, position ->
            voiceAdapter.getItemOrNull(position)?.let { listener?.onVoiceSelected(it) }
        }
        requireView().findViewById<android.view.View>(R.id.ivClose).clickHandler {
            // The listener is told before the dialog goes away.
            listener?.close()
            dismiss()
        }
        mViewModel.voiceList.observe(viewLifecycleOwner) {
            // System voices come first, and the adapter's contents are replaced on every load.
            voiceAdapter.setList(it.systemVoiceList + it.userVoiceList)
        }
        // The voices are fetched again each time the views are built.
        mViewModel.loadVoices()
    }

    override fun showLoadState(state: NetState) {
    }
}
