/*
 * Carries only an episode number, which starts at 0.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class QianPlayInfo : Serializable {
    var episode: Int = 0
}
