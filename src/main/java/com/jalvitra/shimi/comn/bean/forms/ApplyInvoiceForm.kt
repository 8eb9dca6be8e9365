/*
 * Inherits everything from SessionForm and declares no fields here.
 */
package com.jalvitra.shimi.comn.bean.forms

class ApplyInvoiceForm : SessionForm()
