/*
 * Wraps one mutable activeCode string, which callers must supply when constructing it.
 */
package com.jalvitra.shimi.comn.bean.forms

class TaskBirdActiveReceive (
    var activeCode: String
)
