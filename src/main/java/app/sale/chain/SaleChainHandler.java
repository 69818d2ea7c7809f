/*
 * Base of a chain of handlers for adding products: each checkProduct either stops with false or
 * defers to next, which is set through setNext.
 */
package app.sale.chain;

import cn.valririo.www.mo.Product;

/**
 * 商品添加逻辑处理处理器
 */
public abstract class SaleChainHandler {
    protected SaleChainHandler next;

    abstract public boolean checkProduct(Product product);

    public abstract boolean process(Product product);

    public void setNext(SaleChainHandler next) {
        this.next = next;
    }
}
