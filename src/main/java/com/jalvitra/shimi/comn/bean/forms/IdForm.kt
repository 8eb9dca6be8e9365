/*
 * A single generic Long id, zero by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class IdForm(
    var id: Long = 0
) : SessionForm()
