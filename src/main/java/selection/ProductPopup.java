package selection;

import app.sale.chain.NormalSaleHandler;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.base.BaseActivity;
import log.Logger;
import sale.SaleCallback;

/** Puts a product edited on a popup or detail screen into the sale being rung up. */
public class ProductPopup {

    private final BaseActivity activity;

    public ProductPopup(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the product as a line of the sale: through the sale screen, which runs the sale chain's
     * checks first, when check is true; straight on when false (a detail or price screen already
     * made the choices the chain asks for, and running it again would ask for them again).
     */
    public boolean add(Product product, boolean check) {
        if (!check) {
            boolean added = new NormalSaleHandler().process(product);
            // The sale list shows the new line (SaleEvent type 4), as MainActivity.addProductToOrder tells it.
            cn.valririo.www.otto.SaleEvent event = new cn.valririo.www.otto.SaleEvent();
            event.setType(4);
            cn.valririo.www.otto.BusProvider.getInstance().post(event);
            return added;
        }
        if (activity instanceof SaleCallback) {
            ((SaleCallback) activity).onProductAdded(product);
            return true;
        }
        Logger.i("ProductPopup.add: " + activity + " is not a sale screen");
        return false;
    }

    /** A search found no product for the keyword: tells the user so. */
    public void onNotFound(String keyword) {
        Logger.i("ProductPopup.onNotFound: " + keyword);
        activity.showToast(cn.valririo.www.valririo_pos_android_new.bakingKds.R.string.product_not_exist);
    }
}
