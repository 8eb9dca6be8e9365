/*
 * Wraps the tab list of OrnamentCenterTabItem code and name pairs.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OrnamentCenterPagerTab : Serializable {
    var tabList: List<OrnamentCenterTabItem> = ArrayList()
}
