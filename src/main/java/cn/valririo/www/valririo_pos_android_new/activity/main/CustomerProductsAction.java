package cn.valririo.www.valririo_pos_android_new.activity.main;

import cn.valririo.www.vo.SdkCustomer;

import app.config.RamStatic;

/** Once the loaded products pass the check, the customer is set on the sale being rung up. */
class CustomerProductsAction implements Runnable {

    final ProductsLoadedCallback outer;
    final SdkCustomer sdkCustomer;

    CustomerProductsAction(ProductsLoadedCallback outer, SdkCustomer sdkCustomer) {
        this.outer = outer;
        this.sdkCustomer = sdkCustomer;
    }

    @Override
    public void run() {
        RamStatic.PosSession.sellingData.customer = sdkCustomer;
    }
}
