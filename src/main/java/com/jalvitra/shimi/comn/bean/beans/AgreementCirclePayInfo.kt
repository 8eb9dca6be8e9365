/*
 * Serializable agreement record of three strings: agreementType, type and content, all empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AgreementCirclePayInfo : Serializable {
    var agreementType: String = ""
    var type: String = ""
    var content: String = ""
}
