/*
 * Holds an Int tagId and a Long friendId, both 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class TagUserForm(
    var tagId: Int = 0,
    var friendId: Long = 0
) : SessionForm()
