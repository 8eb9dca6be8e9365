/*
 * Paged member list with a batch-out flag, the remaining member count and a reminder; every field
 * has a default, so it can be built empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData

data class FamilyManagerListInfo<T>(

        //批量退出
        var batchOut: Boolean = false,

        //进入显示 还可添加多少位会员
        var memberNum: Int = 0,

        //公会成员
        var page: RootListData<T> = RootListData<T>(),

        var remind: FamilyManagerRemind = FamilyManagerRemind()
) {
}
