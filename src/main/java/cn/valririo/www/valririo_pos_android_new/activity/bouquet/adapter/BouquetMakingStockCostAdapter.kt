/*
 * Renders each StockCost of a standard bouquet as a row with its unit quantity and the product
 * name. The name is looked up through ProductDao.
 */
package cn.valririo.www.valririo_pos_android_new.activity.bouquet.adapter

import app.db.ProductDao
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.QuickAdapter
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.QuickViewHolder
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.StockCost

class BouquetMakingStockCostAdapter :
    QuickAdapter<StockCost, QuickViewHolder>(R.layout.adapter_bouquet_making_standard) {

    override fun convert(holder: QuickViewHolder, item: StockCost) {
        //number
        holder.setText(
            R.id.tvNumber, if (item.productUnitQuantity != null)
                DecimalUtil.format(item.productUnitQuantity)
            else ""
        )

        //product name
        val tableProduct = ProductDao.getInstance()
        // The name is fetched per bind by productUid. An unknown uid leaves the name blank instead
        // of keeping a recycled row's text.
        val product = tableProduct.findByUid(item.productUid)
        if (product != null) {
            holder.setText(R.id.tvProductName, product.name)
        } else {
            holder.setText(R.id.tvProductName, "")
        }

    }

}
