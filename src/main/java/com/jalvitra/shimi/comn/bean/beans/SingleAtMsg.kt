/*
 * Holds the id and nickname of the user being @-mentioned, plus a family id.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleAtMsg : Serializable {
    var atTaUserId: Long = 0
    var atTaNickName: String = ""
    var familyId: Long = 0
}
