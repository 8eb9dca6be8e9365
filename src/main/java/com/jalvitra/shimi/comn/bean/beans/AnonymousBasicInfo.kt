/*
 * Serializable state of waitingSeconds and surplusTimes, both zero until deserialized.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnonymousBasicInfo : Serializable {
    var waitingSeconds: Long = 0
    var surplusTimes: Int = 0
}
