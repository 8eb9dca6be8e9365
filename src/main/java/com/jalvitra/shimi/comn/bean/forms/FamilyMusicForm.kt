/*
 * A familyId with a track title and a url.
 */
package com.jalvitra.shimi.comn.bean.forms

class FamilyMusicForm(
    var familyId: Long = 0,
    var title: String = "",
    var url: String = ""
) : SessionForm()
