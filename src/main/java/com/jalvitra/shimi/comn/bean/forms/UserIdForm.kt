/*
 * A single Long userId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class UserIdForm(
    var userId: Long = 0
) : SessionForm()
