package com.jalvitra.shimi.comn.utils

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * RSA 公钥加密
 */
object RsaUtils {

    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    /**
     * Reads a Base64 X.509 (SubjectPublicKeyInfo) RSA public key.
     */
    fun getPublicKey(base64Key: String): PublicKey {
        val bytes = Base64.decode(base64Key, Base64.NO_WRAP)
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(bytes))
    }

    /**
     * Encrypts the UTF-8 text with the public key and returns the ciphertext in Base64 without
     * line breaks. The text must fit one block (key size in bytes minus 11).
     */
    fun encrypt(content: String, publicKey: PublicKey): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val encrypted = cipher.doFinal(content.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
