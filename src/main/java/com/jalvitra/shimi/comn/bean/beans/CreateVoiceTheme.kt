/*
 * Serializable theme choice: the theme text and its themeType string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CreateVoiceTheme : Serializable {
    var theme: String = ""
    var themeType: String = ""
}
