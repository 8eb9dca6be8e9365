/*
 * An offset starting at 0 and a tagId that stays null unless a tag is passed.
 */
package com.jalvitra.shimi.comn.bean.forms

class VideoListForm(
    var offset: Int = 0,
    var tagId: Int? = null
) : SessionForm()
