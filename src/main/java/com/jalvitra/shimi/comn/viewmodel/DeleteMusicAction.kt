/*
 * Deletes a stored local music record through the local music DAO, identifying it only by the
 * given music's path, so its other fields play no part.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.database.HuanQueDatabase

class DeleteMusicAction(private val music: LocalMusic) {
    suspend operator fun invoke() {
        val huanQueDatabase = HuanQueDatabase.getInstance()
        // the first parameter keeps its default value
        huanQueDatabase.localMusicDao().removeSingleLocalMusic(
            path = music.path)
    }
}
