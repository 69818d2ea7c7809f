/*
 * Builds the text lines of a product sales statistics report for a receipt printer from a
 * ProductSaleStatisticsDTO. toPrintStrings binds the printer and a PrintUtil, then joins header
 * lines, body lines and summary lines in that order. Body rows are laid out as right-aligned
 * columns. Detail rows of up to nine values go through filterDetailFields,
 * computeExtendedColumnWidths and formatDetailRow, and category summary rows of up to seven values
 * go through filterSummaryFields, computeColumnWidths and formatSummaryRow. The width fields are
 * per-row scratch state that each format call recomputes just before padding, and printSet's field
 * list decides which columns survive and in what order.
 */
package print.receipt

import app.config.RamStatic
import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.mo.ProductSaleStatisticsDTO
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.StringUtil2
import cn.valririo.www.util.TimeUtil

/**
 * @description 菜品销售统计报表
 */
public class ProductSaleReportPrinter(dto: ProductSaleStatisticsDTO) : PrintJob() {
    /**
     * Report input. printSet supplies the grouping flags and the ordered field list used to pick
     * columns, and printData supplies the header, category, product, tag and summary values.
     */
    private val statisticsDto: ProductSaleStatisticsDTO = dto

    /**
     * Column widths are in print-width units and are rewritten before each row. The first width
     * covers both the leading value and the value right-aligned after it, and each later width
     * covers one value.
     */
    private var firstColumnWidth = 0

    private var secondColumnWidth = 0

    private var thirdColumnWidth = 0

    private var fourthColumnWidth = 0

    private var fifthColumnWidth = 0

    private var sixthColumnWidth = 0

    /**
     * Sets widths for a summary row of 2 to 7 values, and any other size leaves every width at 0.
     * All widths are reset first so a narrow row never inherits a column from a wider previous
     * row. Default sets sum to 48, except size 2 which uses 28. When the printer reports 32
     * characters per line, narrower sets summing to 32 are used instead, and size 2 uses 20.
     * Widths past the row's last column stay 0 because formatSummaryRow never reads them.
     */
    private fun computeColumnWidths(size: Int) {
        firstColumnWidth = 0
        secondColumnWidth = 0
        thirdColumnWidth = 0
        fourthColumnWidth = 0
        fifthColumnWidth = 0
        sixthColumnWidth = 0
        when (size) {
            2 -> {
                firstColumnWidth = 28
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 20
                }
            }

            3 -> {
                firstColumnWidth = 28
                secondColumnWidth = 20
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 20
                    secondColumnWidth = 12
                }
            }

