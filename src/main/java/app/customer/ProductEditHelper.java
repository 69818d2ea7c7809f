package app.customer;

import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;

import log.Logger;

/** Opens the edit screen of one product of a group line on the screen that shows the sale list. */
public class ProductEditHelper {

    /** A screen that edits the products of the sale's group lines (the sale screen). */
    public interface SubProductEditor {
        void showSubProduct(Product subProduct, int subPosition, String groupName, int position, int type);
    }

    /** A screen that edits a product before or after it goes into the sale (the sale screen). */
    public interface ProductEditor {
        void showProduct(Product product, int position);
    }

    private final BaseActivity activity;

    public ProductEditHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** Edits the product, the sale line at position (-1: a product not yet in the sale); only a screen that edits sale lines does it. */
    public void edit(Product product, int position) {
        if (activity instanceof ProductEditor) {
            ((ProductEditor) activity).showProduct(product, position);
        } else {
            Logger.i("edit: " + position + " is not on a sale screen");
        }
    }

    /**
     * Edits the product at subPosition of the group line at position; type 0 is a line of the sale
     * being rung up. Only a screen that edits sale lines does it.
     */
    public void editSubProduct(Product subProduct, int subPosition, String groupName, int position, int type) {
        if (activity instanceof SubProductEditor) {
            ((SubProductEditor) activity).showSubProduct(subProduct, subPosition, groupName, position, type);
        } else {
            Logger.i("editSubProduct: " + groupName + " [" + position + "/" + subPosition + "] is not on a sale screen");
        }
    }
}
