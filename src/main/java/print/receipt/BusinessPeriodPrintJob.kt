/*
 * Builds the text lines of a sales report grouped by time period, from a
 * BusinessPeriodSaleStatisticsDTO. toPrintStrings has to run first. It stores the printer and a
 * PrintUtil, which every line builder reads. It narrows the column widths for a 32-character
 * printer, then joins the header lines and the summary lines in that order. The header takes the
 * company name and the logged-in cashier from the global RamStatic. The summary adds the period
 * definitions only for the businesstime grouping, then prints either one bare table or one
 * captioned table per summary entry.
 */
package print.receipt

import app.config.RamStatic
import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.mo.BusinessPeriodSaleStatisticsDTO
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.TimeUtil

/**
 * 营业时段打印单
 */
class BusinessPeriodPrintJob(
    /**
     * 打印内容
     */
    private val dto: BusinessPeriodSaleStatisticsDTO
) : PrintJob() {

    /**
     * Widths of the name, sales, actual-income and order-count columns: 27+12+9=48 by default,
     * replaced in toPrintStrings by 18+8+6=32 when the printer line holds 32 characters.
     */
    private var nameColumnWidth = 27
    private var amountColumnWidth = 12
    private var countColumnWidth = 9

    /**
     * 营业时段打印
     */
    private fun businessTimeLines(): Collection<String> {
        // Each business time gives one "name：range" line, and one divider closes the block; when
        // CollectionUtil reports the list empty, no lines are returned, not even the divider.
        val list = ArrayList<String>()
        if (CollectionUtil.isNotEmpty(dto.printData.businesstimeList)) {
            for (businessTime in dto.printData.businesstimeList) {
                list.add("${businessTime.name}：${businessTime.range}${printer.lineBreak}")
            }
            list.add(printUtil.dividerLine())
        }
        return list
    }

    private fun summaryLines(): Collection<String> {
        val list = ArrayList<String>()
        // The match is case-insensitive, so "BusinessTime" also counts; a null groupBy compares
        // unequal under the Kotlin String? equals extension and falls to the 时段 heading.
        val groupBy = dto.printData.header.groupBy
        // groupBy==businesstime 是开启时段的情况，打印时段信息
        if (groupBy.equals("businesstime", true)) {
            list.addAll(businessTimeLines())
        }
        // 牵引表头文字处理
        if (CollectionUtil.isNotEmpty(dto.printData.summaryList)) {
            val summaryListName = if (groupBy.equals("businesstime", true)) "餐段" else "时段"
            // With exactly one entry only its table is printed, without the dateTime caption; two
            // or more entries go through summaryTableLines.
            if (dto.printData.summaryList.size == 1) {
                list.addAll(singleSummaryLines(summaryListName))
            } else {
                list.addAll(summaryTableLines(summaryListName))
            }
        }
        return list
    }

    private fun headerLines(): Collection<String> {
        // Adds the title, the company name and a divider, then the date range, print time and
        // printing person, then a closing divider.
        val list = ArrayList<String>()
        list.addAll(printUtil.titleLines("餐时段营业统计报表"))
        val sdkUser = RamStatic.sdkUser
        // With no SDK user a blank title line keeps the header layout the same height.
        if (sdkUser != null) {
            val companyName = sdkUser.company
            list.addAll(printUtil.titleLines(companyName))
        } else {
            list.addAll(printUtil.titleLines(""))
        }
        list.add(printUtil.dividerLine())

        // Both ends of the range go through TimeUtil.convertFormat with the slash and dash date
        // patterns shown, joined by 至.
        list.add(
            "时间范围：${
                TimeUtil.convertFormat(
                    dto.printData.header.beginDateTime,
                    "yyyy/MM/dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss"
                )
            }至${
                TimeUtil.convertFormat(
                    dto.printData.header.endDateTime,
                    "yyyy/MM/dd HH:mm:ss",
                    "yyyy-MM-dd HH:mm:ss"
                )
            }${printer.lineBreak}"
        )

        list.add("打印时间：${TimeUtil.getDateTimeStr()}${printer.lineBreak}")

        // 打印人
        val cashierData = RamStatic.cashierData
        // Prints name(jobNumber) of the login cashier; when the cashier data or its login cashier
        // is null, the label is printed with nothing after it.
        if (cashierData != null && cashierData.loginCashier != null) {
            list.add("打印人：${RamStatic.cashierData.loginCashier.name}(${RamStatic.cashierData.loginCashier.jobNumber})${printer.lineBreak}")
        } else {
            list.add("打印人：${printer.lineBreak}")
        }
        list.add(printUtil.dividerLine())
        return list
    }

    /**
     * 多个牵引方式
     *
     * @param summaryListName 时段 /餐段
     */
    private fun summaryTableLines(summaryListName: String): Collection<String> {
        val list = ArrayList<String>()
        val summaryListSize = dto.printData.summaryList.size
        // Each entry gives its dateTime caption, a divider, the heading row and one row per
        // detail, using the same column widths as the single-table case.
        for (index in 0 until summaryListSize) {
            val summary = dto.printData.summaryList.get(index)
            list.add("${summary.dateTime}${printer.lineBreak}")
            list.add(printUtil.dividerLine())
            list.add(
                printUtil.fourColumnLine(
                    summaryListName,
                    "营业额",
                    "营业实收",
                    "订单量",
                    nameColumnWidth,
                    amountColumnWidth,
                    countColumnWidth
                )
            )
            for (saleStatisticDetail in summary.list) {
                list.add(
                    printUtil.fourColumnLine(
                        saleStatisticDetail.name,
                        saleStatisticDetail.saleAmount,
                        saleStatisticDetail.realAmount,
                        saleStatisticDetail.ticketNum,
                        nameColumnWidth,
                        amountColumnWidth,
                        countColumnWidth
                    )
                )
            }
            // Dividers go only between entries. With three entries, indexes 0 and 1 are followed
            // by one and index 2 is not, so the slip does not end on a divider.
            if (index < dto.printData.summaryList.size - 1) {
                list.add(printUtil.dividerLine())
            }
        }
        return list
    }

    /**
     * 一个牵引方式 只有一行营业内容
     *
     * @param summaryListName 时段 /餐段
     */
    private fun singleSummaryLines(summaryListName: String): Collection<String> {
        //单行数据一个牵引方式
        val list = ArrayList<String>()
        list.add(
            printUtil.fourColumnLine(
                summaryListName,
                "营业额",
                "营业实收",
                "订单量",
                nameColumnWidth,
                amountColumnWidth,
                countColumnWidth
            )
        )
        // Only entry 0 is read, which summaryLines has already checked to be the sole entry.
        for (saleStatisticDetail in dto.printData.summaryList.get(0).list) {
            list.add(
                printUtil.fourColumnLine(
                    saleStatisticDetail.name,
                    saleStatisticDetail.saleAmount,
                    saleStatisticDetail.realAmount,
                    saleStatisticDetail.ticketNum,
                    nameColumnWidth,
                    amountColumnWidth,
                    countColumnWidth
                )
            )
        }
        return list
    }

    override fun toPrintStrings(printer: Printer): List<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        val list = ArrayList<String>()
        // Only an exact count of 32 switches to the narrow widths; any other count keeps the
        // values already in the fields.
        if (this.printer.getLineCharCount() == 32) {
            nameColumnWidth = 18
            amountColumnWidth = 8
            countColumnWidth = 6
        }
        // The header always comes before the summary, and both depend on printer and printUtil
        // being set just above.
        list.addAll(headerLines())
        list.addAll(summaryLines())
        return list
    }

}
