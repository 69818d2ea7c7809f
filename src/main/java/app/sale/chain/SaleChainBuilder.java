package app.sale.chain;

import cn.valririo.www.app.ManagerApp;
import cn.valririo.www.mo.Product;
import cn.valririo.www.valririo_pos_android_new.activity.main.MainActivity;
import cn.valririo.www.valririo_pos_android_new.activity.main.ProductDetailFragment;
import cn.valririo.www.valririo_pos_android_new.bakingKds.R;
import cn.valririo.www.vo.ProductStockCheckResult;

/**
 * Builds the chain a product goes through before it is added to the sale: permission, stopped
 * products, pass-card reset, current price, point exchange, tag and package choice, SN, batches,
 * stock, and last the plain add. A handler whose choice needs the cashier opens the product detail
 * screen for that product (as a new line) and stops the chain.
 */
public final class SaleChainBuilder {

    private SaleChainBuilder() {
    }

    /** The head of the chain for the sale screen. */
    public static SaleChainHandler build(final MainActivity activity) {
        SaleChainHandler permission = new SalePermissionHandler() {
            @Override
            public boolean process(Product product) {
                // Refused products are never added.
                return false;
            }
        };
        SaleChainHandler stopped = new StoppedProductHandler() {
            @Override
            public boolean process(Product product) {
                return false;
            }
        };
        SaleChainHandler stockReset = new StockResetHandler() {
            @Override
            public boolean process(Product product) {
                return next.checkProduct(product);
            }
        };
        SaleChainHandler price = new ProductPriceHandler() {
            @Override
            public boolean process(Product product) {
                // The current price is entered on the product detail screen.
                return openDetail(activity, product);
            }
        };
        SaleChainHandler weighing = new WeighingHandler() {
            @Override
            public boolean process(Product product) {
                // Point exchange or money is chosen on the product detail screen.
                return openDetail(activity, product);
            }
        };
        SaleChainHandler packageSelect = new PackageSelectHandler() {
            @Override
            public boolean process(Product product) {
                return openDetail(activity, product);
            }
        };
        SaleChainHandler sn = new SnSaleHandler() {
            @Override
            public boolean process(Product product) {
                return openDetail(activity, product);
            }
        };
        SaleChainHandler batch = new BatchAllocationHandler() {
            @Override
            public boolean process(Product product) {
                return openDetail(activity, product);
            }
        };
        SaleChainHandler stockCheck = new StockCheckHandler() {
            @Override
            public boolean process(Product product) {
                return false;
            }

            @Override
            public boolean onStockShort(Product product, ProductStockCheckResult checkResult) {
                ManagerApp.getInstance().showToast(ManagerApp.getInstance().getString(
                        R.string.product_stock_not_enough, product.getSdkProduct().getName()));
                return false;
            }
        };
        SaleChainHandler normal = new NormalSaleHandler();

        permission.setNext(stopped);
        stopped.setNext(stockReset);
        stockReset.setNext(price);
        price.setNext(weighing);
        weighing.setNext(packageSelect);
        packageSelect.setNext(sn);
        sn.setNext(batch);
        batch.setNext(stockCheck);
        stockCheck.setNext(normal);
        return permission;
    }

    private static boolean openDetail(MainActivity activity, Product product) {
        activity.openFragment(ProductDetailFragment.newInstance(product, -1));
        return false;
    }
}
