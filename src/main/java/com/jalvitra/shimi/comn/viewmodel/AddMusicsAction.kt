/*
 * Saves a batch of local music entries through the local music DAO, then shows a success toast.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.utils.ToastUtils

class AddMusicsAction(private val musics: java.util.ArrayList<LocalMusic>) {
    suspend operator fun invoke() {
        val huanQueDatabase = HuanQueDatabase.getInstance()
        huanQueDatabase.localMusicDao().insert(musics)
        // Reached only if the insert returns without throwing.
        ToastUtils.show("导入成功")
    }
}
