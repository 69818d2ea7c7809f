package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RoughBomDTO implements Serializable {
    private String auditTime;
    private List<Object> consumeMaterialList;
    private BigDecimal mainMaterialBarcode;
    private String mainMaterialName;
    private BigDecimal mainMaterialUnitName;
    private BigDecimal mulQty;
    private String name;
    private List<Object> productionList;
    private long uid;

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public List<Object> getConsumeMaterialList() {
        return consumeMaterialList;
    }

    public void setConsumeMaterialList(List<Object> consumeMaterialList) {
        this.consumeMaterialList = consumeMaterialList;
    }

    public BigDecimal getMainMaterialBarcode() {
        return mainMaterialBarcode;
    }

    public void setMainMaterialBarcode(BigDecimal mainMaterialBarcode) {
        this.mainMaterialBarcode = mainMaterialBarcode;
    }

    public String getMainMaterialName() {
        return mainMaterialName;
    }

    public void setMainMaterialName(String mainMaterialName) {
        this.mainMaterialName = mainMaterialName;
    }

    public BigDecimal getMainMaterialUnitName() {
        return mainMaterialUnitName;
    }

    public void setMainMaterialUnitName(BigDecimal mainMaterialUnitName) {
        this.mainMaterialUnitName = mainMaterialUnitName;
    }

    public BigDecimal getMulQty() {
        return mulQty;
    }

    public void setMulQty(BigDecimal mulQty) {
        this.mulQty = mulQty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getProductionList() {
        return productionList;
    }

    public void setProductionList(List<Object> productionList) {
        this.productionList = productionList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
