/*
 * Sends products that need selections or contain packages to process and stops the chain without
 * using the result of process; all other products go to the next handler.
 */
package app.sale.chain;

import cn.valririo.www.mo.Product;

public abstract class PackageSelectHandler extends SaleChainHandler {

    @Override
    public boolean checkProduct(Product product) {
        if (product.tagHas2Select() || product.isContainPackages(product)) {
            process(product);
            return false;
        }
        return this.next.checkProduct(product);
    }

}
