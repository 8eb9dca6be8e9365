package com.jalvitra.shimi.comn.manager

/**
 * The family whose group chat is open: set once the family is entered, cleared (null) when the
 * group chat page is destroyed.
 */
object FamilyManager {

    @Volatile
    private var familyId: Long? = null

    val currentFamilyId: Long?
        get() = familyId

    fun setCurrentFamilyId(familyId: Long?) {
        this.familyId = familyId
    }
}
