/*
 * An optional VipBtnInfo plus two renewal flags, both false by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoInfoExBean : Serializable {
    var btnInfo: VipBtnInfo? = null
    var canRenewalVip: Boolean = false
    var renewalAutoPop: Boolean = false
}
