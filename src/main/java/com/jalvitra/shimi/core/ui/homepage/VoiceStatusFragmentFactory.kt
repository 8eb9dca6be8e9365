/*
 * Singleton supplier that builds a fresh VoiceStatusFragment each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.homepage

object VoiceStatusFragmentFactory : () -> VoiceStatusFragment {
    override fun invoke(): VoiceStatusFragment {
        return VoiceStatusFragment()
    }
}
