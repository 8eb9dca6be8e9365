/*
 * Serializable form with an optional program ID and optional data type.
 */
package com.jalvitra.shimi.comn.bean.forms

import java.io.Serializable

class EnterExForm(
    var programId: Long? = null,
    var dataType: String? = null,
) : Serializable {
        /**
         * Candidate dataType strings; Headline's value differs from its constant name, so compare
         * against the constant.
         */
        companion object{
                const val FirstRecharge = "FirstRecharge"
                const val QuickWord = "QuickWord"
                const val ExperienceGuard = "ExperienceGuard"
                const val ExperienceSms = "ExperienceSms"
                const val Headline = "headlineInfo"
        }
}
