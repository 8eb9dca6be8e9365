package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * Body of an "Expression_Animation" message (dice, finger guess): the emotion name and the result
 * it settles on. played is local and becomes true once the animation has run.
 */
class ExpressionAnimationBean : Serializable {
    var name: String = ""
    var result: String = ""
    var played: Boolean = false

    companion object {
        operator fun invoke(name: String, result: String = ""): ExpressionAnimationBean =
            ExpressionAnimationBean().also {
                it.name = name
                it.result = result
            }
    }
}
