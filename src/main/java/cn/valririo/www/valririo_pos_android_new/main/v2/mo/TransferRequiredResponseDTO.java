/*
 * Groups a product's uid with two BigDecimal totals, actualProductionQuantity and
 * remainingQuantity, and a list of TransferRequiredItemResponseDTO rows, in a serializable bean of
 * plain accessors.
 */
package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TransferRequiredResponseDTO implements Serializable {
    private BigDecimal actualProductionQuantity;
    private BigDecimal remainingQuantity;
    /**
     * The setter keeps the list it is given, not a copy, so later changes made through either
     * reference show in both; it is null until set.
     */
    private List<TransferRequiredItemResponseDTO> transferRequiredItemResponseDTOList;
    /**
     * A primitive long, so it reads 0 when unset.
     */
    private long productUid;

    public BigDecimal getActualProductionQuantity() {
        return actualProductionQuantity;
    }

    public void setActualProductionQuantity(BigDecimal actualProductionQuantity) {
        this.actualProductionQuantity = actualProductionQuantity;
    }

    public BigDecimal getRemainingQuantity() {
        return remainingQuantity;
    }

    public void setRemainingQuantity(BigDecimal remainingQuantity) {
        this.remainingQuantity = remainingQuantity;
    }

    public List<TransferRequiredItemResponseDTO> getTransferRequiredItemResponseDTOList() {
        return transferRequiredItemResponseDTOList;
    }

    public void setTransferRequiredItemResponseDTOList(List<TransferRequiredItemResponseDTO> transferRequiredItemResponseDTOList) {
        this.transferRequiredItemResponseDTOList = transferRequiredItemResponseDTOList;
    }

    public long getProductUid() {
        return productUid;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }
}
