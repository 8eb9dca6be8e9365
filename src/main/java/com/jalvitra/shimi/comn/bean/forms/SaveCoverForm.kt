/*
 * pictureId and picture are both nullable and stay null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class SaveCoverForm(
    var pictureId: Long? = null,
    var picture: String? = null
) : SessionForm()
