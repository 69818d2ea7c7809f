/*
 * Turns nutrient data into a printable table or a JSON table. The source is a receipt's products,
 * its ticket items when there are no products, or a single product. Each path fetches nutrient
 * rows from NutrientService with a quantity and folds rows with the same nutrient uid together in
 * mergeNutrients. It then formats each row's amount with its unit and a daily-intake percentage.
 * Both public functions return null when no nutrient rows are found.
 */
package cn.valririo.www.hardware.printer.oject

import app.config.PrinterConfig
import cn.valririo.www.mo.SdkProductNutrient
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.util.DecimalUtil as NumUtil
import cn.valririo.www.util.StringUtil2
import app.db.NutrientService
import log.Logger
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 把商品或小票明细的营养成分聚合，并按行宽排版成营养成分表文本。
 * 返回 null 表示无营养素数据。
 */
fun TicketReceiptPrinter.nutrientTable(): String? {
    // Returns early, before any lookup, when there is nothing to list.
    if ((!hasProducts() || products.isEmpty()) && ticketItems.isNullOrEmpty()) {
        return null
    }
    val productNutrients: MutableList<SdkProductNutrient> = ArrayList()

    // Products are used when present; otherwise ticket items are used, and the check above
    // guarantees they are not empty.
    if (hasProducts() && products.isNotEmpty()) {
        for (product in products) {
            val nutrients = NutrientService.getInstance().getProductNutrients(product.sdkProduct.uid, product.qty)
            if (nutrients.isNotEmpty()) {
                productNutrients.addAll(nutrients)
            }
        }
    } else {
        for (item in ticketItems!!) {
            val nutrients = NutrientService.getInstance().getProductNutrients(item.sdkProduct.uid, item.quantity)
            if (nutrients.isNotEmpty()) {
                productNutrients.addAll(nutrients)
            }
        }
    }

    if (productNutrients.size <= 0) return null

    mergeNutrients(productNutrients)
    val sb = StringBuilder()
    // These defaults suit lines up to 32 characters. The wider branch widens the name field to
    // 22 and the amount field to 12.
    var maxLineLen = 12
    var qtyDayFieldLen = 8
    var nutrientFormat: String? = null
    var tableHeader: String? = null

    // The receipt's own line width picks the narrow or wide layout. The local variable with the
    // same name holds the name field width.
    if (this.maxLineLen <= 32) {
        tableHeader = if (DeviceUtil.useIngredientHeader()) {
            "用品成份             数值   单位\n"
        } else {
            "项目             含量 每日摄入量\n"
        }
        nutrientFormat = "#{项目} #{含量} #{每日摄入量}\n"
    } else {
        maxLineLen = 22
        tableHeader = if (DeviceUtil.useIngredientHeader()) {
            "用品成份                            数值    单位\n"
        } else {
            "项目                            含量  每日摄入量\n"
        }
        nutrientFormat = "#{项目}  #{含量}  #{每日摄入量}\n"
        qtyDayFieldLen = 12
    }
    sb.append(tableHeader)

    for (nutrientModel in productNutrients) {
        val printNutrientName = StringUtil2.flushLeft(maxLineLen, nutrientModel.nutrientName, printer)
        val printNutrientQty = StringUtil2.flushRight(
            ' ', qtyDayFieldLen,
            NumUtil.toDisplayString(nutrientModel.quantity) + nutrientModel.nutrientUnitName,
            printer
        )
        var printNutrientQtyDay = ""
        val standardQty = nutrientModel.standardQuantity
        // The percentage column is filled only for a positive standard quantity and is blank
        // otherwise. Quantity divided by standard is rounded half-up to two places before
        // multiplying by 100. For example, 13.5 over 60 gives 0.225, which rounds to 0.23 and
        // becomes 23.00 before display formatting. The column width is 10 in both layouts.
        if (standardQty != null && standardQty > BigDecimal.ZERO) {
            printNutrientQtyDay = StringUtil2.flushRight(
                ' ', 10,
                NumUtil.toDisplayString(
                    nutrientModel.quantity.divide(standardQty, 2, RoundingMode.HALF_UP).multiply(NumUtil.HUNDRED)
                ) + "%",
                printer
            )
            Logger.debug("jdoe", "=====qtyDayStr ===" + (printNutrientQtyDay))
        }
        val formattedLine = nutrientFormat!!
            .replace("#{项目}", printNutrientName)
            .replace("#{含量}", printNutrientQty)
            .replace("#{每日摄入量}", printNutrientQtyDay)
        sb.append(formattedLine)
    }
    return sb.toString()
}

/**
 * 单商品营养成分表，返回 ProductNutrientTable JSON。
 * 若无营养素数据返回 null。
 */
fun toNutrientJson(productUid: Long, quantity: BigDecimal): String? {
    val productNutrients = fetchNutrients(productUid, quantity)
    if (productNutrients.isEmpty()) {
        return null
    }
    mergeNutrients(productNutrients)
    // Unlike the text table, amounts and percentages are not padded, and the JSON uses fixed
    // column labels. A missing nutrient name becomes an empty string.
    val list = ArrayList<ProductNutrientTableRow>(productNutrients.size)
    for (nutri in productNutrients) {
        val amount = NumUtil.toDisplayString(nutri.quantity) + nutri.nutrientUnitName
        val standardQty = nutri.standardQuantity
        val percent = if (standardQty != null && standardQty > BigDecimal.ZERO) {
            NumUtil.toDisplayString(
                nutri.quantity.divide(standardQty, 2, RoundingMode.HALF_UP).multiply(NumUtil.HUNDRED)
            ) + "%"
        } else {
            ""
        }
        list.add(ProductNutrientTableRow(nutri.nutrientName ?: "", amount, percent))
    }
    val table = ProductNutrientTable(
        "项目",
        "含量",
        "NRV%",
        list,
    )
    return PrinterConfig.gson.toJson(table)
}

private fun fetchNutrients(productUid: Long, quantity: BigDecimal): MutableList<SdkProductNutrient> {
    // Uids of zero or less return an empty list without a lookup. The result is copied into an
    // ArrayList so mergeNutrients can clear and refill it.
    if (productUid <= 0L) {
        return ArrayList()
    }
    val list = NutrientService.getInstance().getProductNutrients(productUid, quantity)
    return ArrayList(list)
}

/**
 * Merges in place by nutrientUid and keeps first-seen order. The first row for each uid stays, and
 * later rows add their quantity into that row object. For example, A 2g, B 1g, A 3g gives A 5g, B
 * 1g. Rows with uid 0 are never merged and are each kept.
 */
private fun mergeNutrients(sdkProductNutrients: MutableList<SdkProductNutrient>) {
    val nutrientMap = HashMap<Long?, SdkProductNutrient?>()
    val result: MutableList<SdkProductNutrient> = ArrayList()
    val iterator = sdkProductNutrients.iterator()
    while (iterator.hasNext()) {
        val sdkProductNutrient = iterator.next()
        if (sdkProductNutrient.nutrientUid == 0L) {
            result.add(sdkProductNutrient)
            continue
        }
        val mapItem = nutrientMap[sdkProductNutrient.nutrientUid]
        if (mapItem != null) {
            mapItem.quantity = mapItem.quantity.add(sdkProductNutrient.quantity)
        } else {
            nutrientMap[sdkProductNutrient.nutrientUid] = sdkProductNutrient
            result.add(sdkProductNutrient)
        }
    }
    // Rewrites the caller's list instead of returning a new one, so callers must pass a mutable
    // list.
    sdkProductNutrients.clear()
    sdkProductNutrients.addAll(result)
}
