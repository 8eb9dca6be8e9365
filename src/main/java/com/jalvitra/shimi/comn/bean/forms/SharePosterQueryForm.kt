/*
 * applyModule and shareKeyId are both nullable Strings, null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SharePosterQueryForm(
    var applyModule: String? = null,
    var shareKeyId: String? = null
) : SessionForm()
