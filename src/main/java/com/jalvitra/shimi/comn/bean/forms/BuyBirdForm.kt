/*
 * Holds an optional program ID and a required upgrade level with no default.
 */
package com.jalvitra.shimi.comn.bean.forms

class BuyBirdForm(
    var programId: Long? = null,
    //升级等级
    var upgradeLevel: Int
) {
}
