/*
 * A single Long videoId, unlike the String video ids of the playlet forms.
 */
package com.jalvitra.shimi.comn.bean.forms

class SaveTeachVideoForm(
    var videoId: Long = 0
) : SessionForm()
