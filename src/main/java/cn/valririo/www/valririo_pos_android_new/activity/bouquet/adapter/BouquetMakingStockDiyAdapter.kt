/*
 * Renders the editable StockCost rows of a DIY bouquet: unit quantity plus a display name built by
 * SellingManager. The delete, add and quantity views are exposed as click targets so the host can
 * change the list.
 */
package cn.valririo.www.valririo_pos_android_new.activity.bouquet.adapter

import app.db.ProductDao
import app.selling.SellingManager
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.QuickAdapter
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.QuickViewHolder
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.vo.StockCost

class BouquetMakingStockDiyAdapter :
    QuickAdapter<StockCost, QuickViewHolder>(R.layout.adapter_bouquet_making_stock_diy) {

    init {
        // Taps on delete, add and the quantity text reach the host's child-click listener. The
        // host then edits the StockCost list; this adapter only displays it.
        addChildClickViewIds(R.id.ivDel, R.id.ivAdd, R.id.tvNumber)
    }

    override fun convert(holder: QuickViewHolder, item: StockCost) {
        //number
        holder.setText(
            R.id.tvNumber,
            if (item.productUnitQuantity != null) DecimalUtil.format(item.productUnitQuantity) else ""
        )

        //product name
        val tableProduct = ProductDao.getInstance()
        // The product is looked up by uid on every bind; a missing product blanks the name so
        // recycled rows do not show stale text.
        val product = tableProduct.findByUid(item.productUid)
        if (product != null) {
            holder.setText(R.id.tvProductName, SellingManager.buildDisplayName(product, true))

        } else {
            holder.setText(R.id.tvProductName, "")
        }
    }


}
