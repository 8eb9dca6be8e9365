package com.jalvitra.shimi.comn.bean.table

import java.io.Serializable

/**
 * A family red packet the user has opened, keyed by redId, with the grab result.
 */
class RedPacketRecord : Serializable {
    var redId: Int = 0
    var familyId: Int = 0
    var resultType: String = ""

    companion object {
        operator fun invoke(redId: Int, familyId: Int, resultType: String): RedPacketRecord =
            RedPacketRecord().also {
                it.redId = redId
                it.familyId = familyId
                it.resultType = resultType
            }
    }
}
