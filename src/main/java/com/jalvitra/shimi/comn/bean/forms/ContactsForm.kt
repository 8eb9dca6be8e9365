/*
 * Holds a tab type and an offset, defaulting to empty and zero.
 */
package com.jalvitra.shimi.comn.bean.forms

class ContactsForm (
    ///UserDataTabType 消息类型
    var userDataTabType: String = "",
    var offset: Int = 0,
) {
}
