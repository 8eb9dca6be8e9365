package com.jalvitra.shimi.ui.main

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * Asks the user to replace a default nickname or head picture; the flags are the stored
 * "DefaultNickname" / "DefaultHeader" values.
 */
class UpdateInfoFragment : DialogFragment() {
    companion object {
        fun newInstance(defNickname: String, defHeader: String) = UpdateInfoFragment().apply {
            arguments = Bundle().apply {
                putString("DefaultNickname", defNickname)
                putString("DefaultHeader", defHeader)
            }
        }
    }
}
