/*
 * Holds one closeTtl integer; PKInfoBean lists these in its detailList.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PkStageDetail : Serializable {
    var closeTtl: Int = 0
}
