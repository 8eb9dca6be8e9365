package com.jalvitra.shimi.core.ui.sing.listener

/** Taps on the sing home's header (SingHomeHeaderView): my songs, make a song. */
interface SingHomeHeaderListener {
    fun onMySingClick()
    fun onMakeSingClick()
}
