/*
 * Same shape as OffsetForm: an offset from 0 and a count that is null unless set.
 */
package com.jalvitra.shimi.comn.bean.forms

class ReportCenterForm(
    var offset: Int = 0,
    var count: Int? = null
) : SessionForm()
