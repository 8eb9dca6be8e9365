/*
 * A familyId together with the new announcement text.
 */
package com.jalvitra.shimi.comn.bean.forms

class EditAnnouncementForm(
    var familyId: Long = 0,
    var announcement: String = ""
) : SessionForm()
