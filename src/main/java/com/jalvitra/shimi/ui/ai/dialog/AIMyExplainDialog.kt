/*
 * Shows a closable dialog that displays a string passed through newInstance. The string is stored
 * in the fragment arguments and read back in initViews.
 */
package com.jalvitra.shimi.ui.ai.dialog

import android.os.Bundle
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.ui.ai.AIViewModel
import kotlinx.android.synthetic.main.dialog_ai_explain.*

class AIMyExplainDialog : BaseVMDialogFragment<AIViewModel>() {

    companion object {
        fun newInstance(txt : String): AIMyExplainDialog {
            val args = Bundle()
            // The string is stored under the TYPE key name, so initViews must read it with that
            // same key.
            args.putString(IntentParamKey.TYPE.name, txt)
            val dialog = AIMyExplainDialog()
            dialog.arguments = args
            return dialog
        }
    }
    override fun getLayoutId(): Int = R.layout.dialog_ai_explain

    override fun configDialog() {
        setDialogSizeWithPadding(17, 280)
    }

    override fun initViews() {
        ivClose.clickHandler {
            this.dismiss()
        }
        // With no arguments this sets null, and the TextView shows nothing.
        tv_explain.text = arguments?.getString(IntentParamKey.TYPE.name)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoadState(state: NetState) {
    }

}
