package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.ProductorderAllocationTaskItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Item extends ProductOrderItem implements Serializable {
    private String attributes;
    private String comment;
    private int id;
    private int orderId;
    private List<ProductOrderItemTakeawaySubItem> orderItemTakeawaySubItems;
    private String productBarcode;
    private String productName;
    private long productPackageUid;
    private BigDecimal productQuantity;
    private BigDecimal productTotalAmount;
    private Long productUid;
    private int state;
    private ProductorderAllocationTaskItem taskItem;
    private BigDecimal isCustomerDiscount;
    private BigDecimal customerDiscount;
    private BigDecimal customerPrice;
    private long promotionRuleUid;
    private BigDecimal customerPoint;
    private BigDecimal totalAmount;

    public String getAttributes() {
        return attributes;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public List<ProductOrderItemTakeawaySubItem> getOrderItemTakeawaySubItems() {
        return orderItemTakeawaySubItems;
    }

    public void setOrderItemTakeawaySubItems(List<ProductOrderItemTakeawaySubItem> orderItemTakeawaySubItems) {
        this.orderItemTakeawaySubItems = orderItemTakeawaySubItems;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public long getProductPackageUid() {
        return productPackageUid;
    }

    public BigDecimal getProductQuantity() {
        return productQuantity;
    }

    public BigDecimal getProductTotalAmount() {
        return productTotalAmount;
    }

    public Long getProductUid() {
        return productUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public int getState() {
        return state;
    }

    public void setTaskItem(ProductorderAllocationTaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public void setIsCustomerDiscount(BigDecimal isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public void setCustomerDiscount(BigDecimal customerDiscount) {
        this.customerDiscount = customerDiscount;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public void setPromotionRuleUid(long promotionRuleUid) {
        this.promotionRuleUid = promotionRuleUid;
    }

    public void setCustomerPoint(BigDecimal customerPoint) {
        this.customerPoint = customerPoint;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
