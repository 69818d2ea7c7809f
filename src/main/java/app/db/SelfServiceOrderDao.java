/*
 * Stores self-service orders in selfServiceOrder and coordinates their child rows, which the item,
 * item-attribute and pay-info DAOs hold. insertOrderWithDetails writes an order, its items with
 * their attributes, and its pay infos inside one transaction, and skips orders whose orderNo is
 * already stored. deleteByOrderNos removes those children before the orders themselves, one batch
 * at a time. Reads go through queryOrders or queryOrdersWithLimit, both sorted with the newest
 * createTime first. cursorToOrders maps each row by column position and closes the cursor.
 */
package app.db;

import android.content.ContentValues;

import cn.leapad.valririo.sync.entity.SyncSelfServiceOrder;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderItem;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderItemAttribute;
import cn.leapad.valririo.sync.entity.SyncSelfServiceOrderPayInfo;
import cn.valririo.www.util.CollectionUtil;
import cn.valririo.www.util.DecimalUtil;
import cn.valririo.www.vo.QuerySelfServiceOrderPagesResult;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SelfServiceOrderDao {
    private static SelfServiceOrderDao instance;
    /**
     * Taken when the singleton is created and replaced whenever createTable runs.
     */
    private SQLiteDatabase database = DatabaseHelper.getDatabase();

    private SelfServiceOrderDao() {
    }

    public static SelfServiceOrderDao getInstance() {
        if (instance == null) {
            instance = new SelfServiceOrderDao();
        }
        return instance;
    }

    // Builds "?,?,...,?" for an IN clause with the given number of arguments
    private String createPlaceholders(int count) {
        // For example, a count of 3 yields ?,?,? and a count of 0 yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * Takes ownership of the cursor and closes it after reading, so callers must not use it
     * afterward. A null cursor gives an empty list.
     */
    private ArrayList<SyncSelfServiceOrder> cursorToOrders(Cursor cursor) {
        ArrayList<SyncSelfServiceOrder> orders = new ArrayList<>();
        if (cursor == null) return orders;

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Indexes follow createTable's column order. Index 0 is the autoincrement id and
                // is not read; index 14 is the _id column, and that value becomes the order's id.
                String orderNo = cursor.getString(1);
                String customerNumber = cursor.getString(2);
                String customerTel = cursor.getString(3);
                String customerName = cursor.getString(4);
                int peopleNum = cursor.getInt(5);
                String restaurantAreaName = cursor.getString(6);
                String restaurantTableName = cursor.getString(7);
                String comment = cursor.getString(8);
                String createTime = cursor.getString(9);
                long guiderUid = cursor.getLong(10);
                int status = cursor.getInt(11);
                BigDecimal seatingFee = DecimalUtil.parseDecimal(cursor.getString(12));
                BigDecimal serviceFee = DecimalUtil.parseDecimal(cursor.getString(13));
                long id = cursor.getLong(14);
                String mainOrderNo = cursor.getString(15);
                String extData = cursor.getString(16);
                int payStatus = cursor.getInt(17);
                BigDecimal payAmount = DecimalUtil.parseDecimal(cursor.getString(18));
                int payMethodCode = cursor.getInt(19);

                SyncSelfServiceOrder order = new SyncSelfServiceOrder();
                order.setOrderNo(orderNo);
                order.setCustomerNumber(customerNumber);
                order.setCustomerTel(customerTel);
                order.setCustomerName(customerName);
                order.setPeopleNum(peopleNum);
                order.setRestaurantAreaName(restaurantAreaName);
                order.setRestaurantTableName(restaurantTableName);
                order.setComment(comment);
                order.setCreateTime(createTime);
                order.setGuiderUid(guiderUid);
                order.setStatus(status);
                order.setSeatingFee(seatingFee);
                order.setServiceFee(serviceFee);
                order.setId(id);
                order.setMainOrderNo(mainOrderNo);
                order.setExtData(extData);
                order.setPayStatus(payStatus);
                order.setPayAmount(payAmount);
                order.setPayMethodCode(payMethodCode);

                orders.add(order);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return orders;
    }

    public boolean createTable() {
        database = DatabaseHelper.getDatabase();
        // UNIQUE(orderNo) allows one row per order number, which matches the existence check in
        // insertOrderWithDetails and the deletes keyed on orderNo.
        database.execSQL("CREATE TABLE IF NOT EXISTS selfServiceOrder (id INTEGER PRIMARY KEY AUTOINCREMENT,orderNo TEXT,customerNumber TEXT,customerTel TEXT,customerName TEXT,peopleNum INTEGER,restaurantAreaName TEXT,restaurantTableName TEXT,comment TEXT,createTime TEXT,guiderUid INTEGER,status INT(2),seatingFee decimal(10,5),serviceFee decimal(10,5),_id INTEGER DEFAULT NULL,mainOrderNo VARCHAR(32) DEFAULT NULL,extData TEXT,payStatus INT(2) DEFAULT 0,payAmount DECIMAL(10,5) NULL,payMethodCode INTEGER NULL,UNIQUE(orderNo));");
        // These calls repeat the three pay columns from the end of the CREATE statement, passing
        // DatabaseHelper.addColumn each column's type and default.
        DatabaseHelper.addColumn("selfServiceOrder", "payStatus", "INT(2)", "0");
        DatabaseHelper.addColumn("selfServiceOrder", "payAmount", "DECIMAL(10,5)", "NULL");
        DatabaseHelper.addColumn("selfServiceOrder", "payMethodCode", "INTEGER", "0");
        return true;
    }

    public void deleteByOrderNos(List<String> orderNos) {
        // Null or empty input returns before any query runs or any log line is written.
        if (orderNos == null || orderNos.isEmpty()) return;
        int deleted = 0;
        // Each batch builds its own placeholder list, so the number of ? marks equals that batch's
        // argument count. deleted adds up the order rows removed across all batches.
        for (List<String> batch : BatchUtil.partition(orderNos)) {
            String placeholders = createPlaceholders(batch.size());
            String[] orderNoArr = batch.toArray(new String[0]);
            // Items are looked up first so that their attributes can be removed by item id before
            // the item row itself. Pay infos are deleted next and the order rows last, so a
            // completed run leaves no child row pointing at a deleted order.
            ArrayList<SyncSelfServiceOrderItem> items = SelfServiceOrderItemDao.getInstance().queryItems("orderNo IN (" + placeholders + ")", orderNoArr);
            for (SyncSelfServiceOrderItem item : items) {
                SelfServiceOrderItemAttributeDao.getInstance().deleteByItemId(item.getId());
                SelfServiceOrderItemDao.getInstance().deleteItem(item);
            }
            SelfServiceOrderPayInfoDao.instance.deleteByOrderNos(batch);
            deleted += database.delete("selfServiceOrder", "orderNo IN (" + placeholders + ")", orderNoArr);
        }
        log.Logger.info("HostClient deleteByOrderNo res =", deleted);
    }

    /**
     * Removes only the order row matching orderNo and returns the number of rows deleted. Unlike
     * deleteByOrderNos, it leaves items, attributes and pay infos in place.
     */
    public synchronized int deleteOrder(SyncSelfServiceOrder order) {
        return database.delete("selfServiceOrder", "orderNo=?", new String[]{order.getOrderNo()});
    }

    /**
     * Returns the new row id, or -1, which insertOrderWithDetails treats as failure. The order's
     * id goes into the _id column, not the autoincrement id.
     */
    public long insertOrder(SyncSelfServiceOrder order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("orderNo", order.getOrderNo());
        contentValues.put("customerNumber", order.getCustomerNumber());
        contentValues.put("customerTel", order.getCustomerTel());
        contentValues.put("customerName", order.getCustomerName());
        contentValues.put("peopleNum", order.getPeopleNum());
        contentValues.put("restaurantAreaName", order.getRestaurantAreaName());
        contentValues.put("restaurantTableName", order.getRestaurantTableName());
        contentValues.put("comment", order.getComment());
        contentValues.put("createTime", order.getCreateTime());
        contentValues.put("guiderUid", order.getGuiderUid());
        contentValues.put("status", order.getStatus());
        contentValues.put("seatingFee", DecimalUtil.formatDecimal(order.getSeatingFee()));
        contentValues.put("serviceFee", DecimalUtil.formatDecimal(order.getServiceFee()));
        contentValues.put("mainOrderNo", order.getMainOrderNo());
        contentValues.put("_id", order.getId());
        contentValues.put("extData", order.getExtData());
        contentValues.put("payStatus", order.getPayStatus());
        contentValues.put("payAmount", DecimalUtil.formatDecimal(order.getPayAmount()));
        contentValues.put("payMethodCode", order.getPayMethodCode());
        return database.insert("selfServiceOrder", null, contentValues);
    }

    public boolean insertOrderWithDetails(QuerySelfServiceOrderPagesResult.SelfServiceOrder order) {
        // An order already stored under this orderNo counts as success and nothing is written, so
        // repeated calls for the same order add no rows.
        ArrayList<SyncSelfServiceOrder> orders = queryOrders("orderNo=?", new String[]{order.getOrderNo()});
        if (orders.size() > 0) return true;
        try {
            // Every early return of false below skips setTransactionSuccessful, so endTransaction
            // in finally discards all rows written so far. A commit happens only when the order
            // insert succeeded, the order has at least one item and every child insert succeeded.
            database.beginTransaction();
            if (insertOrder(order) != -1 && CollectionUtil.isNotEmpty(order.getOrderItems())) {
                for (QuerySelfServiceOrderPagesResult.SelfServiceOrderItem item : order.getOrderItems()) {
                    // Stamping the parent orderNo on each item before inserting it ties the item
                    // rows to this order. deleteByOrderNos later finds them through that orderNo.
                    item.setOrderNo(order.getOrderNo());
                    if (SelfServiceOrderItemDao.getInstance().insertItem(item) != -1) {
                        if (CollectionUtil.isNotEmpty(item.getOrderItemAttributes())) {
                            for (SyncSelfServiceOrderItemAttribute attribute : item.getOrderItemAttributes()) {
                                if (SelfServiceOrderItemAttributeDao.getInstance().insertAttribute(attribute) == -1) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                }
                if (CollectionUtil.isNotEmpty(order.getOrderPayInfos())) {
                    for (SyncSelfServiceOrderPayInfo payInfo : order.getOrderPayInfos()) {
                        if (SelfServiceOrderPayInfoDao.instance.insertPayInfo(payInfo) == -1) {
                            return false;
                        }
                    }
                }
                database.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception from any insert is logged and reported as false, again without marking
            // the transaction successful.
            log.Logger.getInstance().error("自助单插入失败!", e.getMessage());
            return false;
        } finally {
            database.endTransaction();
        }
        return false;
    }

    public ArrayList<SyncSelfServiceOrder> queryOrders(String selection, String[] selectionArgs) {
        // createTime is a TEXT column, so the descending sort compares the stored strings.
        Cursor cursor = database.query("selfServiceOrder", null, selection, selectionArgs, null, null, "createTime desc");
        return cursorToOrders(cursor);
    }

    public ArrayList<SyncSelfServiceOrder> queryOrdersWithLimit(String selection, String[] selectionArgs, int limit) {
        // The limit is passed as a string, so 20 becomes "20", and it is applied after the
        // newest-first sort.
        Cursor cursor = database.query("selfServiceOrder", null, selection, selectionArgs, null, null, "createTime desc", "" + limit);
        return cursorToOrders(cursor);
    }
}
