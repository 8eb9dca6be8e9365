/*
 * A single Int cityId, zero unless assigned.
 */
package com.jalvitra.shimi.comn.bean.forms

class CityIdForm(
    var cityId: Int = 0
) : SessionForm()
