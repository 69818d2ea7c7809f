package sale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.config.RamStatic;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkProduct;

/**
 * The sale's discount result (DiscountCalculator), whose basket amount the pay screen's tip rate is taken of: a
 * line of a product without a price of its own, priced on the product detail, counts at the price typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountCalculatorTest {

    @Test
    public void aLinePricedOnTheDetailCountsAtItsTypedPrice() {
        SdkProduct fish = new SdkProduct(70601L);
        fish.setName("Fresh fish");
        fish.setSellPrice(BigDecimal.ZERO);
        Product line = new Product(fish, new BigDecimal("2"));
        // What the detail stores for a price typed on a product priced at zero.
        line.setManualInputSellPrice(new BigDecimal("18.00"));
        RamStatic.PosSession.addProductItem(line);
        RamStatic.PosSession.recalculate();

        BigDecimal basket = RamStatic.PosSession.sellingData.discountResult.getTotalBasketAmount();
        assertEquals(basket.toPlainString(), 0, new BigDecimal("36.00").compareTo(basket));
    }
}
