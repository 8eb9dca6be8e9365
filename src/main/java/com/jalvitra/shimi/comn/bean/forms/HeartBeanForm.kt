/*
 * A type string with an Int paging offset.
 */
package com.jalvitra.shimi.comn.bean.forms

class HeartBeanForm(
    var type: String = "",
    var offset: Int = 0
) : SessionForm()
