/*
 * Adapts a lambda to Chronometer tick callbacks, passing the possibly null chronometer on every
 * tick.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.Chronometer

public class ChronometerTickAdapter(private val function: (Chronometer?) -> Unit) : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer?) {
        function.invoke(chronometer)
    }
}
