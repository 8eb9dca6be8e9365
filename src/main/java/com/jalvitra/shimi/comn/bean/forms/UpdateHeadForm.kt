/*
 * Holds headPic as a single required, mutable string with no checks.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateHeadForm (
    var headPic: String
)
