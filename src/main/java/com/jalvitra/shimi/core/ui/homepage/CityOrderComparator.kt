/*
 * Orders EditCityBean items ascending by provinceOrderNum; when either side is null the pair
 * compares as equal (0).
 */
package com.jalvitra.shimi.core.ui.homepage

import com.jalvitra.shimi.comn.bean.beans.EditCityBean
import java.util.Comparator

class CityOrderComparator : Comparator<EditCityBean> {
    override fun compare(o1: EditCityBean?, o2: EditCityBean?): Int {
        return if (null == o1 || null == o2) 0
        else o1.provinceOrderNum - o2.provinceOrderNum

    }
}
