/*
 * Wraps one ADConfigInfo under topOn, which defaults to a fresh empty instance.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ADConfigBeanNew : Serializable {
    var topOn: ADConfigInfo = ADConfigInfo()
}
