package app.customer;

import java.math.BigDecimal;
import java.util.List;

import cn.valririo.www.mo.Product;

/** Sums over the lines of a list on the sale screen. */
public class SaleAmountUtils {

    /** The lines' quantities added up, as a whole number (fractions dropped). */
    public static int sumQty(List<Product> products) {
        BigDecimal sum = BigDecimal.ZERO;
        if (products != null) {
            for (Product product : products) {
                if (product != null && product.getQty() != null) {
                    sum = sum.add(product.getQty());
                }
            }
        }
        return sum.intValue();
    }
}
