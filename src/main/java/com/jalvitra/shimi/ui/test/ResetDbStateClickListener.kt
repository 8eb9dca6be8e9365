package com.jalvitra.shimi.ui.test

import android.view.View
import com.jalvitra.shimi.comn.helper.DownloadManager

object ResetDbStateClickListener {
    fun onClick(view: View) {
        // removeGroup is called only while fileFetch is still open; a closed instance is left
        // untouched.
        if (!DownloadManager.fileFetch.isClosed) {
            DownloadManager.fileFetch.removeGroup(11)
        }
    }

}
