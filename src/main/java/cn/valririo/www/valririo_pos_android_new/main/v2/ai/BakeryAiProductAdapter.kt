/*
 * Binds a list of recognized products to item cards that show name, sell price, currency symbol,
 * quantity and image, and passes each button press on a card to a ProductActionListener along with
 * the card's position and product. The adapter never changes the list or any quantity itself; the
 * listener does that and refreshes the adapter. Null entries still count in getItemCount but bind
 * nothing, so a recycled card for one keeps its previous contents.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.ai

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.config.AppHelper
import app.db.ProductImageManager
import cn.valririo.www.app.ManagerApp
import cn.valririo.www.mo.Product
import cn.valririo.www.valririo_pos_android_new.bakingKds.R
import cn.valririo.www.util.ClickUtil
import cn.valririo.www.util.CollectionUtil
import cn.valririo.www.util.DecimalUtil
import cn.valririo.www.view.RoundAngleImageView
import cn.valririo.www.vo.SdkProduct
import cn.valririo.www.vo.SdkProductImage

import api.ApiConfig

import log.Logger

import kotlinx.android.synthetic.main.bakery_detect_product_item.view.*

class BakeryAiProductAdapter(private val products: List<Product?>, onItemClickListener: ProductActionListener) : RecyclerView.Adapter<BakeryAiProductAdapter.ViewHolder>() {

    // Receives every card action; it owns all changes to the list.
    private val listener = onItemClickListener

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The position handed to the listener is the one at bind time, so after the list changes
         * the adapter must be refreshed for positions to match list indexes again.
         */
        fun bind(position: Int, product: Product) {
            val sdkProduct = product.sdkProduct
            itemView.name_tv.text = sdkProduct.name
            itemView.price_tv.text = DecimalUtil.format(sdkProduct.getSellPrice())
            itemView.symbol_tv.text = AppHelper.currencySymbol
            itemView.num_tv.text = DecimalUtil.format(product.getQty())

            val img = itemView.img
            loadImage(sdkProduct, img)

            // Replace and quantity edit open popups, so a fast-click guard drops repeated taps;
            // add, subtract and delete have no guard and fire on every tap.
            itemView.replace_iv.setOnClickListener {
                if (ClickUtil.isFastClick()) {
                    return@setOnClickListener
                }
                listener.replace(position, product, itemView.replace_iv)
            }
            itemView.subtract_iv.setOnClickListener { listener.subtract(position, product) }
            itemView.add_iv.setOnClickListener { listener.add(position, product) }

            itemView.num_tv.setOnClickListener {
                if (ClickUtil.isFastClick()) {
                    return@setOnClickListener
                }
                listener.editQuantity(position, product, itemView.num_tv)
            }
            itemView.delete_iv.setOnClickListener { listener.delete(position, product) }
            // The card's activated state mirrors isUnStandard, so views styled on activated state
            // can mark non-standard items.
            itemView.isActivated = product.isUnStandard
        }

    }

    // Sets the default image first. With no image record or no stored path it passes a null URL;
    // otherwise the URL is the image server base followed by the stored relative path.
    private fun loadImage(sdkProduct: SdkProduct, img: RoundAngleImageView) {
        val image: SdkProductImage? = ProductImageManager.getInstance().getProductImage(sdkProduct)
        img.setDefaultImageResId(R.drawable.ic_bakery_bg_default)
        if (image == null || image.path == null) {
            img.setImageUrl(null, ManagerApp.getImageLoader())
        } else {
            val imgUrl = ApiConfig.getImageServerUrl() + image.path
            Logger.info("imgUrl = $imgUrl")
            img.setImageUrl(imgUrl, ManagerApp.getImageLoader())
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val products = this.products
        // An empty list binds nothing; this matches getItemCount returning 0 in that case.
        if (CollectionUtil.isNotEmpty(products)) {
            val product = products[position]
            if (product != null) {
                holder.bind(position, product)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bakery_detect_product_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Returns 0 for an empty list and otherwise the full size, null entries included.
        return if (CollectionUtil.isNotEmpty(this.products)) products.size else 0
    }

    // Callbacks for the card buttons. qtyTv and replaceIv give the receiver the view to edit or to
    // anchor a popup on.
    interface ProductActionListener {
        fun add(position: Int, product: Product)

        fun subtract(position: Int, product: Product)

        fun editQuantity(position: Int, product: Product, qtyTv: TextView)

        fun replace(position: Int, product: Product, replaceIv: View)

        fun delete(position: Int, product: Product)
    }
}
