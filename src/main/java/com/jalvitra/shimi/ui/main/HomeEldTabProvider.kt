/*
 * Singleton function object; each invoke returns HomeEldFragment.create2()'s result.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.core.ui.main.eldhome.HomeEldFragment

object HomeEldTabProvider : () -> HomeEldFragment{
    override fun invoke()=HomeEldFragment.create2()
}
