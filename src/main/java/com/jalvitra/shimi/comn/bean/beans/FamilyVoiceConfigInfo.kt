/*
 * Holds a list of CreateVoiceTheme entries and a list of Int mic counts.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyVoiceConfigInfo : Serializable {
    var themeList: List<CreateVoiceTheme> = ArrayList()
    var micCountList: List<Int> = ArrayList()
}
