/*
 * Carries one liked flag, false by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ListenPraiseBean : Serializable {
    var liked: Boolean = false
}
