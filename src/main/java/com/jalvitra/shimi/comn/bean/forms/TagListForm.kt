/*
 * Carries tagIds as one mutable string; nothing here splits or checks it.
 */
package com.jalvitra.shimi.comn.bean.forms

class TagListForm (
    var tagIds: String
)
