/*
 * Holds tagIds as one String rather than a list, empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class TagsForm(
    var tagIds: String = ""
) : SessionForm()
