package standin.backend

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the app's REST backend, which can't be had here: an HTTP server on 127.0.0.1 that the
 * launcher and the tests start in-process. It speaks the app's plain protocol (JSON form body; common
 * parameters in the `x-inf` header as `k=v&...`, the session id under `s`) and answers in the app's
 * envelope `{"code":0,"msg":"","obj":...}`. Handlers are registered by path; each works from what it was
 * sent and the state kept in memory; a [BusinessError] becomes a reply with that code and message.
 */
class LocalBackend {
    class BusinessError(val code: Int, message: String) : RuntimeException(message)

    class Call(val path: String, val body: JSONObject, val params: Map<String, String>, val bytes: ByteArray = ByteArray(0)) {
        val sessionId: String? get() = params["s"]
    }

    private val handlers = HashMap<String, (Call) -> Any?>()
    private var server: HttpServer? = null

    /** Stored files (uploads, releases) by path, served as they were stored on a GET of that path. */
    val files = HashMap<String, ByteArray>()

    /** The base URL once started, with a trailing slash. */
    var baseUrl = ""
        private set

    /** Requests received, in order, as "path body". */
    val log = ArrayList<String>()

    fun on(path: String, handler: (Call) -> Any?) {
        handlers[path.trimStart('/')] = handler
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, with a trailing slash. */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> answer(exchange) }
        http.start()
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return baseUrl
    }

    /** Keeps [bytes] at [path] and returns the URL that serves them. */
    fun store(path: String, bytes: ByteArray): String {
        synchronized(files) { files[path] = bytes }
        return baseUrl + path
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val raw = exchange.requestBody.readBytes()
        if (exchange.requestMethod == "GET") {
            // a file (picture, voice, package): served when stored, else not found
            val file = synchronized(files) { files[path] }
            synchronized(log) { log.add("$path GET") }
            exchange.sendResponseHeaders(if (file == null) 404 else 200, file?.size?.toLong() ?: -1L)
            exchange.responseBody.use { if (file != null) it.write(file) }
            return
        }
        val text = raw.toString(Charsets.UTF_8)
        val body = if (text.trimStart().startsWith("{")) JSON.parseObject(text) else JSONObject()
        exchange.requestURI.rawQuery?.let { body.putAll(parseParams(it)) }
        val params = parseParams(exchange.requestHeaders.getFirst("x-inf").orEmpty())
        synchronized(log) { log.add("$path $text") }
        val reply = JSONObject()
        try {
            val handler = handlers[path] ?: run {
                System.err.println("LocalBackend: no such endpoint: $path")
                throw BusinessError(404, "no such endpoint: $path")
            }
            reply["code"] = 0
            reply["msg"] = ""
            reply["obj"] = synchronized(this) { handler(Call(path, body, params, raw)) }
        } catch (e: BusinessError) {
            reply["code"] = e.code
            reply["msg"] = e.message
        }
        val bytes = JSON.toJSONString(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseParams(text: String): Map<String, String> = text.split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
