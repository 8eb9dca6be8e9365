/*
 * Only sourceOrderNo, set after construction and an empty String by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class OrderNoForm : SessionForm() {
    var sourceOrderNo: String = ""
}
