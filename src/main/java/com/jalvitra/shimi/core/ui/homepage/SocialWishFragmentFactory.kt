/*
 * Singleton supplier returning a new EditSocialWishFragment instance on every invocation.
 */
package com.jalvitra.shimi.core.ui.homepage

object SocialWishFragmentFactory : () -> EditSocialWishFragment {
    override fun invoke(): EditSocialWishFragment {
        return EditSocialWishFragment()

    }
}
