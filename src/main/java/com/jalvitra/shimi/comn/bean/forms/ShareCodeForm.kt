/*
 * A single shareCode String, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class ShareCodeForm(
    var shareCode: String = ""
) : SessionForm()
