/*
 * Stores platform takeout orders in a local WCDB SQLite table named takeoutorder and reads them
 * back as ProductOrderAndItems objects, with a productOrderRefundRequest side table for refund
 * requests. Writes of a full order go through toContentValues, and full-order reads go through
 * fromCursor, which reads the first 68 columns by position, so the CREATE TABLE column order is
 * part of the contract. Child data lives in other DAOs: items and takeaway sub-items, pay infos,
 * packages, downgrade history and allocation task items are written or loaded alongside the main
 * row. One shared instance holds the database handle, and most mutating methods synchronize on it;
 * the tables must already exist, which createTables ensures.
 */
package app.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.text.TextUtils;
import android.util.Pair;

import cn.valririo.www.mo.SocketOrder;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DateUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;
import cn.valririo.www.vo.ItemAttribute;
import cn.valririo.www.vo.OrderPayInfo;
import cn.valririo.www.vo.OrderState;
import cn.valririo.www.vo.ProductorderAllocationTask;
import cn.valririo.www.vo.ProductorderAllocationTaskItem;
import cn.valririo.www.vo.SdkProductAttribute;
import cn.valririo.www.vo.SdkProductOrderPackage;
import cn.valririo.www.vo.SyncProductOrderRefundRequest;
import cn.valririo.www.vo.web_order.Item;
import cn.valririo.www.vo.web_order.ProductOrderAndItems;
import cn.valririo.www.vo.web_order.ProductOrderItemTakeawaySubItem;
import cn.valririo.www.vo.web_order.ProductOrderPayInfoRefundLog;
import cn.valririo.www.vo.web_order.ProductOrderPayInfoWeightRefundLogList;
import cn.valririo.www.vo.web_order.ProductOrderTakeAwayInfo;
import cn.valririo.www.vo.web_order.ProductOrderWeightRefundRequestItemList;
import cn.valririo.www.vo.web_order.ProductorderExtraFee;
import cn.valririo.www.vo.web_order.SdkSocketOrder;
import cn.valririo.www.vo.web_order.SdkSocketOrderItem;
import cn.valririo.www.vo.web_order.WeightRefundRequest;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import app.config.AppConfig;
import log.Logger;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 外卖平台订单数据表操作封装
 */
public class TakeoutOrderDao {
    /**
     * Lazily created shared instance; only the synchronized getInstance assigns it.
     */
    private static TakeoutOrderDao instance;
    /**
     * Handle taken at construction and taken again whenever createTables runs. The refund queries
     * and the existence checks go through DatabaseHelper directly instead of this field.
     */
    private SQLiteDatabase db;

    /**
     * Private so callers share one instance through getInstance; the handle is whatever
     * DatabaseHelper returns at that moment.
     */
    private TakeoutOrderDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Synchronized so two threads calling at once cannot each build an instance with its own
     * handle.
     */
    public static synchronized TakeoutOrderDao getInstance() {
        if (instance == null) {
            instance = new TakeoutOrderDao();
        }
        return instance;
    }

    /**
     * Maps an order onto one full takeoutorder row. Dates become epoch milliseconds with 0 for
     * null, decimals become text through DecimalUtil.toStr, and nested lists or objects become
     * Gson JSON. The orderItems and orderRemindCount columns are never put, so an insert leaves
     * them at their defaults and an update through this map keeps what is stored. A few keys are
     * put only when non-null, so an update keeps the stored value there instead of clearing it.
     */
    private ContentValues toContentValues(ProductOrderAndItems order) {
        ContentValues cv = new ContentValues();
        cv.put("id", order.getId());
        cv.put("datetime", order.getDatetime() == null ? 0 : order.getDatetime().getTime());
        cv.put("totalQuantity", DecimalUtil.toStr(order.getTotalQuantity()));
        // The time column is always written as an empty string; fromCursor reads it only to stay
        // in step and drops the value.
        cv.put("time", "");
        cv.put("millisecond", order.getMillisecond());
        cv.put("state", order.getState());
        cv.put("storeId", order.getStoreId());
        cv.put("customerAddress", order.getCustomerAddress());
        cv.put("customerTel", order.getCustomerTel());
        cv.put("customerName", order.getCustomerName());
        cv.put("customerId", order.getCustomerId());
        cv.put("customerNumber", order.getCustomerNumber());
        cv.put("orderNo", order.getOrderNo());
        cv.put("comment", order.getComment());
        cv.put("paymentMethod", order.getPaymentMethod());
        cv.put("isOnlinePaymentCompleted", order.getIsOnlinePaymentCompleted());
        cv.put("deliveryType", order.getDeliveryType());
        cv.put("totalAmount", DecimalUtil.toStr(order.getTotalAmount()));
        cv.put("reservationTime", order.getReservationTime() == null ? 0 : order.getReservationTime().getTime());
        cv.put("syncUid", order.getSyncUid());
        cv.put("taxFee", DecimalUtil.toStr(order.getTaxFee()));
        cv.put("serviceFee", DecimalUtil.toStr(order.getServiceFee()));
        cv.put("shippingFee", DecimalUtil.toStr(order.getShippingFee()));
        cv.put("orderSource", order.getOrderSource());
        cv.put("orderSourceKey", order.getOrderSourceKey());
        cv.put("orderSourceSn", order.getOrderSourceSn());
        cv.put("originalPrice", DecimalUtil.toStr(order.getOriginalPrice()));
        cv.put("refundStauts", order.getRefundStauts());
        cv.put("hasInvoiced", order.getHasInvoiced());
        cv.put("invoiceTitle", order.getInvoiceTitle());
        cv.put("deliveryTime", order.getDeliveryTime() == null ? 0 : order.getDeliveryTime().getTime());
        cv.put("payType", order.getPayType());
        cv.put("updateTime", order.getUpdateTime() == null ? 0 : order.getUpdateTime().getTime());
        // When the order carries no package fee but has packages, the fee is the sum of the
        // package totals. Packages of 2.00 and 1.50 store 3.50. With no fee and no packages the
        // null goes straight to DecimalUtil.toStr.
        BigDecimal packageFee = order.getPackageFee();
        if (packageFee == null && CollectionUtil.isNotEmpty(order.getOrderPackages())) {
            packageFee = BigDecimal.ZERO;
            for (SdkProductOrderPackage order_package : order.getOrderPackages()) {
                packageFee = packageFee.add(order_package.getProductTotalAmount());
            }
        }
        cv.put("packageFee", DecimalUtil.toStr(packageFee));
        cv.put("totalProfit", DecimalUtil.toStr(order.getTotalProfit()));
        cv.put("discount", DecimalUtil.toStr(order.getDiscount()));
        cv.put("customerMoneyAfterPayment", DecimalUtil.toStr(order.getCustomerMoneyAfterPayment()));
        cv.put("usedPoint", DecimalUtil.toStr(order.getUsedPoint()));
        cv.put("pointAfterUsed", DecimalUtil.toStr(order.getPointAfterUsed()));
        cv.put("pointToMoney", DecimalUtil.toStr(order.getPointToMoney()));
        cv.put("poiReceive", DecimalUtil.toStr(order.getPoiReceive()));
        cv.put("guiderUid", order.getGuiderUid());
        cv.put("daySeq", order.getDaySeq());
        // Stored as JSON so fromCursor can rebuild the list with a TypeToken. Gson writes the text
        // null for a null list, and reading that text back gives null again.
        cv.put("extraFees", GsonUtil.getGson().toJson(order.getExtraFees()));
        cv.put("cancelReason", order.getCancelReason());
        cv.put("refundReason", order.getRefundReason());
        cv.put("restaurantAreaName", order.getRestaurantAreaName());
        cv.put("restaurantTableName", order.getRestaurantTableName());
        cv.put("logisticsOrderUid", order.getLogisticsOrderUid());
        cv.put("logisticsPlatform", order.getLogisticsPlatform());
        cv.put("logisticsPlatformKey", order.getLogisticsPlatformKey());
        cv.put("logisticsOrderType", order.getLogisticsOrderType());
        cv.put("webOrderNo", order.getWebOrderNo());
        cv.put("subscribeHangReceipt", order.getSubscribeHangReceipt());
        cv.put("subscribeKdsPrint", order.getSubscribeKdsPrint());
        cv.put("taxpayerId", order.getTaxpayerId());
        cv.put("activityFeeShopPart", DecimalUtil.toStr(order.getActivityFeeShopPart()));
        cv.put("activityFeePlatFormPart", DecimalUtil.toStr(order.getActivityFeePlatFormPart()));
        cv.put("productOrderPayInfoRefundLogList", GsonUtil.getGson().toJson(order.getProductOrderPayInfoRefundLogList()));
        cv.put("sourceType", order.getSourceType());
        cv.put("businessType", order.getBusinessType());
        cv.put("discountInfo", order.getDiscountInfo());
        cv.put("downgraded", order.getDowngraded());
        // Put only when present. An update therefore keeps an existing reward point, and an insert
        // leaves the column NULL, which fromCursor maps back to null.
        if (order.getRewardPoint() != null) {
            cv.put("rewardPoint", DecimalUtil.format(order.getRewardPoint()));
        }
        cv.put("shippingtemplateUid", order.getShippingtemplateUid());
        cv.put("sendWord", order.getSendWord());
        cv.put("payMethodCode", order.getPayMethodCode());
        cv.put("isPickUpNotice", order.isPickUpNotice());
        cv.put("productOrderPayInfoWeightRefundLogList", GsonUtil.getGson().toJson(order.getProductOrderPayInfoWeightRefundLogList()));
        cv.put("productOrderWeightRefundRequestItemList", GsonUtil.getGson().toJson(order.getProductOrderWeightRefundRequestItemList()));
        // Left out of the map when null. updateRefund is the path that writes this column
        // unconditionally.
        if (order.getWeightRefundRequest() != null) {
            cv.put("weightRefundRequest", GsonUtil.getGson().toJson(order.getWeightRefundRequest()));
        }
        cv.put("selfTakelocationUid", order.getSelfTakelocationUid());
        // Same null guard as the weight refund request, so an update never erases stored takeaway
        // info.
        if (order.getTakeAwayInfo() != null) {
            cv.put("takeAwayInfo", GsonUtil.getGson().toJson(order.getTakeAwayInfo()));
        }
        cv.put("platType", order.getPlatType());
        cv.put("greetings", order.getGreetings());

        return cv;
    }

