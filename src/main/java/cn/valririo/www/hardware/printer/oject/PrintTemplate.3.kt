package cn.valririo.www.hardware.printer.oject

import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import cn.leapad.valririo.sync.entity.SyncProductProduceCipher
import cn.valririo.www.mo.Product
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DateUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil3
import cn.valririo.www.vo.SdkCustomer
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductAttribute
import app.db.AttributePackageDao
import app.db.BatchTraceDb
import app.db.CipherGroupDao
import app.db.DatabaseHelper
import app.db.ProductCipherDao
import app.db.TakeoutOrderDao
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * 清洗条码值，若为空则设置默认值
 */
private fun cleanBarcode(product: Product, isWeighting: Boolean): String {
    val barcode = product.sdkProduct.barcode?.trim() ?: ""
    val showBarcode = product.showBarcode?.trim() ?: ""
    val source = if (barcode.isEmpty()) showBarcode else barcode
    // A blank barcode falls back to the trimmed showBarcode, and "00000" is returned when both are
    // blank. The pipe and space stripping applies only to a non-blank source, not to "00000".
    return if (source.isEmpty()) "00000" else source
        .replace("|", "")
        .replace(" ", "")
}

/**
 * 将数值限制在 0~99999 之间，并格式化为 5 位数字（左补 0）
 */
private fun formatQuantityPadded(value: Long): String {
    // Values outside 0..99999 are clamped rather than rejected. For example, 123456 gives "99999"
    // and -5 gives "00000".
    val clamped = value.coerceIn(0L, 99999L)
    return String.format(Locale.US, "%05d", clamped)
}

/**
 * 将商品数量乘以 1000 后格式化为 5 位数字（左补 0）
 */
private fun formatProductQuantity2(product: Product): String {
    val qty = product.qty ?: BigDecimal.ZERO
    // A quantity of 1.2345 becomes 1234.5 and rounds HALF_UP to 1235, giving "01235". Any quantity
    // of 100 or more clamps to "99999", and a null qty gives "00000".
    val scaled = qty.multiply(BigDecimal(1000))
        .setScale(0, RoundingMode.HALF_UP).toLong()
    return formatQuantityPadded(scaled)
}

/**
 * 构建制作暗码文本（查询对应的暗码信息）
 */
