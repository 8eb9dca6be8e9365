/*
 * A SessionForm subclass with no added properties.
 */
package com.jalvitra.shimi.comn.bean.forms

class GiftRuleForm : SessionForm()
