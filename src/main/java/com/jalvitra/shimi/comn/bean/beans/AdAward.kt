/*
 * Serializable wrapper whose single detail field is an AwardDetail or null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AdAward : Serializable {
    var detail: AwardDetail? = null
}
