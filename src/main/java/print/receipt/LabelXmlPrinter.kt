/*
 * Renders label content as a markup string for a cloud label printer. The text, barcode and QR
 * callbacks inherited from AbstractCloudTscPrinter append elements to the shared labelBuffer.
 * getLabelText wraps that buffer in PAGE and LABEL elements that carry the page size, label id and
 * direction flag. Every element coordinate is integer-divided by 8, and the outStream arguments
 * are ignored because nothing is written directly to a stream.
 */
package print.receipt

import android.text.TextUtils
import cn.valririo.www.hardware.printer.oject.PrintJob
import cn.valririo.www.mo.SdkCloudPrinter
import log.Logger
import java.io.IOException
import java.io.OutputStream

class LabelXmlPrinter : AbstractCloudTscPrinter {

    /**
     * Written as the LABEL d attribute: 1 by default and for normal orientation, 0 after
     * setOrientation(true).
     */
    private var reverseFlag: Int = 1
    /**
     * Page size is written as PAGE w and l, 40 by 30 until setLabelSize replaces it.
     */
    private var pageWidth: Int = 40
    private var pageHeight: Int = 30
    private var pageIndex: Int = 1

    constructor(cloudPrinter: SdkCloudPrinter) : super(cloudPrinter)

    override fun setOrientation(reversePrint: Boolean) {
        reverseFlag = if (reversePrint) 0 else 1
    }

    /**
     * textType sets xw and yh. Type 1 gives xw=1 yh=2, type 2 gives xw=2 yh=2, type 3 gives xw=2
     * yh=1, and any other value gives 1 and 1.
     */
    private fun appendText(x: Int, y: Int, printString: String, textType: Int) {
        var xw: Int = 1
        var yh: Int = 1

        // An empty string appends nothing. Coordinates are integer-divided by 8, so x=100 and y=20
        // become x=12 and y=2.
        if (!TextUtils.isEmpty(printString)) {
            // 按文字类型设置 xw、yh 属性，其它类型均为 1
            when (textType) {
                1 -> {
                    xw = 1
                    yh = 2
                }
                2 -> {
                    xw = 2
                    yh = 2
                }
                3 -> {
                    xw = 2
                    yh = 1
                }
            }
            Logger.getInstance().info("devlog", "TTTTT string = $printString ==x =$x === y =$y")
            labelBuffer.append("<TEXT x=\"" + x / 8 + "\" y=\"" + y / 8 + "\" xw=\"" + xw + "\" yh=\"" + yh + "\" f=\"7\" r=\"0\">" + printString + "</TEXT>")
        }
    }

    @Throws(IOException::class)
    private fun appendScaledText(x: Int, y: Int, printString: String, xMulti: Int, yMulti: Int) {
        if (!TextUtils.isEmpty(printString)) {
            Logger.getInstance().info("devlog", "TTTTT string = $printString ==x =$x === y =$y")
            // Unlike appendText, the multipliers pass through as given, and only the coordinates
            // are divided by 8.
            labelBuffer.append("<TEXT x=\"" + x / 8 + "\" y=\"" + y / 8 + "\" xw=\"" + xMulti + "\" yh=\"" + yMulti + "\" f=\"7\" r=\"0\">" + printString + "</TEXT>")
        }
    }

    @Throws(Exception::class)
    override fun printLabels(printJob: PrintJob): Boolean {
        // The index is reset to 1 before each job and nothing else in this class changes it, so
        // every LABEL id comes out as 1.
        pageIndex = 1
        return super.printLabels(printJob)
    }

    override protected fun getLabelText(): String {

        // The capacity reserves 128 characters beyond the buffer for the PAGE and LABEL wrapping
        // tags.
        val buf: StringBuilder = StringBuilder(128 + labelBuffer.length)

        buf.append("<PAGE w=\"" + pageWidth + "\" l=\"" + pageHeight + "\">")
            .append("<LABEL id=\"" + pageIndex + "\" d=\"" + reverseFlag + "\">")
            .append(labelBuffer)
            .append("</LABEL>")
            .append("</PAGE>")

        return buf.toString()
    }

    override fun reset() {
    }

    override protected fun printBarcode(barcode: String, x: Int, y: Int, barWidth: Int, barHeight: Int) {
        // Code 128 barcode placed at x/8 and y/8; bar width and height are written unscaled.
        labelBuffer.append(
            "<BARC x=\"" + (x / 8) + "\" y=\"" + (y / 8) + "\" w=\"" + barWidth + "\" h=\"" + barHeight + "\" s= \"2\" r=\"0\" n=\"1\" ct=\"code128\" a=\"left\">" + barcode + "</BARC>"
        )
    }

    override protected fun printQrCode(qrCode: String, x: Int, y: Int) {
        labelBuffer.append("<QRC x=\"" + x/8 + "\" y=\"" + y/8 + "\">" + qrCode + "</QRC>")
    }

    override protected fun setLabelSize(width: Int, height: Int) {
        pageWidth = width
        pageHeight = height
    }

    @Throws(IOException::class)
    override protected fun writeScaledText(outStream: OutputStream?, x: Int, y: Int, degree: Int, printString: String, xMulti: Int, yMulti: Int) {
        // The degree and outStream arguments are not used; only the position, text and multipliers
        // reach the buffer.
        appendScaledText(x, y, printString, xMulti, yMulti)
    }

    @Throws(IOException::class)
    override protected fun writeText(outStream: OutputStream?, x: Int, y: Int, printString: String, textType: Int) {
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
