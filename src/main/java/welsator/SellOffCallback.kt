package welsator

import app.db.DatabaseHelper2
import cn.valririo.www.vo.SdkProductAutoSellOff

/** Stores the products newly set to sell off automatically; run on TaskExecutor. */
class SellOffCallback(private val list: List<SdkProductAutoSellOff>) : Runnable {

    override fun run() {
        DatabaseHelper2.dao.replaceAll(list)
    }
}
