/*
 * Lets the user type a custom tag whose length limit depends on the type argument: 4 characters
 * for type 0, 6 for any other type. A text watcher cuts off longer input and updates the counter.
 * OK sends the text to the view model's checkText. The submitResult observer then either hands the
 * trimmed text to the callback and dismisses, or shows a toast and clears the field. initViews
 * registers the observer before any click can request a check.
 */
package com.jalvitra.shimi.ui.ai.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMDialogFragment
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.ui.ai.AIViewModel
import kotlinx.android.synthetic.main.dialog_ai_input.*

class AIInputDialog : BaseVMDialogFragment<AIViewModel>() {

    // Set from the arguments in initViews. It becomes 0 when no arguments were passed.
    var mType = 0
    var callback : AIInputCallback? = null
    // This default is replaced in initViews once mType is known.
    var mNum = 4

    companion object {
        /**
         * The type goes into the fragment arguments so that initViews can read it back after the
         * dialog is recreated.
         */
        fun newInstance(type : Int): AIInputDialog {
            val args = Bundle()
            args.putInt(IntentParamKey.TYPE.name, type)
            val dialog = AIInputDialog()
            dialog.arguments = args
            return dialog
        }
    }
    override fun getLayoutId(): Int = R.layout.dialog_ai_input

    private fun iniViewModel() {
        // et_input is read when the result arrives, so the callback gets the field's text at that
        // moment, trimmed.
        mViewModel.submitResult().observe(this) {
            if(it) {
                callback?.onOptionSelected(mType, et_input.text.toString().trim())
                // The field is cleared only after the callback has read the text.
                et_input.setText("")
                this.dismiss()
            }
            else {
                ToastUtils.show("文案不合规，请重新输入")
                et_input.setText("")
            }
        }
    }

    override fun configDialog() {
        setDialogSize(17,46, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        iniViewModel()
        ivClose.clickHandler {
            this.dismiss()
        }
        mType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
        mNum = if (mType == 0) 4 else 6
        tv_title.text = if (mType == 0) "自定义性格标签" else "自定义兴趣标签"
        tv_input_hint.text = "0/${mNum}"
        et_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                // Cut the input down to at most mNum characters
                if ((s?.length ?: 0) > mNum) {
                    // Deleting here fires afterTextChanged again. On that pass the length equals
                    // mNum, so nothing more is cut. For example, with type 1, pasting 9 characters
                    // removes indices 6 to 8, and the hint shows 6/6.
                    s?.delete(mNum, s.length)
                }
                tv_input_hint.text = "${s?.length ?: 0}/${mNum}"
            }
        })
        tv_ok.clickHandler {
            // The empty check uses the untrimmed text, and checkText also gets the untrimmed text.
            if (et_input.text.length > 0) {
                mViewModel.checkText(et_input.text.toString())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoadState(state: NetState) {
    }
}
