/*
 * A form type that carries no fields at all.
 */
package com.jalvitra.shimi.comn.bean.forms

class EmptyForm
