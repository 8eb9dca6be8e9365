package com.jalvitra.shimi.comn.constant

/**
 * tag相关参数key
 */
object TagArgKeys {

    /**
     * tag标签列表key
     */
    const val tagListKey = "tag_list"

    /**
     * tag信息key
     */
    const val tagInfoKey = "tag_info"

    /**
     * manager页面跳转指向
     */
    const val managerPagerTypeKey = "manager_pager_type"
}
