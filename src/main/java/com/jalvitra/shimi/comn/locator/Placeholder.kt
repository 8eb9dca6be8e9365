/*
 * Declares an empty class with no members or behavior.
 */
package com.jalvitra.shimi.comn.locator

class IdolHomePresenter {
}
