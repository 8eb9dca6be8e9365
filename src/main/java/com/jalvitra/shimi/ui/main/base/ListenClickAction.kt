/*
 * A click action that clears PlayAudioManager, whichever view was clicked.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.manager.audio.PlayAudioManager

object ListenClickAction : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        PlayAudioManager.clear()
    }
}
