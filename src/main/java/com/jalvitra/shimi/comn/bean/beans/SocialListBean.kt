/*
 * Holds a SocialUserInfo list, empty by default, and a hasMore paging flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SocialListBean : Serializable {
    var linkList: MutableList<SocialUserInfo> = ArrayList()
    var hasMore: Boolean = false
}
