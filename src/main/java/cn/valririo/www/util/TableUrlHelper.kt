/*
 * Builds and parses table QR-code URLs against the configured domain, and formats table names.
 * buildTableUrl and parseTableQrCode share normalizeDomain, so a domain stored with or without a
 * scheme or trailing slash produces and accepts the same host.
 */
package cn.valririo.www.util

import cn.valririo.www.vo.oem.OrderQrCodeData
import app.vallador.SettingsStore
import java.net.URI
import java.net.URLEncoder

object TableUrlHelper {
    /**
     * Read once when the object is first used; later SettingsStore changes are not picked up.
     */
    private val domain: String = SettingsStore.getDomain().orEmpty()

    /**
     * 去协议前缀与末尾 `/`，用于与二维码 host 比较。
     */
    private fun normalizeDomain(domain: String): String = domain
        .trim()
        .removePrefix("https://")
        .removePrefix("http://")
        .trimEnd('/')

    /**
     * 生成桌台 URL：`https://{domain}/m/table?tableno=xx&tsu=yyyy&tn=zzz`。
     * tableName 非空时才追加 tsu（桌台状态 uid）与 tn（桌台名）。
     */
    fun buildTableUrl(tableUid: Long, tableStatusUid: Long, tableName: String?): String = buildString {
        append("https://").append(normalizeDomain(domain)).append("/m/table")
        append("?tableno=").append(tableUid)
        // A blank tableName drops both tsu and tn, so the URL then carries only tableno.
        tableName?.trim()?.takeIf { it.isNotEmpty() }?.let {
            append("&tsu=").append(tableStatusUid)
            append("&tn=").append(URLEncoder.encode(it, "UTF-8"))
        }
    }

    /**
     * 将非空的部分用 "－" 连接成字符串，如 区域名－桌台名－拼台名
     */
    fun joinNames(areaName: String?, tableName: String?, splitName: String?): String {
        // Blank parts are skipped, so when every part is blank the result is an empty string.
        return listOf(areaName, tableName, splitName)
            .mapNotNull { it?.trim()?.takeIf { s -> s.isNotEmpty() } }
            .joinToString("－")
    }

    /** 是否为特定账号。 */
    fun isSpecialAccount(account: String?): Boolean = account == "demo_account01"

    private fun parseQuery(rawQuery: String?): Map<String, String> {
        if (rawQuery.isNullOrEmpty()) {
            return emptyMap()
        }
        return rawQuery.split("&").mapNotNull { part ->
            val idx = part.indexOf("=")
            // Parts without = or with an empty key are dropped. Values stay percent-encoded, and
            // toMap keeps the last of any duplicate keys.
            if (idx <= 0) return@mapNotNull null
            part.take(idx) to part.substring(idx + 1)
        }.toMap()
    }

    /**
     * 解析桌台二维码内容。
     */
    fun parseTableQrCode(scanText: String?): OrderQrCodeData? {
        if (scanText == null) return null
        val raw = scanText.trim()
        val uri = try {
            URI(raw)
        } catch (_: Exception) {
            return null
        }
        val host = normalizeDomain(domain)
        if (host.isEmpty()) return null
        // Accepts only https, a host equal to the normalized domain ignoring case, and exactly the
        // path /m/table.
        if (uri.scheme != "https" || !uri.host.equals(host, ignoreCase = true)) {
            return null
        }
        if (uri.path != "/m/table") return null

        val params = parseQuery(uri.rawQuery)
        val tableNo = params["tableno"]?.toLongOrNull() ?: return null
        val tsu = params["tsu"]?.toLongOrNull()
        // tsu is optional but, if present, must be a positive number: tableno=12 alone gives a
        // null tsu, while tableno=12&tsu=0 gives null.
        if (params.containsKey("tsu") && (tsu == null || tsu <= 0L)) return null
        return OrderQrCodeData(tableNo, tsu)
    }

    /**
     * 该桌台主键扫码所关联的 tableStatus 是否与当前打开的 tableStatus 相同。
     */
    fun isSameTableStatus(tableIndex: Long?, currentTableStatusUid: Long?): Boolean =
        tableIndex != null && tableIndex == currentTableStatusUid
}
