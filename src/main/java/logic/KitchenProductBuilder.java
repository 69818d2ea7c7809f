/*
 * Maps each sale product to one KitchenProductItem carrying its name, quantity, price, unit,
 * remarks and a merged tag-and-remark text, stamped with the given order uid, table uid and one
 * build time. The basket overload unwraps SellingData.products and delegates to the list overload.
 * A null basket or null list gives an empty list. Null products, and products without an
 * SdkProduct, are skipped, so the result can be shorter than the input.
 */
package logic;

import java.util.ArrayList;
import java.util.List;

import app.selling.SellingData;
import cn.valririo.www.mo.Product;
import cn.valririo.www.mo.kdsV2Valririo.KitchenProductItem;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.SdkProduct;
import cn.valririo.www.vo.SdkProductAttribute;

/** Turns the products of a sale into kitchen product lines for the kitchen printers and the KDS. */
public class KitchenProductBuilder {

    /** The basket's products as kitchen lines of the given order and table. */
    public List<KitchenProductItem> build(SellingData basket, long orderUid, long tableUid) {
        if (basket == null) {
            return new ArrayList<>();
        }
        return build(basket.products, orderUid, tableUid);
    }

    public List<KitchenProductItem> build(List<Product> products, long orderUid, long tableUid) {
        List<KitchenProductItem> items = new ArrayList<>();
        if (products == null) {
            return items;
        }
        // Taken once before the loop, so every line of one build shares the same datetime.
        String datetime = DateUtil.getNowDateTimeStr();
        for (Product product : products) {
            SdkProduct sdkProduct = product == null ? null : product.getSdkProduct();
            if (sdkProduct == null) {
                continue;
            }
            KitchenProductItem item = new KitchenProductItem();
            // A line keeps its hang item uid, so the kitchen can match later changes to it.
            item.setUid(product.getHangItemUid() != 0 ? product.getHangItemUid() : DecimalUtil.nextUid());
            item.setProductUid(sdkProduct.getUid());
            item.setName(sdkProduct.getName());
            item.setQty(product.getQty());
            // For a weighed product, the quantity is also stored as the scale quantity; other
            // products leave the scale quantity unset.
            if (sdkProduct.isWeighting()) {
                item.setScaleQty(product.getQty());
            }
            item.setPrice(sdkProduct.getSellPrice());
            item.setProductUnitName(product.getProductUnitName());
            item.setRemarks(product.getRemarks());
            item.setRemarksAndAttributes(remarksAndAttributes(product));
            item.setOrderUid(orderUid);
            item.setTableUid(tableUid);
            item.setDatetime(datetime);
            items.add(item);
        }
        return items;
    }

    /**
     * Joins the tags' attribute names, then the remarks, with commas, skipping null tags, null
     * names and empty remarks. For example, tags [Spicy, Large] with remarks "no onion" give
     * "Spicy,Large,no onion"; no tags with empty remarks give "".
     */
    private static String remarksAndAttributes(Product product) {
        StringBuilder text = new StringBuilder();
        List<SdkProductAttribute> tags = product.getTags();
        if (tags != null) {
            for (SdkProductAttribute tag : tags) {
                if (tag != null && tag.getAttributeName() != null) {
                    // A comma is added only before a second or later entry, so the text never
                    // starts with one.
                    if (text.length() > 0) {
                        text.append(',');
                    }
                    text.append(tag.getAttributeName());
                }
            }
        }
        String remarks = product.getRemarks();
        if (remarks != null && !remarks.isEmpty()) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(remarks);
        }
        return text.toString();
    }
}
