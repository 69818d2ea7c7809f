/*
 * Links an image url to one row of a production process order, identified by process-order,
 * order-item and product uids plus a type code. Both constructors fill the same three ids, one
 * from a material row and one from a product row, and setters can change any field afterwards.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO;

public class ErpProcessAttachmentDTO implements Serializable {
    /**
     * Boxed and set by neither constructor, so it stays null unless setFeedingNumber is called.
     */
    private Integer feedingNumber;
    private String url;
    private long erpProductionProcessOrderUid;
    private long orderItemUid;
    private long productUid;
    private int type;

    /**
     * Leaves every uid and the type at 0, and url and feedingNumber null.
     */
    public ErpProcessAttachmentDTO() {
    }

    /** An image of a material row; type 1 is a feeding, 3 a discard. */
    public ErpProcessAttachmentDTO(ProcessOrderMaterialDTO material, String url, int type) {
        // A null material skips the copy, leaving the three uids at 0 while url and type are still
        // stored, so the object can exist without a row.
        if (material != null) {
            this.erpProductionProcessOrderUid = material.getErpProductionProcessOrderUid();
            this.orderItemUid = material.getOrderItemUid();
            this.productUid = material.getProductUid();
        }
        this.url = url;
        this.type = type;
    }

    /** An image of a product row; type 3 is a discard. */
    public ErpProcessAttachmentDTO(ProcessOrderProductDTO product, String url, int type) {
        // Same null rule as the material constructor: the uids stay 0 but url and type are kept.
        if (product != null) {
            this.erpProductionProcessOrderUid = product.getErpProductionProcessOrderUid();
            this.orderItemUid = product.getOrderItemUid();
            this.productUid = product.getProductUid();
        }
        this.url = url;
        this.type = type;
    }

    public Integer getFeedingNumber() {
        return feedingNumber;
    }

    public void setFeedingNumber(Integer feedingNumber) {
        this.feedingNumber = feedingNumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getErpProductionProcessOrderUid() {
        return erpProductionProcessOrderUid;
    }

    public void setErpProductionProcessOrderUid(long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public long getOrderItemUid() {
        return orderItemUid;
    }

    public void setOrderItemUid(long orderItemUid) {
        this.orderItemUid = orderItemUid;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
