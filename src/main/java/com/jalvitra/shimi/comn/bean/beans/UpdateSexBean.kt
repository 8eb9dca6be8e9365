/*
 * Carries a nickname and a headPic, both defaulting to empty strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UpdateSexBean : Serializable {
    var nickname: String = ""
    var headPic: String = ""
}
