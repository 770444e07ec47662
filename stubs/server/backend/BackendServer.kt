// Stand-in for the app's backend, which cannot be had: a small HTTP server on this machine's loopback
// (JDK HttpServer + Gson) doing the work of every endpoint of com.service.user.UserApi and
// com.service.file.IFileApi, plus the avatar generation that com.pelvomex.net.XiangJiService calls.
// State lives in memory. Test-only: compiled into the test classpath, started by the tests and the
// start command (main).
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class BackendServer private constructor(private val server: HttpServer) {
    val baseUrl: String = server.address.address.let {
        "http://" + (if (it is Inet6Address) "[${it.hostAddress}]" else it.hostAddress) + ":${server.address.port}/"
    }
    /** How long a login token and an accountId stay valid; tests may shorten them. */
    var tokenTtlMs = 30 * DAY
    var accountIdTtlMs = DAY

    private val gson = Gson()
    private val random = SecureRandom()
    private val data: JsonObject = gson.fromJson(
        (javaClass.getResourceAsStream("/backend/data.json")
            ?: File(System.getProperty("backend.data", "stubs/server/backend/data.json")).inputStream())
            .reader(Charsets.UTF_8).use { it.readText() }, JsonObject::class.java)
    private val codes = HashMap<String, Pair<String, Long>>()        // mobile -> SMS code, sent at
    private val carrierTokens = HashMap<String, String>()            // one-key-login token -> mobile
    private val accounts = HashMap<String, Account>()                // mobile -> account
    private val sessions = HashMap<String, Pair<Account, Long>>()    // token -> account, issued at
    private val orders = LinkedHashMap<String, Order>()
    private val files = HashMap<String, ByteArray>()                 // URL path -> content
    /** Feedback as received: mobile, type, content. */
    val feedbacks = ArrayList<JsonObject>()
    var lastOrderId = ""
        private set

    private class Account(val mobile: String) {
        val info = JsonObject()
        var accountId = ""
        var accountIdTime = 0L
        var vipUntil = 0L       // Long.MAX_VALUE: forever
        var cancelApply = 0L
    }

    private class Order(val id: String, val account: Account, val product: JsonObject) {
        var paid = false
    }

    private class Fail(val code: String, msg: String, val http: Int = 200) : Exception(msg)

    private fun fail(code: String, msg: String): Nothing = throw Fail(code, msg)

    fun stop() = server.stop(0)

    /** The SMS stand-in: the code last sent to this mobile (also logged). */
    @Synchronized
    fun verifyCode(mobile: String): String? = codes[mobile]?.first

    /** The carrier's side of one-key login: a token that quickLogin will resolve to this mobile. */
    @Synchronized
    fun carrierToken(mobile: String): String = UUID.randomUUID().toString().also { carrierTokens[it] = mobile }

    /** The pay provider's notice that the order was paid: the account gets the product's VIP days. */
    @Synchronized
    fun markPaid(orderId: String = lastOrderId) {
        val order = orders[orderId] ?: throw IllegalArgumentException("no order $orderId")
        if (order.paid) return
        order.paid = true
        val a = order.account
        if (order.product["type"].asString == "FOREVER") a.vipUntil = Long.MAX_VALUE
        else if (a.vipUntil != Long.MAX_VALUE)
            a.vipUntil = maxOf(a.vipUntil, now()) + order.product["days"].asInt * DAY
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            when {
                ex.requestMethod == "GET" -> {
                    val bytes = synchronized(this) { files[path] } ?: throw Fail("404", "not found", 404)
                    send(ex, 200, URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream", bytes)
                }
                path == "app/common/uploadFile" -> {
                    val part = multipart(ex)["multipartFile"] ?: fail("40001", "没有上传文件")
                    val folder = query(ex)["folderType"].orEmpty().replace(Regex("[^A-Za-z0-9_-]"), "_")
                    reply(ex, true, "0", "", synchronized(this) { store(folder, part.first, part.second) })
                }
                path == GENERATE_PATH -> reply(ex, true, "0", "", generate(ex))
                else -> {
                    val body = decrypt(ex)
                    val result = synchronized(this) { api(path, body, ex.requestHeaders.getFirst("token").orEmpty()) }
                    reply(ex, true, "0", "", result)
                }
            }
        } catch (e: Fail) {
            if (e.http == 200) reply(ex, false, e.code, e.message.orEmpty(), null)
            else send(ex, e.http, "text/plain", e.message.orEmpty().toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString().toByteArray())
        } finally {
            ex.close()
        }
    }

    private fun api(path: String, b: JsonObject, token: String): Any? = when (path) {
        "app/account/sendVerifyCode" -> {
            val mobile = str(b, "mobile")
            if (!mobile.matches(Regex("1\\d{10}"))) fail("20003", "手机号码不正确")
            val code = String.format("%06d", random.nextInt(1000000))
            codes[mobile] = code to now()
            println("[backend] SMS verify code for $mobile: $code")
            ""
        }
        "app/account/login" -> {
            val mobile = str(b, "mobile")
            val sent = codes[mobile]
            if (sent == null || sent.first != str(b, "verifyCode") || now() - sent.second > CODE_TTL_MS)
                fail("20004", "验证码错误或已过期")
            codes.remove(mobile)
            login(mobile)
        }
        "app/account/quickLogin" -> login(carrierTokens.remove(str(b, "token")) ?: fail("20006", "一键登录失败，请使用验证码登录"))
        "app/account/getNewAccountId" -> session(token).let { newAccountId(it); it.accountId }
        "app/common/base" -> data["base"]
        "app/pay/payChannel" -> data["payChannel"]
        "app/product/productList" -> data["products"]
        else -> accountApi(path, b, token)
    }

    private fun accountApi(path: String, b: JsonObject, token: String): Any? {
        // The caller is checked only for a known path: token first (9991), then the accountId (9990).
        val a by lazy {
            session(token).also {
                if (str(b, "accountId") != it.accountId || now() - it.accountIdTime > accountIdTtlMs) fail("9990", "用户身份信息过期")
            }
        }
        return when (path) {
            "app/account/getAccountInfo" -> info(a)
            "app/account/editAccountInfo" -> {
                for (key in listOf("autograph", "birthday", "headImg", "nickname", "sexual")) b[key]?.let { a.info.add(key, it) }
                true
            }
            "app/account/logout" -> a.let { sessions.remove(token); null }
            "app/account/cancelAccount" -> {
                if (a.cancelApply == 0L) {
                    a.cancelApply = now()
                    a.info.addProperty("applyCancelTime", fmt(a.cancelApply))
                }
                JsonObject().apply {
                    addProperty("day", CANCEL_DAYS)
                    addProperty("applyTime", fmt(a.cancelApply))
                    addProperty("finishTime", fmt(a.cancelApply + CANCEL_DAYS * DAY))
                    addProperty("mobile", a.mobile)
                }
            }
            "app/common/addFeedback" -> {
                val content = str(b, "content")
                if (content.isBlank()) fail("40002", "反馈内容不能为空")
                feedbacks.add(JsonObject().apply {
                    addProperty("mobile", a.mobile)
                    addProperty("type", str(b, "type"))
                    addProperty("content", content)
                })
                null
            }
            "app/pay/create" -> {
                val product = (data["products"] as JsonArray).map { it.asJsonObject }
                    .firstOrNull { it["productId"].asString == str(b, "productId") } ?: fail("50000", "商品不存在")
                val id = "O" + System.currentTimeMillis() + (1000 + random.nextInt(9000))
                orders[id] = Order(id, a, product)
                lastOrderId = id
                id
            }
            "app/pay/submitOrder" -> submitOrder(order(a, str(b, "orderId")), str(b, "payChannel"))
            "app/pay/queryPayOrder" -> {
                if (!order(a, str(b, "orderId")).paid) fail("50003", "订单未支付")
                val info = info(a)
                JsonObject().apply {
                    add("type", info["type"])
                    add("vipExpireTime", info["vipExpireTime"])
                }
            }
            else -> throw Fail("404", "no such api: $path", 404)
        }
    }

    private fun login(mobile: String): JsonObject {
        var a = accounts[mobile]
        val isNew = a == null || (a.cancelApply > 0 && now() >= a.cancelApply + CANCEL_DAYS * DAY)
        if (a == null || isNew) {
            a = Account(mobile)
            for (key in listOf("applyCancelTime", "autograph", "birthday", "email", "headImg", "sexual"))
                a.info.addProperty(key, "")
            a.info.addProperty("mobile", mobile)
            a.info.addProperty("nickname", "用户" + mobile.takeLast(4))
            a.info.addProperty("registerTime", fmt(now()))
            a.info.addProperty("inviteCode", UUID.randomUUID().toString().take(8))
            accounts[mobile] = a
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = a to now()
        newAccountId(a)
        return JsonObject().apply {
            addProperty("accountId", a.accountId)
            addProperty("isNew", if (isNew) "1" else "0")
            addProperty("syncStatus", "0")
            addProperty("token", token)
        }
    }

    private fun newAccountId(a: Account) {
        a.accountId = UUID.randomUUID().toString()
        a.accountIdTime = now()
    }

    private fun session(token: String): Account {
        val s = sessions[token]
        if (s == null || now() - s.second > tokenTtlMs) {
            sessions.remove(token)
            fail("9991", "登录已过期，请重新登录")
        }
        return s.first
    }

    private fun order(a: Account, id: String): Order =
        orders[id]?.takeIf { it.account === a } ?: fail("50004", "订单不存在")

    private fun info(a: Account): JsonObject = a.info.deepCopy().apply {
        val vip = a.vipUntil > now()
        addProperty("type", if (a.vipUntil == Long.MAX_VALUE) "FOREVER_VIP" else if (vip) "VIP" else "NORMAL")
        addProperty("vipExpireTime", if (vip && a.vipUntil != Long.MAX_VALUE) fmt(a.vipUntil) else "")
        addProperty("vipExpireDays", if (vip && a.vipUntil != Long.MAX_VALUE) ((a.vipUntil - now() + DAY - 1) / DAY).toInt() else 0)
    }

    /** payInfo in the form each pay SDK call reads: WeChat's PayReq fields as JSON, Alipay's order string. */
    private fun submitOrder(order: Order, channel: String): JsonObject {
        val pay = data["pay"].asJsonObject
        val params = sortedMapOf<String, String>()
        val payInfo = when (channel) {
            "WECHAT_PAY" -> {
                params["appid"] = pay["wechatAppId"].asString
                params["partnerid"] = pay["wechatPartnerId"].asString
                // WeChat's unified-order API issues real prepay ids. Here the id is built locally
                // from the order id, and no request leaves this machine.
                params["prepayid"] = "wx" + order.id
                params["packageValue"] = "Sign=WXPay"
                params["noncestr"] = UUID.randomUUID().toString().replace("-", "")
                params["timestamp"] = (now() / 1000).toString()
                // WeChat Pay signs the sorted pairs with "&key=" and the API key appended, using
                // MD5 or HMAC-SHA256, and names the field "package". Here sign hashes the sorted
                // pairs with no such suffix, keyed with the secret from data.json, under the name
                // packageValue.
                params["sign"] = sign(params, pay)
                gson.toJsonTree(params).toString()
            }
            "ALIPAY" -> {
                params["app_id"] = pay["alipayAppId"].asString
                params["biz_content"] = JsonObject().apply {
                    addProperty("out_trade_no", order.id)
                    addProperty("total_amount", String.format("%.2f", order.product["alvaripayPrice"].asInt / 100.0))
                    addProperty("subject", order.product["productName"].asString)
                    addProperty("product_code", "QUICK_MSECURITY_PAY")
                }.toString()
                params["charset"] = "utf-8"
                params["method"] = "alipay.trade.app.pay"
                params["sign_type"] = "HMAC-SHA256"
                params["timestamp"] = fmt(now())
                params["version"] = "1.0"
                params["sign"] = sign(params, pay)
                params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
            }
            else -> ""
        }
        return JsonObject().apply {
            addProperty("errorCode", if (payInfo.isEmpty()) "50001" else "")
            addProperty("payInfo", payInfo)
            addProperty("resultCode", if (payInfo.isEmpty()) "FAIL" else "SUCCESS")
            addProperty("resultMsg", if (payInfo.isEmpty()) "不支持的支付方式" else "OK")
        }
    }

    private fun sign(params: Map<String, String>, pay: JsonObject): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(pay["secret"].asString.toByteArray(), "HmacSHA256"))
        return mac.doFinal(params.entries.joinToString("&") { it.key + "=" + it.value }.toByteArray())
            .joinToString("") { String.format("%02X", it) }
    }

    /**
     * Avatar generation: multipart with the photo in part "multipartFile" and the style (cartoon or
     * manHua, as com.service.auth.UserType names them) in the query parameter style. The result is
     * {code, data, msg, time}: code 200 with data = URL of the PNG made, 4001 when the image cannot be
     * used, 4002 for an unknown style.
     */
    private fun generate(ex: HttpExchange): JsonObject {
        val parts = multipart(ex)
        val style = query(ex)["style"].orEmpty()
        val image = parts["multipartFile"]?.second?.let { runCatching { ImageIO.read(ByteArrayInputStream(it)) }.getOrNull() }
        val out = if (style == STYLE_CARTOON || style == STYLE_MANHUA) image?.let { drawn(it, style == STYLE_MANHUA) } else null
        return JsonObject().apply {
            when {
                style != STYLE_CARTOON && style != STYLE_MANHUA -> { addProperty("code", 4002); addProperty("msg", "不支持的风格") }
                out == null -> { addProperty("code", 4001); addProperty("msg", "图片无法识别，请换一张清晰的照片") }
                else -> {
                    val png = ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
                    addProperty("code", 200)
                    addProperty("data", synchronized(this@BackendServer) { store("generated", "$style.png", png) })
                    addProperty("msg", "success")
                }
            }
            addProperty("time", now())
        }
    }

    /**
     * The plain filter: dark outlines where the brightness changes sharply (Sobel), and inside them
     * posterized colours (cartoon) or black, dotted screen tone and white ink (comic). Null for an
     * image too small or flat to show anything.
     */
    private fun drawn(src: BufferedImage, comic: Boolean): BufferedImage? {
        val scale = minOf(1.0, 1024.0 / maxOf(src.width, src.height))
        val w = (src.width * scale).toInt()
        val h = (src.height * scale).toInt()
        if (w < 32 || h < 32) return null
        val rgb = IntArray(w * h) { src.getRGB(minOf(src.width - 1, ((it % w) / scale).toInt()), minOf(src.height - 1, ((it / w) / scale).toInt())) }
        val lum = IntArray(w * h) { (299 * (rgb[it] shr 16 and 255) + 587 * (rgb[it] shr 8 and 255) + 114 * (rgb[it] and 255)) / 1000 }
        if (lum.maxOrNull()!! - lum.minOrNull()!! < 24) return null
        val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) {
            fun l(dx: Int, dy: Int) = lum[(y + dy).coerceIn(0, h - 1) * w + (x + dx).coerceIn(0, w - 1)]
            val gx = l(1, -1) + 2 * l(1, 0) + l(1, 1) - l(-1, -1) - 2 * l(-1, 0) - l(-1, 1)
            val gy = l(-1, 1) + 2 * l(0, 1) + l(1, 1) - l(-1, -1) - 2 * l(0, -1) - l(1, -1)
            val i = y * w + x
            out.setRGB(x, y, when {
                gx * gx + gy * gy > EDGE * EDGE -> 0
                comic -> if (lum[i] > 150 || (lum[i] > 70 && (x % 4 > 1 || y % 4 > 1))) 0xFFFFFF else 0
                else -> (0..2).fold(0) { c, k -> val v = rgb[i] shr (8 * k) and 255; c or (minOf(255, (v + 32) / 64 * 64) shl (8 * k)) }
            })
        }
        return out
    }

    private fun store(folder: String, name: String, bytes: ByteArray): String {
        val path = "files/" + (if (folder.isEmpty()) "" else "$folder/") + UUID.randomUUID() +
            name.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        files[path] = bytes
        return baseUrl + path
    }

    private fun decrypt(ex: HttpExchange): JsonObject {
        val vs = gson.fromJson(ex.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java)?.get("vs")
            ?: fail("40000", "请求格式错误")
        val raw = Base64.getDecoder().decode(vs.asString)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(), "AES"), IvParameterSpec(raw, 0, 16))
        return gson.fromJson(String(cipher.doFinal(raw, 16, raw.size - 16), Charsets.UTF_8), JsonObject::class.java)
    }

    /** Form parts by name: (filename, content). */
    private fun multipart(ex: HttpExchange): Map<String, Pair<String, ByteArray>> {
        val boundary = ex.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) fail("40000", "请求格式错误")
        val text = String(ex.requestBody.readBytes(), Charsets.ISO_8859_1)
        val parts = HashMap<String, Pair<String, ByteArray>>()
        for (part in text.split("--$boundary")) {
            val head = part.indexOf("\r\n\r\n")
            if (head < 0) continue
            val headers = part.substring(0, head)
            val name = Regex("[; ]name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val file = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1).orEmpty()
            parts[name] = file to part.substring(head + 4, part.length - 2).toByteArray(Charsets.ISO_8859_1)
        }
        return parts
    }

    private fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split("&")
        .filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun reply(ex: HttpExchange, ok: Boolean, code: String, msg: String, result: Any?) {
        val body = JsonObject().apply {
            addProperty("success", ok)
            addProperty("errorCode", code)
            addProperty("errorMsg", msg)
            add("result", result as? JsonElement ?: gson.toJsonTree(result))
        }
        send(ex, 200, JSON_TYPE, body.toString().toByteArray())
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun str(b: JsonObject, key: String): String = b[key]?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun now() = System.currentTimeMillis()

    private fun fmt(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))

    companion object {
        /** Same key and mode as com.lorrevan.HttpDataHolder.AES_BODY_KEY / AESUtil. */
        const val AES_KEY = "Xq6zG5mC2oB8tX9c"
        const val GENERATE_PATH = "app/portrait/generate"
        const val STYLE_CARTOON = "cartoon"
        const val STYLE_MANHUA = "manHua"
        const val DAY = 24 * 3600 * 1000L
        const val CODE_TTL_MS = 5 * 60 * 1000L
        const val CANCEL_DAYS = 7
        private const val EDGE = 160
        private const val JSON_TYPE = "application/json; charset=utf-8"

        fun start(port: Int = 0): BackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val backend = BackendServer(http)
            http.createContext("/") { backend.handle(it) }
            http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            http.start()
            return backend
        }

        /**
         * One server for the tests and the start, started on first use, with the app's base-URL
         * setting pointed at it; touch it from a @BeforeClass, which runs before the app is created.
         */
        val shared: BackendServer by lazy { start(0).also { System.setProperty("app.base.url", it.baseUrl) } }

        /** The start command: java backend.BackendServer [port] (default 8080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = start(args.firstOrNull()?.toInt() ?: 8080)
            println("[backend] listening on ${backend.baseUrl}")
        }
    }
}
