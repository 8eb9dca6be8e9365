/*
 * Declares an empty class with no fields or methods.
 */
package com.jalvitra.shimi.comn.basic

class VoidResult {
}
