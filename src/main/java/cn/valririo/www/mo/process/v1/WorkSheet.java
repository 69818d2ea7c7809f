/*
 * Gathers one process order in a single object: identifiers and dates, the process it runs at,
 * numeric order and transfer states, a WorkState value, boolean display and behaviour flags,
 * measured values, material and product lists, four log lists and a handover record. Every field
 * is read and written through plain accessors with no validation. materialList and productList
 * start as empty ArrayLists, while every other reference field starts null. needFlowInExt and
 * isFlowInExt read the same field.
 */
package cn.valririo.www.mo.process.v1;

import cn.valririo.www.mo.kdsV2Process.ProcessOrderProductDTO;
import cn.valririo.www.mo.process.DiscardInventoryResponseDTO;
import cn.valririo.www.mo.process.MaterialsFeedingResponseDTO;
import cn.valririo.www.mo.process.ProcessHandoverVo;
import cn.valririo.www.mo.process.ProcessOrderHandoverDetailResponseDTO;
import cn.valririo.www.mo.process.ProcessOrderItemProductionResponseDTO;
import cn.valririo.www.mo.process.ProcessOrderMaterialDTO;
import cn.valririo.www.mo.process.v1.enumerate.WorkState;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** A production work sheet (process order) of the bakery kitchen, as the ERP server sends it. */
public class WorkSheet implements Serializable {
    /**
     * id and uid are both primitive longs with no link between them here; each reads 0 until set,
     * so an unset value cannot be told apart from a real 0.
     */
    private long id;
    private long uid;
    private String billNo;
    private long bomInfoUid;
    private long bomInfoUserId;
    /**
     * createDate and schedulingDateStr are plain strings; no parsing or format check happens in
     * this class, so comparing them as dates is up to the caller.
     */
    private String createDate;
    private String schedulingDateStr;
    private long erpProcessUid;
    private String erpProcessName;
    /**
     * orderType and transferState are raw ints without named values in this class and are 0 until
     * set, whereas the work state uses the WorkState type.
     */
    private int orderType;
    private int transferState;
    /**
     * workState is a reference field and is null until set, so callers must check it before
     * calling methods on it.
     */
    private WorkState workState;
    /**
     * Boolean accessors here mix prefixes: overdue, feeding, the multiple-transfer flags and the
     * show flags use get, while lastProcess, quickCompleted and flowInExt use is.
     */
    private boolean overdue;
    private boolean lastProcess;
    private boolean quickCompleted;
    /**
     * enableMultipleTransfer and multipleTransfer are separate flags; this class does not force
     * multipleTransfer to false when enableMultipleTransfer is false.
     */
    private boolean enableMultipleTransfer;
    private boolean multipleTransfer;
    private boolean feeding;
    private boolean showAdjustingFeeding;
    private boolean showPrint;
    private boolean flowInExt;
    /**
     * recordProduceStaff and costMinute are boxed Integer values and may be null; unboxing either
     * without a check throws NullPointerException.
     */
    private Integer recordProduceStaff;
    private Integer costMinute;
    /**
     * workshopStock, temperature and humidity are BigDecimal and null until set; compare them with
     * compareTo, because equals also compares scale, so 2.0 and 2.00 differ.
     */
    private BigDecimal workshopStock;
    private BigDecimal temperature;
    private BigDecimal humidity;
    /**
     * feedingRulesList is null until set, unlike materialList and productList.
     */
    private List<BigDecimal> feedingRulesList;
    /**
     * materialList and productList start as empty ArrayLists, so the getters of a new sheet return
     * an empty list rather than null; a setter call with null replaces that list and brings back
     * null.
     */
    private ArrayList<ProcessOrderMaterialDTO> materialList = new ArrayList<>();
    private ArrayList<ProcessOrderProductDTO> productList = new ArrayList<>();
    /**
     * The four log lists are declared as List and start null, so callers should iterate them only
     * after a null check.
     */
    private List<MaterialsFeedingResponseDTO> materialFeedingLogList;
    private List<ProcessOrderItemProductionResponseDTO> productionLogList;
    private List<DiscardInventoryResponseDTO> materialDiscardLogList;
    private List<DiscardInventoryResponseDTO> productionDiscardLogList;
    /**
     * processHandover is null until set.
     */
    private ProcessHandoverVo processHandover;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public long getBomInfoUid() {
        return bomInfoUid;
    }

    public void setBomInfoUid(long bomInfoUid) {
        this.bomInfoUid = bomInfoUid;
    }

    public long getBomInfoUserId() {
        return bomInfoUserId;
    }

