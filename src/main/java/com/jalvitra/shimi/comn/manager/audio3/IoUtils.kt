package com.jalvitra.shimi.comn.manager.audio3

import java.io.Closeable
import java.io.IOException

object IoUtils {

    /**
     * Closes each stream that is not null; a failing close does not keep the others open.
     */
    fun <A : Closeable, B : Closeable, C : Closeable> closeAll(a: A?, b: B?, c: C?) {
        for (closeable in arrayOf<Closeable?>(a, b, c)) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
