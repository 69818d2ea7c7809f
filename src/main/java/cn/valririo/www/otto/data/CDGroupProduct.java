/*
 * Read-only view of a combo group for the customer display: group quantity, original price and
 * subtotal, a main product, and its member products. There are no setters or constructor.
 */
package cn.valririo.www.otto.data;

import java.math.BigDecimal;
import java.util.List;

/** Customer-display data: a combo group with its products. */
public class CDGroupProduct {
    private String groupName;
    private BigDecimal groupQty;
    private BigDecimal groupOriginalPrice;
    private BigDecimal groupSubtotal;
    /**
     * The group's main line, held apart from cdProducts, the list of its members.
     */
    private CDProduct mainCDProduct;
    private List<CDProduct> cdProducts;

    public String getGroupName() {
        return groupName;
    }

    public BigDecimal getGroupQty() {
        return groupQty;
    }

    public BigDecimal getGroupOriginalPrice() {
        return groupOriginalPrice;
    }

    public BigDecimal getGroupSubtotal() {
        return groupSubtotal;
    }

    public CDProduct getMainCDProduct() {
        return mainCDProduct;
    }

    public List<CDProduct> getCdProducts() {
        return cdProducts;
    }
}
