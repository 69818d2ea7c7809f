package cn.valririo.www.hardware.printer.oject

import cn.valririo.www.app.ManagerApp
import app.config.PrinterConfig
import app.config.RamStatic
import cn.valririo.www.mo.Ticket
import cn.valririo.www.util.TextUtil
import cn.valririo.www.valririo_pos_android_new.bakingKds.R.string as StringRes2
import java.math.BigDecimal

/**
 * 填充 `#{店址}` 字段：支持多行地址自适应打印。
 */
fun PrintJob.fillStoreAddress(printStr: String): String {
    val addressStartIndex = printStr.indexOf("#{店址}")
    if (addressStartIndex > -1) {
        val rtp = RamStatic.shopInfo.address
        if (rtp != null) {
            // Newlines in the address become spaces so that only the width-based split decides
            // where lines break.
            val shopInfo = rtp.replace("\n", " ").trim { it <= ' ' }

            // 同一行中位于 #{店址} 之前的文字（例如 “地址:”），没有则为 null
            val lineStartIndex = printStr.lastIndexOf("\n", addressStartIndex) + 1
            val valueIndex = if (lineStartIndex != addressStartIndex) {
                printStr.substring(lineStartIndex, addressStartIndex)
            } else {
                null
            }

            if (shopInfo != "") {
                val shopInfoResultStringBuilder = StringBuilder(maxLineLen * 2)
                // The prefix is joined to the address before wrapping, so the first line's width
                // counts the label too.
                val shopInfoResult = TextUtil.convertForPrint(if (valueIndex == null) shopInfo else valueIndex + shopInfo)

                if (!PrinterConfig.noAutoWrap && !PrinterConfig.noLineWrap) {
                    // 按打印宽度拆行：最后一行去掉换行指令，其余行的换行指令换成 "\n"
                    val lines = printUtil.wrapLines(shopInfoResult)
                    for (i in 0 until lines.size) {
                        val string = lines[i]
                        if (i == lines.size - 1) {
                            // The last piece drops its line break because the template's own line
                            // break after the tag ends that line.
                            shopInfoResultStringBuilder.append(string.replace(printer.lineBreak, ""))
                        } else {
                            shopInfoResultStringBuilder.append(string.replace(printer.lineBreak, "\n"))
                        }
                    }
                    // The target includes the text before the tag on the same line, because that
                    // text was already wrapped into the output. Without it, the prefix would print
                    // twice.
                    val target = if (valueIndex != null) valueIndex + "#{店址}" else "#{店址}"
                    return printStr.replace(target, shopInfoResultStringBuilder.toString())
                }

                // 不支持自适应打印
                val target = if (valueIndex == null) "#{店址}" else valueIndex + "#{店址}"
                return printStr.replace(target, shopInfoResult)
            } else {
                // An address that is blank after trimming prints the same placeholder text as a
                // missing address.
                return printStr.replace("#{店址}", getResourceString(StringRes2.null_str))
            }
        } else {
            return printStr.replace("#{店址}", getResourceString(StringRes2.null_str))
        }
    } else return printStr
}

private fun Ticket.selectTicketSource(forceUseOrigin: Boolean): Ticket {
    val targetTicket = getSellTicket()

    if (forceUseOrigin && targetTicket != null) {
        // 强制模式 + 有有效源票据 → 直接使用目标票据
        return targetTicket
    }

    val originHasSpecial = hasSpecialPayment()
    val originCustomerName = if (originHasSpecial) getCustomerName() else ""
    val originHasCustomer = originHasSpecial && originCustomerName.isNotEmpty()

    // 1. 原票据具备可打印的往来客户信息
    if (originHasCustomer) {
        return this
    }

    // The sell ticket is used only when it also has a special payment. Otherwise the original
    // ticket is kept.
    if (targetTicket != null && targetTicket.hasSpecialPayment()) {
        return targetTicket
    }

    // 3. 既无源票据也无客户信息，回退到原票据
    return this
}

/**
 * 填充店址数据：直接替换为原始地址
 */
fun PrintJob.fillPlainAddress(printStr: String): String {
    val addressTag = "#{店址}"
    var result = printStr
    if (result.indexOf(addressTag) > -1) {
        val shopInfo = RamStatic.shopInfo.address
        result = if (shopInfo != null) {
            // Unlike fillStoreAddress, the address is inserted without wrapping, and any newlines
            // in it are kept.
            result.replace(addressTag, shopInfo)
        } else {
            result.replace(addressTag, getResourceString(StringRes2.null_str))
        }
    }
    return result
}

private fun Ticket.getCustomerName(): String {

    // The first non-empty credit consumer name among valid payments wins. After that come the
    // session's debt subject, then the SDK customer, then an empty string.
    getValidPayments().asSequence()
        .map { it.creditConsumerName }
        .firstOrNull {
            !it.isNullOrEmpty()
        }

        ?.let { name ->
            if (name.isNotEmpty()) {
                return name
            }
        }

    RamStatic.posSession
        ?.sellingState
        ?.debtSubject
        ?.name
        ?.takeIf { it.isNotEmpty() }
        ?.let { return it }

    return sdkTicket?.sdkCustomer?.name ?: ""
}

fun fillWarehouseAndFlowType(ticket: Ticket, printStr: String): String {
    val printStrWithWarehouse = printStr.replace("#{仓库}", ticket.warehouseUserName ?: "")
    // Any stock flow type other than 1 or 2 fills an empty string.
    val flowType = when {
        1 == ticket.stockFlowType -> ManagerApp.getInstance().getString(StringRes2.normal_billing)
        2 == ticket.stockFlowType -> ManagerApp.getInstance().getString(StringRes2.picking_billing)
        else -> ""
    }
    return printStrWithWarehouse.replace("#{出库方式}", flowType)
}

private fun Ticket.getArrearsAmount(): BigDecimal {
    // Only a positive amount is returned from any source. Otherwise the result is zero, never null
    // or negative.
    getValidPayments().asSequence()
        .map { it.creditUsedAmount }
        .firstOrNull { it != null && it > BigDecimal.ZERO }
        ?.let { amount ->
            if (amount > BigDecimal.ZERO) {
                return amount
            }
        }

    RamStatic.posSession
        ?.sellingState
        ?.debtSubject
        ?.amountInArrear
        ?.takeIf { it > BigDecimal.ZERO }
        ?.let { return it }

    return sdkTicket?.sdkCustomer?.amountInArrear
        ?.takeIf { it > BigDecimal.ZERO }
        ?: BigDecimal.ZERO
}

/**
 * 移除未使用的占位符
 * @param printStr 原打印数据
 * @return 移除无用数据后的打印数据
 * */
fun removeUnusedPlaceholders(printStr: String): String {
    return printStr.replace("#{每日序号}", "")
        .replace("#{外卖平台}", "")
        .replace("#{预约时间}", "")
        .replace("#{订单备注}", "")
}
