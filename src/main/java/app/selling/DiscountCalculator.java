package app.selling;

import java.math.BigDecimal;
import java.util.List;

import cn.leapad.valririo.checkout.discount.DiscountResult;
import cn.leapad.valririo.checkout.vo.BasketItem;
import cn.leapad.valririo.checkout.vo.DiscountComposite;
import cn.leapad.valririo.checkout.vo.DiscountType;
import cn.valririo.www.mo.Product;
import cn.valririo.www.vo.SdkCustomer;
import cn.valririo.www.vo.SdkProduct;

/**
 * Works out the discount result of a list of sale lines: one basket item per line, in the lines'
 * order, at the line's price (as SellingManager prices it: the sell price, or the price typed for it
 * on the product detail), with the line's own discount (its amount below price times quantity) as a
 * manual item discount. Instance 1 serves sales on this till, instance 2 orders
 * added online.
 */
public class DiscountCalculator {

    private static final DiscountCalculator LOCAL = new DiscountCalculator(1);
    private static final DiscountCalculator ONLINE = new DiscountCalculator(2);

    private final int type;

    private DiscountCalculator(int type) {
        this.type = type;
    }

    /** 2 for orders added online, any other value for this till's own sales. */
    public static DiscountCalculator getInstance(int type) {
        return type == 2 ? ONLINE : LOCAL;
    }

    public int getType() {
        return type;
    }

    /**
     * The discount result of the lines, basket items in the lines' order. keepExpected is accepted
     * for the callers' sake; no promotion is applied beyond the lines' own discounts.
     */
    public DiscountResult calculate(List<Product> products, SdkCustomer customer, boolean keepExpected) {
        DiscountResult result = new DiscountResult();
        // The checkout puts its payments into the result's context (CheckoutTicket, reward points).
        result.setDiscountContext(new cn.leapad.valririo.checkout.vo.DiscountContext());
        for (Product product : products) {
            BasketItem item = toBasketItem(product, customer);
            if (item == null) {
                item = new BasketItem();
                item.setQuantity(product.getQty() == null ? BigDecimal.ZERO : product.getQty());
                item.setOriginalPrice(BigDecimal.ZERO);
            }
            BigDecimal original = item.getOriginalPrice().multiply(item.getQuantity());
            BigDecimal amount = product.getAmount() == null ? original : product.getAmount();
            BigDecimal discountMoney = original.subtract(amount);
            if (discountMoney.signum() != 0) {
                DiscountComposite composite = new DiscountComposite();
                composite.setDiscountType(DiscountType.ITEM_MANUAL_DISCOUNT);
                composite.setDiscountMoney(discountMoney);
                item.addDiscountComposite(composite);
            }
            result.getDiscountBasketItems().add(item);
        }
        return result;
    }

    /** The basket item of a sale line: product, quantity and price; null when the line has no product. */
    public static BasketItem toBasketItem(Product product, SdkCustomer customer) {
        SdkProduct sdkProduct = product.getSdkProduct();
        if (sdkProduct == null) {
            return null;
        }
        BasketItem item = new BasketItem();
        item.setProductUid(sdkProduct.getUid());
        item.setQuantity(product.getQty() == null ? BigDecimal.ZERO : product.getQty());
        BigDecimal price = product.getManualInputSellPrice() != null ? product.getManualInputSellPrice() : sdkProduct.getSellPrice();
        item.setOriginalPrice(price == null ? BigDecimal.ZERO : price);
        return item;
    }
}
