package com.jalvitra.shimi.core.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvitra.shimi.comn.bean.beans.HomePageProgram

/**
 * The live-stream card of a home page: a ConstraintLayout that keeps the program it shows.
 */
class PlayerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var mHomeProgramInfo: HomePageProgram? = null
        private set

    fun setmHomeProgramInfo(info: HomePageProgram?) {
        mHomeProgramInfo = info
    }
}
