/*
 * Kitchen order data that a print job turns into a single JSON message. Plain getters and setters
 * hold the order's ids, times, texts, payment list and product list. A static helper works out
 * from a delivery type whether the order is eaten in, and toPrintStrings serializes the whole
 * object with Gson while leaving out fields declared by PrintJob. The setters store values as
 * given, so the JSON holds whatever was set before toPrintStrings is called.
 */
package cn.valririo.www.mo;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import cn.valririo.www.hardware.printer.oject.PrintJob;
import cn.valririo.www.vo.SdkTicketDeliveryType;
import print.receipt.Printer;

/** An order sent to a kitchen display (KDS) printer: the display reads the order itself, as JSON. */
public class KitchenOrder extends PrintJob implements Serializable {
    /**
     * Gson writes each field under its own Java name (account, cID, isDine and so on), not under
     * the getter names. Renaming a field therefore changes the key in the JSON.
     */
    private String account;
    private String cID;
    private String cashierName;
    private String customerInfo;
    private String datetime;
    private int deliveryType;
    private String edition;
    /**
     * Not derived in this class: getIsDineByTicketDeliveryType computes a value but stores
     * nothing, so this field changes only through setIsDine.
     */
    private boolean isDine;
    private long markNo;
    private int mealnotice;
    private String numberName;
    private long orderId;
    private String orderSn;
    private String orderSource;
    private int orderState;
    private String orderType;
    private long originalVallaDorUid;
    /**
     * Gson writes this list element by element through the elements' own fields. A null list is
     * left out of the JSON, because a default GsonBuilder does not write nulls.
     */
    private java.util.List<cn.valririo.www.vo.SdkTicketPayment> payMethods;
    /**
     * Serialized the same way as payMethods: each product item becomes a nested JSON object, and a
     * null list is left out.
     */
    private java.util.List<SdkKitchenProductItem> productItems;
    private String remarks;
    private String reservationTime;
    private long uid;
    private String webOrderNo;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Bean tools name this property CID, but the JSON key stays cID, the field's name.
     */
    public String getCID() {
        return cID;
    }

    public void setCID(String cID) {
        this.cID = cID;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public boolean getIsDine() {
        return isDine;
    }

    public void setIsDine(boolean isDine) {
        this.isDine = isDine;
    }

    public long getMarkNo() {
        return markNo;
    }

    public void setMarkNo(long markNo) {
        this.markNo = markNo;
    }

    public int getMealnotice() {
        return mealnotice;
    }

    public void setMealnotice(int mealnotice) {
        this.mealnotice = mealnotice;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public long getOriginalVallaDorUid() {
        return originalVallaDorUid;
    }

    public void setOriginalVallaDorUid(long originalVallaDorUid) {
        this.originalVallaDorUid = originalVallaDorUid;
    }

    public java.util.List<cn.valririo.www.vo.SdkTicketPayment> getPayMethods() {
        return payMethods;
    }

    public void setPayMethods(java.util.List<cn.valririo.www.vo.SdkTicketPayment> payMethods) {
        this.payMethods = payMethods;
    }

    public java.util.List<SdkKitchenProductItem> getProductItems() {
        return productItems;
    }

    public void setProductItems(java.util.List<SdkKitchenProductItem> productItems) {
        this.productItems = productItems;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(String reservationTime) {
        this.reservationTime = reservationTime;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    /** Eaten on the spot unless the ticket is taken away or sent out; a ticket with no delivery type is eaten in. */
    public static boolean getIsDineByTicketDeliveryType(SdkTicketDeliveryType deliveryType) {
        if (deliveryType == null) {
            return true;
        }
        // Only ids are compared. An id equal to the TAKE entry's id or the SEND entry's id gives
        // false, and every other id gives true, including one that no enum entry lists.
        long id = deliveryType.getId();
        return id != SdkTicketDeliveryTypeEnum.TAKE.getSdkTicketDeliveryType().getId()
                && id != SdkTicketDeliveryTypeEnum.SEND.getSdkTicketDeliveryType().getId();
    }

    /** One message: the order as JSON, without the print job's own state. */
    @Override
    public List<String> toPrintStrings(Printer printer) {
        // A new Gson is built on each call, so the JSON reflects the field values at that moment.
        // Gson also walks superclass fields, which is why the strategy below is needed to keep
        // PrintJob's own state out of the message.
        String json = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // The declaring class must match PrintJob exactly, so fields declared in
                // KitchenOrder, and in any class above PrintJob, are still written.
                return f.getDeclaringClass() == PrintJob.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No type is skipped as a whole, so nested payment and product objects are
                // serialized in full.
                return false;
            }
        }).create().toJson(this);
        // The returned list holds exactly one string and cannot be changed; adding to it throws
        // UnsupportedOperationException.
        return Collections.singletonList(json);
    }
}
