/*
 * Groups a list of ProductRequestItem entries under one order id, order number, production status,
 * arrival time string and user name.
 */
package cn.valririo.www.mo.process.v1;

import java.io.Serializable;
import java.util.List;

import cn.valririo.www.valririo_pos_android_new.main.v2.mo.ProductRequestItem;

public class ErpProductRequest implements Serializable {
    private long id;
    /**
     * The setter stores the caller's list reference itself and the getter hands back that same
     * list, so edits made through either side show on this request; items is null until set.
     */
    private List<ProductRequestItem> items;
    private String orderNumber;
    /**
     * productionStatus is a raw int with no named values in this class; it reads 0 until set, and
     * any meaning of its numbers lives elsewhere.
     */
    private int productionStatus;
    private String specifiedArriveTime;
    private String userName;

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

    public int getProductionStatus() {
        return productionStatus;
    }

    public void setProductionStatus(int productionStatus) {
        this.productionStatus = productionStatus;
    }

    public String getSpecifiedArriveTime() {
        return specifiedArriveTime;
    }

    public void setSpecifiedArriveTime(String specifiedArriveTime) {
        this.specifiedArriveTime = specifiedArriveTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
