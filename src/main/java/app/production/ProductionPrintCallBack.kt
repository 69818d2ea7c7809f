/*
 * Receives the print jobs returned for a production-plan print request. Each job's print data is
 * logged and then sent to the configured printer service, with the same handling as
 * GeneratorPrintCallBack.
 */
package app.production

import app.config.PrinterConfig
import cn.valririo.www.hardware.printer.oject.PrebuiltStringPrinter
import cn.valririo.www.valririo_pos_android_new.main.http.HttpCallBack
import cn.valririo.www.valririo_pos_android_new.main.v2.mo.GeneratorPrintResponse
import cn.valririo.www.util.CollectionUtil
import log.Logger

/**
 * 生产计划单打印任务回调，将云端打印数据交付本地打印机执行。
 */
class ProductionPrintCallBack : HttpCallBack<List<GeneratorPrintResponse>>() {

    override fun onSuccess(generatorPrintResponseList: List<GeneratorPrintResponse>) {
        // An empty response list prints nothing; otherwise the jobs are printed one by one in list
        // order.
        if (CollectionUtil.isNotEmpty(generatorPrintResponseList)) {
            for (generatorPrintResponse in generatorPrintResponseList) {
                val printData = generatorPrintResponse.printData
                Logger.i("GeneratorPrint:$printData")
                val printerService = PrinterConfig.printerService
                // Each job is wrapped in PrebuiltStringPrinter, as in GeneratorPrintCallBack.
                printerService.print(PrebuiltStringPrinter(printData))
            }
        }
    }

    /**
     * A failure is dropped without any message to the user.
     */
    override fun onFail(msg: String) {
    }
}
