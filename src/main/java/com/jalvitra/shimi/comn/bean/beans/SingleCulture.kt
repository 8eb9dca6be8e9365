/*
 * Holds a culture type string and its SingleCultureConfig entries, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleCulture : Serializable {
    var cultureType: String = ""
    var cultureConfigList: List<SingleCultureConfig> = ArrayList()
}
