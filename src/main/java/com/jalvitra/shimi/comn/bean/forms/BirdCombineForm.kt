/*
 * An empty subclass of SessionForm; it adds no fields.
 */
package com.jalvitra.shimi.comn.bean.forms

class BirdCombineForm : SessionForm()
