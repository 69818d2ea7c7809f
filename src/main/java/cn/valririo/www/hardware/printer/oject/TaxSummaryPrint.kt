/*
 * Builds the tax sections of a receipt and fills the rate-keyed maps behind them. accumulateTax
 * adds an item's untaxed amount to priceMap and its tax to qtyMap under a two-decimal rate. The
 * receipt builders read maps of the same names, and buildTaxSummaryLine sets the column widths
 * buildTaxRateLines reuses.
 */
package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductTagMapping
import app.db.ProductTagExtDao
import app.db.ProductTagMappingDao
import app.config.AppConfig
import app.config.AppHelper
import app.config.RamStatic
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import java.math.BigDecimal
import java.math.BigDecimal.ZERO

fun TicketReceiptPrinter.buildTaxSummaryLine(): String {
    val line = StringBuffer(maxLineLen)
    val title = getResourceString(R.string.tax_summary) +
            getResourceString(R.string.amount) +
            getResourceString(R.string.tax)
    // The first column gets 70% of the width left over by the three titles
    var leftWidth =
        (maxLineLen - StringUtil2.getPrintWidth(title, printer)) * 7 / 10
    // Example: maxLineLen 48, titles 18 columns wide, first two 12, gives (48-18)*7/10+12 = 33 for
    // partLen1 and 15 for partLen2.
    leftWidth += StringUtil2.getPrintWidth(
        getResourceString(R.string.tax_summary) + getResourceString(
            R.string.amount
        ), printer
    )
    partLen1 = leftWidth
    partLen2 = maxLineLen - partLen1
    return printUtil.formatRow(
        getResourceString(R.string.tax_summary),
        getResourceString(R.string.amount),
        getResourceString(R.string.tax),
        partLen1,
        partLen2
    )
}

fun TicketReceiptPrinter.buildTaxReportLines(
    subTotal: BigDecimal?,
    totalAmount: BigDecimal?
): ArrayList<String> {

    val lines = ArrayList<String>(8)

    // A missing subtotal is the sum of all priceMap values.
    val effectiveSubTotal = subTotal
        ?: priceMap.values.fold(BigDecimal.ZERO) { acc, v -> acc.add(v) }

    // A missing total is that subtotal plus every qtyMap value, e.g. 100.00 with qtyMap {6.00:
    // 6.00} gives 106.00.
    val effectiveTotal = totalAmount
        ?: qtyMap.entries.fold(effectiveSubTotal) { acc, e -> acc.add(e.value) }

    lines += printUtil.formatKeyValue(
        "SUBTOTAL",
        AppHelper.currencySymbol + DecimalUtil.formatMoney(effectiveSubTotal)
    )

    var taxSum = BigDecimal.ZERO
    // One SST line per qtyMap rate; taxSum feeds the right-aligned total after the loop.
    for ((feeRate, taxAmount) in qtyMap) {
        val percent = DecimalUtil.formatRate(feeRate)
        taxSum = taxSum.add(taxAmount)

        lines += printUtil.formatKeyValue(
            "$percent% SST",
            AppHelper.currencySymbol + DecimalUtil.formatMoney(taxAmount)
        )
    }
    lines += printUtil.getRightLines(AppHelper.currencySymbol + DecimalUtil.formatMoney(taxSum))
    lines += "TOTAL        ${AppHelper.currencySymbol}${
        DecimalUtil.formatMoney(effectiveTotal)
    }${printer.lineBreak}"

    lines += "Tax Code Summary${printer.lineBreak}"
    for ((feeRate, total) in priceMap.entries) {
        val label = "SV=" + DecimalUtil.formatRate(feeRate) + "%"
        lines += printUtil.formatKeyValue(label, AppHelper.currencySymbol + DecimalUtil.formatMoney(total))
    }

    return lines
}

fun TicketReceiptPrinter.buildTaxRateLines(list: List<Map.Entry<BigDecimal, BigDecimal>>): ArrayList<String> {

    val lines = ArrayList<String>(8)

    val maxLineLength = maxLineLen
    // Tax is looked up in qtyMap by the same rate, so keys must match in scale as well as value.
    for ((taxFeeRate, tax) in list) {
        val sb = StringBuffer(maxLineLength)
        var str = "Z=0%"
        // Zero or negative rates print as Z=0%, positive ones as S= with the rate.
        if (taxFeeRate > ZERO) {
            str = "S=" + DecimalUtil.formatRate(taxFeeRate) + "%"
        }
        var amount = DecimalUtil.formatAmount(tax)
        var tax = DecimalUtil.formatAmount(qtyMap[taxFeeRate])

        // Widths come from buildTaxSummaryLine, which must run first.
        lines += printUtil.formatRow(
            str, amount, tax,
            partLen1, partLen2
        )

    }

    return lines
}

