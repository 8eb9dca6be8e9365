/*
 * Pairs marriage content with its code; both are empty strings by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MarriageStatus(
    var marriageContent: String = "",
    var marriageCode: String = ""
) : Serializable
