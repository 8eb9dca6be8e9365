/*
 * A single wechat String, empty by default, declared on one line.
 */
package com.jalvitra.shimi.comn.bean.forms

class WxForm(var wechat: String = "") : SessionForm()
