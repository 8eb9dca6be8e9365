/*
 * Wraps one mutable taskCode string, which callers must supply when constructing it.
 */
package com.jalvitra.shimi.comn.bean.forms

class TaskBirdReceive (
    var taskCode: String
)