fun PendingOrderManager.accumulateTax(
    sdkProduct: SdkProduct,
    taxFee: BigDecimal?,
    withoutTax: BigDecimal,
    serviceFee: BigDecimal?,
    serviceTaxFee: BigDecimal?
) {
    // serviceTax takes serviceFee and itemTax takes serviceTaxFee; nulls become zero.
    val serviceTax = serviceFee
        ?: ZERO
    val itemTax = serviceTaxFee
        ?: ZERO
    val tax = taxFee
        ?: ZERO

    var taxEnable = true
    var taxRate: BigDecimal? = null
    // The rate is the highest non-null taxPercent across extensions of all the product's tags,
    // e.g. 6 and 10 give 10.
    val productTagMappingDao = ProductTagMappingDao.getInstance()
    val sdkProductTagMappings: ArrayList<SdkProductTagMapping> =
        productTagMappingDao.query("productUid=?", arrayOf<String>("" + sdkProduct.uid))
    if (CollectionUtil.hasItems(sdkProductTagMappings)) {
        val productTagIds: MutableList<Long?> =
            ArrayList(sdkProductTagMappings.size)
        for (sdkProductTagMapping in sdkProductTagMappings) {
            productTagIds.add(sdkProductTagMapping.productTagUid)
            val productTagExts =
                ProductTagExtDao.getInstance()
                    .query(
                        "productTagUid=?",
                        arrayOf<String>("" + sdkProductTagMapping.productTagUid)
                    )
            if (CollectionUtil.hasItems(productTagExts)) {
                for (productTagExt in productTagExts) {
                    val rate: BigDecimal? = productTagExt.taxPercent
                    if (rate != null && (taxRate == null || taxRate.compareTo(rate) < 0)) taxRate = rate
                }
            }
        }
    }


    // Without a tag rate the user's rate applies, and a new rate entry is only created when the
    // member system is off.
    if (taxRate == null) {
        taxEnable = !AppConfig.isMemberSystemOn()
        taxRate = RamStatic.sdkUser.taxFeeRate
    }
    if (taxRate == null) {
        taxRate = ZERO
    }

    // Two-decimal scale makes 6 and 6.00 one map key.
    taxRate = taxRate!!.setScale(2, BigDecimal.ROUND_HALF_UP)
    val taxRateAmount = priceMap[taxRate]
    // Both maps gain a rate together, which the !! read of qtyMap relies on.
    if (taxRateAmount == null) {
        if (taxEnable) {
            priceMap[taxRate] = withoutTax
            qtyMap[taxRate] = tax
        }
    } else {
        val addAmount = taxRateAmount.add(withoutTax)
        priceMap[taxRate] = addAmount
        val addAmount2 = qtyMap[taxRate]!!.add(tax)
        qtyMap[taxRate] = addAmount2
    }

    // 添加服务费的税码汇总显示
    if (serviceTaxFee != null && serviceTaxFee.compareTo(ZERO) != 0) {
        // Non-zero service tax is filed under taxFeeRate at two decimals.
        taxRate = taxFeeRate!!
        taxRate = taxRate.setScale(2, BigDecimal.ROUND_HALF_UP)
        val amount = priceMap[taxRate]
        if (amount == null) {
            priceMap[taxRate] = serviceTax
            qtyMap[taxRate] = itemTax
        } else {
            val addAmount = amount.add(serviceTax)
            priceMap[taxRate] = addAmount
            val addAmount2 = qtyMap[taxRate]!!.add(serviceTaxFee)
            qtyMap[taxRate] = addAmount2
        }

    } else if (!AppConfig.isMemberSystemOn()) {
        // Example: serviceFee 5.00 and no service tax add 5.00 to priceMap[0.00] and 0 to
        // qtyMap[0.00].
        taxRate = ZERO
        taxRate = taxRate.setScale(2, BigDecimal.ROUND_HALF_UP)
        val amount = priceMap[taxRate]
        if (amount == null) {
            priceMap[taxRate] = serviceTax
            qtyMap[taxRate] = itemTax
        } else {
            val addAmount = amount.add(serviceTax)
            priceMap[taxRate] = addAmount
            val addAmount2 = qtyMap[taxRate]!!.add(itemTax)
            qtyMap[taxRate] = addAmount2


        }
    }
}
