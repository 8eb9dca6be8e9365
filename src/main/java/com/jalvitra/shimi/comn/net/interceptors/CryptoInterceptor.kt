/*
 * Encrypts outgoing request data and decrypts responses for Retrofit calls whose method has
 * category 0 or no MethodCategory annotation. The key string from UrlHelper is read once and used
 * in both directions. When RequestParams.isEncrypted() is true, a non-null, non-multipart body is
 * AES-encrypted and rewrapped as a JSON RealRequestBean, header fields built from RequestParams
 * are attached, and the response body is AES-decrypted with the same key. Any exception raised
 * while proceeding or decrypting becomes a synthetic 408 response with an empty body, after
 * banNiViewModel is notified.
 */
package com.jalvitra.shimi.comn.net.interceptors

import com.jalvitra.shimi.comn.basic.RealRequestBean
import com.jalvitra.shimi.comn.annotations.MethodCategory
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.AesUtils
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.RsaUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import retrofit2.Invocation
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

class CryptoInterceptor : Interceptor {
    /**
     * A zero-length body with no media type, so the synthetic failure response below still has a
     * readable, empty body.
     */
    class EmptyResponseBody : ResponseBody() {
        override fun contentLength(): Long = 0

        override fun contentType(): MediaType? = null

        override fun source(): BufferedSource = Buffer()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val body = request.body()
        val invokedMethod = request.tag(Invocation::class.java)?.method()
        // Requests without a Retrofit Invocation tag, or whose method lacks the annotation, fall
        // back to category 0 and are processed.
        val requestCategory = invokedMethod?.getAnnotation(MethodCategory::class.java)?.category ?: 0

        LogUtils.debug("OkHttp", "requestCategory=$requestCategory")

        val keyString = UrlHelper.instance.getKeyString()
        // Multipart and bodiless requests keep their original body, but they still get the headers
        // and, when encryption is on, the response decryption below.
        if (requestCategory == 0
            && body !is MultipartBody
            && body != null
            //不启用加密的接口 只带请求参数
            && RequestParams.isEncrypted()
        ) {
            val UTF8 = Charset.forName("UTF-8")
            val contentType = body.contentType()


            val sink = Buffer()
            // The body is serialized into an in-memory buffer and read back as a UTF-8 string
            // before encryption.
            body.writeTo(sink)
            val content = sink.readString(UTF8)
            val encryptedContent = AesUtils.aesEncrypt(content, keyString)

            val realBody = RealRequestBean(encryptedContent)
            val realBodyString = JsonUtils.codec.toJson(realBody)


            // The original content type is reused for the JSON wrapper, and method() keeps the
            // HTTP verb while swapping the body.
            val newBody = RequestBody.create(contentType, realBodyString)
            with(request.newBuilder()) {
                method(request.method(), newBody)
                request = build()
            }
        }

        if (requestCategory == 0) {

            with(request.newBuilder()) {

                //不启用加密的接口 只带请求头
                val params = RequestParams.buildBody(isJson = false)
                LogUtils.debug("OkHttp", "header=$params")
                if (!RequestParams.isEncrypted()) {
                    addHeader("x-inf", params)
                } else {
                    // x-tid is "A" followed by the uppercased key string, x-inf carries the params
                    // AES-encrypted, and x-arg carries the key string RSA-encrypted with
                    // getPublicKey2().
                    val key2 = UrlHelper.instance.getKeyString().uppercase(Locale.getDefault())
                    addHeader("x-tid", "A$key2")

                    val encryptParams = AesUtils.aesEncrypt(params, keyString)
                    addHeader("x-inf", encryptParams)

                    val encrypt = RsaUtils.encrypt(keyString, RequestParams.getPublicKey2())
                    addHeader("x-arg", encrypt)
                }

                request = build()
            }
        }

        try {
            return chain.proceed(request).let { response ->
                if (requestCategory == 0 && RequestParams.isEncrypted()) {
                    response.body()?.let {
                        // string() consumes the original body, so the response is rebuilt with the
                        // decrypted text and the original content type.
                        val decryptedBody = it.string()
                        val encryptedBody = AesUtils.aesDecrypt(decryptedBody, keyString)
                        if (encryptedBody == null) {
                            throw Exception("解密结果异常 一定要让错误在这里抛出 不然后续Interceptor就会报错")
                        }
                        val newBody = ResponseBody.create(it.contentType(), encryptedBody)
                        response.newBuilder().body(newBody).build()
                    } ?: run {
                        response
                    }
                } else {
                    response
                }
            }
        } catch (e: Exception) {
            // Only Exception is caught, including an IOException from proceed; the caller then
            // sees code 408, whose message ends with the exception message.
            ViewModelManager.banNiViewModel.onRequestFailed()
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(408)
                .message("Unsatisfiable Request " + e.message)
                .body(EmptyResponseBody())
                .sentRequestAtMillis(-1)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
        }


    }
}
