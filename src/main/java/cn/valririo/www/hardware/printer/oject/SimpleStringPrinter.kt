package cn.valririo.www.hardware.printer.oject

import print.receipt.Printer
import print.receipt.PrintUtil

/**
 * An open print job that returns its constructor string as the only line. Subclasses can change
 * the stored index through setIndex.
 */
open class SimpleStringPrinter(generatorPrintStr: String) : PrintJob() {
    private val printStr: String = generatorPrintStr
    /**
     * Starts from the companion's baseIndex, which is private and only read, so every instance
     * begins at 0 until setIndex changes it.
     */
    private var index: Int = baseIndex

    private fun buildLines(printer: Printer): ArrayList<String> {
        return ArrayList<String>().apply {
            addAll(listOf(printStr))
        }
    }

    override fun toPrintStrings(printer: Printer): List<String> {
        this.printer = printer
        printUtil = PrintUtil(printer)

        val list: MutableList<String> = ArrayList()
        list.addAll(buildLines(printer))
        return list
    }

    protected fun setIndex(position: Int) {
        index = position
    }

    companion object {
        private var baseIndex = 0
        private var defaultIndex = 1

        fun currentBaseIndex(): Int = baseIndex
    }
}
