/*
 * A subclass of SessionForm that adds no properties of its own.
 */
package com.jalvitra.shimi.comn.bean.forms

class AdReportForm : SessionForm()
