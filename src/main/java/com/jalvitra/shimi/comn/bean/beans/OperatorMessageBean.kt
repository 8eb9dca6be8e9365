/*
 * Carries one Long programId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OperatorMessageBean : Serializable {
    var programId: Long = 0
}
