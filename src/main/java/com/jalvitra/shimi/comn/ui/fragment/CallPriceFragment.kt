/*
 * Shows a bottom sheet whose call rows depend on the type argument. Picking a row closes the
 * sheet, asks PhoneCallHelper for call permissions, and calls startCall only when they are
 * granted. Subclasses can override startCall to place the call another way. Every input is read
 * from the arguments that buildArguments writes, and the getters read them again on each access.
 */
package com.jalvitra.shimi.comn.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.helper.PhoneCallHelper

/**
 * 发起通话的底部弹窗：按 type 显示视频通话和/或语音通话，选中后检查权限并拨给 userId。
 * type is "Video", "Voice" or "All"; from is where the call starts ("Chat", "Home"), source an
 * optional extra origin such as "Report".
 */
open class CallPriceFragment : BaseDialogFragment() {

    protected val callType: String get() = arguments?.getString(IntentParamKey.TYPE.name).orEmpty()

    /**
     * A missing id reads as 0.
     */
    protected val userId: Long get() = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L

    protected val from: String get() = arguments?.getString(KEY_FROM).orEmpty()

    protected val source: String get() = arguments?.getString(IntentParamKey.SOURCE.name).orEmpty()

    override fun getLayoutId(): Int = R.layout.fragment_call_price

    override fun needFullScreen(): Boolean = false

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val root = requireView()
        val videoRow = ViewCompat.requireViewById<View>(root, R.id.ll_video_call)
        val voiceRow = ViewCompat.requireViewById<View>(root, R.id.ll_voice_call)
        // Only an exact "Voice" hides the video row and only an exact "Video" hides the voice row.
        // "All", or any other value, shows both rows.
        if (callType == TYPE_VOICE) videoRow.setGone() else videoRow.setVisible()
        if (callType == TYPE_VIDEO) voiceRow.setGone() else voiceRow.setVisible()
        // The line between the rows only when both are shown.
        ViewCompat.requireViewById<View>(root, R.id.view_call_line).visibility =
            if (callType == TYPE_VIDEO || callType == TYPE_VOICE) View.GONE else View.VISIBLE
        videoRow.clickHandler { onCallChosen(TYPE_VIDEO) }
        voiceRow.clickHandler { onCallChosen(TYPE_VOICE) }
        ViewCompat.requireViewById<View>(root, R.id.tv_cancel).clickHandler { dismiss() }
    }

    private fun onCallChosen(type: String) {
        // The activity is read before the sheet is dismissed. A sheet that is no longer attached
        // does nothing.
        val activity = activity ?: return
        dismiss()
        // The flag is true only for a video call. A denied permission ends the flow silently.
        PhoneCallHelper.checkPermissions(activity, type == TYPE_VIDEO) { granted ->
            if (granted) startCall(type)
        }
    }

    /**
     * Opens the call screen as the caller; it places the call from these extras.
     */
    protected open fun startCall(type: String) {
        // The call screen reads these literal keys, not the IntentParamKey names used in this
        // sheet's own arguments.
        val bundle = Bundle().apply {
            putString("TYPE", "CALLING")
            putString("call_type", type)
            putString("call_source_type", from)
            putLong("UserId", userId)
            // An empty source adds no extra, so the call screen gets no source key at all rather
            // than an empty one.
            if (source.isNotEmpty()) putString(IntentParamKey.SOURCE.name, source)
        }
        ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").with(bundle).navigation()
    }

    companion object {
        const val TYPE_VIDEO = "Video"
        const val TYPE_VOICE = "Voice"
        private const val KEY_FROM = "from"

        fun newInstance(type: String, userId: Long, from: String, source: String = ""): CallPriceFragment {
            return CallPriceFragment().apply {
                arguments = buildArguments(type, userId, from, source)
            }
        }

        /**
         * This is internal so that the AI sheet's factory writes the same keys. source is stored
         * even when it is empty, and the getter reads it back as an empty string.
         */
        internal fun buildArguments(type: String, userId: Long, from: String, source: String) = Bundle().apply {
            putString(IntentParamKey.TYPE.name, type)
            putLong(IntentParamKey.USER_ID.name, userId)
            putString(KEY_FROM, from)
            putString(IntentParamKey.SOURCE.name, source)
        }
    }
}
