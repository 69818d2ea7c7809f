/*
 * Serializable record of a product request: its creation and arrival times and states as strings,
 * long ids, an order number, a template name, a user name and a list of ProductRequestItem
 * entries. Each field has a plain getter and setter with no defaults or checks. Object fields stay
 * null until set, and the long fields stay 0.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.util.List;

public class ProductRequest implements Serializable {
    /**
     * Times are kept as raw strings, as is specifiedArriveTime. No parsing or format check happens
     * here, so any ordering or comparison is left to the code that reads them.
     */
    private String createdDateTime;
    private long id;
    /**
     * Stays null until set, and the getter returns it unchanged, so callers must handle null
     * before they iterate over it.
     */
    private List<ProductRequestItem> items;
    private String orderNumber;
    private String productRequestTemplateName;
    private String productionState;
    private String specifiedArriveTime;
    private long userId;
    private String userName;

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<ProductRequestItem> getItems() {
        return items;
    }

    public void setItems(List<ProductRequestItem> items) {
        this.items = items;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getProductRequestTemplateName() {
        return productRequestTemplateName;
    }

    public void setProductRequestTemplateName(String productRequestTemplateName) {
        this.productRequestTemplateName = productRequestTemplateName;
    }

    public String getProductionState() {
        return productionState;
    }

    public void setProductionState(String productionState) {
        this.productionState = productionState;
    }

    public String getSpecifiedArriveTime() {
        return specifiedArriveTime;
    }

    public void setSpecifiedArriveTime(String specifiedArriveTime) {
        this.specifiedArriveTime = specifiedArriveTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
