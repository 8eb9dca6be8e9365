/*
 * Stream settings as strings: type, rtmp address, domain and stream key.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PlayInfo : Serializable {
    var type: String = ""
    var rtmp: String = ""
    var domain: String = ""
    var streamKey: String = ""
}
