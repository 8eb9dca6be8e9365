/*
 * A nullable groupId and orderType, with an Int offset for paging.
 */
package com.jalvitra.shimi.comn.bean.forms

class GroupPostForm(
    var groupId: Long? = null,
    var orderType: String? = null,
    var offset: Int = 0
) : SessionForm()
