/*
 * Three strings, pic, videoCover and videoUrl, that are empty by default; ApplyAuthForm carries
 * the same three.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoApplyInfo : Serializable {
    var pic: String = ""
    var videoCover: String = ""
    var videoUrl: String = ""
}
