/*
 * Describes one handover entry of a process order: the product, unit, barcode and batch, the
 * process name, the production time and quantity, an image url, and a nested list. All fields are
 * reference types and read null until set, and no accessor checks or converts anything.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProcessOrderHandoverDetailResponseDTO implements Serializable {
    private String barcode;
    private String batchNO;
    private String processName;
    /**
     * Typed as List<Object>, so the compiler does not check the entries. Code that reads it must
     * cast each element, and a wrong cast fails only at runtime with ClassCastException.
     */
    private List<Object> processOrderHandoverDetailResponseDTOList;
    private String productName;
    private String productUnitName;
    /**
     * The production time is plain text, so ordering entries by it needs parsing unless the format
     * is fixed.
     */
    private String productionDateTime;
    /**
     * An exact decimal; null means no quantity was supplied, which is different from zero.
     */
    private BigDecimal productionQuantity;
    private String url;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBatchNO() {
        return batchNO;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public List<Object> getProcessOrderHandoverDetailResponseDTOList() {
        return processOrderHandoverDetailResponseDTOList;
    }

    public void setProcessOrderHandoverDetailResponseDTOList(List<Object> processOrderHandoverDetailResponseDTOList) {
        this.processOrderHandoverDetailResponseDTOList = processOrderHandoverDetailResponseDTOList;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public String getProductionDateTime() {
        return productionDateTime;
    }

    public void setProductionDateTime(String productionDateTime) {
        this.productionDateTime = productionDateTime;
    }

    public BigDecimal getProductionQuantity() {
        return productionQuantity;
    }

    public void setProductionQuantity(BigDecimal productionQuantity) {
        this.productionQuantity = productionQuantity;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
