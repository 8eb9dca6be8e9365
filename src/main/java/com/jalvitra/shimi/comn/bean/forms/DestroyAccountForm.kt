/*
 * A SessionForm subclass that declares no fields.
 */
package com.jalvitra.shimi.comn.bean.forms

class DestroyAccountForm : SessionForm()