    public void setBomInfoUserId(long bomInfoUserId) {
        this.bomInfoUserId = bomInfoUserId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSchedulingDateStr() {
        return schedulingDateStr;
    }

    public void setSchedulingDateStr(String schedulingDateStr) {
        this.schedulingDateStr = schedulingDateStr;
    }

    public long getErpProcessUid() {
        return erpProcessUid;
    }

    public void setErpProcessUid(long erpProcessUid) {
        this.erpProcessUid = erpProcessUid;
    }

    public String getErpProcessName() {
        return erpProcessName;
    }

    public void setErpProcessName(String erpProcessName) {
        this.erpProcessName = erpProcessName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getTransferState() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public WorkState getWorkState() {
        return workState;
    }

    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }

    public boolean getOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public boolean isLastProcess() {
        return lastProcess;
    }

    public void setLastProcess(boolean lastProcess) {
        this.lastProcess = lastProcess;
    }

    public boolean isQuickCompleted() {
        return quickCompleted;
    }

    public void setQuickCompleted(boolean quickCompleted) {
        this.quickCompleted = quickCompleted;
    }

    public boolean getEnableMultipleTransfer() {
        return enableMultipleTransfer;
    }

    public void setEnableMultipleTransfer(boolean enableMultipleTransfer) {
        this.enableMultipleTransfer = enableMultipleTransfer;
    }

    public boolean getMultipleTransfer() {
        return multipleTransfer;
    }

    public void setMultipleTransfer(boolean multipleTransfer) {
        this.multipleTransfer = multipleTransfer;
    }

    public boolean getFeeding() {
        return feeding;
    }

    public void setFeeding(boolean feeding) {
        this.feeding = feeding;
    }

    public boolean getShowAdjustingFeeding() {
        return showAdjustingFeeding;
    }

    public void setShowAdjustingFeeding(boolean showAdjustingFeeding) {
        this.showAdjustingFeeding = showAdjustingFeeding;
    }

    public boolean getShowPrint() {
        return showPrint;
    }

    public void setShowPrint(boolean showPrint) {
        this.showPrint = showPrint;
    }

    public boolean isFlowInExt() {
        return flowInExt;
    }

    public void setFlowInExt(boolean flowInExt) {
        this.flowInExt = flowInExt;
    }

    public Integer getRecordProduceStaff() {
        return recordProduceStaff;
    }

    public void setRecordProduceStaff(Integer recordProduceStaff) {
        this.recordProduceStaff = recordProduceStaff;
    }

    public Integer getCostMinute() {
        return costMinute;
    }

    public void setCostMinute(Integer costMinute) {
        this.costMinute = costMinute;
    }

    public BigDecimal getWorkshopStock() {
        return workshopStock;
    }

    public void setWorkshopStock(BigDecimal workshopStock) {
        this.workshopStock = workshopStock;
    }

    public BigDecimal getTemperature() {
        return temperature;
    }

    public void setTemperature(BigDecimal temperature) {
        this.temperature = temperature;
    }

    public BigDecimal getHumidity() {
        return humidity;
    }

    public void setHumidity(BigDecimal humidity) {
        this.humidity = humidity;
    }

    public List<BigDecimal> getFeedingRulesList() {
        return feedingRulesList;
    }

    public void setFeedingRulesList(List<BigDecimal> feedingRulesList) {
        this.feedingRulesList = feedingRulesList;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * sheet's materials directly.
     */
    public ArrayList<ProcessOrderMaterialDTO> getMaterialList() {
        return materialList;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up on this
     * sheet.
     */
    public void setMaterialList(ArrayList<ProcessOrderMaterialDTO> materialList) {
        this.materialList = materialList;
    }

    /**
     * Like getMaterialList, this hands out the stored list itself, so changes through the result
     * affect this sheet.
     */
    public ArrayList<ProcessOrderProductDTO> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProcessOrderProductDTO> productList) {
        this.productList = productList;
    }

    public List<MaterialsFeedingResponseDTO> getMaterialFeedingLogList() {
        return materialFeedingLogList;
    }

    public void setMaterialFeedingLogList(List<MaterialsFeedingResponseDTO> materialFeedingLogList) {
        this.materialFeedingLogList = materialFeedingLogList;
    }

    public List<ProcessOrderItemProductionResponseDTO> getProductionLogList() {
        return productionLogList;
    }

    public void setProductionLogList(List<ProcessOrderItemProductionResponseDTO> productionLogList) {
        this.productionLogList = productionLogList;
    }

    public List<DiscardInventoryResponseDTO> getMaterialDiscardLogList() {
        return materialDiscardLogList;
    }

    public void setMaterialDiscardLogList(List<DiscardInventoryResponseDTO> materialDiscardLogList) {
        this.materialDiscardLogList = materialDiscardLogList;
    }

    public List<DiscardInventoryResponseDTO> getProductionDiscardLogList() {
        return productionDiscardLogList;
    }

    public void setProductionDiscardLogList(List<DiscardInventoryResponseDTO> productionDiscardLogList) {
        this.productionDiscardLogList = productionDiscardLogList;
    }

    public ProcessHandoverVo getProcessHandover() {
        return processHandover;
    }

    public void setProcessHandover(ProcessHandoverVo processHandover) {
        this.processHandover = processHandover;
    }

    /**
     * Returns the same flowInExt field as isFlowInExt, so setFlowInExt changes what both methods
     * return.
     */
    public boolean needFlowInExt() {
        return flowInExt;
    }
}
