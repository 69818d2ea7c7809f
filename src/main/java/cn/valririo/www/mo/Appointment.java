/*
 * Mutable, serializable bean holding one appointment: identifiers and numbers, customer and
 * service-object details, times kept as strings, amounts as BigDecimal, and lists of products,
 * discount details and payments. Every accessor stores or returns its value unchanged, with no
 * validation or copying, so any list handed in stays shared with the caller. Primitive numeric
 * fields start at zero, while object fields, including the Integer tableState, start null.
 */
package cn.valririo.www.mo;

import java.util.List;
import java.io.Serializable;
import java.math.BigDecimal;

public class Appointment implements Serializable {
    /**
     * Money fields are BigDecimal so sums stay exact; they start null, so check them for null
     * before adding to them.
     */
    private BigDecimal appointAmount;
    private String appointmentNo;
    /**
     * Primitive int codes such as appointmentType, pickupType and status are 0 until set; this
     * class gives no value a meaning.
     */
    private int appointmentType;
    /**
     * areaNumber and markNumber are long numbers with no range check here.
     */
    private long areaNumber;
    private long beReservedorUid;
    /**
     * Date and time values are plain strings; no format is enforced or parsed here, so comparing
     * or sorting them depends on the format the sender used.
     */
    private String beginDateTime;
    private String clearTableTime;
    private String createdDatetime;
    private String customerAddress;
    /**
     * Customer contact fields are stored exactly as given, and null stays null.
     */
    private String customerName;
    private String customerTel;
    private long customerUid;
    /**
     * Discount detail entries use this package's TicketDiscountDetailDto type; the list is not
     * copied.
     */
    private List<TicketDiscountDetailDto> discountDetailDTOs;
    private String endDateTime;
    private String localOrderNo;
    private long markNumber;
    private String openTableTime;
    /**
     * Payment entries use the AppointmentPayment type from the vo package, written with its full
     * name because it is not imported.
     */
    private java.util.List<cn.valririo.www.vo.AppointmentPayment> payments;
    private String pickupStoreName;
    private int pickupType;
    /**
     * The field and both of its accessors are all spelled prepayAount; keep the three matching if
     * any one is renamed.
     */
    private BigDecimal prepayAount;
    /**
     * Products booked with the appointment, as ApProduct entries; null until set.
     */
    private List<ApProduct> products;
    private String remarks;
    private BigDecimal restAmount;
    private long serviceObjectEntityKey;
    private String serviceObjectName;
    private String serviceObjectSex;
    private String serviceObjectTypeName;
    private int status;
    private String storeName;
    private String sysAppointmentNo;
    /**
     * Integer rather than int, so null is possible and differs from 0; unboxing getTableState()
     * into an int throws NullPointerException when it was never set.
     */
    private Integer tableState;
    /**
     * long uids and keys default to 0 when unset, so here 0 cannot be told apart from a missing
     * value.
     */
    private long uid;

    public BigDecimal getAppointAmount() {
        return appointAmount;
    }

    public void setAppointAmount(BigDecimal appointAmount) {
        this.appointAmount = appointAmount;
    }

    public String getAppointmentNo() {
        return appointmentNo;
    }

    public void setAppointmentNo(String appointmentNo) {
        this.appointmentNo = appointmentNo;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public void setAppointmentType(int appointmentType) {
        this.appointmentType = appointmentType;
    }

    public long getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(long areaNumber) {
        this.areaNumber = areaNumber;
    }

    public long getBeReservedorUid() {
        return beReservedorUid;
    }

    public void setBeReservedorUid(long beReservedorUid) {
        this.beReservedorUid = beReservedorUid;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public String getClearTableTime() {
        return clearTableTime;
    }

    public void setClearTableTime(String clearTableTime) {
        this.clearTableTime = clearTableTime;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public long getCustomerUid() {
        return customerUid;
    }

    public void setCustomerUid(long customerUid) {
        this.customerUid = customerUid;
    }

    public List<TicketDiscountDetailDto> getDiscountDetailDTOs() {
        return discountDetailDTOs;
    }

    public void setDiscountDetailDTOs(List<TicketDiscountDetailDto> discountDetailDTOs) {
        this.discountDetailDTOs = discountDetailDTOs;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getLocalOrderNo() {
        return localOrderNo;
    }

    public void setLocalOrderNo(String localOrderNo) {
        this.localOrderNo = localOrderNo;
    }

    public long getMarkNumber() {
        return markNumber;
    }

    public void setMarkNumber(long markNumber) {
        this.markNumber = markNumber;
    }

    public String getOpenTableTime() {
        return openTableTime;
    }

    public void setOpenTableTime(String openTableTime) {
        this.openTableTime = openTableTime;
    }

    public java.util.List<cn.valririo.www.vo.AppointmentPayment> getPayments() {
        return payments;
    }

    public void setPayments(java.util.List<cn.valririo.www.vo.AppointmentPayment> payments) {
        this.payments = payments;
    }

    public String getPickupStoreName() {
        return pickupStoreName;
    }

    public void setPickupStoreName(String pickupStoreName) {
        this.pickupStoreName = pickupStoreName;
    }

    public int getPickupType() {
        return pickupType;
    }

    public void setPickupType(int pickupType) {
        this.pickupType = pickupType;
    }

    public BigDecimal getPrepayAount() {
        return prepayAount;
    }

    public void setPrepayAount(BigDecimal prepayAount) {
        this.prepayAount = prepayAount;
    }

    public List<ApProduct> getProducts() {
        return products;
    }

    public void setProducts(List<ApProduct> products) {
        this.products = products;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public BigDecimal getRestAmount() {
        return restAmount;
    }

    public void setRestAmount(BigDecimal restAmount) {
        this.restAmount = restAmount;
    }

    public long getServiceObjectEntityKey() {
        return serviceObjectEntityKey;
    }

    public void setServiceObjectEntityKey(long serviceObjectEntityKey) {
        this.serviceObjectEntityKey = serviceObjectEntityKey;
    }

    public String getServiceObjectName() {
        return serviceObjectName;
    }

    public void setServiceObjectName(String serviceObjectName) {
        this.serviceObjectName = serviceObjectName;
    }

    public String getServiceObjectSex() {
        return serviceObjectSex;
    }

    public void setServiceObjectSex(String serviceObjectSex) {
        this.serviceObjectSex = serviceObjectSex;
    }

    public String getServiceObjectTypeName() {
        return serviceObjectTypeName;
    }

    public void setServiceObjectTypeName(String serviceObjectTypeName) {
        this.serviceObjectTypeName = serviceObjectTypeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getSysAppointmentNo() {
        return sysAppointmentNo;
    }

    public void setSysAppointmentNo(String sysAppointmentNo) {
        this.sysAppointmentNo = sysAppointmentNo;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Integer getTableState() {
        return tableState;
    }

    public void setTableState(Integer tableState) {
        this.tableState = tableState;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
