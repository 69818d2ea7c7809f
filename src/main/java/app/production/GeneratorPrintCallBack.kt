/*
 * Receives the print jobs produced by the cloud generatorPrint endpoint. Each job's print data is
 * logged and then submitted, in list order, to the configured printer service as its own print.
 */
package app.production

import app.config.PrinterConfig
import cn.valririo.www.hardware.printer.oject.PrebuiltStringPrinter
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.GeneratorPrintResponse
import cn.valririo.www.util.CollectionUtil
import log.Logger

/**
 * 云端打印任务回调，将打印数据交付本地打印机执行。
 */
class GeneratorPrintCallBack : HttpCallBack<List<GeneratorPrintResponse>>() {

    override fun onSuccess(generatorPrintResponseList: List<GeneratorPrintResponse>) {
        if (CollectionUtil.isNotEmpty(generatorPrintResponseList)) {
            for (generatorPrintResponse in generatorPrintResponseList) {
                val printData = generatorPrintResponse.printData
                Logger.i("GeneratorPrint:$printData")
                val printerService = PrinterConfig.printerService
                // Each job is built as a PrebuiltStringPrinter from the raw print data, as in
                // ProductionPrintCallBack.
                printerService.print(PrebuiltStringPrinter(printData))
            }
        }
    }

    /**
     * A failure is ignored here and no message reaches the user.
     */
    override fun onFail(msg: String) {
    }
}
