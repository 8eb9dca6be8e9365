/*
 * A click handler that accepts a View and does nothing.
 */
package com.jalvitra.shimi.ui.ai

import android.view.View

val EmptyClickHandler = { view: View -> }