fun buildCipherText(printStr: String, sdkProduct: SdkProduct, tags: List<SdkProductAttribute>?): String {
    // Nothing is queried when tags are null or the placeholder is absent.
    if (tags == null) return ""
    if (!printStr.contains("#{\u5236\u4f5c\u6697\u7801}")) {
        return ""
    }

    val cipherText = StringBuilder(32)
    val sbAttrIds = StringBuilder(512)
    val unmatchedTagIds: MutableList<Long> = ArrayList(tags.size)

    for (tag in tags) {
        // Tags whose package uid has no matching attribute package are collected twice: as a
        // quoted IN list for the query and as ids to be checked off.
        val enabled = AttributePackageDao.instance.existsByPackageUid(
            "productAttributePackageUid=?",
            arrayOf("${tag.packageUid}"),
        )
        if (!enabled) {
            sbAttrIds.append("'").append(tag.uid).append("',")
            unmatchedTagIds.add(tag.uid)
        }
    }

    if (sbAttrIds.length > 0) {
        // This drops the trailing comma left by the IN-list loop.
        sbAttrIds.deleteCharAt(sbAttrIds.length - 1)
        val queryStr = "type=? AND productUid=? AND productAttributeUid IN (" + sbAttrIds + ")"
        val ciphers = ProductCipherDao.instance.queryList(
            queryStr,
            arrayOf("3", "${sdkProduct.uid}"),
        )

        if (CollectionUtil.isNotEmpty(ciphers)) {
            var cipherGroupUid = 0L
            for (iteratorCipher in ciphers) {
                // Only consecutive rows of the same group are skipped, so the lookup is skipped
                // per group only if the query returns group rows together.
                if (cipherGroupUid == iteratorCipher.cipherGroupUid) {
                    continue
                }

                cipherGroupUid = iteratorCipher.cipherGroupUid
                val count = DatabaseHelper.countRows(
                    "productProduceCipher",
                    "cipherGroupUid=?",
                    arrayOf("$cipherGroupUid"),
                )
                // A group qualifies only when its total cipher row count equals the number of
                // unmatched tags.
                if (count == unmatchedTagIds.size) {
                    val temp: MutableList<SyncProductProduceCipher> = ArrayList(ciphers.size)
                    for (cipher2 in ciphers) {
                        unmatchedTagIds.remove(cipher2.productAttributeUid)
                        if (cipher2.cipherGroupUid == cipherGroupUid) {
                            temp.add(cipher2)
                        }
                    }

                    // When the returned ciphers cover every unmatched tag, only this group's
                    // ciphers are printed. The base and attribute ciphers below are then skipped.
                    if (unmatchedTagIds.size == 0) {
                        appendGroupCiphers(cipherText, temp)
                        if (cipherText.length > 0 && cipherText[cipherText.length - 1] == ',') {
                            cipherText.deleteCharAt(cipherText.length - 1)
                        }

                        return cipherText.toString()
                    }
                }
            }
        }
    }

    // 获取基础的暗码信息
    var ciphers = ProductCipherDao.instance.queryList(
        "productUid=? AND type=?",
        arrayOf("${sdkProduct.uid}", "1"),
    )
    if (ciphers.isNotEmpty()) {
        // Only the first base cipher's group is used, and every cipher in that group is appended.
        val groupUid = "${ciphers[0].cipherGroupUid}"
        val groups = CipherGroupDao.instance.queryList("groupUid=?", arrayOf(groupUid))
        if (groups.isNotEmpty()) {
            for (ciphersGroup in groups) {
                cipherText.append(ciphersGroup.cipher).append(',')
            }
        }
    }

    // 获取属性暗码信息
    for (tag in tags) {
        ciphers = ProductCipherDao.instance.queryList(
            "type=? AND productAttributeUid=?",
            arrayOf("2", "${tag.uid}"),
        )
        appendGroupCiphers(cipherText, ciphers)
    }

    // Each group append leaves a trailing comma, so one is removed here.
    if (cipherText.length > 0 && cipherText[cipherText.length - 1] == ',') {
        cipherText.deleteCharAt(cipherText.length - 1)
    }

    return cipherText.toString()
}

// 流水号
fun getTicketDaySeq(ticket: Ticket): String? {
    var daySeq = ticket.daySeq
    // A cached daySeq avoids the takeout order lookup.
    if (!daySeq.isNullOrEmpty()) {
        return daySeq
    }

    val webOrderNo = ticket.sdkTicket?.webOrderNo
    if (webOrderNo.isNullOrEmpty()) {
        return null
    }

    daySeq = TakeoutOrderDao.getInstance().findBasicByOrderNo(webOrderNo).daySeq
    // Only a non-empty value is written back. An empty or null result is still returned as found.
    if (!daySeq.isNullOrEmpty()) {
        ticket.daySeq = daySeq
    }

    return daySeq
}

/**
 * 根据打印联类型查找对应打印联
 *
 * @param templateType 打印联类型
 * @return 对应打印联数据
 */
fun PrintJob.findPrintTemplate(
    templateType: Int,
    initClientPrintTemplateMetaData: ((String) -> Unit)?,
): String? {
    // 根据最大行长度确定打印联尺寸
    var templateSize = 1
    // Widths 32, 48 and 64 map to sizes 0, 1 and 2. Any other width keeps size 1.
    when (maxLineLen) {
        32 -> templateSize = 0
        48 -> templateSize = 1
        64 -> templateSize = 2
    }

    if (CollectionUtil.isNotEmpty(AppConfig.printTemplates)) {
        // The first template matching both type and size wins, and no match returns null.
        val printTemplate = AppConfig.printTemplates.firstOrNull {
            it.templateType == templateType && it.templateSize == templateSize
        } ?: return null

        val data = printTemplate.jsonData
        // The metadata callback runs before initClientPrintTemplateOtherData, and both run before
        // the data is returned.
        if (initClientPrintTemplateMetaData != null) {
            initClientPrintTemplateMetaData(printTemplate.metaData)
        }

        initClientPrintTemplateOtherData(printTemplate)

        return data
    }

    return null
}

