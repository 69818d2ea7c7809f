/*
 * Stores pending orders in the local pendingOrder table through one shared instance. Each
 * PendingOrder is turned into a row and back, and the order's item, payment, refund-item and
 * coupon-info rows are kept in step with it. Writes go through toContentValues and reads through
 * queryOrders, which reads most columns by position, so the column order set in createTable must
 * match it. The methods that open a transaction return before setTransactionSuccessful on any
 * failed step or exception, so endTransaction rolls the whole batch back. rowVersion and
 * fullRowVersion together record whether an order's details were fully saved, and findUnsyncedUids
 * reads that mark back.
 */
package app.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import app.db.DatabaseHelper;
import dao.PendingOrderItemDao;
import dao.TableStatusDao;
import log.Logger;

import cn.valririo.www.hostclient.objects.PendingOrder;
import cn.valririo.www.hostclient.objects.PendingOrderAdditionalInfo;
import cn.valririo.www.hostclient.objects.PendingOrderExtend;
import cn.valririo.www.hostclient.objects.PendingOrderItem;
import cn.valririo.www.hostclient.objects.PendingOrderPayment;
import cn.valririo.www.hostclient.objects.PendingOrderSourceType;
import cn.valririo.www.hostclient.objects.PendingOrderState;
import cn.valririo.www.hostclient.objects.ServiceFeeInfo;
import cn.valririo.www.hostclient.objects.TableInStatus;
import cn.valririo.www.hostclient.objects.TableStatus;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.CursorUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.util.GsonUtil;

