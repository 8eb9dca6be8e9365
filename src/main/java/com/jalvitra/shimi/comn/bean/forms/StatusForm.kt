/*
 * A single status String, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class StatusForm(
    var status: String = ""
) : SessionForm()
