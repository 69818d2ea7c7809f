package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.ItemAttribute;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProductOrderItemTakeawaySubItem implements Serializable {
    private List<ItemAttribute> attributes;
    private String productName;
    private BigDecimal productQuantity;

    public List<ItemAttribute> getAttributes() {
        return attributes;
    }

    public String getProductName() {
        return productName;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }
}
