/*
 * Declares no fields of its own beyond SessionForm's.
 */
package com.jalvitra.shimi.comn.bean.forms

class CallPriceFormAI : SessionForm()
