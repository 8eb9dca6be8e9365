/*
 * Describes a hometown: province, city, an introduction and Culture groups, each with a type, its
 * display text, a count and config entries.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomeTownInfo : Serializable {
    var homeTownProvince: String = ""
    var homeTownCity: String = ""
    var introduce: String = ""
    var cultureList: List<Culture> = ArrayList()

    class Culture : Serializable {
        var cultureType: String = ""
        var cultureTypeText: String = ""
        var num: Int = 0
        var cultureConfigList: List<SingleCultureConfig> = ArrayList()
    }
}
