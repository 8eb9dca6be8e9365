/*
 * A bottom sheet with one action: tapping record-again opens VoiceSignActivity and then dismisses
 * the sheet.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.content.Intent
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.record_voice.VoiceSignActivity

/** The sheet the edit page shows for a voice sign already sent: record it again. */
class VoiceStatusFragment : BaseBottomSheetFragment() {

    override fun getLayoutId(): Int = R.layout.frag_voice_status

    override fun initViews() {
        requireView().findViewById<android.view.View>(R.id.tv_record_again).clickHandler {
            // The activity is started while the sheet is still attached, so requireContext
            // succeeds. The dismiss follows.
            startActivity(Intent(requireContext(), VoiceSignActivity::class.java))
            dismiss()
        }
    }

    companion object {
        fun newInstance(): VoiceStatusFragment = VoiceStatusFragmentFactory()
    }
}
