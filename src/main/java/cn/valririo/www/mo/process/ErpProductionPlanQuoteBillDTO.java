/*
 * Summarises one bill a production plan can quote from: company, creation and expected times,
 * order number, template name, a status code with its display text, and the id of its plan source.
 * All fields are independent and unchecked.
 */
package cn.valririo.www.mo.process;

import java.io.Serializable;

public class ErpProductionPlanQuoteBillDTO implements Serializable {
    private String company;
    private String createDatetime;
    private String expectTime;
    private String orderNumber;
    /**
     * The numeric status and productionStatusStr are set separately, so nothing here keeps the
     * text in step with the code.
     */
    private int productionStatus;
    private String productionStatusStr;
    private String templateName;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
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

    public String getProductionStatusStr() {
        return productionStatusStr;
    }

    public void setProductionStatusStr(String productionStatusStr) {
        this.productionStatusStr = productionStatusStr;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * A boxed Long, unlike the primitive fields, so it can be null;
     * ErpProductionPlanQuoteBillDetailDTO holds a List<Long> under the matching name
     * erpProductionPlanSourceIdList.
     */
    private Long erpProductionPlanSourceId;

    public Long getErpProductionPlanSourceId() {
        return erpProductionPlanSourceId;
    }

    public void setErpProductionPlanSourceId(Long erpProductionPlanSourceId) {
        this.erpProductionPlanSourceId = erpProductionPlanSourceId;
    }
}
