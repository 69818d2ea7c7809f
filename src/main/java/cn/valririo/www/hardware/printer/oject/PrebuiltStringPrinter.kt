/*
 * Wraps one prebuilt string as a print job. toPrintStrings binds the printer and returns a
 * one-element list holding that string unchanged.
 */
package cn.valririo.www.hardware.printer.oject

import print.receipt.Printer
import print.receipt.PrintUtil

class PrebuiltStringPrinter(generatorPrintStr: String) : PrintJob() {
    private var printStr: String = generatorPrintStr

    override fun toPrintStrings(printer: Printer): List<String>? {
        this.printer = printer
        printUtil = PrintUtil(printer)

        val list = ArrayList<String>()
        list.add(printStr)
        return list
    }
}
