/*
 * Dialog for typing a quick-reply text, sharing FastReplyListViewModel with its hosting activity.
 * Tapping OK sends the trimmed text through sendReply if it is non-empty. The dialog closes only
 * when the view model later sets dismissResult to true, and it then clears that flag. The OK
 * button is enabled only while the field holds text.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.boldText
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FastReplyListViewModel

class AddReplyFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity, so the reply list screen and this dialog share one instance.
     */
    private val mFastReplyListViewModel: FastReplyListViewModel by activityViewModels()

    private fun initViewModel() {

        mFastReplyListViewModel.dismissResult.observe(this) {

            if (it == true) {
                dismiss()

                // LiveData hands its latest value to every new observer, so clearing the flag
                // stops a later dialog from closing as soon as it starts observing.
                mFastReplyListViewModel.dismissResult.value = null
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_reply
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, -2)
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_title).boldText()
        requireView().findViewById<TextView>(R.id.tv_cancel).let {
            it.boldText()
            it.clicks { dismiss() }
        }

        requireView().findViewById<TextView>(R.id.tv_ok).let {
            it.boldText()
            it.clickHandler {
                // The text is trimmed, so input of only spaces enables OK but sends nothing.
                val content = requireView().findViewById<EditText>(R.id.et).text.toString().trim()

                if (content.isNotEmpty()) {
                    mFastReplyListViewModel.sendReply(content)
                }
            }
        }

        // Observing starts once the views are wired up, and it uses the fragment itself as
        // lifecycle owner.
        initViewModel()

        requireView().findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This checks the untrimmed length. Before any typing, the button's state comes
                // from the layout.
                requireView().findViewById<TextView>(R.id.tv_ok).isEnabled =
                    s != null && s.isNotEmpty()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
