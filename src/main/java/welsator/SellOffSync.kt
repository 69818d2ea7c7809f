/*
 * Keeps the local auto-sell-off table in step with the session's flagged products, and acts only
 * in fast mode on an enabled device. cancelAutoSellOff deletes rows for products flagged
 * FLAG_STOCK_RESET. addAutoSellOff builds a row for each product flagged FLAG_AUTO_SELL_OFF,
 * holding the product's uid, its quantity and next-day midnight, and passes the rows to
 * SellOffCallback on the TaskExecutor instead of writing them here.
 */
package welsator

import task.TaskExecutor
import cn.valririo.www.util.DateUtil as DatetimeUtil
import cn.valririo.www.util.DeviceUtil
import cn.valririo.www.mo.Product
import cn.valririo.www.vo.SdkProductAutoSellOff
import app.config.RamStatic
import app.db.DatabaseHelper2
import log.Logger

class SellOffSync {

    fun cancelAutoSellOff() {
        if (RamStatic.PosSession.fastMode && DeviceUtil.isEnabledDevice()) {
            val funProducts = RamStatic.PosSession.funProducts
            if (!funProducts.isNullOrEmpty()) {
                // Uids are gathered first so the delete is one batch call, and it is skipped when
                // no product has the flag.
                val productUids = ArrayList<Long>()
                for (funProduct in funProducts) {
                    if (funProduct.getFlag() == Product.FLAG_STOCK_RESET) {
                        val sdkProduct = funProduct.getSdkProduct()
                        productUids.add(sdkProduct.getUid())
                        Logger.print(arrayOf("devlog 删除自动沽清的商品：", funProduct.getSdkProduct().getName()))
                    }
                }
                if (productUids.isNotEmpty()) {
                    DatabaseHelper2.dao.deleteByUids(productUids)
                }
            }
        }
    }

    fun addAutoSellOff() {
        if (RamStatic.PosSession.fastMode && DeviceUtil.isEnabledDevice()) {
            val funProducts = RamStatic.PosSession.funProducts
            if (!funProducts.isNullOrEmpty()) {
                val productAutoSellOffs = ArrayList<SdkProductAutoSellOff>()
                // Computed once, so every row in the batch gets the same next-day midnight, the
                // same form of value EstimateCallback writes later.
                val nextDate = DatetimeUtil.getDateByOffset(1) + " 00:00:00"
                for (funProduct in funProducts) {
                    if (funProduct.getFlag() == Product.FLAG_AUTO_SELL_OFF) {
                        Logger.print(arrayOf("devlog 设置自动沽清的商品：", funProduct.getSdkProduct().getName()))
                        productAutoSellOffs.add(
                            SdkProductAutoSellOff(
                            funProduct.getSdkProduct().getUid(),
                            funProduct.getQty(),
                            nextDate
                        )
                        )
                    }
                }
                if (productAutoSellOffs.isNotEmpty()) {
                    // Nothing is queued when no product is flagged.
                    TaskExecutor.getInstance().execute(SellOffCallback(productAutoSellOffs))
                }
            }
        }
    }
}