    /**
     * Rebuilds one order from the current cursor row. The first 68 columns are read by index, so
     * the cursor must start with takeoutorder's columns in table order, as takeoutorder.*, too.*
     * or a null column list give. Later columns are found by name and skipped when absent. Each
     * call also queries pay infos, can query the item tables, and for one source queries downgrade
     * history, so mapping a list issues several queries per order.
     */
    private ProductOrderAndItems fromCursor(Cursor cursor) {
        ProductOrderAndItems order = new ProductOrderAndItems();

        long id = cursor.getLong(0);
        long datetime = cursor.getLong(1);
        // new BigDecimal throws when the stored text is NULL or not a number. These decimal
        // columns must therefore hold text written through DecimalUtil.toStr, or a default that
        // parses.
        BigDecimal totalQuantity = new BigDecimal(cursor.getString(2));
        // Read only to keep the positional walk in step; the value is discarded.
        cursor.getLong(3);
        int millisecond = cursor.getInt(4);
        int state = cursor.getInt(5);
        int storeId = cursor.getInt(6);
        String customerAddress = cursor.getString(7);
        String customerTel = cursor.getString(8);
        String customerName = cursor.getString(9);
        long customerId = cursor.getLong(10);
        String customerNumber = cursor.getString(11);
        String orderNo = cursor.getString(12);
        String comment = cursor.getString(13);
        String paymentMethod = cursor.getString(14);
        int isOnlinePaymentCompleted = cursor.getInt(15);
        int deliveryType = cursor.getInt(16);
        BigDecimal totalAmount = new BigDecimal(cursor.getString(17));
        long reservationTime = cursor.getLong(18);
        long syncUid = cursor.getLong(19);
        BigDecimal taxFee = new BigDecimal(cursor.getString(20));
        BigDecimal serviceFee = new BigDecimal(cursor.getString(21));
        BigDecimal shippingFee = new BigDecimal(cursor.getString(22));
        String orderSource = cursor.getString(23);
        String orderSourceKey = cursor.getString(24);
        String orderSourceSn = cursor.getString(25);
        BigDecimal originalPrice = new BigDecimal(cursor.getString(26));
        int refundStauts = cursor.getInt(27);
        int hasInvoiced = cursor.getInt(28);
        String invoiceTitle = cursor.getString(29);
        long deliveryTime = cursor.getLong(30);
        int payType = cursor.getInt(31);
        long updateTime = cursor.getLong(32);
        BigDecimal packageFee = new BigDecimal(cursor.getString(33));
        BigDecimal totalProfit = new BigDecimal(cursor.getString(34));
        BigDecimal discount = new BigDecimal(cursor.getString(35));
        BigDecimal customerMoneyAfterPayment = new BigDecimal(cursor.getString(36));
        BigDecimal usedPoint = new BigDecimal(cursor.getString(37));
        BigDecimal pointAfterUsed = new BigDecimal(cursor.getString(38));
        BigDecimal pointToMoney = new BigDecimal(cursor.getString(39));
        BigDecimal poiReceive = new BigDecimal(cursor.getString(40));
        long guiderUid = cursor.getLong(41);
        String daySeq = cursor.getString(42);
        // JSON item list written by updateRefund; rows written through toContentValues alone keep
        // the '[]' default.
        String orderItemsStr = cursor.getString(43);
        String extraFeesStr = cursor.getString(44);


        Type type = new TypeToken<List<Item>>() {
        }.getType();
        // Gson returns null for NULL text and an empty list for '[]'; both cases reach the
        // item-table lookup below.
        List<Item> orderItems = GsonUtil.getGson().fromJson(orderItemsStr, type);
        Type type2 = new TypeToken<List<ProductorderExtraFee>>() {
        }.getType();
        List<ProductorderExtraFee> extraFees = GsonUtil.getGson().fromJson(extraFeesStr, type2);
        String cancelReason = cursor.getString(45);
        String refundReason = cursor.getString(46);
        String restaurantAreaName = cursor.getString(47);
        String restaurantTableName = cursor.getString(48);
        long logisticsOrderUid = cursor.getLong(49);
        String logisticsPlatform = cursor.getString(50);
        int logisticsOrderType = cursor.getInt(51);
        String webOrderNo = cursor.getString(52);
        int subscribeHangReceipt = cursor.getInt(53);
        int subscribeKdsPrint = cursor.getInt(54);
        String taxpayerId = cursor.getString(55);
        BigDecimal activityFeeShopPart = new BigDecimal(cursor.getString(56));
        BigDecimal activityFeePlatFormPart = new BigDecimal(cursor.getString(57));

        String productOrderPayInfoRefundLogList = cursor.getString(58);
        List<ProductOrderPayInfoRefundLog> logList = GsonUtil.getGson().fromJson(productOrderPayInfoRefundLogList,
                new TypeToken<List<ProductOrderPayInfoRefundLog>>() {
                }.getType());

        int sourceType = cursor.getInt(59);
        int businessType = cursor.getInt(60);
        String discountInfo = cursor.getString(61);
        int downgraded = cursor.getInt(62);
        // Checked for NULL first because toContentValues may leave this column unset; parsing runs
        // only on stored text.
        BigDecimal rewardPoint = !cursor.isNull(63) ? DecimalUtil.parse(cursor.getString(63)) : null;
        int orderRemindCount = cursor.getInt(64);
        long shippingtemplateUid = cursor.getLong(65);
        String sendWord = cursor.getString(66);

        // Kept as a nullable Integer so an unset code stays distinct from a stored 0.
        Integer payMethodCode;
        if (!cursor.isNull(67)) {
            payMethodCode = cursor.getInt(67);
        } else {
            payMethodCode = null;
        }

        // 获取子项
        if (CollectionUtil.isEmpty(orderItems)) {
            // Fallback when no JSON items are stored: item rows come from takeoutorderItem by
            // orderId, and each item then gets the takeaway sub-items matching both its order id
            // and its own id.
            orderItems = TakeoutOrderItemTable.INSTANCE.query("orderId=?", new String[]{"" + id});
            for (Item item : orderItems) {
                List<ProductOrderItemTakeawaySubItem> subItems = TakeoutOrderItemTakeawaySubItemTable.INSTANCE.query("productOrderId=? and productOrderItemId=?", new String[]{"" + item.getOrderId(), "" + item.getId()});
                item.setOrderItemTakeawaySubItems(subItems);
            }
        }

        // Found by name and guarded against -1 so cursors without this column still map, leaving
        // the flag at 0.
        int noticeOnIndex = cursor.getColumnIndex("isPickUpNotice");
        int isPickUpNotice = 0;
        if (noticeOnIndex != -1) {
            isPickUpNotice = cursor.getInt(noticeOnIndex);
        }

        // Stays null unless the column exists and holds a value, so a missing location is not
        // confused with 0.
        int selfTakelocationUidIndex = cursor.getColumnIndex("selfTakelocationUid");
        Long selfTakelocationUid = null;
        if (selfTakelocationUidIndex != -1 && !cursor.isNull(selfTakelocationUidIndex)) {
            selfTakelocationUid = cursor.getLong(selfTakelocationUidIndex);
        }

        int platType = cn.valririo.www.util.CursorUtil.getIntByName(cursor, "platType");


        order.setId(id);
        order.setDatetime(datetime == 0 ? null : new Date(datetime));
        order.setTotalQuantity(totalQuantity);
        order.setMillisecond(millisecond);
        order.setState(state);
        order.setStoreId(storeId);
        order.setCustomerAddress(customerAddress);
        order.setCustomerTel(customerTel);
        order.setCustomerName(customerName);
        order.setCustomerId(customerId);
        order.setCustomerNumber(customerNumber);
        order.setOrderNo(orderNo);
        order.setComment(comment);
        order.setPaymentMethod(paymentMethod);
        order.setIsOnlinePaymentCompleted(isOnlinePaymentCompleted);
        order.setDeliveryType(deliveryType);
        order.setTotalAmount(totalAmount);
        order.setReservationTime(reservationTime == 0 ? null : new Date(reservationTime));
        order.setSyncUid(syncUid);
        order.setTaxFee(taxFee);
        order.setServiceFee(serviceFee);
        order.setShippingFee(shippingFee);
        order.setOrderSource(orderSource);
        order.setOrderSourceKey(orderSourceKey);
        order.setOrderSourceSn(orderSourceSn);
        order.setOriginalPrice(originalPrice);
        order.setRefundStauts(refundStauts);
        order.setHasInvoiced(hasInvoiced);
        order.setInvoiceTitle(invoiceTitle);
        order.setDeliveryType(deliveryType);
        order.setDeliveryTime(deliveryTime == 0 ? null : new Date(deliveryTime));
        order.setPayType(payType);
        order.setUpdateTime(updateTime == 0 ? null : new Date(updateTime));
        order.setPackageFee(packageFee);
        order.setTotalProfit(totalProfit);
        order.setDiscount(discount);
        order.setCustomerMoneyAfterPayment(customerMoneyAfterPayment);
        order.setUsedPoint(usedPoint);
        order.setPointAfterUsed(pointAfterUsed);
        order.setPointToMoney(pointToMoney);
        order.setPoiReceive(poiReceive);
        order.setGuiderUid(guiderUid);
        order.setDaySeq(daySeq);
        order.setOrderItems(orderItems);
        order.setExtraFees(extraFees);
        order.setCancelReason(cancelReason);
        order.setRefundReason(refundReason);
        order.setRestaurantAreaName(restaurantAreaName);
        order.setRestaurantTableName(restaurantTableName);
        order.setLogisticsOrderUid(logisticsOrderUid);
        order.setLogisticsPlatform(logisticsPlatform);
        order.setLogisticsOrderType(logisticsOrderType);
        order.setWebOrderNo(webOrderNo);
        order.setSubscribeHangReceipt(subscribeHangReceipt);
        order.setSubscribeKdsPrint(subscribeKdsPrint);
        order.setTaxpayerId(taxpayerId);
        order.setActivityFeeShopPart(activityFeeShopPart);
        order.setActivityFeePlatFormPart(activityFeePlatFormPart);
        // Pay infos are not part of this row; they are queried from their own table by
        // productOrderId every time an order is mapped.
        order.setOrderPayinfos(OrderPayInfoDao.getInstance().queryPayInfos("productOrderId=?", new String[]{String.valueOf(order.getId())}));
        order.setProductOrderPayInfoRefundLogList(logList);
        order.setSourceType(sourceType);
        order.setBusinessType(businessType);
        order.setDiscountInfo(discountInfo);
        order.setDowngraded(downgraded);
        order.setRewardPoint(rewardPoint);
        order.setOrderRemindCount(orderRemindCount);
        order.setShippingtemplateUid(shippingtemplateUid);
        order.setSendWord(sendWord);
        order.setPayMethodCode(payMethodCode);
        order.setPickUpNotice(isPickUpNotice);
        order.setPlatType(platType);

        int logisticsPlfIndex = cursor.getColumnIndex("logisticsPlatformKey");
        if (logisticsPlfIndex != -1) {
            String logisticsPlatformKey = cursor.getString(logisticsPlfIndex);
            order.setLogisticsPlatformKey(logisticsPlatformKey);
        }

        // Each JSON column from here on is read only when present; the stored text null parses
        // back to a null list.
        int productOrderPayInfoWeightRefundLogListIndex = cursor.getColumnIndex("productOrderPayInfoWeightRefundLogList");
        if (productOrderPayInfoWeightRefundLogListIndex != -1) {
            String str = cursor.getString(productOrderPayInfoWeightRefundLogListIndex);
            List<ProductOrderPayInfoWeightRefundLogList> list = GsonUtil.getGson().fromJson(str, new TypeToken<List<ProductOrderPayInfoWeightRefundLogList>>() {
            }.getType());
            order.setProductOrderPayInfoWeightRefundLogList(list);
        }

        int productOrderWeightRefundRequestItemListIndex = cursor.getColumnIndex("productOrderWeightRefundRequestItemList");
        if (productOrderWeightRefundRequestItemListIndex != -1) {
            String str = cursor.getString(productOrderWeightRefundRequestItemListIndex);
            List<ProductOrderWeightRefundRequestItemList> list = GsonUtil.getGson().fromJson(str, new TypeToken<List<ProductOrderWeightRefundRequestItemList>>() {
            }.getType());
            order.setProductOrderWeightRefundRequestItemList(list);
        }

        int weightRefundRequestIndex = cursor.getColumnIndex("weightRefundRequest");
        if (weightRefundRequestIndex != -1) {
            String str = cursor.getString(weightRefundRequestIndex);
            // A stored text null, as updateRefund writes for a null request, parses back to null.
            WeightRefundRequest weightRefundRequest = GsonUtil.getGson().fromJson(str, WeightRefundRequest.class);
            order.setWeightRefundRequest(weightRefundRequest);
        }

        order.setSelfTakelocationUid(selfTakelocationUid);

        int takeAwayInfoIndex = cursor.getColumnIndex("takeAwayInfo");
        if (takeAwayInfoIndex != -1) {
            String str = cursor.getString(takeAwayInfoIndex);
            ProductOrderTakeAwayInfo productOrderTakeAwayInfo = GsonUtil.getGson().fromJson(str, ProductOrderTakeAwayInfo.class);
            order.setTakeAwayInfo(productOrderTakeAwayInfo);
        }

        int greetingsIndex = cursor.getColumnIndex("greetings");
        if (greetingsIndex != -1) {
            String greetings = cursor.getString(greetingsIndex);
            order.setGreetings(greetings);
        }

        // Downgrade history is attached only to orders from this source, matched by order number.
        if ("ELEME_WAIMAI".equals(orderSource)) {
            order.setDeliveryDowngradeHistory(DeliveryDowngradeDao.INSTANCE.queryByOrderNo(orderNo));
        }
        return order;
    }

