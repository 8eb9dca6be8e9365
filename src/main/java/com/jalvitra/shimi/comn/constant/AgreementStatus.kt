/*
 * Two agreement status strings, stored as compile-time constants that are inlined wherever they
 * are used.
 */
package com.jalvitra.shimi.comn.constant

object AgreementStatus {

    const val AGREEMENT = "Agreement"

    const val SUCCESS = "Success"

}
