/*
 * A single Int redId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class RedIdForm(
    var redId: Int = 0
) : SessionForm()
