package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/** The home lists' search filter: the sex of the users listed, "Male", "Female" or "" for both. */
class HomeFilterData : Serializable {
    // a body property: fastjson reads an empty object (a user with no filter saved) into a Kotlin class only
    // through a constructor without parameters
    var sex: String = ""
}
