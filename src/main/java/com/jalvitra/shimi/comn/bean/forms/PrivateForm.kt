/*
 * imUserId, userId and userType are all nullable and null by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class PrivateForm(
    var imUserId: String? = null,
    var userId: Long? = null,
    var userType: String? = null
) : SessionForm()
