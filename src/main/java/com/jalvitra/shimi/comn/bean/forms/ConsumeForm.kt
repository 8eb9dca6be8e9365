/*
 * A SessionForm subclass that adds no properties.
 */
package com.jalvitra.shimi.comn.bean.forms

class ConsumeForm : SessionForm()
