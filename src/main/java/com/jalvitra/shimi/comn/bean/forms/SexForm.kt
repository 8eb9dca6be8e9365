/*
 * A single sex String, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SexForm(
    var sex: String = ""
) : SessionForm()
