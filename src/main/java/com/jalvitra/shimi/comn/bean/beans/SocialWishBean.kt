/*
 * Holds a wish type and a selected state, both stored as strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SocialWishBean : Serializable {
    var wishType: String = ""
    var selected: String = ""
}
