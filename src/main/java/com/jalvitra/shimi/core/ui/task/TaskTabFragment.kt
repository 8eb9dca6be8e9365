package com.jalvitra.shimi.core.ui.task

import androidx.fragment.app.Fragment

/** The task tab; its list rows size award pictures that carry no size from [defaultSize]. */
class TaskTabFragment : Fragment() {
    companion object {
        // an award picture without "w"/"h" in its address: 120 px, drawn at a third (40)
        fun defaultSize(): Int = 120
    }
}
