/*
 * datas holds every event in one String and is empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class StatisticForm(
    var datas: String = ""
) : SessionForm()
