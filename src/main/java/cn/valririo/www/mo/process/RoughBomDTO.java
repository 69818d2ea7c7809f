/*
 * Carries a rough BOM as plain data: its identity and name, the audit time as text, the main
 * material's barcode, name and unit, a multiplier quantity, and two lists of
 * RoughBomConsumeMaterialDTO rows. Setters store whatever they receive and getters hand back the
 * same references, so a caller that changes a returned list changes this object's list.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RoughBomDTO implements Serializable {
    /**
     * Stored as a string; nothing here parses it or checks its format.
     */
    private String auditTime;
    /**
     * This list and productionList share one row type, and a row's materialType, with 0 for the
     * main material, is the only type marker each row carries.
     */
    private List<RoughBomConsumeMaterialDTO> consumeMaterialList;
    private String mainMaterialBarcode;
    private String mainMaterialName;
    private String mainMaterialUnitName;
    /**
     * BigDecimal, null until set; no arithmetic is done on it here.
     */
    private BigDecimal mulQty;
    private String name;
    private List<RoughBomConsumeMaterialDTO> productionList;
    private long uid;

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public List<RoughBomConsumeMaterialDTO> getConsumeMaterialList() {
        return consumeMaterialList;
    }

    public void setConsumeMaterialList(List<RoughBomConsumeMaterialDTO> consumeMaterialList) {
        this.consumeMaterialList = consumeMaterialList;
    }

    public String getMainMaterialBarcode() {
        return mainMaterialBarcode;
    }

    public void setMainMaterialBarcode(String mainMaterialBarcode) {
        this.mainMaterialBarcode = mainMaterialBarcode;
    }

    public String getMainMaterialName() {
        return mainMaterialName;
    }

    public void setMainMaterialName(String mainMaterialName) {
        this.mainMaterialName = mainMaterialName;
    }

    public String getMainMaterialUnitName() {
        return mainMaterialUnitName;
    }

    public void setMainMaterialUnitName(String mainMaterialUnitName) {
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

    public List<RoughBomConsumeMaterialDTO> getProductionList() {
        return productionList;
    }

    public void setProductionList(List<RoughBomConsumeMaterialDTO> productionList) {
        this.productionList = productionList;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