    /**
     * Creates the order table, the refund request table and their indexes, each with IF NOT
     * EXISTS, so repeat calls do nothing and never alter an existing table. It also refreshes the
     * shared handle from DatabaseHelper. The column order here fixes the indices fromCursor reads:
     * a new column must go after the positional ones and be read by name. Returns true once every
     * statement has run; a failing statement throws instead.
     */
    public boolean createTables() {
        db = DatabaseHelper.getDatabase();
        String createTableSql = "CREATE TABLE IF NOT EXISTS takeoutorder( " +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "datetime INTEGER," +
                "totalQuantity decimal(10,5)," +
                "time INTEGER," +
                "millisecond INTEGER," +
                "state INTEGER," +
                "storeId INTEGER," +
                "customerAddress TEXT," +
                "customerTel TEXT," +
                "customerName TEXT," +
                "customerId INTEGER," +
                "customerNumber TEXT," +
                "orderNo TEXT," +
                "comment TEXT," +
                "paymentMethod TEXT," +
                "isOnlinePaymentCompleted INTEGER," +
                "deliveryType INTEGER," +
                "totalAmount decimal(10,5)," +
                "reservationTime INTEGER," +
                "syncUid INT(19)," +
                "taxFee decimal(10,5)," +
                "serviceFee decimal(10,5)," +
                "shippingFee decimal(10,5)," +
                "orderSource TEXT," +
                "orderSourceKey TEXT," +
                "orderSourceSn TEXT," +
                "originalPrice decimal(10,5)," +
                "refundStauts INTEGER," +
                "hasInvoiced INTEGER," +
                "invoiceTitle TEXT," +
                "deliveryTime INTEGER," +
                "payType INTEGER," +
                "updateTime INTEGER," +
                "packageFee decimal(10,5)," +
                "totalProfit decimal(10,5)," +
                "discount decimal(10,5)," +
                "customerMoneyAfterPayment decimal(10,5)," +
                "usedPoint decimal(10,5)," +
                "pointAfterUsed decimal(10,5)," +
                "pointToMoney decimal(10,5)," +
                "poiReceive decimal(10,5)," +
                "guiderUid INT(19)," +
                "daySeq TEXT," +
                "orderItems TEXT DEFAULT '[]'," +
                "extraFees TEXT DEFAULT '[]'," +
                "cancelReason TEXT," +
                "refundReason TEXT," +
                "restaurantAreaName TEXT," +
                "restaurantTableName TEXT," +
                "logisticsOrderUid INTEGER," +
                "logisticsPlatform TEXT," +
                "logisticsOrderType INTEGER," +
                "webOrderNo TEXT," +
                "subscribeHangReceipt INT," +
                "subscribeKdsPrint INT," +
                "taxpayerId VARCHAR(64)," +
                "activityFeeShopPart decimal(10,2)," +
                "activityFeePlatFormPart decimal(10,2)," +
                "productOrderPayInfoRefundLogList TEXT DEFAULT '[]'," +
                "sourceType INT," +
                "businessType INT," +
                "discountInfo TEXT," +
                "downgraded SMALLINT(2) DEFAULT 0," +
                "rewardPoint decimal(10,5)," +
                "orderRemindCount TINYINT(2)," +
                "shippingtemplateUid INTEGER," +
                "sendWord TEXT," +
                "payMethodCode INTEGER DEFAULT NULL," +
                "isPickUpNotice INT(2)," +
                "productOrderPayInfoWeightRefundLogList TEXT DEFAULT '[]'," +
                "productOrderWeightRefundRequestItemList TEXT DEFAULT '[]'," +
                "weightRefundRequest TEXT DEFAULT NULL," +
                "selfTakelocationUid BIGINT(19) NULL DEFAULT NULL," +
                "takeAwayInfo TEXT DEFAULT NULL," +
                "platType INTEGER," +
                "greetings TEXT," +
                "logisticsPlatformKey TEXT" +
                ");";
        db.execSQL(createTableSql);
        // The orders' refund requests (synced), which the refund list joins to them (queryRefundOrders).
        db.execSQL("CREATE TABLE IF NOT EXISTS productOrderRefundRequest(uid INT(19), productOrderId INTEGER, productOrderUserId INTEGER,"
                + " state INTEGER, comment TEXT, createDateTime TEXT, updateDateTime TEXT);");

        //创建索引
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderIdIds` ON `takeoutorder` (`id`);");
        // Indexes cover the columns the lookups filter on: order number, dates, state, source,
        // delivery type, phone, hang receipt flag and pickup location.
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderOrderNoIds` ON `takeoutorder` (`orderNo`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderDatetimeIds` ON `takeoutorder` (`datetime`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderReservationTimeIds` ON `takeoutorder` (`reservationTime`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderStateIds` ON `takeoutorder` (`state`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderOrderSourceIds` ON `takeoutorder` (`orderSource`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderOrderSourceKeyIds` ON `takeoutorder` (`orderSourceKey`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderDeliveryTypeIds` ON `takeoutorder` (`deliveryType`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderCustomerTelIds` ON `takeoutorder` (`customerTel`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderSubscribeHangReceiptIds` ON `takeoutorder` (`subscribeHangReceipt`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `takeoutOrderSelfTakelocationUidIds` ON `takeoutorder` (`selfTakelocationUid`);");
        // Composite indexes pair each time column with state, the two filters queryDueOrders
        // combines.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_takeoutorder_reservation ON takeoutorder(reservationTime, state);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_takeoutorder_delivery ON takeoutorder(deliveryTime, state);");

        return true;
    }

    /**
     * Deletes every row with this order number; the existence check only skips the delete when
     * none is present. Item, pay info and refund request rows are not touched here.
     */
    public synchronized void deleteByOrderNo(String orderNo) {
        if (!existsByOrderNo(orderNo)) {
            return;
        }

        db.delete("takeoutorder", "orderNo=?", new String[]{orderNo});
    }


    /**
     * Sets only the state column. Returns false when no row has this id, otherwise whether the
     * update changed at least one row.
     */
    public synchronized boolean updateState(long id, int state) {
        Logger.d("chl", "QQQQQQQ TablePrinterImage editData = ");
        if (!existsById(id)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("state", state);

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        Logger.d("chl", "rowsNum === " + rowsNum);
        return rowsNum > 0;
    }

    /**
     * Same pattern as updateState for the comment column; a null comment is written as NULL.
     */
    public synchronized boolean updateComment(long id, String comment) {
        if (!existsById(id)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("comment", comment);

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        Logger.d("chl", "rowsNum === " + rowsNum);
        return rowsNum > 0;
    }

    /**
     * Rewrites the whole row from toContentValues, so every mapped column takes the object's
     * value, while orderItems, orderRemindCount and the null-guarded keys keep what is stored.
     * Returns false for an unknown id.
     */
    public synchronized boolean updateOrder(ProductOrderAndItems orderAndItems) {
        Logger.d("chl", "QQQQQQQ TablePrinterImage editData = ");
        if (!existsById(orderAndItems.getId())) {
            return false;
        }

        ContentValues values = toContentValues(orderAndItems);
        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + orderAndItems.getId()});
        Logger.d("chl", "rowsNum === " + rowsNum);
        return rowsNum > 0;
    }

    /**
     * Matches by order number rather than id, so every row sharing the number receives the new
     * state.
     */
    public synchronized boolean updateStateByOrderNo(String orderNo, int state) {
        if (!existsByOrderNo(orderNo)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("state", state);
        int rowsNum = db.update("takeoutorder", values, "orderNo=?", new String[]{orderNo});
        return rowsNum > 0;
    }


    /**
     * Writes only the day sequence text for one id; false when the id is absent.
     */
    public synchronized boolean updateDaySeq(long id, String daySeq) {
        if (!existsById(id)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("daySeq", daySeq);

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        Logger.d("chl", "rowsNum === " + rowsNum);
        return rowsNum > 0;
    }

    /**
     * @param orderAndItems 平台订单
     * @return true 更新成功
     */
    public synchronized boolean updateDeliveryInfo(ProductOrderAndItems orderAndItems) {
        // The id is unboxed for existsById, so the order must carry a non-null id. Only delivery
        // type and the three customer contact columns change.
        Long id = orderAndItems.getId();
        if (!existsById(id)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("deliveryType", orderAndItems.getDeliveryType());
        values.put("customerAddress", orderAndItems.getCustomerAddress());
        values.put("customerName", orderAndItems.getCustomerName());
        values.put("customerTel", orderAndItems.getCustomerTel());

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        return rowsNum > 0;
    }

    /**
     * A null time is stored as 0, which fromCursor reads back as null and queryDueOrders treats as
     * no time.
     */
    public synchronized boolean updateDeliveryTime(long id, Date deliveryTime) {
        if (!existsById(id)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("deliveryTime", deliveryTime == null ? 0 : deliveryTime.getTime());


        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        Logger.d("chl", "rowsNum === " + rowsNum);
        return rowsNum > 0;
    }

    /**
     * Writes only the pickup notice flag, which fromCursor reads by name.
     */
    public synchronized boolean updatePickUpNotice(long id, int isPickUpNotice) {
        Logger.d("chl", "QQQQQQQ TablePrinterImage editData = ");
        if (!existsById(id)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("isPickUpNotice", isPickUpNotice);

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        Logger.d("chl", "rowsNum === " + rowsNum);
        return rowsNum > 0;
    }


    /**
     * State and refund status go out in one UPDATE statement, so they change together.
     */
    public synchronized boolean updateStateAndRefund(long id, int state, int refundStauts) {
        if (!existsById(id)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("refundStauts", refundStauts);

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        return rowsNum > 0;
    }

    /**
     * Inserts a new order with its children. Returns false without writing when the id already
     * exists or the item list is null. Children go in first: pay infos with a non-negative amount,
     * each item with its takeaway sub-items, then packages. The order row comes last, and only its
     * insert result decides the return value.
     */
    public synchronized boolean insertOrder(ProductOrderAndItems order) {
        if (existsById(order.getId())) {
            return false;
        }

        if (order.getOrderItems() == null) {
            Logger.getInstance().i("网单插入失败：id: ", order.getId(), ", OrderItems是NULL");
            return false;
        }

        List<OrderPayInfo> orderPayinfos = order.getOrderPayinfos();
        if (CollectionUtil.isNotEmpty(orderPayinfos)) {
            for (OrderPayInfo orderPayinfo : orderPayinfos) {
                // A negative amount is skipped; a zero amount is still stored.
                if (orderPayinfo.getPayAmount().compareTo(BigDecimal.ZERO) < 0) {
                    continue;
                }

                OrderPayInfoDao.getInstance().insert(orderPayinfo);

            }
        }

        // 插入子项
        for (Item item : order.getOrderItems()) {
            TakeoutOrderItemTable.INSTANCE.insert(item);

            List<ProductOrderItemTakeawaySubItem> subItems = item.getOrderItemTakeawaySubItems();
            if (CollectionUtil.isNotEmpty(subItems)) {
                for (ProductOrderItemTakeawaySubItem subItem : subItems) {
                    List<ItemAttribute> itemAttributes = subItem.getAttributes();
                    if (CollectionUtil.isNotEmpty(itemAttributes)) {
                        for (ItemAttribute itemAttribute : itemAttributes) {
                            // Each attribute's uid is set from its productAttributeUid before the
                            // sub-item is written.
                            itemAttribute.setUid(itemAttribute.getProductAttributeUid());
                        }
                    }
                    TakeoutOrderItemTakeawaySubItemTable.INSTANCE.insert(subItem);
                }
            }
        }

        if (CollectionUtil.isNotEmpty(order.getOrderPackages())) {
            for (SdkProductOrderPackage sdkProductOrderPackage : order.getOrderPackages()) {
                ProductOrderPackageDao.INSTANCE.insert(sdkProductOrderPackage);
            }
        }

        // The child rows above are already stored when this runs, whatever it returns; -1 means
        // the order row itself was not inserted.
        long result = db.insert("takeoutorder", null, toContentValues(order));
        if (result == -1) {
            Logger.getInstance().i("网单插入数据库失败：id: ", order.getId());
        }

        return result != -1;
    }

    /**
     * Inserts or merges a synced order. Returns 1 for an insert, 0 for an update that changed a
     * row, and -1 for a failed write or when nothing needed writing. The stored row's refund
     * status, state, downgraded flag and platType are compared with the incoming order to decide
     * which columns may be overwritten.
     */
    public synchronized int saveOrder(ProductOrderAndItems order) {
        List<ProductOrderAndItems> getOrdersResult = queryOrders("takeoutorder.id=?", new String[]{"" + order.getId()}, 1);
        if (getOrdersResult.size() == 0) {
            return insertOrder(order) ? 1 : -1;
        } else {
            ProductOrderAndItems orderFDB = getOrdersResult.get(0);
            int newPlatType = order.getPlatType();
            // A stored platType of 8 wins over an incoming 0: newPlatType becomes 8 and the
            // incoming object is changed to match, so the comparisons and writes below use 8.
            if (orderFDB.getPlatType() == 8 && newPlatType == 0) {
                newPlatType = orderFDB.getPlatType();
                order.setPlatType(newPlatType);
            }

            Integer currentState = orderFDB.getState();
            Integer newState = order.getState();
            boolean dbPlatTypeNotEqualsPostPlatType = orderFDB.getPlatType() != newPlatType;
            // None of the four compared values differ, so the method only logs and falls through
            // to the final -1.
            if (orderFDB.getRefundStauts().equals(order.getRefundStauts()) && currentState.equals(newState) && orderFDB.getDowngraded() == order.getDowngraded() && !dbPlatTypeNotEqualsPostPlatType) {
                Logger.d("chl", "已经存在了");
            } else {
                // 这些状态组合下不用同步来的状态覆盖本地状态
                if ((currentState.equals(100) || currentState.equals(101) || currentState.equals(-1)) && (newState.equals(8) || newState.equals(5))
                        || currentState.equals(4) && !newState.equals(3)
                        || currentState.equals(3)) {
                    // Reached when the stored state is protected: stored 100, 101 or -1 with
                    // incoming 8 or 5, stored 4 with any incoming state except 3, or stored 3 with
                    // any incoming state. A changed downgraded flag then rewrites the row minus
                    // state, refund status and both reasons, so the local state survives. Example:
                    // stored 3, incoming 2 and a changed flag give a full update that still holds
                    // 3.
                    if (orderFDB.getDowngraded() != order.getDowngraded()) {
                        ContentValues values = toContentValues(order);
                        values.remove("state");
                        values.remove("refundStauts");
                        values.remove("cancelReason");
                        values.remove("refundReason");
                        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + order.getId()});
                        return rowsNum > 0 ? 0 : -1;
                    }
                } else {
                    // Unprotected state with a changed downgraded flag: pay infos with
                    // non-negative amounts are saved through OrderPayInfoDao.save, then
                    // updateOrder rewrites the whole row, state included.
                    if (orderFDB.getDowngraded() != order.getDowngraded()) {
                        List<OrderPayInfo> orderPayinfos = order.getOrderPayinfos();
                        if (CollectionUtil.isNotEmpty(orderPayinfos)) {
                            for (OrderPayInfo orderPayinfo : orderPayinfos) {
                                if (orderPayinfo.getPayAmount().compareTo(BigDecimal.ZERO) < 0) {
                                    continue;
                                }

                                int result = OrderPayInfoDao.getInstance().save(orderPayinfo);
                                Logger.getInstance().i("网单id: ", order.getId(), ",降级单更新orderPayInfos，操作：" + result + ",金额：" + orderPayinfo.getPayAmount());
                            }
                        }

                        return !updateOrder(order) ? -1 : 0;
                    } else {
                        // Flag unchanged and state not protected: only state, refund status, both
                        // reasons and the resolved platType are written. For stored state 2 and
                        // incoming 4, this copies 4 and the new refund fields.
                        ContentValues values = new ContentValues();
                        values.put("state", order.getState());
                        values.put("refundStauts", order.getRefundStauts());
                        values.put("cancelReason", order.getCancelReason());
                        values.put("refundReason", order.getRefundReason());
                        values.put("platType", newPlatType);
                        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + order.getId()});
                        Logger.d("chl", "rowsNum === " + rowsNum);
                        return rowsNum > 0 ? 0 : -1;
                    }
                }

                // Reached only from the protected branch with an unchanged flag. A platType
                // difference is still written on its own: with stored state 3, stored platType 2
                // and incoming 5, only platType becomes 5.
                if (dbPlatTypeNotEqualsPostPlatType) {
                    ContentValues values = new ContentValues();
                    values.put("platType", newPlatType);

                    int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + order.getId()});
                    return rowsNum > 0 ? 0 : -1;
                }
            }
        }

        // Also the result when a protected order differed only in state or refund status, so -1
        // does not always mean a database failure.
        return -1;
    }

    /** The order's refund requests, which the refund list joins to it (queryRefundOrders): replaced by those it brings. */
    public synchronized void saveRefundRequests(ProductOrderAndItems order) {
        // A null list leaves stored requests as they are, while an empty list still reaches the
        // delete below and clears them all.
        if (order.getProductOrderRefundRequestList() == null) {
            return;
        }
        // Existing requests for this order are deleted first, so a resync replaces the set instead
        // of adding duplicates.
        db.delete("productOrderRefundRequest", "productOrderId=?", new String[]{"" + order.getId()});
        for (SyncProductOrderRefundRequest request : order.getProductOrderRefundRequestList()) {
            ContentValues values = new ContentValues();
            values.put("uid", request.getUid());
            values.put("productOrderId", order.getId());
            values.put("productOrderUserId", request.getProductOrderUserId());
            values.put("state", request.getState());
            values.put("comment", request.getComment());
            values.put("createDateTime", request.getCreateDateTime());
            values.put("updateDateTime", request.getUpdateDateTime());
            db.insert("productOrderRefundRequest", null, values);
        }
    }

    /**
     * Counts through DatabaseHelper rather than the cached handle; true when at least one row has
     * the id.
     */
    public boolean existsById(long id) {
        return DatabaseHelper.countRows("takeoutorder", "takeoutorder.id=? LIMIT 1", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Same check by order number; callers use it before writing by number.
     */
    public boolean existsByOrderNo(String orderNo) {
        return DatabaseHelper.countRows("takeoutorder", "orderNo=? LIMIT 1", new String[]{orderNo}) > 0;
    }

    /**
     * Writes the passed object's count plus one rather than incrementing in SQL, so the object
     * must hold the current value: an order read with count 0 gets 1, and a second call on the
     * same object writes 1 again. Every row with the order number is updated. Once the count is
     * nonzero, queryDueOrders stops returning the order.
     */
    public void increaseRemindCount(ProductOrderAndItems orderAndItems) {
        ContentValues values = new ContentValues();
        values.put("orderRemindCount", orderAndItems.getOrderRemindCount() + 1);

        db.update("takeoutorder", values, "orderNo=?", new String[]{orderAndItems.getOrderNo()});
    }


    /**
     * Stores refund results for one order. Every item goes to TakeoutOrderItemTable.update, since
     * that call comes first in the condition and is never skipped. The package fee and all four
     * refund fields are overwritten; a null list or request becomes the JSON text null. Returns
     * false for an unknown id.
     */
    public synchronized boolean updateRefund(long id, List<Item> orderItems, List<ProductOrderPayInfoRefundLog> productorderPayInfoRefundLogList, BigDecimal packageFee, WeightRefundRequest weightRefundRequest, List<ProductOrderWeightRefundRequestItemList> productOrderWeightRefundRequestItemList, List<ProductOrderPayInfoWeightRefundLogList> productOrderPayInfoWeightRefundLogList) {
        if (!existsById(id)) {
            return false;
        }

        boolean putChild = false;
        for (Item item : orderItems) {
            if (TakeoutOrderItemTable.INSTANCE.update(item) || putChild) {
                putChild = true;
            }
        }

        ContentValues values = new ContentValues();

        // If any item update returned true, the JSON column is left alone; when every update
        // returned false, the full list is written here, and fromCursor then reads these items
        // instead of the item table.
        if (!putChild) {
            values.put("orderItems", GsonUtil.getGson().toJson(orderItems));
        }
        values.put("productOrderPayInfoRefundLogList", GsonUtil.getGson().toJson(productorderPayInfoRefundLogList));
        values.put("packageFee", DecimalUtil.toStr(packageFee));
        values.put("weightRefundRequest", GsonUtil.getGson().toJson(weightRefundRequest));
        values.put("productOrderWeightRefundRequestItemList", GsonUtil.getGson().toJson(productOrderWeightRefundRequestItemList));
        values.put("productOrderPayInfoWeightRefundLogList", GsonUtil.getGson().toJson(productOrderPayInfoWeightRefundLogList));

        int rowsNum = db.update("takeoutorder", values, "takeoutorder.id=?", new String[]{"" + id});
        return rowsNum > 0;
    }

    /**
     * 将本地 socket 订单转换为平台订单并插入
     */
    public void importSocketOrders() {
        // Every stored socket order is converted and handed to insertOrder, which skips ids
        // already present, so a second run adds only new ids. A query failure is printed and
        // leaves nothing to import.
        SocketOrderDao socketOrderDao = SocketOrderDao.getInstance();
        List<SocketOrder> socketOrders = null;
        try {
            socketOrders = socketOrderDao.query(null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (CollectionUtil.isNotEmpty(socketOrders)) {
            // One formatter serves the whole loop; SimpleDateFormat parses in the device's default
            // time zone and is not shared across threads.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (SocketOrder socketOrder : socketOrders) {
                SdkSocketOrder sdkSocketOrder = socketOrder.getSdkSocketOrder();
                ProductOrderAndItems order = new ProductOrderAndItems();
                order.setId(sdkSocketOrder.getId());
                // Both dates share one try: if datetime fails to parse, reservationTime is left
                // unset as well, and the order is still inserted.
                try {
                    if (!TextUtils.isEmpty(sdkSocketOrder.getDatetime())) {
                        order.setDatetime(dateFormat.parse(sdkSocketOrder.getDatetime()));
                    }
                    if (!TextUtils.isEmpty(sdkSocketOrder.getReservationTime())) {
                        order.setReservationTime(dateFormat.parse(sdkSocketOrder.getReservationTime()));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                order.setCustomerName(sdkSocketOrder.getCustomerName());
                order.setCustomerNumber(sdkSocketOrder.getCustomerNumber());
                if (sdkSocketOrder.getCustomerUid() != null) {
                    order.setCustomerId(sdkSocketOrder.getCustomerUid());
                }
                order.setCustomerTel(sdkSocketOrder.getCustomerTel());
                order.setCustomerAddress(sdkSocketOrder.getCustomerAddress());
                order.setDiscount(DecimalUtil.parse(sdkSocketOrder.getDiscount()));
                order.setTotalAmount(DecimalUtil.parse(sdkSocketOrder.getTotalAmount()));
                order.setTotalProfit(DecimalUtil.parse(sdkSocketOrder.getTotalProfit()));
                order.setTotalQuantity(DecimalUtil.parse(sdkSocketOrder.getTotalQuantity()));
                order.setOrderNo(sdkSocketOrder.getOrderNo());
                order.setPaymentMethod(sdkSocketOrder.getPaymentMethod());
                order.setComment(sdkSocketOrder.getComment());
                order.setDeliveryType(sdkSocketOrder.getDeliveryType());

                // socket 订单状态转换为平台订单状态
                int socketState = socketOrder.getState();
                // Socket state 0 becomes 1, 1 or 4 become 2, 3 becomes 4, and every other value,
                // such as 2, becomes 3.
                int state;
                if (socketState == 0) {
                    state = 1;
                } else if (socketState == 1 || socketState == 4) {
                    state = 2;
                } else if (socketState == 3) {
                    state = 4;
                } else {
                    state = 3;
                }
                order.setState(state);

                // Fills the source only when the new object has none set, so imported orders are
                // grouped under one self-run source.
                if (TextUtils.isEmpty(order.getOrderSource())) {
                    order.setOrderSource("ZIYING_WAIMAI");
                }
                // Exact, case-sensitive match: only "Cash" gives payType 1; any other method, null
                // included, gives 2.
                if ("Cash".equals(sdkSocketOrder.getPaymentMethod())) {
                    order.setPayType(1);
                } else {
                    order.setPayType(2);
                }
                order.setDaySeq(sdkSocketOrder.getDaySeq());
                order.setPlatType(sdkSocketOrder.getPlatType());

                // Items are looked up by the socket order id. When none are found the items are
                // not set, and insertOrder refuses an order whose items are null.
                List<SdkSocketOrderItem> socketOrderItems = SocketOrderItemDao.getInstance().query("orderid=?", new String[]{"" + sdkSocketOrder.getId()});
                if (CollectionUtil.isNotEmpty(socketOrderItems)) {
                    List<Item> orderItems = new ArrayList<>();
                    for (SdkSocketOrderItem socketOrderItem : socketOrderItems) {
                        Item item = new Item();
                        item.setProductName(socketOrderItem.getProductName());
                        item.setProductBarcode(socketOrderItem.getProductBarcode());
                        item.setProductUid(socketOrderItem.getProductUid());
                        item.setProductPrice(DecimalUtil.parse(socketOrderItem.getProductPrice()));
                        // Sell price repeats the product price, and the manual discount below
                        // repeats the product discount.
                        item.setProductSellPrice(DecimalUtil.parse(socketOrderItem.getProductPrice()));
                        item.setProductQuantity(DecimalUtil.parse(socketOrderItem.getProductQuantity()));
                        item.setProductDiscount(DecimalUtil.parse(socketOrderItem.getProductDiscount()));
                        item.setManualDiscount(DecimalUtil.parse(socketOrderItem.getProductDiscount()));
                        item.setProductTotalAmount(DecimalUtil.parse(socketOrderItem.getProductTotalAmount()));
                        item.setProductTotalProfit(DecimalUtil.parse(socketOrderItem.getProductTotalProfit()));
                        item.setIsCustomerDiscount(socketOrderItem.getIsCustomerDiscount());
                        item.setCustomerDiscount(socketOrderItem.getCustomerDiscount());
                        item.setCustomerPrice(socketOrderItem.getCustomerPrice());
                        item.setPromotionRuleUid(socketOrderItem.getPromotionRuleUid());
                        item.setCustomerPoint(socketOrderItem.getIsCustomerPoint());

                        // 属性名以逗号拼接作为备注
                        List<SdkProductAttribute> sdkProductAttributes = socketOrderItem.getSdkProductAttributes();
                        // Attribute names are joined with commas, skipping empty ones, but the
                        // comma test uses the position: ["Spicy", "Large", ""] yields
                        // "Spicy,Large," while ["", "Hot"] yields "Hot". The comment is set only
                        // when the attribute list is non-empty.
                        StringBuilder attributeNames = new StringBuilder();
                        if (CollectionUtil.isNotEmpty(sdkProductAttributes)) {
                            for (int i = 0; i < sdkProductAttributes.size(); i++) {
                                String attributeName = sdkProductAttributes.get(i).getAttributeName();
                                if (!TextUtils.isEmpty(attributeName)) {
                                    if (i != sdkProductAttributes.size() - 1) {
                                        attributeNames.append(attributeName).append(",");
                                    } else {
                                        attributeNames.append(attributeName);
                                    }
                                }
                            }
                            item.setComment(attributeNames.toString());
                        }
                        item.setTotalAmount(socketOrderItem.getTotalAmount());
                        orderItems.add(item);
                    }
                    order.setOrderItems(orderItems);
                }

                // The boolean result is not checked; a refused or failed order shows only in
                // insertOrder's log.
                insertOrder(order);
            }
        }
    }


    /** The stored web order with this number, with its items; null when none is stored. */
    public ProductOrderAndItems queryByWebOrderNo(String webOrderNo) {
        // A null number returns null without querying; otherwise the lookup runs with the item
        // join and a limit of 1.
        if (webOrderNo == null) {
            return null;
        }
        List<ProductOrderAndItems> orders = queryOrders("webOrderNo=?", new String[]{webOrderNo}, 1, true);
        return orders.isEmpty() ? null : orders.get(0);
    }

    /**
     * Form without the item join, used by saveOrder's lookup by id.
     */
    public List<ProductOrderAndItems> queryOrders(String where, String[] whereArgs, int limitNumber) {
        return queryOrders(where, whereArgs, limitNumber, false);
    }

    public List<ProductOrderAndItems> queryOrders(String where, String[] whereArgs, int limitNumber, boolean isHasitems) {
        return queryOrdersSorted(where, whereArgs, limitNumber, isHasitems, "");
    }

    /**
     * Runs the order query and maps each row through fromCursor. The string named limit is passed
     * in db.query's orderBy slot, so it carries both ordering and a LIMIT clause: a limit of 20
     * gives "(takeoutorder.id) DESC LIMIT 20". A limit of 0 or less, with sorting mode off and no
     * orderBy, gives neither ordering nor limit. A non-empty orderBy replaces the ordering and is
     * placed straight before LIMIT, so it needs a trailing space.
     */
    public List<ProductOrderAndItems> queryOrdersSorted(String where, String[] whereArgs, int limitNumber, boolean isHasitems, String orderBy) {
        List<ProductOrderAndItems> result = new LinkedList<>();

        String limit = limitNumber > 0 ? "(takeoutorder.id) DESC LIMIT " + limitNumber : null;
        Cursor c;
        String tables;
        String groupBy;
        // With items, the order table is left-joined to its item rows and grouped by order id, so
        // each order still yields one row.
        if (isHasitems) {
            tables = "takeoutorder LEFT JOIN takeoutorderItem ON takeoutorder.id=takeoutorderItem.orderId";
            groupBy = "takeoutorder.id";
        } else {
            tables = "takeoutorder";
            groupBy = "";
        }
        String columns = "takeoutorder.*";
        // Web order sorting mode replaces the table list with a join to allocation tasks on order
        // number, orders by delivery time ascending even with no limit, and adds the task columns
        // after the order columns. The groupBy chosen above is kept.
        if (AppConfig.isWebOrderSorting()) {
            tables = "takeoutorder LEFT JOIN productorderallocationtask ON takeoutorder.orderNo=productorderallocationtask.productOrderNo";
            limit = limitNumber > 0 ? "(takeoutorder.deliveryTime) ASC LIMIT " + limitNumber : "(takeoutorder.deliveryTime) ASC ";
            columns = "takeoutorder.*,productorderallocationtask.*";
        }

        if (!TextUtils.isEmpty(orderBy)) {
            limit = limitNumber > 0 ? orderBy + "LIMIT " + limitNumber : orderBy;
        }

        // Rows are mapped in cursor order; fromCursor's positional reads hold because
        // takeoutorder.* comes first in the column list.
        c = db.query(tables, new String[]{columns}, where, whereArgs, groupBy, null, limit);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ProductOrderAndItems order = fromCursor(c);
                    if (AppConfig.isWebOrderSorting()) {
                        Long allocationTaskUid;
                        Short allocationTaskStatus;
                        String remarks;
                        // Task uid, status and remarks are read by bare column name from the
                        // joined row; a NULL uid means the order has no allocation task.
                        int uidIndex = c.getColumnIndex("uid");
                        if (!c.isNull(uidIndex)) {
                            allocationTaskUid = c.getLong(uidIndex);
                        } else {
                            allocationTaskUid = null;
                        }
                        int statusIndex = c.getColumnIndex("status");
                        if (!c.isNull(statusIndex)) {
                            allocationTaskStatus = c.getShort(statusIndex);
                        } else {
                            allocationTaskStatus = null;
                        }
                        int remarksIndex = c.getColumnIndex("remarks");
                        if (!c.isNull(remarksIndex)) {
                            remarks = c.getString(remarksIndex);
                        } else {
                            remarks = null;
                        }

                        // The task is attached only when a uid exists; status and remarks may
                        // still be null.
                        if (allocationTaskUid != null) {
                            ProductorderAllocationTask allocationTask = new ProductorderAllocationTask();
                            allocationTask.setUid(allocationTaskUid);
                            allocationTask.setStatus(allocationTaskStatus);
                            allocationTask.setRemarks(remarks);
                            order.setAllocationTask(allocationTask);
                        }

                        // Each item gets the first allocation task item matching the task uid and
                        // the item's id, so item ids must be non-null here for toString.
                        if (CollectionUtil.isNotEmpty(order.getOrderItems())) {
                            for (Item item : order.getOrderItems()) {
                                if (allocationTaskUid != null) {
                                    List<ProductorderAllocationTaskItem> allocationTaskItems = AllocationTaskItemDao.INSTANCE.query("productorderallocationtaskUid=? AND productOrderItemId=?", new String[]{allocationTaskUid.toString(), item.getId().toString()});
                                    if (CollectionUtil.isNotEmpty(allocationTaskItems)) {
                                        item.setTaskItem(allocationTaskItems.get(0));
                                    }
                                }
                            }
                        }
                    }


                    result.add(order);
                    c.moveToNext();
                }
            }

            c.close();
        }

        return result;
    }

    /**
     * Counts matching rows by fetching their ids and taking the cursor count; returns 0 when the
     * database is closed.
     */
    public int countOrders(String where, String[] whereArgs) {
        int result = 0;
        if (!db.isOpen()) return result;

        Logger.d("chl", "takeout search!!!!!!!!!!!!!! searchKeywords:" + where);

        Cursor c = db.query("takeoutorder", new String[]{"id"}, where, whereArgs, null, null, null);
        if (c != null) {
            result = c.getCount();
            c.close();
        }

        return result;
    }

    /**
     * Counts join rows between orders and refund requests, so an order with two matching requests
     * counts twice. The states are inlined with or: [1, 2] gives "where porr.state=1 or
     * porr.state=2". A null OrderState counts every pair; a non-null one needs at least one state
     * in its list.
     */
    public int countRefundOrders(OrderState orderState) {
        int result = 0;

        String statuString = "";
        if (orderState != null) {
            List<Integer> orderStates = orderState.getOrderState();
            int size = orderStates.size();
            StringBuilder refundStateStr = new StringBuilder();

            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    refundStateStr.append("porr.state=").append(orderStates.get(i));
                } else {
                    refundStateStr.append("porr.state=").append(orderStates.get(i)).append(" or ");
                }
            }

            statuString = "where " + refundStateStr;
        }

        // The ORDER BY does not affect the result, since only the row count is read.
        String sql = "select too.id " +
                "from takeoutorder too INNER JOIN productOrderRefundRequest porr ON too.id=porr.productOrderId " +
                statuString + " order by too.id DESC";

        Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
        if (c != null) {
            result = c.getCount();

            c.close();
        }

        return result;
    }

    /**
     * Builds the same state filter as countRefundOrders and returns one order per matching refund
     * request, with the newest order id first.
     */
    public List<ProductOrderAndItems> queryRefundOrders(OrderState orderState) {
        String statuString = "";
        if (orderState != null) {
            List<Integer> orderStates = orderState.getOrderState();
            int size = orderStates.size();
            StringBuilder refundStateStr = new StringBuilder();

            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    refundStateStr.append("porr.state=").append(orderStates.get(i));
                } else {
                    refundStateStr.append("porr.state=").append(orderStates.get(i)).append(" or ");
                }
            }

            statuString = "where " + refundStateStr;
        }

        return queryRefundRequestOrders(statuString);
    }

    /**
     * The request columns are aliased with a p prefix so that reads by name keep them apart from
     * the order's own id, state and comment. statusStr is inserted verbatim, so it must be empty
     * or a complete where clause.
     */
    private List<ProductOrderAndItems> queryRefundRequestOrders(String statusStr) {
        List<ProductOrderAndItems> result = new ArrayList<>();

        String sql = "select too.*, porr.uid puid, porr.productOrderId pproductOrderId, porr.productOrderUserId pproductOrderUserId," +
                "porr.state pstate, porr.comment pcomment, porr.createDateTime pcreateDateTime, porr.updateDateTime pupdateDateTime " +
                "from takeoutorder too INNER JOIN productOrderRefundRequest porr ON too.id=porr.productOrderId " +
                statusStr + " order by too.id DESC";

        Cursor c = DatabaseHelper.getDatabase().rawQuery(sql, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // fromCursor reads the order's columns by position from too.*, which precedes
                    // the aliased request columns.
                    ProductOrderAndItems order = fromCursor(c);

                    // Each order object carries exactly one request, the one from this join row.
                    long uid = c.getLong(c.getColumnIndex("puid"));
                    long productOrderId = c.getLong(c.getColumnIndex("pproductOrderId"));
                    long productOrderUserId = c.getLong(c.getColumnIndex("pproductOrderUserId"));
                    int pstate = c.getInt(c.getColumnIndex("pstate"));
                    String pcomment = c.getString(c.getColumnIndex("pcomment"));
                    String pcreateDateTime = c.getString(c.getColumnIndex("pcreateDateTime"));
                    String pupdateDateTime = c.getString(c.getColumnIndex("pupdateDateTime"));

                    SyncProductOrderRefundRequest refundRequest = new SyncProductOrderRefundRequest();
                    refundRequest.setUid(uid);
                    refundRequest.setProductOrderId(productOrderId);
                    refundRequest.setProductOrderUserId(productOrderUserId);
                    refundRequest.setState(pstate);
                    refundRequest.setComment(pcomment);
                    refundRequest.setCreateDateTime(pcreateDateTime);
                    refundRequest.setUpdateDateTime(pupdateDateTime);
                    order.setProductOrderRefundRequest(refundRequest);

                    result.add(order);

                    c.moveToNext();
                }
            }

            c.close();
        }

        return result;
    }

    /**
     * Sums totalAmount and counts orders whose state is neither 4 nor 3; COALESCE turns a NULL
     * state into -1, so such rows are included. The date filter applies only when both strings are
     * given and both convert to positive milliseconds; otherwise every date counts. The pair holds
     * the amount first and the count second.
     */
    public Pair<BigDecimal, Integer> sumNoCompleteOrders(String startTime, String endTime) {
        int orderCount = 0;
        BigDecimal allAmount = BigDecimal.ZERO;

        String whereClause = "COALESCE(state, -1) <> 4 AND COALESCE(state, -1) <> 3";
        String[] selectionArgs = null;

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            long startDatetime = DateUtil.toMillis(startTime);
            long endDatetime = DateUtil.toMillis(endTime);
            if (startDatetime > 0 && endDatetime > 0) {
                whereClause = whereClause + " AND datetime >= ? AND datetime <= ?";
                selectionArgs = new String[]{String.valueOf(startDatetime), String.valueOf(endDatetime)};
            }
        }

        // SQLite's SUM converts the stored decimal text to numbers, and it is NULL when every
        // matched amount is NULL, which the null check below handles.
        Cursor c = db.query("takeoutorder",
                new String[]{"SUM(totalAmount) as allAmount", "COUNT(*) as orderCount"},
                whereClause, selectionArgs, null, null, null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int countColumnIndex = c.getColumnIndex("orderCount");
                    orderCount = countColumnIndex > -1 ? c.getInt(countColumnIndex) : 0;

                    // With a count of 0 the amount is left at ZERO without reading the sum.
                    if (orderCount > 0) {
                        int sumColumnIndex = c.getColumnIndex("allAmount");
                        if (sumColumnIndex > -1) {
                            String sumText = c.getString(sumColumnIndex);
                            if (sumText != null) {
                                allAmount = DecimalUtil.parse(sumText);
                            }
                        }
                    }
                }
            } finally {
                c.close();
            }
        }

        Logger.i("lucky", " == searchNoCompleteOrderAmountAndCount,amount==" + allAmount + ",count=" + orderCount);
        return new Pair<>(allAmount, orderCount);
    }

    /**
     * Never returns null: when no row matches, an empty order comes back with none of the three
     * fields set.
     */
    public ProductOrderAndItems findBasicByOrderNo(String orderNo) {
        ProductOrderAndItems productorder = new ProductOrderAndItems();

        Cursor c = db.query("takeoutorder", new String[]{"deliveryType", "orderSource", "daySeq"}, "orderNo=?", new String[]{orderNo}, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                int deliveryType = c.getInt(0);
                String orderSource = c.getString(1);
                String daySeq = c.getString(2);

                productorder.setDeliveryType(deliveryType);
                productorder.setOrderSource(orderSource);
                productorder.setDaySeq(daySeq);
            }

            c.close();
        }

        return productorder;
    }

    /**
     * Returns null for an empty number or no match, unlike findBasicByOrderNo; a stored 0
     * reservation time becomes null.
     */
    public ProductOrderAndItems findReservationByOrderNo(String orderNo) {
        ProductOrderAndItems productorder = null;

        if (!TextUtils.isEmpty(orderNo)) {
            Cursor c = db.query("takeoutorder", new String[]{"deliveryType", "orderSource", "reservationTime"}, "orderNo=?", new String[]{orderNo}, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    int deliveryType = c.getInt(0);
                    String orderSource = c.getString(1);
                    long reservationTime = c.getLong(2);

                    productorder = new ProductOrderAndItems();
                    productorder.setDeliveryType(deliveryType);
                    productorder.setOrderSource(orderSource);
                    productorder.setReservationTime(reservationTime == 0 ? null : new Date(reservationTime));
                }

                c.close();
            }
        }

        return productorder;
    }

    /**
     * 功能描述：查询外卖平台订单汇总信息
     */
    public Pair<BigDecimal, Integer> sumTakeoutAmountAndCount(String platform, String startTime, String endTime) {
        // Totals web-order tickets, not order rows: tickets are left-joined to takeoutorder by
        // order number, and hang receipts and reversed tickets are skipped. Refund tickets
        // subtract their absolute amount, while only non-refund tickets are counted. Example: a
        // sale of 30 and a refund of 10 give amount 20 and count 1; a lone refund gives count 0,
        // and the amount then stays ZERO.
        Logger.d("lucky", "searchTakeoutOrderAmountAndCount!!!!!!!!!!!!!! searchKeywords:" + platform);
        int orderCount = 0;
        BigDecimal allAmount = BigDecimal.ZERO;

        // An empty platform becomes %, which matches every source through LIKE; any other value is
        // used as the LIKE pattern itself.
        String searchKeywords = TextUtils.isEmpty(platform) ? "%" : platform;

        // A platform containing ZIYING also accepts tickets whose source is empty on either the
        // ticket or the joined order.
        boolean isZiyingSearch = searchKeywords.contains("ZIYING");
        String orderSourceValue = searchKeywords;

        StringBuilder sql = new StringBuilder();
        List<String> args = new ArrayList<>();
        sql.append("SELECT ")
                .append("COALESCE(SUM(CASE WHEN COALESCE(ticket.refund, 0) = 1 ")
                .append("THEN -ABS(ticket.totalAmount) ELSE ticket.totalAmount END), 0) AS allAmount, ")
                .append("SUM(CASE WHEN COALESCE(ticket.refund, 0) = 0 THEN 1 ELSE 0 END) AS orderCount ")
                .append("FROM ")
                .append("ticket")
                .append(" ticket ")
                .append("LEFT JOIN ")
                .append("takeoutorder")
                .append(" too ")
                .append("ON too.orderNo = ticket.webOrderNo ")
                .append("WHERE ticket.webOrderNo IS NOT NULL AND ticket.webOrderNo != '' ")
                .append("AND COALESCE(ticket.isHangReceipt, 0) = 0 ")
                .append("AND COALESCE(ticket.reversed, 0) = 0 ");
        if (isZiyingSearch) {
            sql.append("AND ((COALESCE(ticket.webOriginalOrderSource, '') LIKE ? OR COALESCE(too.orderSource, '') LIKE ?) ");
            sql.append("OR COALESCE(ticket.webOriginalOrderSource, '') = '' ");
            sql.append("OR COALESCE(too.orderSource, '') = '') ");
        } else {
            sql.append("AND (COALESCE(ticket.webOriginalOrderSource, '') LIKE ? OR COALESCE(too.orderSource, '') LIKE ?) ");
        }
        // Queue-sourced tickets are excluded whatever platform is asked for.
        sql.append("AND COALESCE(ticket.webOriginalOrderSource, '') != 'ZIYING_QUEUE' ")
                .append("AND COALESCE(too.orderSource, '') != 'ZIYING_QUEUE' ");
        // Both LIKE placeholders take the same value, one for the ticket's source and one for the
        // order's.
        args.add(orderSourceValue);
        args.add(orderSourceValue);

        // The times are compared with ticket.datetime exactly as given, with no conversion, so
        // they must match that column's format.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            sql.append("AND ticket.datetime >= ? AND ticket.datetime <= ? ");
            args.add(startTime);
            args.add(endTime);
        }

        Cursor c = null;

        // A closed database yields zero and ZERO instead of an error.
        if (db.isOpen()) {
            c = db.rawQuery(sql.toString(), args.toArray(new String[0]));
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        int countColumnIndex = c.getColumnIndex("orderCount");
                        orderCount = countColumnIndex > -1 ? c.getInt(countColumnIndex) : 0;

                        if (orderCount > 0) {
                            int sumColumnIndex = c.getColumnIndex("allAmount");
                            if (sumColumnIndex > -1) {
                                String sumText = c.getString(sumColumnIndex);
                                if (sumText != null) {
                                    allAmount = DecimalUtil.parse(sumText);
                                }
                            }
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }

        Logger.d("lucky", "searchTakeoutOrderAmountAndCount!!!!!!!!!!!!!! orderSource = " + platform + ",amount=" + allAmount + ",count=" + orderCount);
        return new Pair<>(allAmount, orderCount);
    }

    /**
     * 删除过期的平台订单
     */
    public void deleteExpiredOrders() {
        // The cutoff comes from DateUtil.daysAgoMillis(-15). Rows whose datetime is below it are
        // deleted, including rows stored with 0 for a missing date. Only the takeoutorder table is
        // cleaned here.
        long datetime = DateUtil.daysAgoMillis(-15);

        Logger.i("datetimeBeforeWeek===", datetime);
        //15天
        db.delete("takeoutorder", "datetime<?", new String[]{"" + datetime});
    }

    /**
     * 如果到了消息通知的提前分钟数，则返回订单
     */
    public List<ProductOrderAndItems> queryDueOrders(int noticeBeforeTime) {
        List<ProductOrderAndItems> result = new ArrayList<>();

        // The window end is now plus the given minutes: 10 minutes adds 600000 ms. An order is due
        // when its reservation or delivery time is set and before that end, it has not been
        // reminded, and its state is neither 3 nor 4; a NULL state fails NOT IN and is left out.
        // Times already past still match, so an order leaves this list only through
        // increaseRemindCount or a state change.
        long next = System.currentTimeMillis() + noticeBeforeTime * 60 * 1000L;

        // next is a long computed above, so concatenating it into the SQL adds no caller text.
        String sql = "SELECT * FROM takeoutorder WHERE (    (reservationTime IS NOT NULL AND reservationTime != 0 AND reservationTime < "
                + next + ")    OR     (deliveryTime IS NOT NULL AND deliveryTime != 0 AND deliveryTime < " + next
                + ")  ) AND (orderRemindCount IS NULL OR orderRemindCount=0) AND state NOT IN (3, 4)";

        Cursor c = db.rawQuery(sql, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    ProductOrderAndItems order = fromCursor(c);

                    result.add(order);

                    c.moveToNext();
                }
            }

            c.close();
        }

        return result;
    }

    /**
     * A null column list selects every column in table order, as fromCursor expects; the final
     * argument limits the result to one row. Returns null when the id is absent.
     */
    public ProductOrderAndItems findById(long orderId) {
        ProductOrderAndItems order = null;

        Cursor cursor = db.query("takeoutorder", null, "takeoutorder.id=?", new String[]{"" + orderId}, null, null, null, "1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                order = fromCursor(cursor);
            }

            cursor.close();
        }

        return order;
    }

    /**
     * Returns null for an empty number or no match; with duplicate numbers, whichever row the
     * query returns first is used.
     */
    public ProductOrderAndItems findByOrderNo(String orderNo) {
        ProductOrderAndItems order = null;

        if (!TextUtils.isEmpty(orderNo)) {
            Cursor cursor = db.query("takeoutorder", null, "orderNo=?", new String[]{orderNo}, null, null, null, "1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    order = fromCursor(cursor);
                }

                cursor.close();
            }
        }

        return order;
    }
}
