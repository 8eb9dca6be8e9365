/*
 * Wraps the list of LoginTagTabBean groups of tags.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class LoginTagInfo : Serializable {
    var tagTypeList: List<LoginTagTabBean> = ArrayList()
}