            4 -> {
                firstColumnWidth = 22
                secondColumnWidth = 13
                thirdColumnWidth = 13
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 16
                    secondColumnWidth = 8
                    thirdColumnWidth = 8
                }
            }

            // Example: 5 values on a 32-character printer give 14+6+6+6 = 32.
            5 -> {
                firstColumnWidth = 21
                secondColumnWidth = 9
                thirdColumnWidth = 9
                fourthColumnWidth = 9
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 14
                    secondColumnWidth = 6
                    thirdColumnWidth = 6
                    fourthColumnWidth = 6
                }
            }

            6 -> {
                firstColumnWidth = 20
                secondColumnWidth = 7
                thirdColumnWidth = 7
                fourthColumnWidth = 7
                fifthColumnWidth = 7
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 12
                    secondColumnWidth = 5
                    thirdColumnWidth = 5
                    fourthColumnWidth = 5
                    fifthColumnWidth = 5
                }
            }

            7 -> {
                firstColumnWidth = 18
                secondColumnWidth = 6
                thirdColumnWidth = 6
                fourthColumnWidth = 6
                fifthColumnWidth = 6
                sixthColumnWidth = 6
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 12
                    secondColumnWidth = 4
                    thirdColumnWidth = 4
                    fourthColumnWidth = 4
                    fifthColumnWidth = 4
                    sixthColumnWidth = 4
                }
            }

            else -> {}
        }
    }

    /**
     * Reorders and trims a seven-value summary row in place to match printSet's field list.
     * Positions 1 to 6 are keyed by field name. The fields are walked in printSet order, and each
     * name found appends its value, so unknown names are skipped and a repeated name repeats its
     * column. The input needs at least seven entries or indexing throws. Example: fields
     * [totalAmount, totalProductNum] turn [name, n, p, o, a, ap, t] into [name, a, n].
     */
    private fun filterSummaryFields(info: ArrayList<String>) {
        val orderFile = HashMap<String, String>()
        val totalProductNum = info[1]
        orderFile.put("totalProductNum", totalProductNum)
        val totalProductNumPercent = info[2]
        // This key is spelled with a capital T, and printSet's fields must use that exact spelling
        // to keep the column, since HashMap lookup is case-sensitive.
        orderFile.put("TotalProductNumPercent", totalProductNumPercent)
        val totalOriginalPrice = info[3]
        orderFile.put("totalOriginalPrice", totalOriginalPrice)
        val totalAmount = info[4]
        orderFile.put("totalAmount", totalAmount)
        val amountPercent = info[5]
        orderFile.put("amountPercent", amountPercent)
        val tasteTotalAmount = info[6]
        orderFile.put("tasteTotalAmount", tasteTotalAmount)
        val strings = java.util.ArrayList<String>()
        val iterator: Iterator<String> = statisticsDto.printSet.getFields().iterator()
        while (iterator.hasNext()) {
            val aux = iterator.next()
            if (orderFile.containsKey(aux)) {
                val value = orderFile.get(aux)!!
                strings.add(value)
            }
        }
        // The leading value is inserted after the loop so it is always kept and always sits at
        // index 0, whatever the field order.
        strings.add(0, info.get(0))
        // The caller's list is replaced in place, and formatSummaryRow relies on this mutation to
        // see the filtered columns.
        info.clear()
        info.addAll(strings)
    }

    /**
     * The seventh and eighth widths are set only by computeExtendedColumnWidths, because summary
     * rows never reach them.
     */
    private var seventhColumnWidth = 0

    private var eighthColumnWidth = 0

    /**
     * Uses the same scheme for detail rows of 2 to 9 values, with all eight widths reset first.
     * Default sets sum to 48 and 32-character sets sum to 32, except size 2, which uses 28 and 20.
     * From size 3 up, widths one and two are equal. Example: 9 values on a 32-character printer
     * give 7+7+3*6 = 32.
     */
    private fun computeExtendedColumnWidths(size: Int) {
        firstColumnWidth = 0
        secondColumnWidth = 0
        thirdColumnWidth = 0
        fourthColumnWidth = 0
        fifthColumnWidth = 0
        sixthColumnWidth = 0
        seventhColumnWidth = 0
        eighthColumnWidth = 0
        when (size) {
            2 -> {
                firstColumnWidth = 28
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 20
                }
            }

            3 -> {
                firstColumnWidth = 24
                secondColumnWidth = 24
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 16
                    secondColumnWidth = 16
                }
            }

            4 -> {
                firstColumnWidth = 17
                secondColumnWidth = 17
                thirdColumnWidth = 14
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 13
                    secondColumnWidth = 13
                    thirdColumnWidth = 6
                }
            }

            5 -> {
                firstColumnWidth = 15
                secondColumnWidth = 15
                thirdColumnWidth = 9
                fourthColumnWidth = 9
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 10
                    secondColumnWidth = 10
                    thirdColumnWidth = 6
                    fourthColumnWidth = 6
                }
            }

            6 -> {
                firstColumnWidth = 15
                secondColumnWidth = 15
                thirdColumnWidth = 6
                fourthColumnWidth = 6
                fifthColumnWidth = 6
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 10
                    secondColumnWidth = 10
                    thirdColumnWidth = 4
                    fourthColumnWidth = 4
                    fifthColumnWidth = 4
                }
            }

            7 -> {
                firstColumnWidth = 14
                secondColumnWidth = 14
                thirdColumnWidth = 5
                fourthColumnWidth = 5
                fifthColumnWidth = 5
                sixthColumnWidth = 5
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 10
                    secondColumnWidth = 10
                    thirdColumnWidth = 3
                    fourthColumnWidth = 3
                    fifthColumnWidth = 3
                    sixthColumnWidth = 3
                }
            }

            8 -> {
                firstColumnWidth = 11
                secondColumnWidth = 11
                thirdColumnWidth = 6
                fourthColumnWidth = 5
                fifthColumnWidth = 5
                sixthColumnWidth = 5
                seventhColumnWidth = 5
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 8
                    secondColumnWidth = 8
                    thirdColumnWidth = 4
                    fourthColumnWidth = 3
                    fifthColumnWidth = 3
                    sixthColumnWidth = 3
                    seventhColumnWidth = 3
                }
            }

            9 -> {
                firstColumnWidth = 9
                secondColumnWidth = 9
                thirdColumnWidth = 5
                fourthColumnWidth = 5
                fifthColumnWidth = 5
                sixthColumnWidth = 5
                seventhColumnWidth = 5
                eighthColumnWidth = 5
                if (printer.getLineCharCount() == 32) {
                    firstColumnWidth = 7
                    secondColumnWidth = 7
                    thirdColumnWidth = 3
                    fourthColumnWidth = 3
                    fifthColumnWidth = 3
                    sixthColumnWidth = 3
                    seventhColumnWidth = 3
                    eighthColumnWidth = 3
                }
            }

            else -> {}
        }
    }

    /**
     * Detail-row counterpart of filterSummaryFields. Positions 1 to 8 are keyed by field name and
     * kept in printSet field order behind position 0, which is always retained first. The input
     * needs at least nine entries. Group rows pass empty strings at positions 1 and 2, so
     * selecting barcode or productAttribute6 prints those columns blank on group rows.
     */
    private fun filterDetailFields(info: ArrayList<String>) {
        val orderFile = HashMap<String, String>()
        val barcode = info[1]
        orderFile.put("barcode", barcode)
        val productAttribute6 = info[2]
        orderFile.put("productAttribute6", productAttribute6)
        val totalProductNum = info[3]
        orderFile.put("totalProductNum", totalProductNum)
        val totalProductNumPercent = info[4]
        orderFile.put("TotalProductNumPercent", totalProductNumPercent)
        val totalOriginalPrice = info[5]
        orderFile.put("totalOriginalPrice", totalOriginalPrice)
        val totalAmount = info[6]
        orderFile.put("totalAmount", totalAmount)
        val amountPercent = info[7]
        orderFile.put("amountPercent", amountPercent)
        val tasteTotalAmount = info[8]
        orderFile.put("tasteTotalAmount", tasteTotalAmount)
        val strings = java.util.ArrayList<String>()
        val iterator: Iterator<String> = statisticsDto.printSet.getFields().iterator()
        while (iterator.hasNext()) {
            val aux = iterator.next()
            if (orderFile.containsKey(aux)) {
                val value = orderFile.get(aux)!!
                strings.add(value)
            }
        }
        strings.add(0, info.get(0))
        info.clear()
        info.addAll(strings)
    }

    /**
     * Filters a summary row, then pads it into one printed line. Value 0 is written first, and
     * value 1 is right-aligned so the pair fills firstColumnWidth. Each later value is preceded by
     * enough spaces to right-align it in its own column, and the last value gets no trailing pad.
     * Example: on a 32-character printer, three values with print widths 3, 2 and 4 use widths 20
     * and 12, giving 15 spaces and then 8, for 3+15+2+8+4 = 32.
     */
    private fun formatSummaryRow(strings: ArrayList<String>): String {
        val strBuffer = kotlin.text.StringBuilder(printUtil.maxLineLen * 2)
        // Filtering must run before size is read, because it changes the list length.
        filterSummaryFields(strings)
        val size = strings.size
        if (CollectionUtil.isEmpty(strings)) {
            return ""
        }
        val itemCount = strings.size
        // Only the leading value survived filtering, so it is returned as is, with no column
        // layout.
        if (itemCount == 1) {
            return strings.get(0)
        }
        // The width fields are shared, so they are computed for this row's size immediately before
        // the gap calculations that read them.
        computeColumnWidths(size)
        var zeroLength = firstColumnWidth - StringUtil2.getPrintWidth(strings.get(0), printer) - StringUtil2.getPrintWidth(strings.get(1), printer)
        // Each gap is a column width minus the print width of the value placed after it. It is 0
        // when the row has no such value, and a negative gap yields no spaces because the range is
        // empty.
        val secondLength = if (size > 2) secondColumnWidth - StringUtil2.getPrintWidth(strings.get(2), printer) else 0
        val thirdLength = if (size > 3) thirdColumnWidth - StringUtil2.getPrintWidth(strings.get(3), printer) else 0
        val fourthLength = if (size > 4) fourthColumnWidth - StringUtil2.getPrintWidth(strings.get(4), printer) else 0
        val fifthLength = if (size > 5) fifthColumnWidth - StringUtil2.getPrintWidth(strings.get(5), printer) else 0
        val sixthLength = if (size > 6) sixthColumnWidth - StringUtil2.getPrintWidth(strings.get(6), printer) else 0
        strBuffer.append(strings[0])
        // When the leading value leaves no room (a gap of 0 or less), it keeps its own line and
        // value 1 is right-aligned within the first column on the next line. Example: a first
        // width of 20 and a value-1 width of 2 give 18 spaces.
        if (zeroLength <= 0) {
            strBuffer.append(printer.lineBreak)
            zeroLength = firstColumnWidth - StringUtil2.getPrintWidth(strings.get(1), printer)
        }
        for (m in 0 until zeroLength) {
            strBuffer.append(" ")
        }
        strBuffer.append(strings[1])
        // These spaces belong to value 2, so they come before it. With only two values the gap is
        // 0 and nothing is added.
        for (m in 0 until secondLength) {
            strBuffer.append(" ")
        }
        if (size > 2) {
            strBuffer.append(strings[2])
            for (m in 0 until thirdLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 3) {
            strBuffer.append(strings[3])
            for (m in 0 until fourthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 4) {
            strBuffer.append(strings[4])
            for (m in 0 until fifthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 5) {
            strBuffer.append(strings[5])
            for (m in 0 until sixthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 6) {
            strBuffer.append(strings[6])
        }
        return strBuffer.append(printer.lineBreak).toString()
    }

    /**
     * Chooses the body layout. When both the category and product lists are non-empty, category
     * grouping takes priority over tag grouping, and tag grouping also needs a non-empty tag list.
     * Otherwise a flat product list plus a category summary is printed. If either list is empty,
     * only the detail header row and a divider are printed.
     */
    private fun buildBodyLines(): Collection<String> {
        val lines = ArrayList<String>()
        if (CollectionUtil.isNotEmpty(statisticsDto.printData.categoryList)
            && CollectionUtil.isNotEmpty(statisticsDto.printData.productList)
        ) {
            if (statisticsDto.printSet.isGroupGategory) {
                lines.addAll(buildCategoryGroupLines())
            } else if (statisticsDto.printSet.isGroupProductTag && CollectionUtil.isNotEmpty(statisticsDto.printData.tagList)) {
                lines.addAll(buildTagGroupLines())
            } else {
                lines.addAll(buildProductLines())
            }
        } else {
            // The labels fill the nine detail positions in the order filterDetailFields keys them,
            // so the field selection that applies to data rows also applies to headers.
            val strings = java.util.ArrayList<String>()
            strings.add("名称")
            strings.add("条码")
            strings.add("规格")
            strings.add("总销量")
            strings.add("销量占比")
            strings.add("总应收")
            strings.add("总实收")
            strings.add("实收占比")
            strings.add("口味金额")
            lines.add(formatDetailRow(strings))
            lines.add(printUtil.dividerLine())
        }
        return lines
    }

    /**
     * Prints the detail header, then each category's group row followed by its products. Products
     * are matched on equal categoryName by scanning the whole productList for each category, so
     * they appear in productList order. Products whose category is absent from categoryList are
     * never printed.
     */
    private fun buildCategoryGroupLines(): Collection<String> {
        val lines = ArrayList<String>()
        val headers = java.util.ArrayList<String>()
        headers.add("名称")
        headers.add("条码")
        headers.add("规格")
        headers.add("总销量")
        headers.add("销量占比")
        headers.add("总应收")
        headers.add("总实收")
        headers.add("实收占比")
        headers.add("口味金额")
        lines.add(formatDetailRow(headers))
        for (current in statisticsDto.printData.categoryList) {
            val strings = java.util.ArrayList<String>()
            val categoryName = current.categoryName
            // The asterisk marks a group row. The two empty strings fill the barcode and
            // productAttribute6 positions so the totals stay at positions 3 to 8.
            strings.add("*$categoryName")
            strings.add("")
            strings.add("")
            val totalProductNum = current.totalProductNum
            strings.add(totalProductNum)
            val totalProductNumPercent = current.totalProductNumPercent
            strings.add(totalProductNumPercent)
            val totalOriginalPrice = current.totalOriginalPrice
            strings.add(totalOriginalPrice)
            val totalAmount = current.totalAmount
            strings.add(totalAmount)
            val amountPercent = current.amountPercent
            strings.add(amountPercent)
            val tasteTotalAmount = current.tasteTotalAmount
            strings.add(tasteTotalAmount)
            lines.add(formatDetailRow(strings))
            // This loop runs once per category, so cost grows with categories times products.
            for (product in statisticsDto.printData.productList) {
                if (current.categoryName.equals(product.categoryName)) {
                    val productStrings = java.util.ArrayList<String>()
                    val name = product.name
                    productStrings.add(name)
                    val barcode = product.barcode
                    productStrings.add(barcode)
                    val productAttribute6 = product.productAttribute6
                    productStrings.add(productAttribute6)
                    val productTotalProductNum = product.totalProductNum
                    productStrings.add(productTotalProductNum)
                    val productTotalProductNumPercent = product.totalProductNumPercent
                    productStrings.add(productTotalProductNumPercent)
                    val productTotalOriginalPrice = product.totalOriginalPrice
                    productStrings.add(productTotalOriginalPrice)
                    val productTotalAmount = product.totalAmount
                    productStrings.add(productTotalAmount)
                    val productAmountPercent = product.amountPercent
                    productStrings.add(productAmountPercent)
                    val productTasteTotalAmount = product.tasteTotalAmount
                    productStrings.add(productTasteTotalAmount)
                    lines.add(formatDetailRow(productStrings))
                }
            }
        }
        lines.add(printUtil.dividerLine())
        return lines
    }

    /**
     * Flat layout: one detail row per product in productList order, then a divider, then a
     * seven-column category summary through formatSummaryRow, then a closing divider.
     */
    private fun buildProductLines(): Collection<String> {
        val lines = ArrayList<String>()
        val headers = java.util.ArrayList<String>()
        headers.add("名称")
        headers.add("条码")
        headers.add("规格")
        headers.add("总销量")
        headers.add("销量占比")
        headers.add("总应收")
        headers.add("总实收")
        headers.add("实收占比")
        headers.add("口味金额")
        lines.add(formatDetailRow(headers))
        for (current in statisticsDto.printData.productList) {
            val strings = java.util.ArrayList<String>()
            val name = current.name
            strings.add(name)
            val barcode = current.barcode
            strings.add(barcode)
            val productAttribute6 = current.productAttribute6
            strings.add(productAttribute6)
            val totalProductNum = current.totalProductNum
            strings.add(totalProductNum)
            val totalProductNumPercent = current.totalProductNumPercent
            strings.add(totalProductNumPercent)
            val totalOriginalPrice = current.totalOriginalPrice
            strings.add(totalOriginalPrice)
            val totalAmount = current.totalAmount
            strings.add(totalAmount)
            val amountPercent = current.amountPercent
            strings.add(amountPercent)
            val tasteTotalAmount = current.tasteTotalAmount
            strings.add(tasteTotalAmount)
            lines.add(formatDetailRow(strings))
        }
        lines.add(printUtil.dividerLine())
        // Summary rows carry seven values, matching positions 0 to 6 read by filterSummaryFields,
        // so these labels are filtered by the same field list.
        val headers2 = java.util.ArrayList<String>()
        headers2.add("分类名称")
        headers2.add("总销量")
        headers2.add("销量占比")
        headers2.add("总应收")
        headers2.add("总实收")
        headers2.add("实收占比")
        headers2.add("口味金额")
        lines.add(formatSummaryRow(headers2))
        for (current in statisticsDto.printData.categoryList) {
            val strings = java.util.ArrayList<String>()
            val categoryName = current.categoryName
            strings.add(categoryName)
            val totalProductNum = current.totalProductNum
            strings.add(totalProductNum)
            val totalProductNumPercent = current.totalProductNumPercent
            strings.add(totalProductNumPercent)
            val totalOriginalPrice = current.totalOriginalPrice
            strings.add(totalOriginalPrice)
            val totalAmount = current.totalAmount
            strings.add(totalAmount)
            val amountPercent = current.amountPercent
            strings.add(amountPercent)
            val tasteTotalAmount = current.tasteTotalAmount
            strings.add(tasteTotalAmount)
            lines.add(formatSummaryRow(strings))
        }
        lines.add(printUtil.dividerLine())
        return lines
    }

    /**
     * Tag layout. Each tag gets a group row built like the category one, followed by rows from the
     * tag's own productList instead of a match against the global product list.
     */
    private fun buildTagGroupLines(): Collection<String> {
        val lines = java.util.ArrayList<String>()
        val headers = java.util.ArrayList<String>()
        headers.add("名称")
        headers.add("条码")
        headers.add("规格")
        headers.add("总销量")
        headers.add("销量占比")
        headers.add("总应收")
        headers.add("总实收")
        headers.add("实收占比")
        headers.add("口味金额")
        lines.add(formatDetailRow(headers))
        for (current in statisticsDto.printData.tagList) {
            val strings = java.util.ArrayList<String>()
            val tagName = current.tagName
            strings.add("*$tagName")
            strings.add("")
            strings.add("")
            val totalProductNum = current.totalProductNum
            strings.add(totalProductNum)
            val totalProductNumPercent = current.totalProductNumPercent
            strings.add(totalProductNumPercent)
            val totalOriginalPrice = current.totalOriginalPrice
            strings.add(totalOriginalPrice)
            val totalAmount = current.totalAmount
            strings.add(totalAmount)
            val amountPercent = current.amountPercent
            strings.add(amountPercent)
            val tasteTotalAmount = current.tasteTotalAmount
            strings.add(tasteTotalAmount)
            lines.add(formatDetailRow(strings))
            // A tag whose product list is null prints only its group row.
            if (current.productList != null) {
                for (product in current.productList) {
                    val productStrings = java.util.ArrayList<String>()
                    val name = product.name
                    productStrings.add(name)
                    val barcode = product.barcode
                    productStrings.add(barcode)
                    val productAttribute6 = product.productAttribute6
                    productStrings.add(productAttribute6)
                    val productTotalProductNum = product.totalProductNum
                    productStrings.add(productTotalProductNum)
                    val productTotalProductNumPercent = product.totalProductNumPercent
                    productStrings.add(productTotalProductNumPercent)
                    val productTotalOriginalPrice = product.totalOriginalPrice
                    productStrings.add(productTotalOriginalPrice)
                    val productTotalAmount = product.totalAmount
                    productStrings.add(productTotalAmount)
                    val productAmountPercent = product.amountPercent
                    productStrings.add(productAmountPercent)
                    val productTasteTotalAmount = product.tasteTotalAmount
                    productStrings.add(productTasteTotalAmount)
                    lines.add(formatDetailRow(productStrings))
                }
            }
        }
        lines.add(printUtil.dividerLine())
        return lines
    }

    /**
     * Header block: the title lines from PrintUtil, then store, time range, print time, operator
     * and sort order, then a divider. Each of the middle lines ends with the printer's line break.
     * The store and operator lines print an empty value when RamStatic holds no user or no
     * logged-in cashier.
     */
    private fun buildHeaderLines(): Collection<String> {
        val strings = java.util.ArrayList<String>()
        strings.addAll(printUtil.titleLines("菜品销售统计报表"))
        val sdkUser = RamStatic.sdkUser
        if (sdkUser != null) {
            val company = sdkUser.company
            strings.add("门店：$company${printer.lineBreak}")
        } else {
            strings.add("门店：${printer.lineBreak}")
        }
        val startTime = statisticsDto.printData.header.beginDateTime
        val endTime = statisticsDto.printData.header.endDateTime
        strings.add("统计开始时间：$startTime${printer.lineBreak}")
        strings.add("统计结束时间：$endTime${printer.lineBreak}")
        // The print time is read when the job is rendered, not taken from the report data.
        val currentTime = TimeUtil.getDateTimeStr()
        strings.add("打印时间：$currentTime${printer.lineBreak}")
        val cashierData = RamStatic.cashierData
        if (cashierData != null && cashierData.loginCashier != null) {
            val printUserName = cashierData.loginCashier.name
            val jobNumber = cashierData.loginCashier.jobNumber
            // The operator is printed as name followed by job number in parentheses.
            strings.add("打印员工：$printUserName(${jobNumber})${printer.lineBreak}")
        } else {
            strings.add("打印员工：${printer.lineBreak}")
        }
        val sortName = statisticsDto.printData.header.sortName
        strings.add("排序方式：$sortName${printer.lineBreak}")
        strings.add(printUtil.dividerLine())
        return strings
    }

    /**
     * Detail-row counterpart of formatSummaryRow for up to nine values, using
     * computeExtendedColumnWidths and the same padding and wrap rules. Example: on a printer whose
     * line count is not 32, three values with print widths 6, 3 and 5 use widths 24 and 24, giving
     * 15 spaces and then 19, for 6+15+3+19+5 = 48.
     */
    private fun formatDetailRow(strings: ArrayList<String>): String {
        val strBuffer = kotlin.text.StringBuilder(printUtil.maxLineLen * 2)
        // The filter mutates the caller's list. Header and data rows pass through the same filter,
        // so their columns line up.
        filterDetailFields(strings)
        val size = strings.size
        if (CollectionUtil.isEmpty(strings)) {
            return ""
        }
        val itemCount = strings.size
        if (itemCount == 1) {
            return strings.get(0)
        }
        // Sets all eight widths for this row. A size above 9 leaves them all at 0.
        computeExtendedColumnWidths(size)
        var zeroLength = firstColumnWidth - StringUtil2.getPrintWidth(strings.get(0), printer) - StringUtil2.getPrintWidth(strings.get(1), printer)
        val secondLength = if (size > 2) secondColumnWidth - StringUtil2.getPrintWidth(strings.get(2), printer) else 0
        val thirdLength = if (size > 3) thirdColumnWidth - StringUtil2.getPrintWidth(strings.get(3), printer) else 0
        val fourthLength = if (size > 4) fourthColumnWidth - StringUtil2.getPrintWidth(strings.get(4), printer) else 0
        val fifthLength = if (size > 5) fifthColumnWidth - StringUtil2.getPrintWidth(strings.get(5), printer) else 0
        val sixthLength = if (size > 6) sixthColumnWidth - StringUtil2.getPrintWidth(strings.get(6), printer) else 0
        val seventhLength = if (size > 7) seventhColumnWidth - StringUtil2.getPrintWidth(strings.get(7), printer) else 0
        val eighthLength = if (size > 8) eighthColumnWidth - StringUtil2.getPrintWidth(strings.get(8), printer) else 0
        strBuffer.append(strings[0])
        // A leading value too wide for the first column takes its own line, as in summary rows.
        if (zeroLength <= 0) {
            strBuffer.append(printer.lineBreak)
            zeroLength = firstColumnWidth - StringUtil2.getPrintWidth(strings.get(1), printer)
        }
        for (m in 0 until zeroLength) {
            strBuffer.append(" ")
        }
        strBuffer.append(strings[1])
        for (m in 0 until secondLength) {
            strBuffer.append(" ")
        }
        if (size > 2) {
            strBuffer.append(strings[2])
            for (m in 0 until thirdLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 3) {
            strBuffer.append(strings[3])
            for (m in 0 until fourthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 4) {
            strBuffer.append(strings[4])
            for (m in 0 until fifthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 5) {
            strBuffer.append(strings[5])
            for (m in 0 until sixthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 6) {
            strBuffer.append(strings[6])
            for (m in 0 until seventhLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 7) {
            strBuffer.append(strings[7])
            for (m in 0 until eighthLength) {
                strBuffer.append(" ")
            }
        }
        if (size > 8) {
            // The last possible value is appended with no trailing padding.
            strBuffer.append(strings[8])
        }
        return strBuffer.append(printer.lineBreak).toString()
    }

    /**
     * Closing totals from printData.summary, one line each. The taste amount is shown in
     * parentheses inside the totalAmount line.
     */
    private fun buildSummaryLines(): Collection<String> {
        val lines = java.util.ArrayList<String>()
        val totalProductNum = statisticsDto.printData.summary.totalProductNum
        lines.add("菜品总销量：$totalProductNum${printer.lineBreak}")
        val totalOriginalPrice = statisticsDto.printData.summary.totalOriginalPrice
        lines.add("菜品总应收：$totalOriginalPrice${printer.lineBreak}")
        val totalAmount = statisticsDto.printData.summary.totalAmount
        val tasteTotalAmount = statisticsDto.printData.summary.tasteTotalAmount
        lines.add("菜品总实收：$totalAmount(含口味：$tasteTotalAmount)${printer.lineBreak}")
        val discountAmount = statisticsDto.printData.summary.discountAmount
        lines.add("菜品总优惠折扣：$discountAmount${printer.lineBreak}")
        val rounding = statisticsDto.printData.summary.rounding
        lines.add("菜品总抹零：$rounding${printer.lineBreak}")
        return lines
    }

    /**
     * Entry point. printer and printUtil must be assigned first, because every builder reads the
     * line width, line break or divider from them. Sections are emitted as header, body, summary,
     * and the width fields are overwritten row by row during this call.
     */
    override fun toPrintStrings(printer: Printer): kotlin.collections.List<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)
        val lines = ArrayList<String>()
        lines.addAll(buildHeaderLines())
        lines.addAll(buildBodyLines())
        lines.addAll(buildSummaryLines())
        return lines
    }
}
