/*
 * Converts RFID EPC hex strings to base-36 barcodes and reports whether a non-guest scanner is
 * active.
 */
@file:JvmName("EpcBarcodeConverter")

package cn.valririo.www.util

import app.config.RamStatic
import log.Logger
import app.scan.GuestState
import java.math.BigInteger

/**
 * EPC 转条码。EPC 末尾为 'a' 时视为有效，去掉末 6 位后按 16 进制转为 36 进制条码。
 */
fun epcToBarcode(epcString: String?): String? {
    // Null or empty input is returned unchanged; any other rejected input gives null.
    if (epcString.isNullOrEmpty()) return epcString

    if (epcString.length > 6) {
        val lastTwo = epcString.substring(epcString.length - 6)
        if (lastTwo.lowercase().endsWith("a")) {
            val equipCodeLong = epcString.substring(0, epcString.length - 6)

            // The part before the last six characters is read as hex and written in base 36. For
            // example, ff gives 255 and then 73. A non-hex prefix throws NumberFormatException.
            val decodeNum = BigInteger(equipCodeLong, 16)
            val barcode = decodeNum.toString(36)
            Logger.log("chllll ", " >>>>barcode>>>$barcode ")
            return barcode
        }
    }
    return null
}

/**
 * 与 epcToBarcode 相同，但仅处理长度为 24 或 32 位的 EPC。
 */
fun epcToBarcodeStrict(epcString: String?): String? {
    if (epcString.isNullOrEmpty()) return epcString
    val len = epcString.length
    // Only these lengths pass, leaving an 18- or 26-character hex prefix.
    if (len != 24 && len != 32) return null

    val lastTwo = epcString.substring(len - 6).lowercase()
    if (!lastTwo.endsWith("a")) return null

    val equipCodeLong = epcString.substring(0, len - 6)
    val decodeNum = BigInteger(equipCodeLong, 16)
    val barcode = decodeNum.toString(36)
    Logger.log("chllll ", " >>>>barcode>>>$barcode ")
    return barcode
}

/**
 * 当前扫描器已设置且不是 GuestState 时返回 true。
 */
fun isLoggedIn(): Boolean {
    val scanner = RamStatic.scanner
    return scanner != null && scanner !is GuestState
}
