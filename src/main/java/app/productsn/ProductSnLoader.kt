/*
 * Builds a serial-number query request and fills a category's kitchen-printer selection.
 * queryProductSns creates a typed request and enqueues it. loadCategoryPrinters maps the
 * category's stored printer uid lists onto the locally known printers, then refreshes the caller's
 * view.
 */
@file:JvmName("ProductSnLoader")

package app.productsn

import android.text.TextUtils
import cn.leapad.valririo.sync.entity.SyncProductSN
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.SelectValue
import app.config.AppConfig
import app.config.PrinterConfig
import app.db.SyncDataSource
import api.ApiConfig
import api.ApiRequest

/** 按序列号查询商品序列号信息；[productSn] 为空时请求不带 productSns 参数。 */
fun queryProductSns(productSn: String?): ApiRequest<Array<SyncProductSN>> {
    val url = ApiConfig.buildUrl(ApiConfig.baseUrl, "pos/v1/product/queryProductSnVOs")
    // The shared default parameters are copied, so adding productSns here leaves
    // ApiConfig.defaultParams unchanged for other requests.
    val defaultParams = HashMap<String, Any>(ApiConfig.defaultParams)
    if (!TextUtils.isEmpty(productSn)) {
        defaultParams["productSns"] = listOf(productSn)
    }
    val request = ApiRequest<Array<SyncProductSN>>(url, defaultParams, Array<SyncProductSN>::class.java, null)
    // The request is already on the app's request queue when it is returned, so the caller does
    // not submit it again.
    ManagerApp.getRequestQueue().add(request)
    return request
}

/** 开启厨房打印时，加载品类绑定的厨房打印机，刷新列表后调用 [updateView]。 */
fun loadCategoryPrinters(
    categoryUid: Long,
    selectedKitchenPrinters: MutableList<SelectValue>,
    updateView: () -> Unit,
) {
    // When kitchen printing is off, the selection is left untouched and updateView is not called.
    if (!PrinterConfig.kitchenPrinterEnabled) {
        return
    }
    val categoryPrinters = SyncDataSource.categoryPrinterDao.queryByCondition(
        "categoryUid=?",
        arrayOf(categoryUid.toString()),
    )
    // The list is cleared after the query, so a category with no rows ends with an empty
    // selection.
    selectedKitchenPrinters.clear()
    if (categoryPrinters.isNotEmpty()) {
        for (categoryPrinter in categoryPrinters) {
            val printerUids = categoryPrinter.printerUids
            if (!printerUids.isNullOrEmpty()) {
                // 打印机 uid 以逗号分隔，去掉末尾的空项
                val uids = printerUids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (printerUid in uids) {
                    // Each entry must parse as a Long; for "3,7," the loop sees only 3 and 7.
                    val uid = printerUid.toLong()
                    // A uid with no matching local printer is skipped, and the first match wins. A
                    // uid listed in two rows is added twice.
                    for (select in PrinterConfig.localUserPrinters) {
                        if (select != null && select.userPrinter != null && uid == select.userPrinter.uid) {
                            selectedKitchenPrinters.add(SelectValue(select.userPrinter.name, select.userPrinter.uid))
                            break
                        }
                    }
                }
            }
        }
    }
    updateView()
}
