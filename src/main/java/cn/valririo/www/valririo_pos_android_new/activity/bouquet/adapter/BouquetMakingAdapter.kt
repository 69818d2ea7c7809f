/*
 * Binds each product row of a cursor into a grid cell showing display name, stock, price with a
 * unit suffix, and a cover picture. convert turns the row into a product through ProductDao, picks
 * the price according to RamStatic, then queries ProductImageManager for cover images by barcode.
 * It hands the chosen path, prefixed with the API image host, to a Volley NetworkImageView through
 * the app's image loader.
 */
package cn.valririo.www.valririo_pos_android_new.activity.bouquet.adapter

import android.database.Cursor
import app.db.ProductDao
import app.db.ProductImageManager
import app.config.AppHelper
import app.config.RamStatic
import app.selling.SellingManager
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.QuickCursorAdapter
import cn.valririo.www.valririo_pos_android_new.view.quickadapter.QuickViewHolder
import cn.valririo.www.util.ImageUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.util.StringUtil2 as StringUtils
import cn.valririo.www.vo.SdkProductImage
import com.android.volley.toolbox.NetworkImageView
import display.ResourceUtil
import api.ApiConfig

/**
 * 花束制作
 */
class BouquetMakingAdapter(cursor: Cursor) : QuickCursorAdapter<QuickViewHolder>(R.layout.adapter_bouquet_making, cursor) {
    private val tableProduct = ProductDao.getInstance()

    init {
        // Taps on the standard and DIY mode views reach the host through the adapter's child-click
        // callback, not as a plain item click.
        addChildClickViewIds(R.id.tvModeStandard, R.id.tvModeDiy)
    }

    override fun convert(holder: QuickViewHolder, item: Cursor) {
        val product = tableProduct.cursorToProduct(cursor)
        val sdkProduct = product.sdkProduct
        holder.setText(R.id.tvName, SellingManager.buildDisplayName(sdkProduct, true))
        holder.setText(R.id.tvNumber, DecimalUtil.format(sdkProduct.stock))
        val showMinPrice = product.showMinPrice
        val maxPrice = product.showMaxPrice
        val price: String
        // The RamStatic switch picks which price is shown: sellPrice2 when it is on, otherwise the
        // product's minimum show price. Both are formatted by DecimalUtil and prefixed with the
        // currency symbol.
        if (RamStatic.useSellPrice2()) {
            price = DecimalUtil.format(sdkProduct.sellPrice2)
            holder.setText(R.id.tvPrice, AppHelper.currencySymbol + price)
        } else {
            price = DecimalUtil.format(showMinPrice)
            holder.setText(R.id.tvPrice, AppHelper.currencySymbol + price)
        }

        val baseUnitName = sdkProduct.getBaseUnitName()
        // A unit name such as "bunch" yields the suffix "/bunch" after the price; an empty name
        // leaves the unit view blank.
        holder.setText(R.id.tvUnitName, if (StringUtils.isNotEmpty(baseUnitName)) {
            "/" + baseUnitName
        } else {
            ""
        })

        // 使用barcode + isCover方式查询图片
        val images = ProductImageManager.getInstance().query(
            "barcode=? AND isCover=?",
            arrayOf(sdkProduct.getBarcode(), "1")
        )

        // If several cover images have a usable path, the last one wins. Each usable path is
        // rewritten in place through ImageUtil.formatPath.
        var img: SdkProductImage? = null
        if (images.size > 0) {
            for (sdkProductImage in images) {
                val url = sdkProductImage.getPath()
                if (url != null && url != "") {
                    sdkProductImage.setPath(ImageUtil.formatPath(url))
                    img = sdkProductImage
                }
            }
        }

        // A path reaches here only from a cover image whose path was non-empty and already run
        // through ImageUtil.formatPath. The path is appended to the image host, so it is expected
        // to be relative.
        val imageUrl: String? = img?.getPath() ?: null
        if (imageUrl != null) {
            val url = ApiConfig.getImageHost() + imageUrl
            (holder.getView(R.id.ivPicture) as NetworkImageView).setImageUrl(
                url,
                ManagerApp.getImageLoader()
            )
        } else {
            (holder.getView(R.id.ivPicture) as NetworkImageView).setDefaultImageResId(ResourceUtil.getDefaultImageRes(false))
            (holder.getView(R.id.ivPicture) as NetworkImageView).setImageUrl(
                null,
                ManagerApp.getImageLoader()
            )
        }
    }

}
