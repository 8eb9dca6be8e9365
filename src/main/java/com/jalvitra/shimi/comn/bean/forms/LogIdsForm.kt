/*
 * Carries logIds as one String rather than a list, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class LogIdsForm(
    var logIds: String = ""
) : SessionForm()
