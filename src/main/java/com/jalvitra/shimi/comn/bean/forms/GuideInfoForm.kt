/*
 * One type string, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class GuideInfoForm(
    var type: String = ""
) : SessionForm()
