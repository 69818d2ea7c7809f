package listener

import app.config.RamStatic
import app.db.ProductDao
import cn.valririo.www.vo.SdkCurrentPrice
import cn.valririo.www.vo.SdkProduct
import java.math.BigDecimal

/** Records a price typed for a current-price (market price) product in this sale. */
object PriceChangeListener {

    /**
     * Keeps the change in the sale's current prices: the product, its stored price as the old price (the sale lines
     * already carry the new one) and the typed price.
     */
    @JvmStatic
    fun onPriceChanged(sdkProduct: SdkProduct, price: BigDecimal) {
        val change = SdkCurrentPrice()
        change.productUid = sdkProduct.uid
        change.productBarcode = sdkProduct.barcode
        change.oldPrice = ProductDao.getInstance().findByUid(sdkProduct.uid)?.sellPrice
        change.currentPrice = price
        RamStatic.PosSession.currentPrices.add(change)
    }
}
