/*
 * Two audio kind strings; the Suppress annotation only silences IDE inspections.
 */
package com.jalvitra.shimi.comn.constant

@Suppress("SpellCheckingInspection", "unused")
object AudioKinds {
    const val VOICE = "Voice"
    const val MUSIC = "Music"
}
