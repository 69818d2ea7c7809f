package cn.valririo.www.valririo_pos_android_new.main.v2.mo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class TransferRequiredResponseDTO implements Serializable {
    private BigDecimal actualProductionQuantity;
    private BigDecimal remainingQuantity;
    private List<Object> transferRequiredItemResponseDTOList;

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

    public List<Object> getTransferRequiredItemResponseDTOList() {
        return transferRequiredItemResponseDTOList;
    }

    public void setTransferRequiredItemResponseDTOList(List<Object> transferRequiredItemResponseDTOList) {
        this.transferRequiredItemResponseDTOList = transferRequiredItemResponseDTOList;
    }
}
