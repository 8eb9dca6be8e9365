/*
 * Holds the school name, start year, and education as both text and code, all as strings.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SchoolInfo : Serializable {
    var school: String = ""
    var startYear: String = ""
    var education: String = ""
    var educationCode: String = ""
}
