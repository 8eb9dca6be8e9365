/*
 * dressUpType defaults to empty, while offset, prodId, oldProdCapsuleId and equip stay null unless
 * given.
 */
package com.jalvitra.shimi.comn.bean.forms

class OrnamentCenterForm(
    var dressUpType: String = "",
    var offset: Int? = null,
    var prodId: Long? = null,
    var oldProdCapsuleId: Long? = null,
    var equip: String? = null
) : SessionForm()
