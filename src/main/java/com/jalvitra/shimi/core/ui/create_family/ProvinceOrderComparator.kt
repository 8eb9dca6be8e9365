/*
 * Orders city config entries by ascending provinceOrderNum, counting a null on either side as
 * equal, so initCityOptionPicker groups provinces in order.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.bean.beans.EditCityBean

class ProvinceOrderComparator : Comparator<EditCityBean> {
    override fun compare(o1: EditCityBean?, o2: EditCityBean?): Int {
        if (o1 == null || o2 == null) {
            return 0
        }
        val orderNum1 = o1.provinceOrderNum
        val orderNum2 = o2.provinceOrderNum
        return orderNum1 - orderNum2
    }
}
