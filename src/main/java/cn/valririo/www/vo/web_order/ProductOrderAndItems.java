/*
 * Holds one order's state (money amounts, customer and delivery details, payment and refund
 * records, item lines and sub-objects) as private fields behind getters and setters, on top of
 * what it inherits from Productorder. Nothing here computes or checks a value. Each setter stores
 * its argument as given, and each getter returns the stored value or reference. Totals, flags and
 * lists therefore agree with each other only if whoever fills the object makes them agree. No call
 * order is required, but every field keeps its Java default (null, 0 or false) until it is
 * written.
 */
package cn.valririo.www.vo.web_order;

import cn.valririo.www.vo.OrderPayInfo;
import cn.valririo.www.vo.ProductorderAllocationTask;
import cn.valririo.www.vo.SdkProductOrderPackage;
import cn.valririo.www.vo.SyncProductOrderRefundRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every field here
 * at its default. Several fields have a getter but no setter in this class: allOrderSource,
 * cargoNum, cargoType, cargoWeight, isNeedPackage, orderPackages, subOrderSource, elemeWaimai,
 * meituanWaimai and additionalInfo. No method in this class changes them after construction.
 */
public class ProductOrderAndItems extends Productorder implements Serializable {
    /**
     * Money amounts use BigDecimal and start as null, so arithmetic must check for null first:
     * adding an activityFeePlatFormPart of 1.50 to an unset activityFeeShopPart throws
     * NullPointerException instead of giving 1.50.
     */
    private BigDecimal activityFeePlatFormPart;
    private BigDecimal activityFeeShopPart;
    private String allOrderSource;
    /**
     * Primitive int and long fields such as this one read 0 when never set, so an unset
     * businessType and an explicit 0 cannot be told apart. Only the wrapper-typed fields
     * (payMethodCode, refundStauts, selfTakelocationUid) can report absence as null.
     */
    private int businessType;
    private String cancelReason;
    /**
     * cargoNum, cargoType and cargoWeight have no setter and no link to orderItems or
     * totalQuantity, so an order whose items sum to 3 can still report cargoNum as null.
     */
    private BigDecimal cargoNum;
    private int cargoType;
    private BigDecimal cargoWeight;
    private String comment;
    private String customerAddress;
    private long customerId;
    private BigDecimal customerMoneyAfterPayment;
    private String customerName;
    private String customerNumber;
    private String customerTel;
    /**
     * java.util.Date is mutable and is stored by reference, so one object is shared with whoever
     * set or read it. datetime, deliveryTime, reservationTime and updateTime all behave this way.
     */
    private java.util.Date datetime;
    private String daySeq;
    private java.util.Date deliveryTime;
    private int deliveryType;
    private BigDecimal discount;
    private String discountInfo;
    private int downgraded;
    private List<DeliveryDowngrade> deliveryDowngradeHistory;
    private List<ProductorderExtraFee> extraFees;
    private String greetings;
    private long guiderUid;
    private int hasInvoiced;
    private long id;
    private String invoiceTitle;
    /**
     * Kept as a String, not a boolean, so tests must compare text. "1".equals(getIsNeedPackage())
     * is false both for "0" and for an unset null, while getIsNeedPackage().equals("1") throws on
     * null.
     */
    private String isNeedPackage;
    private int isOnlinePaymentCompleted;
    private int logisticsOrderType;
    private long logisticsOrderUid;
    private String logisticsPlatform;
    private String logisticsPlatformKey;
    private int millisecond;
    /**
     * orderItems is independent of the productOrderItems list in ProductOrderInfo, so filling one
     * never fills the other. Item quantities and prices do not flow into totalQuantity or
     * totalAmount here.
     */
    private List<Item> orderItems;
    private String orderNo;
    private List<SdkProductOrderPackage> orderPackages;
    private List<OrderPayInfo> orderPayinfos;
    private int orderRemindCount;
    private String orderSource;
    private String orderSourceKey;
    private String orderSourceSn;
    private BigDecimal originalPrice;
    private BigDecimal packageFee;
    /**
     * payMethodCode is an Integer and may be null, whereas payType is an int that defaults to 0.
     * Unboxing it, as in int code = getPayMethodCode(), throws NullPointerException when it was
     * never set.
     */
    private Integer payMethodCode;
    private int payType;
    private String paymentMethod;
    private int platType;
    private BigDecimal poiReceive;
    private BigDecimal pointAfterUsed;
    private BigDecimal pointToMoney;
    private List<ProductOrderPayInfoRefundLog> productOrderPayInfoRefundLogList;
    private List<ProductOrderPayInfoWeightRefundLogList> productOrderPayInfoWeightRefundLogList;
    private List<ProductOrderWeightRefundRequestItemList> productOrderWeightRefundRequestItemList;
    private String refundReason;
    /**
     * refundStauts is nullable like payMethodCode. refundReason, the refund log lists and the
     * refund request fields are separate fields and are not updated together.
     */
    private Integer refundStauts;
    private java.util.Date reservationTime;
    private String restaurantAreaName;
    private String restaurantTableName;
    private BigDecimal rewardPoint;
    /**
     * selfTakelocationUid can be null, but shippingtemplateUid is a long that falls back to 0, so
     * the two signal "not set" differently.
     */
    private Long selfTakelocationUid;
    private String sendWord;
    private BigDecimal serviceFee;
    private BigDecimal shippingFee;
    private long shippingtemplateUid;
    private int sourceType;
    private int state;
    private int storeId;
    private String subOrderSource;
    private int subscribeHangReceipt;
    private int subscribeKdsPrint;
    private long syncUid;
    private ProductOrderTakeAwayInfo takeAwayInfo;
    private BigDecimal taxFee;
    private String taxpayerId;
    private BigDecimal totalAmount;
    private BigDecimal totalProfit;
    /**
     * BigDecimal equality depends on scale: a totalQuantity of 2.0 does not equal 2.00 under
     * equals, while compareTo returns 0. Compare quantities and amounts with compareTo.
     */
    private BigDecimal totalQuantity;
    private java.util.Date updateTime;
    private BigDecimal usedPoint;
    private String webOrderNo;
    private WeightRefundRequest weightRefundRequest;
    /**
     * elemeWaimai and meituanWaimai are read through isElemeWaimai and isMeituanWaimai. No method
     * in this class sets them, so within this class they stay false.
     */
    private boolean elemeWaimai;
    private boolean meituanWaimai;
    /**
     * pickUpNotice is an int even though its getter is named isPickUpNotice. Callers receive a
     * number, not a boolean, and must compare it themselves; an unset value reads 0.
     */
    private int pickUpNotice;
    private ProductorderAllocationTask allocationTask;
    /**
     * The single productOrderRefundRequest and the productOrderRefundRequestList below are stored
     * separately, so setting one neither adds to nor replaces anything in the other.
     */
    private SyncProductOrderRefundRequest productOrderRefundRequest;
    /** All refund requests of the order, oldest first. */
    private List<SyncProductOrderRefundRequest> productOrderRefundRequestList;
    /** What the platform adds to the order (its preparation notice), kept for the takeout reminder. */
    private cn.valririo.www.vo.SdkSocketOrderAdditionalInfo additionalInfo;

