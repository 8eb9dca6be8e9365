/*
 * Adds no properties; the request body is only what SessionForm declares.
 */
package com.jalvitra.shimi.comn.bean.forms

class BlackHoleForm : SessionForm()
