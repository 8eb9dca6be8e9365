/*
 * Adds no properties to SessionForm; the class body is empty.
 */
package com.jalvitra.shimi.comn.bean.forms

class CreateVideoForm : SessionForm()