    public BigDecimal getActivityFeePlatFormPart() {
        return activityFeePlatFormPart;
    }

    public void setActivityFeePlatFormPart(BigDecimal activityFeePlatFormPart) {
        this.activityFeePlatFormPart = activityFeePlatFormPart;
    }

    public BigDecimal getActivityFeeShopPart() {
        return activityFeeShopPart;
    }

    public void setActivityFeeShopPart(BigDecimal activityFeeShopPart) {
        this.activityFeeShopPart = activityFeeShopPart;
    }

    public String getAllOrderSource() {
        return allOrderSource;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public BigDecimal getCargoNum() {
        return cargoNum;
    }

    public int getCargoType() {
        return cargoType;
    }

    public BigDecimal getCargoWeight() {
        return cargoWeight;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public BigDecimal getCustomerMoneyAfterPayment() {
        return customerMoneyAfterPayment;
    }

    public void setCustomerMoneyAfterPayment(BigDecimal customerMoneyAfterPayment) {
        this.customerMoneyAfterPayment = customerMoneyAfterPayment;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    /**
     * Returns the stored Date itself, so calling setTime on the result changes this order's
     * datetime too.
     */
    public java.util.Date getDatetime() {
        return datetime;
    }

    /**
     * Keeps the caller's Date object rather than a copy, so later changes the caller makes to it
     * show through getDatetime.
     */
    public void setDatetime(java.util.Date datetime) {
        this.datetime = datetime;
    }

    public String getDaySeq() {
        return daySeq;
    }

    public void setDaySeq(String daySeq) {
        this.daySeq = daySeq;
    }

    public java.util.Date getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(java.util.Date deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public int getDowngraded() {
        return downgraded;
    }

    public void setDowngraded(int downgraded) {
        this.downgraded = downgraded;
    }

    /**
     * Returns the stored list, or null if it was never set, so callers that loop over extra fees
     * must handle null.
     */
    public List<ProductorderExtraFee> getExtraFees() {
        return extraFees;
    }

    public void setExtraFees(List<ProductorderExtraFee> extraFees) {
        this.extraFees = extraFees;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public long getGuiderUid() {
        return guiderUid;
    }

    public void setGuiderUid(long guiderUid) {
        this.guiderUid = guiderUid;
    }

    public int getHasInvoiced() {
        return hasInvoiced;
    }

    public void setHasInvoiced(int hasInvoiced) {
        this.hasInvoiced = hasInvoiced;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getIsNeedPackage() {
        return isNeedPackage;
    }

    public int getIsOnlinePaymentCompleted() {
        return isOnlinePaymentCompleted;
    }

    public void setIsOnlinePaymentCompleted(int isOnlinePaymentCompleted) {
        this.isOnlinePaymentCompleted = isOnlinePaymentCompleted;
    }

    public int getLogisticsOrderType() {
        return logisticsOrderType;
    }

    public void setLogisticsOrderType(int logisticsOrderType) {
        this.logisticsOrderType = logisticsOrderType;
    }

    public long getLogisticsOrderUid() {
        return logisticsOrderUid;
    }

    public void setLogisticsOrderUid(long logisticsOrderUid) {
        this.logisticsOrderUid = logisticsOrderUid;
    }

    public String getLogisticsPlatform() {
        return logisticsPlatform;
    }

    public void setLogisticsPlatform(String logisticsPlatform) {
        this.logisticsPlatform = logisticsPlatform;
    }

    public String getLogisticsPlatformKey() {
        return logisticsPlatformKey;
    }

    public void setLogisticsPlatformKey(String logisticsPlatformKey) {
        this.logisticsPlatformKey = logisticsPlatformKey;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(int millisecond) {
        this.millisecond = millisecond;
    }

    /**
     * Returns the same list that was passed to setOrderItems, so adding or removing items through
     * it edits this order in place. It is null until set.
     */
    public List<Item> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the list reference, so the caller's later edits to that list appear here. Passing
     * null clears the items.
     */
    public void setOrderItems(List<Item> orderItems) {
        this.orderItems = orderItems;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public List<SdkProductOrderPackage> getOrderPackages() {
        return orderPackages;
    }

    /**
     * Returns the pay records as stored, or null. They are not tied to payType, payMethodCode or
     * paymentMethod, which are set separately and can disagree with them.
     */
    public List<OrderPayInfo> getOrderPayinfos() {
        return orderPayinfos;
    }

    public void setOrderPayinfos(List<OrderPayInfo> orderPayinfos) {
        this.orderPayinfos = orderPayinfos;
    }

    public int getOrderRemindCount() {
        return orderRemindCount;
    }

    public void setOrderRemindCount(int orderRemindCount) {
        this.orderRemindCount = orderRemindCount;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderSourceKey() {
        return orderSourceKey;
    }

    public void setOrderSourceKey(String orderSourceKey) {
        this.orderSourceKey = orderSourceKey;
    }

    public String getOrderSourceSn() {
        return orderSourceSn;
    }

    public void setOrderSourceSn(String orderSourceSn) {
        this.orderSourceSn = orderSourceSn;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public BigDecimal getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(BigDecimal packageFee) {
        this.packageFee = packageFee;
    }

    public Integer getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(Integer payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getPlatType() {
        return platType;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    public BigDecimal getPoiReceive() {
        return poiReceive;
    }

    public void setPoiReceive(BigDecimal poiReceive) {
        this.poiReceive = poiReceive;
    }

    public BigDecimal getPointAfterUsed() {
        return pointAfterUsed;
    }

    public void setPointAfterUsed(BigDecimal pointAfterUsed) {
        this.pointAfterUsed = pointAfterUsed;
    }

    public BigDecimal getPointToMoney() {
        return pointToMoney;
    }

    public void setPointToMoney(BigDecimal pointToMoney) {
        this.pointToMoney = pointToMoney;
    }

    /**
     * Three separate refund lists are kept: pay-info refund logs, weight refund logs and weight
     * refund request items. Each is replaced whole by its setter, and none is derived from
     * another.
     */
    public List<ProductOrderPayInfoRefundLog> getProductOrderPayInfoRefundLogList() {
        return productOrderPayInfoRefundLogList;
    }

    public void setProductOrderPayInfoRefundLogList(List<ProductOrderPayInfoRefundLog> productOrderPayInfoRefundLogList) {
        this.productOrderPayInfoRefundLogList = productOrderPayInfoRefundLogList;
    }

    public List<ProductOrderPayInfoWeightRefundLogList> getProductOrderPayInfoWeightRefundLogList() {
        return productOrderPayInfoWeightRefundLogList;
    }

    public void setProductOrderPayInfoWeightRefundLogList(List<ProductOrderPayInfoWeightRefundLogList> productOrderPayInfoWeightRefundLogList) {
        this.productOrderPayInfoWeightRefundLogList = productOrderPayInfoWeightRefundLogList;
    }

    public List<ProductOrderWeightRefundRequestItemList> getProductOrderWeightRefundRequestItemList() {
        return productOrderWeightRefundRequestItemList;
    }

    public void setProductOrderWeightRefundRequestItemList(List<ProductOrderWeightRefundRequestItemList> productOrderWeightRefundRequestItemList) {
        this.productOrderWeightRefundRequestItemList = productOrderWeightRefundRequestItemList;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public Integer getRefundStauts() {
        return refundStauts;
    }

    public void setRefundStauts(Integer refundStauts) {
        this.refundStauts = refundStauts;
    }

    public java.util.Date getReservationTime() {
        return reservationTime;
    }

    public void setReservationTime(java.util.Date reservationTime) {
        this.reservationTime = reservationTime;
    }

    public String getRestaurantAreaName() {
        return restaurantAreaName;
    }

    public void setRestaurantAreaName(String restaurantAreaName) {
        this.restaurantAreaName = restaurantAreaName;
    }

    public String getRestaurantTableName() {
        return restaurantTableName;
    }

    public void setRestaurantTableName(String restaurantTableName) {
        this.restaurantTableName = restaurantTableName;
    }

    public BigDecimal getRewardPoint() {
        return rewardPoint;
    }

    public void setRewardPoint(BigDecimal rewardPoint) {
        this.rewardPoint = rewardPoint;
    }

    public Long getSelfTakelocationUid() {
        return selfTakelocationUid;
    }

    public void setSelfTakelocationUid(Long selfTakelocationUid) {
        this.selfTakelocationUid = selfTakelocationUid;
    }

    public String getSendWord() {
        return sendWord;
    }

    public void setSendWord(String sendWord) {
        this.sendWord = sendWord;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    public long getShippingtemplateUid() {
        return shippingtemplateUid;
    }

    public void setShippingtemplateUid(long shippingtemplateUid) {
        this.shippingtemplateUid = shippingtemplateUid;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getSubOrderSource() {
        return subOrderSource;
    }

    public int getSubscribeHangReceipt() {
        return subscribeHangReceipt;
    }

    public void setSubscribeHangReceipt(int subscribeHangReceipt) {
        this.subscribeHangReceipt = subscribeHangReceipt;
    }

    public int getSubscribeKdsPrint() {
        return subscribeKdsPrint;
    }

    public void setSubscribeKdsPrint(int subscribeKdsPrint) {
        this.subscribeKdsPrint = subscribeKdsPrint;
    }

    public long getSyncUid() {
        return syncUid;
    }

    public void setSyncUid(long syncUid) {
        this.syncUid = syncUid;
    }

    public ProductOrderTakeAwayInfo getTakeAwayInfo() {
        return takeAwayInfo;
    }

    public void setTakeAwayInfo(ProductOrderTakeAwayInfo takeAwayInfo) {
        this.takeAwayInfo = takeAwayInfo;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * Stores the amount as given, with no check against orderItems, discount or the fees, so an
     * order with two items at 5.00 can hold any totalAmount.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(BigDecimal totalProfit) {
        this.totalProfit = totalProfit;
    }

    public BigDecimal getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * Not derived from orderItems, just like setTotalAmount: setting items with quantities 1 and 2
     * leaves totalQuantity at whatever was last stored, possibly null.
     */
    public void setTotalQuantity(BigDecimal totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public BigDecimal getUsedPoint() {
        return usedPoint;
    }

    public void setUsedPoint(BigDecimal usedPoint) {
        this.usedPoint = usedPoint;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    public WeightRefundRequest getWeightRefundRequest() {
        return weightRefundRequest;
    }

    public void setWeightRefundRequest(WeightRefundRequest weightRefundRequest) {
        this.weightRefundRequest = weightRefundRequest;
    }

    public boolean isElemeWaimai() {
        return elemeWaimai;
    }

    public boolean isMeituanWaimai() {
        return meituanWaimai;
    }

    public int isPickUpNotice() {
        return pickUpNotice;
    }

    public void setPickUpNotice(int pickUpNotice) {
        this.pickUpNotice = pickUpNotice;
    }

    public void setAllocationTask(ProductorderAllocationTask allocationTask) {
        this.allocationTask = allocationTask;
    }

    public void setProductOrderRefundRequest(SyncProductOrderRefundRequest productOrderRefundRequest) {
        this.productOrderRefundRequest = productOrderRefundRequest;
    }

    public void setDeliveryDowngradeHistory(List<DeliveryDowngrade> deliveryDowngradeHistory) {
        this.deliveryDowngradeHistory = deliveryDowngradeHistory;
    }

    public List<SyncProductOrderRefundRequest> getProductOrderRefundRequestList() {
        return productOrderRefundRequestList;
    }

    /**
     * Replaces the whole list reference without modifying the previous list object, so anyone
     * still holding the old list keeps the old requests.
     */
    public void setProductOrderRefundRequestList(List<SyncProductOrderRefundRequest> productOrderRefundRequestList) {
        this.productOrderRefundRequestList = productOrderRefundRequestList;
    }

    /**
     * Returns null at least until something outside this class's methods writes additionalInfo,
     * since no setter or constructor here assigns it.
     */
    public cn.valririo.www.vo.SdkSocketOrderAdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }
}
