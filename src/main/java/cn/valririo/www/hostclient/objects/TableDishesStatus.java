/*
 * Pairs a dish status with two quantities for one table: the total quantity and the quantity
 * already served. The constructor sets all three fields, and the setters can replace any of them
 * later.
 */
package cn.valririo.www.hostclient.objects;

import java.io.Serializable;
import java.math.BigDecimal;

/** How far a table's order has been served: its dish status with the total and the served quantities. */
public class TableDishesStatus implements Serializable {
    private DishesStatus dishesStatus;
    private BigDecimal dishedTotalQty;
    private BigDecimal dishedServedQty;

    /**
     * The constructor stores the given references as they are, with no null check and no check
     * that served <= total. Because BigDecimal is immutable, sharing these values with the caller
     * cannot change them later.
     */
    public TableDishesStatus(DishesStatus dishesStatus, BigDecimal dishedTotalQty, BigDecimal dishedServedQty) {
        this.dishesStatus = dishesStatus;
        this.dishedTotalQty = dishedTotalQty;
        this.dishedServedQty = dishedServedQty;
    }

    public DishesStatus getDishesStatus() {
        return dishesStatus;
    }

    public void setDishesStatus(DishesStatus dishesStatus) {
        this.dishesStatus = dishesStatus;
    }

    public BigDecimal getDishedTotalQty() {
        return dishedTotalQty;
    }

    public void setDishedTotalQty(BigDecimal dishedTotalQty) {
        this.dishedTotalQty = dishedTotalQty;
    }

    public BigDecimal getDishedServedQty() {
        return dishedServedQty;
    }

    public void setDishedServedQty(BigDecimal dishedServedQty) {
        this.dishedServedQty = dishedServedQty;
    }
}
