/*
 * Holds two string lists, apiList and cdnList, both empty rather than null by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DomainInfoBean : Serializable {
    var apiList: List<String> = ArrayList()
    var cdnList: List<String> = ArrayList()
}
