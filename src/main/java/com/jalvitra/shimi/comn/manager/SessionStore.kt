/*
 * Keeps session values in a process-wide singleton whose fields other code reads and sets
 * directly; only getAddress and the two lazy numbers compute anything.
 */
package com.jalvitra.shimi.comn.manager

import com.jalvitra.shimi.comn.bean.beans.UserRechargeSecondBean
import com.jalvitra.shimi.comn.bean.forms.LocationCommonForm
import kotlin.random.Random

object SessionStore {

    var token: String? = null
    var KEY: String = ""

    var chatIds: List<String> = ArrayList()
    var lastChatId: String? = null

    val codes = mutableListOf<Int>()
    val counts = hashMapOf<String, Int>()
    var pendingCode: Int? = null
    var counter: Int = 0
    var listener: Boolean = false
    var uid: String = ""
    var token2: String = ""
    var uSig: String = ""
    var vip: Boolean = false

    var location : LocationCommonForm ? = null
    var rechargeInfo : UserRechargeSecondBean ? = null

    /**
     * Target ids of conversations whose in-app top notices are not shown.
     */
    val tags: MutableSet<String> = HashSet()

    /**
     * The located address, province, city and district joined; "" before a location is known.
     */
    fun getAddress(): String {
        val form = location ?: return ""
        // Empty parts are dropped and repeats removed before joining, so province "X", city "X"
        // and district "Y" give "XY".
        return listOfNotNull(form.province, form.city, form.district)
            .filter { it.isNotEmpty() }
            .distinct()
            .joinToString("")
    }

    /**
     * Drawn once on first access, from 1000000 up to 1199999, and fixed for the rest of the
     * process; small likewise ranges from 3000 to 4999.
     */
    val large by lazy { Random.nextInt(1000000, 1200000) }

    val small by lazy { Random.nextInt(3000, 5000) }

}
