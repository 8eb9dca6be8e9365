/*
 * Holds one config key to look up, which is empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class MVConfigForm(

        /**
         * 配置名
         */
        var configKey: String = ""
)
