/*
 * Callback that has the activity's presenter kick the given member ids out of the activity's
 * family.
 */
package com.jalvitra.shimi.core.ui.message.activity

internal class FamilyMemberRemover(private val activity: FamilyManagerActivity, private val list: MutableList<Long>) :
    () -> Unit {
    override fun invoke() {
        FamilyManagerActivity.getPresenter(activity).familyKickOut(FamilyManagerActivity.getFamilyId(activity), list)
    }
}
