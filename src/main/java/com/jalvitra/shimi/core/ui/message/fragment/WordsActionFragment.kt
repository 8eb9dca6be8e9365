/*
 * Shows a small dialog with edit, delete and cancel choices for a useful word. Edit or delete is
 * reported by writing the matching UsefulWordViewModel constant to actionData, and the dialog then
 * closes.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.UsefulWordViewModel
import kotlinx.android.synthetic.main.fragment_words_action.*

class WordsActionFragment : BaseDialogFragment() {
    // Scoped to the host activity, so the choice written here is still held by the activity's
    // shared view model after this dialog is gone.
    private val mUsefulWordViewModel by activityViewModels<UsefulWordViewModel>()

    override fun configDialog() {
        setDialogSize(80, 0, -2)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_words_action
    }

    override fun initViews() {
        tv_edit.clicks {
            mUsefulWordViewModel.actionData.value = UsefulWordViewModel.actionEdit
            dismiss()
        }
        tv_del.clicks {
            mUsefulWordViewModel.actionData.value = UsefulWordViewModel.actionDelete
            dismiss()
        }
        tv_cancel.clicks {
            dismiss()
        }
    }

}
