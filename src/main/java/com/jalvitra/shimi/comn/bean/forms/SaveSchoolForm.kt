/*
 * A single schoolKey String, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SaveSchoolForm(
    var schoolKey: String = ""
) : SessionForm()