import com.google.gson.reflect.TypeToken;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingOrderDao {
    /**
     * Created lazily by getInstance and then reused by every caller.
     */
    private static PendingOrderDao instance;
    /**
     * Handle taken from DatabaseHelper when the instance is built and taken again in createTable;
     * every query and transaction here runs on it.
     */
    private SQLiteDatabase db;

    private PendingOrderDao() {
        db = DatabaseHelper.getDatabase();
    }

    /**
     * Builds the column map used by insert and update. Amounts pass through
     * DecimalUtil.formatAmount and discounts through formatDiscount before they are stored. Some
     * fields are left out of the map when null instead of being written as NULL, so an update
     * keeps the stored value for them. withFullRowVersion decides whether fullRowVersion is in the
     * map at all.
     */
    private ContentValues toContentValues(PendingOrder order, boolean withFullRowVersion) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", order.getUserId());
        contentValues.put("uid", order.getUid());
        contentValues.put("wipeZero", DecimalUtil.formatAmount(order.getWipeZero()));
        contentValues.put("discount", DecimalUtil.formatDiscount(order.getDiscount()));
        contentValues.put("promotionDiscount", DecimalUtil.formatDiscount(order.getPromotionDiscount()));
        contentValues.put("manualDiscount", DecimalUtil.formatDiscount(order.getManualDiscount()));
        contentValues.put("serviceFee", DecimalUtil.formatAmount(order.getServiceFee()));
        contentValues.put("totalProfit", DecimalUtil.formatAmount(order.getTotalProfit()));
        contentValues.put("totalAmount", DecimalUtil.formatAmount(order.getTotalAmount()));
        contentValues.put("unpaidAmount", DecimalUtil.formatAmount(order.getUnpaidAmount()));
        contentValues.put("taxAmount", DecimalUtil.formatAmount(order.getTaxAmount()));
        contentValues.put("originalTotalAmount", DecimalUtil.formatAmount(order.getOriginalTotalAmount()));
        contentValues.put("receivedAmount", DecimalUtil.formatAmount(order.getReceivedAmount()));
        contentValues.put("peopleCount", order.getPeopleCount());
        contentValues.put("remark", order.getRemark());
        contentValues.put("customerUid", order.getCustomerUid());
        contentValues.put("cashierUid", order.getCashierUid());
        contentValues.put("tableUid", order.getTableUid());
        contentValues.put("regionUid", order.getRegionUid());
        contentValues.put("guiders", order.getGuiders());

        // Tag uids are stored as one comma-separated string: [3, 7] builds "3,7," and the trailing
        // comma is cut to give "3,7". An empty or null list puts no orderTagUids key, so an update
        // keeps the existing text and an insert leaves NULL.
        if (CollectionUtil.isNotEmpty(order.getOrderTagUids())) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Long tagUid : order.getOrderTagUids()) {
                stringBuilder.append(tagUid).append(",");
            }
            String tagUids = stringBuilder.substring(0, stringBuilder.length() - 1);
            contentValues.put("orderTagUids", tagUids);
        }

        // sourceType and state are stored as their numeric codes; when null, the key is omitted,
        // just as for the tags.
        if (order.getSourceType() != null) {
            contentValues.put("sourceType", order.getSourceType().getType());
        }
        contentValues.put("sourceUid", order.getSourceUid());
        contentValues.put("sourceNumber", order.getSourceNumber());

        if (order.getState() != null) {
            contentValues.put("state", order.getState().getState());
        }
        contentValues.put("createdDateTime", order.getCreatedDateTime());
        contentValues.put("updatedDateTime", order.getUpdatedDateTime());
        contentValues.put("tableStatusUid", order.getTableStatusUid());
        contentValues.put("quantity", DecimalUtil.formatAmount(order.getQuantity()));
        contentValues.put("rowVersion", order.getRowVersion());

        // deposit and customerRewardPoint are written only when non-null, while entirePrice below
        // is set to NULL explicitly, so an update clears it.
        if (order.getDeposit() != null) {
            contentValues.put("deposit", DecimalUtil.formatAmount(order.getDeposit()));
        }

        // Leaving fullRowVersion out lets an update keep the stored value. A newer rowVersion then
        // differs from fullRowVersion, and findUnsyncedUids reports that order.
        if (withFullRowVersion) {
            contentValues.put("fullRowVersion", order.getFullRowVersion());
        }

        contentValues.put("groupUid", order.getGroupUid());
        // The service fee list and additional info are stored as Gson JSON; Gson writes a null
        // object as the text null, which reads back as null.
        contentValues.put("serviceFeeInfos", GsonUtil.getGson().toJson(order.getServiceFeeInfos()));
        contentValues.put("orderNo", order.getOrderNo());
        contentValues.put("additionalInfo", GsonUtil.getGson().toJson(order.getAdditionalInfo()));

        if (order.getCustomerRewardPoint() != null) {
            contentValues.put("customerRewardPoint", DecimalUtil.formatAmount(order.getCustomerRewardPoint()));
        }

        // Booleans are stored as 1 or 0 and read back by comparing with 1.
        contentValues.put("isFreeDiscount", order.isFreeDiscount() ? 1 : 0);

        if (order.getEntirePrice() != null) {
            contentValues.put("entirePrice", DecimalUtil.formatAmount(order.getEntirePrice()));
        } else {
            contentValues.putNull("entirePrice");
        }

        contentValues.put("isHotpotBase", order.getIsHotpotBase() ? 1 : 0);
        contentValues.put("hotpotType", order.getHotpotType());
        contentValues.put("tipFee", DecimalUtil.formatAmount(order.getTipFee()));
        contentValues.put("busiCreateDateTime", order.getBusiCreateDateTime());
        return contentValues;
    }

    /**
     * Synchronized so that two threads making the first call cannot build two instances; the
     * constructor fetches the database, so DatabaseHelper must be ready by then.
     */
    public static synchronized PendingOrderDao getInstance() {
        if (instance == null) {
            instance = new PendingOrderDao();
        }
        return instance;
    }

    /**
     * 拼桌总桌台且组内已有下单时为已下单, 否则为BookedUp
     */
    private TableInStatus resolveTableInStatus(TableStatus tableStatus) {
        TableInStatus tableInStatus = TableInStatus.BookedUp;
        // A table whose uid equals its groupUid is the only one checked against TableStatusDao for
        // an order in its group; every other table gets BookedUp.
        if (tableStatus.getUid() == tableStatus.getGroupUid()) {
            if (TableStatusDao.getInstance().hasOrderedInGroup(tableStatus.getGroupUid())) {
                tableInStatus = TableInStatus.Ordered;
            }
        }
        return tableInStatus;
    }

    /**
     * The item, payment, refund-item and coupon-info rows are deleted only when at least one order
     * row matched. Returns false when no order with that uid exists, and the child tables are then
     * left untouched.
     */
    private boolean deleteOrderWithRelated(long orderUid) {
        int deletedCount = deleteWhere("uid=?", new String[]{"" + orderUid});
        if (deletedCount > 0) {
            PendingOrderItemDao.getInstance().deleteWhere("pendingOrderUid=?", new String[]{"" + orderUid});
            PendingOrderPaymentDao.getInstance().delete("pendingOrderUid=?", new String[]{"" + orderUid});
            PendingOrderRefundItemDao.INSTANCE.deleteByKeywords("pendingOrderUid=?", new String[]{"" + orderUid});
            PendingOrderThirdCouponInfoDao.INSTANCE.deleteByKeywords("pendingOrderUid=?", new String[]{"" + orderUid});
            return true;
        }
        return false;
    }

    /**
     * sql is a WHERE clause without the keyword, and null returns all rows; selectionArgs fill its
     * ? placeholders. Most columns are read by fixed index, so the positions must match the column
     * order in createTable; a few later ones are looked up by name. An empty result gives an empty
     * list, and the cursor is closed after the loop.
     */
    public ArrayList<PendingOrder> queryOrders(String sql, String[] selectionArgs) {
        ArrayList<PendingOrder> list = new ArrayList();
        Cursor cursor = db.query("pendingOrder", null, sql, selectionArgs, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    int userId = cursor.getInt(1);
                    long uid = cursor.getLong(2);
                    // Discount columns and quantity are read as text and parsed, while the amount
                    // columns below are read as doubles and converted with DecimalUtil.fromDouble.
                    BigDecimal wipeZero = DecimalUtil.parseDecimal(cursor.getString(3));
                    BigDecimal discount = DecimalUtil.parseDecimal(cursor.getString(4));
                    BigDecimal promotionDiscount = DecimalUtil.parseDecimal(cursor.getString(5));
                    BigDecimal manualDiscount = DecimalUtil.parseDecimal(cursor.getString(6));
                    BigDecimal serviceFee = DecimalUtil.fromDouble(cursor.getDouble(7));
                    BigDecimal totalProfit = DecimalUtil.fromDouble(cursor.getDouble(8));
                    BigDecimal totalAmount = DecimalUtil.fromDouble(cursor.getDouble(9));
                    BigDecimal unpaidAmount = DecimalUtil.fromDouble(cursor.getDouble(10));
                    BigDecimal taxAmount = DecimalUtil.fromDouble(cursor.getDouble(11));
                    BigDecimal originalTotalAmount = DecimalUtil.fromDouble(cursor.getDouble(12));
                    BigDecimal receivedAmount = DecimalUtil.fromDouble(cursor.getDouble(13));
                    int peopleCount = cursor.getInt(14);
                    String remark = cursor.getString(15);
                    String guiders = cursor.getString(16);
                    long customerUid = cursor.getLong(17);
                    long cashierUid = cursor.getLong(18);
                    long tableUid = cursor.getLong(19);
                    long regionUid = cursor.getLong(20);
                    String orderTagUids = cursor.getString(21);
                    int sourceType = cursor.getInt(22);
                    long sourceUid = cursor.getLong(23);
                    String sourceNumber = cursor.getString(24);
                    int state = cursor.getInt(25);
                    String createdDateTime = cursor.getString(26);
                    String updatedDateTime = cursor.getString(27);
                    cursor.getInt(28);
                    long tableStatusUid = cursor.getLong(29);
                    BigDecimal quantity = DecimalUtil.parseDecimal(cursor.getString(30));
                    long rowVersion = cursor.getLong(31);

                    // Checking isNull first keeps a NULL deposit as null on the order instead of
                    // relying on what getDouble returns for NULL; customerRewardPoint, entirePrice
                    // and tipFee use the same check.
                    BigDecimal deposit = null;
                    if (!cursor.isNull(32)) {
                        deposit = DecimalUtil.fromDouble(cursor.getDouble(32));
                    }

                    long fullRowVersion = cursor.getLong(33);
                    long groupUid = cursor.getLong(34);
                    String orderExtra = cursor.getString(35);
                    int orderNo = cursor.getInt(36);
                    String additionalInfo = cursor.getString(37);

                    BigDecimal customerRewardPoint = null;
                    if (!cursor.isNull(38)) {
                        customerRewardPoint = DecimalUtil.parseDecimal(cursor.getString(38));
                    }

                    int isFreeDiscount = cursor.getInt(39);

                    BigDecimal entirePrice = null;
                    if (!cursor.isNull(40)) {
                        entirePrice = DecimalUtil.fromDouble(cursor.getDouble(40));
                    }

                    PendingOrder order = new PendingOrder();

                    // isHotpotBase and hotpotType are found by name; when the cursor has no such
                    // column, the order keeps its default values for them.
                    int colIdx = cursor.getColumnIndex("isHotpotBase");
                    if (colIdx != -1) {
                        order.setIsHotpotBase(cursor.getInt(colIdx) == 1);
                    }

                    colIdx = cursor.getColumnIndex("hotpotType");
                    if (colIdx != -1) {
                        order.setHotpotType(cursor.getString(colIdx));
                    }

                    // tipFee is read at fixed index 43, its position after hotpotType in
                    // createTable; busiCreateDateTime is read by name through CursorUtil.
                    BigDecimal tipFee = null;
                    if (!cursor.isNull(43)) {
                        tipFee = DecimalUtil.fromDouble(cursor.getDouble(43));
                    }
                    String busiCreateDateTime = CursorUtil.getString(cursor, "busiCreateDateTime");

                    order.setId(id);
                    order.setUid(uid);
                    order.setUserId(userId);
                    order.setWipeZero(wipeZero);
                    order.setDiscount(discount);
                    order.setPromotionDiscount(promotionDiscount);
                    order.setManualDiscount(manualDiscount);
                    order.setServiceFee(serviceFee);
                    order.setTotalProfit(totalProfit);
                    order.setTotalAmount(totalAmount);
                    order.setUnpaidAmount(unpaidAmount);
                    order.setTaxAmount(taxAmount);
                    order.setOriginalTotalAmount(originalTotalAmount);
                    order.setReceivedAmount(receivedAmount);
                    order.setPeopleCount(peopleCount);
                    order.setRemark(remark);
                    order.setGuiders(guiders);
                    order.setCustomerUid(customerUid);
                    order.setCashierUid(cashierUid);
                    order.setTableUid(tableUid);
                    order.setRegionUid(regionUid);

                    // Reverses the comma join from toContentValues, so "3,7" becomes [3, 7]; a
                    // NULL column leaves the tag list unset.
                    if (orderTagUids != null) {
                        String[] strArray = orderTagUids.split(",");
                        List<Long> orderTagUidList = new ArrayList(strArray.length);
                        for (String str : strArray) {
                            orderTagUidList.add(Long.parseLong(str));
                        }
                        order.setOrderTagUids(orderTagUidList);
                    }

                    order.setSourceType(PendingOrderSourceType.getPendingOrderSourceType(sourceType));
                    order.setSourceUid(sourceUid);
                    order.setSourceNumber(sourceNumber);
                    order.setState(PendingOrderState.getPendingOrderState(state));
                    order.setCreatedDateTime(createdDateTime);
                    order.setUpdatedDateTime(updatedDateTime);
                    order.setTableStatusUid(tableStatusUid);
                    order.setQuantity(quantity);
                    order.setRowVersion(rowVersion);
                    order.setDeposit(deposit);
                    order.setFullRowVersion(fullRowVersion);
                    order.setGroupUid(groupUid);

                    // The TypeToken carries the generic List<ServiceFeeInfo> type, so Gson builds
                    // ServiceFeeInfo elements rather than generic maps.
                    if (orderExtra != null) {
                        Type type = new TypeToken<List<ServiceFeeInfo>>() {
                        }.getType();
                        order.setServiceFeeInfos((ArrayList<ServiceFeeInfo>) GsonUtil.getGson().fromJson(orderExtra, type));
                    }

                    order.setOrderNo(orderNo);

                    if (additionalInfo != null) {
                        order.setAdditionalInfo(GsonUtil.getGson().fromJson(additionalInfo, PendingOrderAdditionalInfo.class));
                    }

                    order.setCustomerRewardPoint(customerRewardPoint);
                    order.setFreeDiscount(isFreeDiscount == 1);
                    order.setEntirePrice(entirePrice);

                    order.setTipFee(tipFee);
                    order.setBusiCreateDateTime(busiCreateDateTime);
                    list.add(order);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the uid of every order on the given table; the list is empty when there are none.
     */
    public List<Long> getOrderUidsByTableUid(long tableUid) {
        List<Long> list = new ArrayList();
        Cursor cursor = db.query("pendingOrder", new String[]{"uid"}, "tableUid=?", new String[]{"" + tableUid}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(cursor.getLong(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Reads one order's rowVersion with LIMIT 1; returns 0 when no row has that uid.
     */
    public long getRowVersion2(long orderUid) {
        long rowVersion = 0;
        Cursor cursor = db.query(
                "pendingOrder",
                new String[]{"rowVersion"},
                "uid=?",
                new String[]{"" + orderUid},
                null, null, null, "1"
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                rowVersion = cursor.getLong(0);
            }
            cursor.close();
        }
        return rowVersion;
    }

    /**
     * Replaces every order stored for one table in a single transaction: the table's orders, items
     * and payments are deleted, then each extend is saved. Setting fullRowVersion to rowVersion
     * first marks each saved order as fully synced. A failed save returns before
     * setTransactionSuccessful, so the deletions are rolled back as well.
     */
    public boolean replaceOrderExtends(long tableUid, List<PendingOrderExtend> tableStatuses) {
        try {
            db.beginTransaction();
            // 先删除该桌台所有的订单
            deleteByTableUid(tableUid);

            if (CollectionUtil.isNotEmpty(tableStatuses)) {
                for (PendingOrderExtend order : tableStatuses) {
                    order.getOrder().setFullRowVersion(order.getOrder().getRowVersion());
                    if (!saveExtend(order)) {
                        return false;
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().logWarning("保存PendingOrder列表失败!", ex.getMessage());
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Works like replaceOrderExtends but without the delete step: each extend is upserted with
     * fullRowVersion equal to its rowVersion, and any failure rolls back all of them. A null list
     * throws inside the try, which is logged, and the method returns false.
     */
    public boolean saveOrderExtends(List<PendingOrderExtend> extendList) {
        try {
            db.beginTransaction();
            for (PendingOrderExtend extend : extendList) {
                extend.getOrder().setFullRowVersion(extend.getOrder().getRowVersion());
                if (!saveExtend(extend)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().logWarning("保存PendingOrder列表失败!", ex.getMessage());
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Applies one sync batch in a single transaction. Items and payments are first grouped by
     * pendingOrderUid, so each order's children can be written right after it. With needDelete,
     * the four tables are emptied and everything is inserted anew. Otherwise the listed uids are
     * deleted, then orders, items and payments are upserted while the stored fullRowVersion is
     * kept. Any failed write returns false and rolls the whole batch back.
     */
    public boolean syncOrders(boolean needDelete, List<PendingOrder> orders, List<Long> deleteOrderUids, List<PendingOrderItem> orderItems, List<Long> deleteItemUids, List<PendingOrderPayment> orderPayments, List<Long> deletePaymentUids) {
        Map<Long, List<PendingOrderItem>> orderId2Items = groupItemsByOrderUid(orderItems);
        Map<Long, List<PendingOrderPayment>> orderId2Payments = groupPaymentsByOrderUid(orderPayments);

        try {
            db.beginTransaction();
            if (needDelete) {
                // 清空后全量写入
                PendingOrderDao.getInstance().clearAll();
                PendingOrderItemDao.getInstance().deleteAll();
                PendingOrderPaymentDao.getInstance().deleteAll();
                PendingOrderRefundItemDao.INSTANCE.deleteAll();

                if (CollectionUtil.isNotEmpty(orders)) {
                    for (PendingOrder res : orders) {
                        // 保存订单
                        if (insertOrder(res) <= -1) {
                            return false;
                        }

                        // 保存当前订单所对应的菜品行
                        List<PendingOrderItem> itemList = orderId2Items.get(res.getUid());
                        if (itemList != null && !PendingOrderItemDao.getInstance().insertAll(itemList)) {
                            return false;
                        }

                        // 保存当前订单所对应的支付方式行
                        List<PendingOrderPayment> paymentList = orderId2Payments.get(res.getUid());
                        if (paymentList != null && !PendingOrderPaymentDao.getInstance().insertPayments(paymentList)) {
                            return false;
                        }
                    }
                }
            } else {
                // 1、删除指定的订单
                if (CollectionUtil.isNotEmpty(deleteOrderUids)) {
                    // Deletions run before the upserts, so an order uid that is both listed for
                    // deletion and sent again ends up stored with the new data.
                    deleteByUids(deleteOrderUids);
                }

                // 2、删除指定的订单项
                if (CollectionUtil.isNotEmpty(deleteItemUids)) {
                    String uidStrs = DatabaseHelper.joinUids(deleteItemUids);
                    PendingOrderItemDao.getInstance().deleteWhere("uid IN (" + uidStrs + ")", null);
                }

                // 3、删除指定的订单支付方式
                if (CollectionUtil.isNotEmpty(deletePaymentUids)) {
                    String uidStrs = DatabaseHelper.joinUids(deletePaymentUids);
                    PendingOrderPaymentDao.getInstance().delete("uid IN (" + uidStrs + ")", null);
                }

                // 4、新增/更新订单
                if (CollectionUtil.isNotEmpty(orders)) {
                    // 保存当前订单
                    for (PendingOrder res : orders) {
                        // For an existing row, fullRowVersion stays as stored. For example, a row
                        // stored as rowVersion 5 and fullRowVersion 5 becomes 6 and 5 when version
                        // 6 arrives, so findUnsyncedUids reports it until a full save sets both to
                        // the same value. A new row is inserted with whatever fullRowVersion the
                        // object carries.
                        if (!saveOrderKeepFullVersion(res)) {
                            return false;
                        }

                        // 保存当前订单所对应的菜品行
                        List<PendingOrderItem> itemList = orderId2Items.get(res.getUid());
                        if (itemList != null && !PendingOrderItemDao.getInstance().saveAll(itemList)) {
                            return false;
                        }

                        // 保存当前订单所对应的支付方式行
                        List<PendingOrderPayment> paymentList = orderId2Payments.get(res.getUid());
                        if (paymentList != null && !PendingOrderPaymentDao.getInstance().savePayments(paymentList)) {
                            return false;
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().logError("更新PendingOrder失败!", ex.getMessage());
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * 查找指定桌台状态下未完整同步的订单uid
     */
    public boolean findUnsyncedUids(List<Long> tableStatusUids, List<Long> unsyncedOrderUids) {
        // An order counts as not fully synced when fullRowVersion is NULL or differs from
        // rowVersion, for example rowVersion 6 with fullRowVersion 5. The table status uids are
        // joined into the IN clause rather than bound as arguments.
        String sql = "SELECT p.uid FROM pendingOrder p WHERE (p.fullRowVersion IS NULL OR p.rowVersion != p.fullRowVersion) AND p.tableStatusUid in (" + DatabaseHelper.joinUids(tableStatusUids) + ")";

        Cursor cursor = db.rawQuery(sql, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    unsyncedOrderUids.add(cursor.getLong(0));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // Uids are appended to the caller's list, so the result is also true when that list
        // already held entries before the call.
        return unsyncedOrderUids.size() > 0;
    }

    /**
     * Creates the table and its two indexes when they are missing, and reloads db from
     * DatabaseHelper. queryOrders reads columns by their index in this column order.
     */
    public boolean createTable() {
        db = DatabaseHelper.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS pendingOrder (id INTEGER PRIMARY KEY AUTOINCREMENT,userId INT NOT NULL,uid INTEGER NOT NULL,wipeZero DECIMAL(10,4),discount DECIMAL(10,4),promotionDiscount DECIMAL(10,4),manualDiscount DECIMAL(10,4),serviceFee DECIMAL,totalProfit DECIMAL,totalAmount DECIMAL,unpaidAmount DECIMAL,taxAmount DECIMAL,originalTotalAmount DECIMAL,receivedAmount DECIMAL,peopleCount INT,remark VARCHAR(250) DEFAULT NULL,guiders TEXT,customerUid INTEGER DEFAULT NULL,cashierUid INTEGER,tableUid INTEGER DEFAULT NULL,regionUid INTEGER DEFAULT NULL,orderTagUids TEXT,sourceType SMALLINT(6),sourceUid INTEGER,sourceNumber VARCHAR(50),state SMALLINT(6),createdDateTime DATETIME,updatedDateTime DATETIME,lock TINYINT(1),tableStatusUid INTEGER,quantity INTEGER,rowVersion INTEGER,deposit DECIMAL,fullRowVersion INTEGER,groupUid INTEGER DEFAULT 0,serviceFeeInfos VARCHAR DEFAULT NULL,orderNo INT(10),additionalInfo VARCHAR DEFAULT NULL,customerRewardPoint DECIMAL(10,4),isFreeDiscount TINYINT(1),entirePrice DECIMAL,isHotpotBase INTEGER,hotpotType TEXT,tipFee DECIMAL,busiCreateDateTime TEXT);");
        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so busiCreateDateTime goes
        // through DatabaseHelper.addColumn separately.
        DatabaseHelper.addColumn("pendingOrder", "busiCreateDateTime", "TEXT", "NULL");
        // The uid index serves the uid=? lookups and upserts; the tableStatusUid index serves
        // getExtendByTableStatusUid and findUnsyncedUids.
        db.execSQL("CREATE INDEX IF NOT EXISTS `pendingOrder_UidIdx` ON `pendingOrder` (`uid`);");
        db.execSQL("CREATE INDEX IF NOT EXISTS `pendingOrder_TableStatusUidIdx` ON `pendingOrder` (`tableStatusUid`);");
        return true;
    }

    /**
     * Item and payment rows go first because their subquery selects order uids from pendingOrder,
     * which must still hold the table's rows. No transaction is opened here; in
     * replaceOrderExtends these statements run inside that method's transaction.
     */
    public void deleteByTableUid(long tableUid) {
        db.execSQL("DELETE FROM pendingOrderItem WHERE pendingOrderUid IN (SELECT uid FROM pendingOrder WHERE tableUid=" + tableUid + ")");
        db.execSQL("DELETE FROM pendingorderpayment WHERE pendingOrderUid IN (SELECT uid FROM pendingOrder WHERE tableUid=" + tableUid + ")");
        db.execSQL("DELETE FROM pendingOrder WHERE tableUid=" + tableUid);
    }

    /**
     * Deletes one order with its related rows and then resets its table status, all in one
     * transaction. Nothing is committed when the order row does not exist. When the table status
     * is found, printPreOrderTicket is cleared in its additional info and its in-status is set
     * through resolveTableInStatus; if that update fails, the deletion is rolled back. A missing
     * table status still lets the deletion commit.
     */
    public void deleteOrderOfTable(long orderUid, long tableStatusUid, long groupUid) {
        try {
            db.beginTransaction();
            // 先删除订单和关联数据
            boolean res = deleteOrderWithRelated(orderUid);
            if (res) {
                // 删除成功后重置桌台状态
                List<TableStatus> tableStatusList = TableStatusDao.getInstance().queryTableStatuses("uid=?", new String[]{tableStatusUid + ""});
                if (CollectionUtil.isNotEmpty(tableStatusList)) {
                    TableStatus tableStatus = tableStatusList.get(0);
                    // The additional info is a JSON string, so it is parsed, the flag is cleared,
                    // and it is serialized again; an empty value is passed on unchanged.
                    if (!TextUtils.isEmpty(tableStatus.getAdditionalInfo())) {
                        TableStatus.TableStatusAdditionalInfo additionalInfo = GsonUtil.getGson().fromJson(tableStatus.getAdditionalInfo(), TableStatus.TableStatusAdditionalInfo.class);
                        additionalInfo.setPrintPreOrderTicket(false);
                        tableStatus.setAdditionalInfo(GsonUtil.getGson().toJson(additionalInfo));
                    }
                    if (!TableStatusDao.getInstance().updateTableInStatus(tableStatusUid, resolveTableInStatus(tableStatus), groupUid, tableStatus.getAdditionalInfo())) {
                        return;
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().logError("删除PendingOrder失败!", ex.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes several orders of a merged-table group and sets each target table to BookedUp, all
     * in one transaction. The groupUid written for each table comes from tableUidMapStatusUid,
     * looked up by that table status uid. Nothing is committed when no order row was deleted, and
     * a failed status update rolls everything back.
     */
    public void deleteByTableUids(List<Long> deleteUids, List<Long> trgTableUids, HashMap<Long, Long> tableUidMapStatusUid) {
        try {
            db.beginTransaction();
            // 拼桌下, 一次性删除多个订单
            boolean res = deleteByUids(deleteUids);
            if (res) {
                if (CollectionUtil.isNotEmpty(trgTableUids)) {
                    String uidStr = DatabaseHelper.joinUids(trgTableUids);
                    List<TableStatus> tableStatusList = TableStatusDao.getInstance().queryTableStatuses("uid IN (" + uidStr + ")", null);
                    // 重置目标桌台状态
                    for (TableStatus tableStatus : tableStatusList) {
                        if (!TextUtils.isEmpty(tableStatus.getAdditionalInfo())) {
                            TableStatus.TableStatusAdditionalInfo additionalInfo = GsonUtil.getGson().fromJson(tableStatus.getAdditionalInfo(), TableStatus.TableStatusAdditionalInfo.class);
                            additionalInfo.setPrintPreOrderTicket(false);
                            tableStatus.setAdditionalInfo(GsonUtil.getGson().toJson(additionalInfo));
                        }

                        res = TableStatusDao.getInstance().updateTableInStatus(tableStatus.getUid(),
                                TableInStatus.BookedUp,
                                tableUidMapStatusUid.get(tableStatus.getUid()),
                                tableStatus.getAdditionalInfo()
                        );
                        if (!res) {
                            return;
                        }
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().logError("联台删除PendingOrder失败!", ex.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Makes the same deletions as deleteByTableUid and also removes the table's tablestatus rows,
     * committing all of them together. On any SQL error it rolls back and returns false.
     */
    public boolean deleteTableAndOrders(long tableUid) {
        try {
            db.beginTransaction();
            db.execSQL("DELETE FROM pendingOrderItem WHERE pendingOrderUid IN (SELECT uid FROM pendingOrder WHERE tableUid=" + tableUid + ")");
            db.execSQL("DELETE FROM pendingorderpayment WHERE pendingOrderUid IN (SELECT uid FROM pendingOrder WHERE tableUid=" + tableUid + ")");
            db.execSQL("DELETE FROM pendingOrder WHERE tableUid=" + tableUid);
            db.execSQL("DELETE FROM tablestatus WHERE tableUid=" + tableUid);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().logError("deletePendingOrderByTableUid失败!", ex.getMessage());
        } finally {
            db.endTransaction();
        }
        return false;
    }

    /**
     * Removes items and payments before the orders and returns true only when at least one order
     * row was deleted. No transaction is opened here; syncOrders and deleteByTableUids call it
     * inside their own.
     */
    public boolean deleteByUids(List<Long> uids) {
        String uidsStr = DatabaseHelper.joinUids(uids);
        // 级联删除该订单的子项
        PendingOrderItemDao.getInstance().deleteWhere("pendingOrderUid IN (" + uidsStr + ")", null);
        // 级联删除该订单的支付项
        PendingOrderPaymentDao.getInstance().delete("pendingOrderUid IN (" + uidsStr + ")", null);
        // 删除该订单
        int deletedCount = deleteWhere("uid IN (" + uidsStr + ")", null);
        return deletedCount > 0;
    }

    /**
     * Updates by uid and returns the number of rows changed, which is 0 when the uid is not
     * stored.
     */
    public int updateOrder(PendingOrder order, boolean withFullRowVersion) {
        return db.update("pendingOrder", toContentValues(order, withFullRowVersion), "uid=?", new String[]{"" + order.getUid()});
    }

    /**
     * Returns 0 when no row has that uid.
     */
    public int getOrderNo(long orderUid) {
        int orderNo = 0;
        Cursor cursor = db.query("pendingOrder", new String[]{"orderNo"}, "uid=?", new String[]{"" + orderUid}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                orderNo = cursor.getInt(0);
            }
            cursor.close();
        }
        return orderNo;
    }

    /**
     * Loads the first order of the table status whose state is not 4, together with its items and
     * payments. When no order matches, the extend returned is empty rather than null, so callers
     * must check its order.
     */
    public PendingOrderExtend getExtendByTableStatusUid(long tableStatusUid) {
        PendingOrderExtend extend = new PendingOrderExtend();
        List<PendingOrder> orders = queryOrders("tableStatusUid=? AND state!=4", new String[]{"" + tableStatusUid});
        if (orders.size() > 0) {
            PendingOrder single = orders.get(0);

            // 查询订单所对应的菜品行
            ArrayList<PendingOrderItem> items = PendingOrderItemDao.getInstance().queryItems("pendingOrderUid=?", new String[]{"" + single.getUid()});

            // 查询订单所对应的支付方式行
            ArrayList<PendingOrderPayment> payments = PendingOrderPaymentDao.getInstance().query("pendingOrderUid=?", new String[]{"" + single.getUid()});

            extend.setOrder(single);
            extend.setOrderItems(items);
            extend.setPayments(payments);
        }
        return extend;
    }

    /**
     * Works like getExtendByTableStatusUid but looks the order up by its own uid, and payments are
     * not loaded.
     */
    public PendingOrderExtend getExtendByUid(long orderUid) {
        PendingOrderExtend extend = new PendingOrderExtend();
        List<PendingOrder> orders = queryOrders("uid=?", new String[]{"" + orderUid});
        if (orders.size() > 0) {
            PendingOrder single = orders.get(0);

            // 查询订单所对应的菜品行
            ArrayList<PendingOrderItem> items = PendingOrderItemDao.getInstance().queryItems("pendingOrderUid=?", new String[]{"" + single.getUid()});

            extend.setOrder(single);
            extend.setOrderItems(items);
        }
        return extend;
    }

    /**
     * Buckets items by pendingOrderUid and keeps their input order: items for orders 10, 10 and 11
     * give {10: [first, second], 11: [third]}. Null or empty input gives an empty map, so each
     * lookup returns null and the caller writes no items.
     */
    public Map<Long, List<PendingOrderItem>> groupItemsByOrderUid(List<PendingOrderItem> orderItems) {
        Map<Long, List<PendingOrderItem>> res = new HashMap();
        if (orderItems != null && !orderItems.isEmpty()) {
            for (PendingOrderItem item : orderItems) {
                long orderUid = item.getPendingOrderUid();
                List<PendingOrderItem> itemsInOrder = res.get(orderUid);
                if (itemsInOrder == null) {
                    itemsInOrder = new ArrayList();
                    res.put(orderUid, itemsInOrder);
                }
                itemsInOrder.add(item);
            }
        }
        return res;
    }

    /**
     * Buckets payments by pendingOrderUid in the same way, keeping input order and returning an
     * empty map for null or empty input.
     */
    public Map<Long, List<PendingOrderPayment>> groupPaymentsByOrderUid(List<PendingOrderPayment> payments) {
        Map<Long, List<PendingOrderPayment>> res = new HashMap<>();
        if (payments != null && !payments.isEmpty()) {
            for (PendingOrderPayment payment : payments) {
                long orderUid = payment.getPendingOrderUid();
                List<PendingOrderPayment> paymentsInOrder = res.get(orderUid);
                if (paymentsInOrder == null) {
                    paymentsInOrder = new ArrayList();
                    res.put(orderUid, paymentsInOrder);
                }
                paymentsInOrder.add(payment);
            }
        }
        return res;
    }

    /**
     * Upsert by uid: an update is tried first, and when it touches no row the order is inserted.
     * The insert path always includes fullRowVersion, so withFullRowVersion only matters for
     * orders that already exist.
     */
    public boolean saveOrder(PendingOrder order, boolean withFullRowVersion) {
        int updatedCount = updateOrder(order, withFullRowVersion);
        if (updatedCount <= 0) {
            long index = insertOrder(order);
            return index > -1;
        }
        return true;
    }

    /**
     * Saves the order, then replaces its items, payments and refund items. A child list is written
     * only when it is non-empty, so an empty list leaves the existing child rows in place. It
     * stops at the first failure; inside replaceOrderExtends and saveOrderExtends, the surrounding
     * transaction undoes the earlier writes.
     */
    public boolean saveExtend(PendingOrderExtend extend) {
        // 保存订单信息
        if (!saveOrder(extend.getOrder(), true)) {
            return false;
        }

        // 保存订单项列表
        if (CollectionUtil.isNotEmpty(extend.getOrderItems())) {
            if (!PendingOrderItemDao.getInstance().replaceByPendingOrderUid(extend.getOrder().getUid(), extend.getOrderItems())) {
                return false;
            }
        }

        // 保存支付项列表
        if (CollectionUtil.isNotEmpty(extend.getPayments())) {
            if (!PendingOrderPaymentDao.getInstance().saveOrderPayments(extend.getOrder().getUid(), extend.getPayments())) {
                return false;
            }
        }

        // 退货详情
        if (CollectionUtil.isNotEmpty(extend.getRefundItems())) {
            if (!PendingOrderRefundItemDao.INSTANCE.replaceAllForOrder(extend.getOrder().getUid(), extend.getRefundItems())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first matching order, or null when the uid is not stored.
     */
    public PendingOrder getOrderByUid(long uid) {
        List<PendingOrder> orders = queryOrders("uid=?", new String[]{"" + uid});
        if (orders.size() > 0) {
            return orders.get(0);
        }
        return null;
    }

    /**
     * Clears only pendingOrder; syncOrders empties the child tables with separate calls.
     */
    public void clearAll() {
        db.delete("pendingOrder", null, null);
    }

    public int deleteWhere(String selection, String[] selectionArgs) {
        return db.delete("pendingOrder", selection, selectionArgs);
    }

    /**
     * Always writes fullRowVersion, and returns the new row id or -1 when the insert fails.
     */
    public long insertOrder(PendingOrder order) {
        return db.insert("pendingOrder", null, toContentValues(order, true));
    }

    /**
     * Used by the incremental path of syncOrders, so rows that already exist keep their stored
     * fullRowVersion.
     */
    public boolean saveOrderKeepFullVersion(PendingOrder order) {
        // 更新或新增总单
        return saveOrder(order, false);
    }
}
