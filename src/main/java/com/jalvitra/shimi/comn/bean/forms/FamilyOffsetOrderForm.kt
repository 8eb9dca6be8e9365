/*
 * Adds an order string to a familyId and an offset.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyOffsetOrderForm(
    var familyId: Long = 0,
    var offset: Int = 0,
    var order: String = ""
) : SessionForm()
