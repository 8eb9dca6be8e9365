/*
 * A hometown id, with the cultureIds packed into one string.
 */
package com.jalvitra.shimi.comn.bean.forms

class CultureUpdateForm(
    var homeTownId: Int = 0,
    var cultureIds: String = ""
) : SessionForm()
