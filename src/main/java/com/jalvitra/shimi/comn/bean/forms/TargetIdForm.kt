/*
 * A single Long targetId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class TargetIdForm(
    var targetId: Long = 0
) : SessionForm()
