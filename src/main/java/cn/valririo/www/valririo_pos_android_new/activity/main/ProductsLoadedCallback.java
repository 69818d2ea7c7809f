/*
 * Reacts to a finished product load for a customer by posting the work to the activity's handler.
 * There, a non-empty list leads to the customer products check; otherwise a prompt to add products
 * is shown.
 */
package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.vo.SdkCustomer;

import app.selling.ProductLoadListener;

import java.util.List;

class ProductsLoadedCallback implements ProductLoadListener {

    final MainActivity activity;
    final SdkCustomer customer;

    ProductsLoadedCallback(MainActivity activity, SdkCustomer customer) {
        this.activity = activity;
        this.customer = customer;
    }

    private void handleLoadedProducts(final List list, final SdkCustomer sdkCustomer) {
        if (CollectionUtil.isNotEmpty(list)) {
            activity.checkCustomerProducts(new CustomerProductsAction(this, sdkCustomer));
        } else {
            activity.showToast(activity.getString(R.string.pls_add_pro));
        }
    }

    @Override
    public void onProductsLoaded(List<Product> list) {
        // The list is handled later on the activity's handler, not inside this callback.
        activity.handler.post(() -> handleLoadedProducts(list, customer));
    }
}
