// Replacement of StateLayout's called members (com.drake.statelayout is served by no registry here).
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The container whose state views the handlers in StateChangedHandler show and hide. */
open class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The state being shown. */
    var status: Status = Status.CONTENT
}
