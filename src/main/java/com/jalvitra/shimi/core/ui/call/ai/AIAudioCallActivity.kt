/*
 * Binds the shared AI call view model's live data to the call screen and sends the user's taps
 * back to it. The robot's profile fills the name and head picture, the voice state sets the state
 * text or closes the screen, the chat state rewrites that same text, and the duration ticks into
 * its label. Setup ends with ready(), then a permission check that starts the recorder through
 * initRecord() only when granted.
 */
package com.jalvitra.shimi.core.ui.call.ai

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.helper.PhoneCallHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.TimeFormatter
import com.jalvitra.shimi.comn.viewmodel.AICallViewModel
import com.jalvitra.shimi.core.R

/**
 * The AI voice call screen that AICallViewModel.startAiCall opens once the call is created: the robot's name and
 * picture, the call and talk states, the duration; the user speaks (the recorder starts on its own), a tap on the
 * state while the robot replies interrupts it, hang up ends the call.
 */
@Route(path = "/AGORA/activity/AIAudioCallActivity")
class AIAudioCallActivity : BaseActivity() {
    /**
     * Obtained from ViewModelManager rather than a ViewModelProvider; the screen reads and changes
     * call state only through this object.
     */
    private val callViewModel: AICallViewModel = ViewModelManager.getAICallViewModel()

    override fun getLayoutId(): Int = R.layout.act_ai_audio_call

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val stateText = findViewById<TextView>(R.id.tv_ai_call_state)
        callViewModel.targetUserBean.observe(this) { user ->
            if (user == null) return@observe
            findViewById<TextView>(R.id.tv_ai_call_name).text = user.nickname
            findViewById<SimpleDraweeView>(R.id.iv_ai_call_head).loadImage(user.headPic)
        }
        // This observer and the chat state observer below both write stateText, so whichever
        // emitted last decides the text. Unknown voice states leave it unchanged.
        callViewModel.currentVoiceState.observe(this) {
            when (it) {
                "CALL_CALLING" -> stateText.text = "正在接通..."
                "CALL_ACCEPT" -> stateText.text = "已接通"
                "CALL_CLOSE" -> finish()
            }
        }
        callViewModel.chatStateData.observe(this) {
            // Any other chat state keeps the current text.
            stateText.text = when (it) {
                AICallViewModel.CHAT_STATE_IDLE -> "请说话..."
                AICallViewModel.CHAT_STATE_SPEAKING -> "正在听你说..."
                AICallViewModel.CHAT_STATE_RECORDED -> "思考中..."
                AICallViewModel.CHAT_STATE_REPLYING -> "回复中，点击打断"
                else -> stateText.text
            }
        }
        callViewModel.duration.observe(this) {
            // A null duration is shown as 0.
            findViewById<TextView>(R.id.tv_ai_call_duration).text = TimeFormatter.formatDuration(it ?: 0L)
        }
        stateText.clickHandler {
            // Taps in any other chat state are ignored.
            if (callViewModel.chatState == AICallViewModel.CHAT_STATE_REPLYING) callViewModel.interruptRot()
        }
        findViewById<View>(R.id.tv_ai_call_hangup).clickHandler { callViewModel.requestHangupAIVoice() }
        // ready() is called before the permission prompt. If permissions are refused, initRecord()
        // is never called and nothing is recorded.
        callViewModel.ready()
        PhoneCallHelper.checkPermissions(this, false) { granted -> if (granted) callViewModel.initRecord() }
    }

    override fun onBackPressed() {
        // A callId of 0 lets back close the screen at once. Otherwise back only requests the
        // hang-up, and the screen closes when the voice state turns to CALL_CLOSE.
        if (callViewModel.callId == 0L) super.onBackPressed() else callViewModel.requestHangupAIVoice()
    }
}
