package com.jalvitra.shimi.comn.basic

/**
 * The encrypted request body: the AES ciphertext of the original body.
 */
class RealRequestBean(var cipher: String = "")
