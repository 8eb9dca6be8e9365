package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/** The home lists' search filter: the sex of the users listed, "Male", "Female" or "" for both. */
class HomeFilterData(var sex: String = "") : Serializable
