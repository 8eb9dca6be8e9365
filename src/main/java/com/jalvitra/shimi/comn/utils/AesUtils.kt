/*
 * Encrypts and decrypts strings with AES, using a key built from the ASCII bytes of a caller
 * string, and carries the ciphertext as Base64 with no line wraps. Both public methods get their
 * cipher from createAesCipher and catch every exception. On failure, decryption returns null and
 * encryption returns the original text.
 */
package com.jalvitra.shimi.comn.utils

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

//Base64用于base64编码
//SecretKeySpec代表通过AES实现的密钥规范
//Charset用于转换字符编码使用
object AesUtils {
    /**
     * Returns null for empty content or an empty key. Both callers then dereference the cipher
     * with !!, so empty input ends up in their catch blocks. Each call builds a new Cipher.
     */
    private fun createAesCipher(content: String, secretKey: String, mode: Int) : Cipher? {
        if(content.isEmpty() || secretKey.isEmpty()) {
            return null
        }

        //创建密钥规范
        //密钥按ASCII编码后截取或补零到128位（16字节），即AES-128
        val key = SecretKeySpec(secretKey.toByteArray(Charset.forName("ASCII")).copyOf(128 / 8), "AES")

        //创建密码器
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")

        //初始化（模式，秘钥）
        cipher.init(mode, key)

        return cipher
    }

    /**
     * 解密
     * @param content  待解密内容
     * @param secretKey 密钥（按ASCII编码取前16字节，不足补零）
     * @return 解密内容（为空表示解密失败）
     */
    @JvmOverloads
    fun aesDecrypt(content: String, secretKey: String): String? {
        var content: String? = content

        try {
            // The input is Base64-decoded before decrypting. Malformed Base64, a wrong key or bad
            // padding throws here and leads to a null result.
            val cipher = createAesCipher(content!!, secretKey, Cipher.DECRYPT_MODE)

            //解密
            val byteContent = cipher!!.doFinal(Base64.decode(content, Base64.NO_WRAP)) //Base64解码

            //转换为字符串
            content = String(byteContent!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
            val log = LogUtils
            log.debug("AES解密失败，原因：", ex.toString())
            // Null marks failure. Empty content also ends here, because createAesCipher returned
            // null.
            content = null
        }

        return content
    }

    /**
     * 加密
     * @param content  待加密内容
     * @param secretKey 密钥
     * @return ciphertext密文（没有加密成功，保持源文不变）
     */
    @JvmOverloads
    fun aesEncrypt(content: String, secretKey: String): String {
        var content: String? = content

        try {
            // Encrypts the UTF-8 bytes. PKCS5 padding rounds the output up to whole 16-byte
            // blocks, so 5 input bytes give 16 bytes (24 Base64 characters), and 16 input bytes
            // give 32 bytes (44 characters).
            val cipher = createAesCipher(content!!, secretKey, Cipher.ENCRYPT_MODE)

            //加密
            val byteContent = cipher!!.doFinal(content.toByteArray(Charset.forName("utf-8")))!!

            //字符串化加密内容，并返回
            content = Base64.encodeToString(byteContent, Base64.NO_WRAP)
        } catch (ex: Exception) {
            ex.printStackTrace()
            val log = LogUtils
            log.debug("AES加密失败，原因：", ex.toString())
        }

        // After a failure, content still holds the input, so the caller gets the plain text back
        // rather than an error.
        return content!!
    }
}
