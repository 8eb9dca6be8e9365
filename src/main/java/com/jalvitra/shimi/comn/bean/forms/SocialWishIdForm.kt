/*
 * Holds wishIds as one String rather than a list, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SocialWishIdForm(
    var wishIds: String = ""
) : SessionForm()
