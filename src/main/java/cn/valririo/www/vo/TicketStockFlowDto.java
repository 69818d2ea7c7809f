/*
 * Write-only carrier of a stock flow type code and a warehouse user id for a ticket, with setters
 * and no getters.
 */
package cn.valririo.www.vo;

import java.io.Serializable;

public class TicketStockFlowDto implements Serializable {
    private int stockFlowType;
    private int warehouseUserId;

    public void setStockFlowType(int stockFlowType) {
        this.stockFlowType = stockFlowType;
    }

    public void setWarehouseUserId(int warehouseUserId) {
        this.warehouseUserId = warehouseUserId;
    }
}
