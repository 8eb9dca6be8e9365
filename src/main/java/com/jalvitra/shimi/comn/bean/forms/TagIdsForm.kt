/*
 * Adds no properties to SessionForm despite its plural name, so it carries no fields.
 */
package com.jalvitra.shimi.comn.bean.forms

class TagIdsForm : SessionForm()
