package shoppingcard;

import java.math.BigDecimal;
import java.util.List;

import app.config.RamStatic;
import cn.valririo.www.mo.PrepaidCard;
import cn.valririo.www.mo.Product;

/**
 * The amounts of a sale paid with several prepaid cards: the part of the sale that prepaid cards
 * may pay, what one card pays after the cards already chosen, and what those cards already cover.
 */
public final class MorePopupMenu {

    /** What the other chosen cards covered at the last calcUseAmount. */
    private static BigDecimal realUsedAmount = BigDecimal.ZERO;

    private MorePopupMenu() {
    }

    /**
     * The part of the sale that the card may pay: the amount of the sale's lines (the card rules
     * limit no products, so every line takes prepaid cards). Zero when the sale has no lines.
     */
    public static BigDecimal calcCardTotal(List<PrepaidCard> selectedCards, PrepaidCard card) {
        BigDecimal total = BigDecimal.ZERO;
        List<Product> products = RamStatic.PosSession.sellingData.products;
        if (products != null) {
            for (Product product : products) {
                if (product.getAmount() != null) {
                    total = total.add(product.getAmount());
                }
            }
        }
        return total;
    }

    /**
     * What the card pays now: the card total less what the other chosen cards pay, never below
     * zero, and at most the card's usable amount (its balance when that is not known).
     */
    public static BigDecimal calcUseAmount(List<PrepaidCard> selectedCards, PrepaidCard card) {
        BigDecimal used = BigDecimal.ZERO;
        if (selectedCards != null) {
            for (PrepaidCard other : selectedCards) {
                if (other == card || other.getCardNumber() != null && other.getCardNumber().equals(card.getCardNumber())) {
                    continue;
                }
                if (other.getThisTimeUse() != null) {
                    used = used.add(other.getThisTimeUse());
                }
            }
        }
        realUsedAmount = used;
        BigDecimal rest = calcCardTotal(selectedCards, card).subtract(used);
        if (rest.signum() < 0) {
            rest = BigDecimal.ZERO;
        }
        BigDecimal limit = card.getCanUseAmount() != null ? card.getCanUseAmount() : card.getBalance();
        if (limit != null && limit.compareTo(rest) < 0) {
            rest = limit;
        }
        return rest;
    }

    /** What the other chosen cards covered at the last calcUseAmount; above zero it means the sale is already paid by them. */
    public static BigDecimal getRealUsedAmount() {
        return realUsedAmount;
    }
}