/**
 * 替换打印字符串中的会员价
 *
 * @param sdkCustomer 当前客户
 * @param sdkProduct  商品相关
 * @param printStr    打印字符串
 */
fun replaceMemberPrice(sdkCustomer: SdkCustomer?, sdkProduct: SdkProduct?, printStr: String): String {
    var result = printStr
    if (result.contains("#{\u4f1a\u5458\u4ef7}")) {
        val bd = RamStatic.getMemberPrice(sdkCustomer, sdkProduct)
        result = result.replace(
            "#{\u4f1a\u5458\u4ef7}",
            AppHelper.currencySymbol + DecimalUtil.formatAmount(DecimalUtil.scaleAmount(bd))
        )
    }

    return result
}

/**
 * 替换打印字符串中的商品相关信息
 *
 * @param sdkProduct 当前商品相关信息
 * @param printStr   打印字符串
 * @return 可打印字符串
 */
fun PrintJob.fillProductPlaceholders(sdkProduct: SdkProduct, printStr: String): String {
    val current = printStr.replace("#{\u9500\u552e\u65f6\u95f4}", DateUtil.getDateTimeStr())
    // 更新保质期
    var result = if (sdkProduct.shelfLife > 0) {
        val days = "${sdkProduct.shelfLife}"
        // A positive shelf life is expected to always yield a date here.
        val date = getShelfLifeDate(sdkProduct.shelfLife)!!
        current
            .replace("#{\u4fdd\u8d28\u671f}", days)
            .replace("#{\u65b0\u4fdd\u8d28\u671f}", date)
    } else {
        current
            .replace("#{\u4fdd\u8d28\u671f}", "")
            .replace("#{\u65b0\u4fdd\u8d28\u671f}", "")
    }

    // 替换当前日期
    result = result.replace("#{\u5f53\u524d\u65e5\u671f}", DateUtil.getDateStr())

    // A null name prints as empty.
    var productName = if (sdkProduct.name != null) {
        StringUtil3.trimSpaces(StringUtil3.removeSpecialChars(sdkProduct.name))!!
    } else {
        ""
    }

    val price = AppHelper.currencySymbol + DecimalUtil.formatAmount(DecimalUtil.scaleAmount(sdkProduct.sellPrice))
    val price2 = AppHelper.currencySymbol + DecimalUtil.formatAmount(
        DecimalUtil.scaleAmount(sdkProduct.sellPrice2)
    )
    val customerPrice = AppHelper.currencySymbol + DecimalUtil.formatAmount(
        DecimalUtil.scaleAmount(sdkProduct.customerPrice)
    )

    result = result
        .replace("#{\u5546\u54c1\u540d\u79f0}", productName)
        .replace("#{\u54c1\u540d}", productName)
        .replace("#{\u54c1\u9879}", productName)
        .replace("#{\u4ef7\u683c}", price)
        .replace("#{\u5355\u4ef7}", price)
        .replace("#{\u6279\u53d1\u4ef7}", price2)

    result = result.replace("#{\u4f1a\u5458\u4ef7\uff08\u591a\u7ea7\uff09}", customerPrice)
        .replace("#{\u4f1a\u5458\u4ef7}", customerPrice)

    result = result.replace("#{\u8d27\u53f7}", sdkProduct.attribute4 ?: "")
    result = result.replace("#{\u5546\u54c1\u89c4\u683c}", sdkProduct.attribute6 ?: "")
    result = result.replace("#{\u89c4\u683c}", sdkProduct.attribute6 ?: "")
        .replace("#{\u5355\u4f4d}", getProductUnitName(sdkProduct))

    // The barcode placeholder variant is wrapped in "BR###" and "###" markers instead of being
    // printed as plain text.
    result = result.replace("#{\u6761\u7801}", sdkProduct.barcode).replace(
        "#{\u6761\u5f62\u7801}",
        "BR###" + sdkProduct.barcode + "###"
    )

    result = result.replace("#{\u81ea\u5b9a\u4e491}", sdkProduct.attribute1 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e492}", sdkProduct.attribute2 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e493}", sdkProduct.attribute3 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e494}", sdkProduct.attribute4 ?: "")
    result = result.replace("#{\u81ea\u5b9a\u4e495}", sdkProduct.attribute5 ?: "")
    result = result.replace("#{spu}", sdkProduct.attribute5 ?: "")

    val a1 = sdkProduct.attribute1
    val a2 = sdkProduct.attribute2
    // The values "y" and "n" in any case print as empty for these two placeholders. They still
    // print as-is for the numbered custom placeholders above.
    val attribute1 = if (a1 != null && !a1.equals("y", ignoreCase = true) && !a1.equals("n", ignoreCase = true)) a1 else ""
    val attribute2 = if (a2 != null && !a2.equals("y", ignoreCase = true) && !a2.equals("n", ignoreCase = true)) a2 else ""

    result = result.replace("#{\u989c\u8272}", attribute1)
        .replace("#{\u5c3a\u7801}", attribute2)

    result = result.replace("#{\u62fc\u97f3\u7801}", sdkProduct.pinyin ?: "")

    result = result.replace("#{\u751f\u4ea7\u65e5\u671f}", sdkProduct.productionDate ?: "")

    result = result.replace("#{\u5546\u54c1\u63cf\u8ff0}", sdkProduct.description ?: "")
    // 条码和条形码
    result = result.replace("#{\u6761\u7801}", sdkProduct.barcode)
        .replace("#{\u5546\u54c1\u6761\u7801}", "BR###" + sdkProduct.barcode + "###")
        .replace(
            "#{\u5546\u54c1\u6761\u5f62\u7801}",
            "BR###" + sdkProduct.barcode + "###"
        )

    result = result.replace("#{\u8d27\u53f7}", sdkProduct.attribute4 ?: "")
    result = result.replace("#{spu}", sdkProduct.attribute5 ?: "")

    // The brand is resolved only when its placeholder is present, which avoids the batch trace
    // query otherwise.
    if (result.contains("#{\u54c1\u724c}")) {
        var brandUid = sdkProduct.brandUid
        // A null or zero brandUid counts as unset and falls back to the first batch trace row for
        // this product that has a brand.
        if (brandUid == null || brandUid == 0L) {
            // 从商品通用属性中查询关联的品牌
            val products = BatchTraceDb.getInstance().queryList(
                "productUid=? AND brandUid IS NOT NULL",
                arrayOf("${sdkProduct.uid}"),
            )
            if (CollectionUtil.isNotEmpty(products)) {
                brandUid = products[0].brandUid
            }
        }

        var brandName = ""
        if (brandUid != null && brandUid != 0L) {
            // A brand missing from RamStatic.brands prints as empty.
            val brand = RamStatic.brands.firstOrNull { it.uid == brandUid }
            if (brand != null) {
                brandName = brand.name
            }
        }

        result = result.replace("#{\u54c1\u724c}", brandName)
    }

    // productName is reused to hold the supplier name, which is empty when the supplier or its
    // name is null.
    productName = ""
    if (sdkProduct.sdkSupplier != null && sdkProduct.sdkSupplier.name != null) {
        productName = sdkProduct.sdkSupplier.name
    }

    result = result.replace("#{\u4f9b\u5e94\u5546}", productName)
    return result
}

/**
 * 获取挂账金额
 */
private fun Ticket.getDebtAmount(): BigDecimal {
    val sdkTicketPayments = sdkTicketpayments
    if (sdkTicketPayments.isNullOrEmpty()) {
        return BigDecimal.ZERO
    }

    var result = BigDecimal.ZERO
    for (iteratorPayment in sdkTicketPayments) {
        // Only special pay methods count toward the debt. Null amounts add zero, and a ticket with
        // no payments returns zero.
        if (iteratorPayment.isSpecialPayMethod()) {
            val amount = iteratorPayment.amount ?: BigDecimal.ZERO
            result = result.add(amount)
        }
    }

    return result
}
