/*
 * Carries only a list of Long roomIds, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyVoiceRenameEvent : Serializable {
    var roomIds: List<Long> = ArrayList()
}
