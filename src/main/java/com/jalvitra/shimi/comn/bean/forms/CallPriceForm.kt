/*
 * A SessionForm subclass with an empty body.
 */
package com.jalvitra.shimi.comn.bean.forms

class CallPriceForm : SessionForm()
