/*
 * Renders page content as a markup string for a cloud printer. The text, barcode and QR callbacks
 * from AbstractCloudTscPrinter append elements to labelBuffer with coordinates written exactly as
 * given. getLabelText wraps the buffer in a PAGE element, whose length comes from the global
 * PrinterConfig.labelPageLength, and a SIZE element holding width,height. The outStream arguments
 * are ignored.
 */
package print.receipt

import android.text.TextUtils
import app.config.PrinterConfig
import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.mo.SdkCloudPrinter
import log.Logger
import java.io.IOException
import java.io.OutputStream

class PageXmlPrinter(cloudPrinter: SdkCloudPrinter) : AbstractCloudTscPrinter(cloudPrinter) {

    private var reverseFlag: Int = 1
    /**
     * Written together as the SIZE element, for example "40,30" until setLabelSize replaces them.
     */
    private var pageWidth: Int = 40
    private var pageHeight: Int = 30
    private var pageIndex: Int = 1

    override fun setOrientation(reversePrint: Boolean) {
        reverseFlag = if (reversePrint) 0 else 1
    }

    /**
     * textType sets the w and h attributes. Type 1 gives w=1 h=2, type 2 gives w=2 h=2, type 3
     * gives w=2 h=1, and any other value gives w=1 h=1. Coordinates are written
     * unchanged.
     */
    private fun appendText(x: Int, y: Int, printString: String, textType: Int) {
        var w = 1
        var h: Int = 1

        // An empty string appends nothing and logs nothing. x and y are not scaled, unlike in
        // LabelXmlPrinter, where they are divided by 8.
        if (!TextUtils.isEmpty(printString)) {
            Logger.getInstance().debug("devlog", "TTTTT string = $printString ==x =$x === y =$y")
            // 按文字类型设置 w、h 属性，其它类型均为 1
            when (textType) {
                1 -> {
                    w = 1
                    h = 2
                }
                2 -> {
                    w = 2
                    h = 2
                }
                3 -> {
                    w = 2
                    h = 1
                }
            }
            labelBuffer.append("<TEXT x=\"" + x + "\" y=\"" + y + "\" w=\"" + w + "\" h=\"" + h + "\" f=\"7\" r=\"0\">" + printString + "</TEXT>")
        }
    }

    @Throws(IOException::class)
    private fun appendScaledText(x: Int, y: Int, printString: String, xMulti: Int, yMulti: Int) {
        if (!TextUtils.isEmpty(printString)) {
            Logger.getInstance().debug("devlog", "TTTTT string = $printString ==x =$x === y =$y")
            // The multipliers are written straight into w and h, so type-based sizing is bypassed.
            labelBuffer.append("<TEXT x=\"" + x + "\" y=\"" + y + "\" w=\"" + xMulti + "\" h=\"" + yMulti + "\" f=\"7\" r=\"0\">" + printString + "</TEXT>")
        }
    }

    @Throws(Exception::class)
    override fun printLabels(printJob: PrintJob): Boolean {
        // The index is reset to 1 before the job is handed to the base class's printLabels.
        pageIndex = 1
        return super.printLabels(printJob)
    }

    override protected fun getLabelText(): String {
        val buf: StringBuilder = StringBuilder(128 + labelBuffer.length)

        // The page length is read from PrinterConfig, not from setLabelSize, so setLabelSize
        // affects only the SIZE element.
        buf.append("<PAGE l=\"" + PrinterConfig.labelPageLength + "\">")
            .append("<SIZE>" + pageWidth + "," + pageHeight + "</SIZE>")
            .append(labelBuffer)
            .append("</PAGE>")

        return buf.toString()
    }

    override fun reset() {
    }

    override protected fun printBarcode(barcode: String, x: Int, y: Int, barWidth: Int, barHeight: Int) {
        // Code 128 barcode with the position and bar size copied unchanged into the attributes.
        labelBuffer.append(
            "<BC128 x=\"" +
                    x + "\" y=\"" +
                    y + "\" w=\"" +
                    barWidth + "\" h=\"" +
                    barHeight + "\" s= \"2\" r=\"0\" n=\"1\" ct=\"code128\" a=\"left\">" +
                    barcode +
                    "</BC128>"
        )
    }

    override fun printQrCode(qrCode: String, x: Int, y: Int) {
        labelBuffer.append("<QRC x=\"" + x + "\" y=\"" + y + "\">" + qrCode + "</QRC>")
    }

    override fun setLabelSize(width: Int, height: Int) {
        pageWidth = width
        pageHeight = height
    }

    @Throws(IOException::class)
    override fun writeScaledText(outStream: OutputStream?, x: Int, y: Int, degree: Int, printString: String, xMulti: Int, yMulti: Int) {
        // The degree and outStream arguments are not used; only the position, text and multipliers
        // reach the buffer.
        appendScaledText(x, y, printString, xMulti, yMulti)
    }

    @Throws(IOException::class)
    override fun writeText(outStream: OutputStream?, x: Int, y: Int, printString: String, textType: Int) {
        appendText(x, y, printString, textType)
    }

    override protected fun isAvailable(): Boolean {
        return hasPrinter
    }

    override fun getName(): String {
        return AbstractCloudTscPrinter.cloudLabelName
    }

    override protected fun isEnabled(): Boolean {
        throw AbstractMethodError()
    }
}
