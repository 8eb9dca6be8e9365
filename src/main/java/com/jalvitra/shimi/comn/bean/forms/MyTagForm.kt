/*
 * Holds a required find type string that has no default value.
 */
package com.jalvitra.shimi.comn.bean.forms

class MyTagForm(
        var findType: String//获取类型
)
