/*
 * A single content string, declared inline in the constructor.
 */
package com.jalvitra.shimi.comn.bean.forms

class ContentForm(var content: String = "") : SessionForm()
